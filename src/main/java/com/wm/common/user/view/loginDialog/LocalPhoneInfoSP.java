package com.wm.common.user.view.loginDialog;

import com.wm.common.util.SPUtil;

/**
 * The SIM's local number and carrier, as the carrier reported them at a one-key login.
 */
public final class LocalPhoneInfoSP {

    private static final String LOCAL_PHONE = "wm_local_phone";
    private static final String SIM_TYPE = "wm_local_sim_type";

    private LocalPhoneInfoSP() {
    }

    /**
     * Never null; its fields are empty when nothing is known.
     */
    public static PhoneInfoBean getPhoneInfo() {
        return new PhoneInfoBean(SPUtil.getString(LOCAL_PHONE), SPUtil.getString(SIM_TYPE));
    }

    public static void clearLocalPhoneInfo() {
        SPUtil.putString(LOCAL_PHONE, "");
        SPUtil.putString(SIM_TYPE, "");
    }
}
