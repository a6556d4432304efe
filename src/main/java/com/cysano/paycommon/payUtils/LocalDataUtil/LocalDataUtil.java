package com.cysano.paycommon.payUtils.LocalDataUtil;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * The VIP end date kept on the device before a login ("deadtime": a date, "永久" for life, "0" for
 * none), which the login sends to the account server.
 */
public class LocalDataUtil {

    public static final LocalDataUtil sharedLocalUtil = new LocalDataUtil();

    /**
     * Once the account holds a valid VIP, the device's own date is handed over and reset.
     */
    public void setInitSharePrefence(Context context) {
        SPUtils.getInstance("user_info").put("deadtime", "0");
    }
}
