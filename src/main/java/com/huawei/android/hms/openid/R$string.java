/*
 * Integer IDs of Android string resources used to look up text; the private constructor blocks
 * instantiation, since the class only holds constants.
 */
package com.huawei.android.hms.openid;

public final class R$string {
    public static final int app_name = 2131689657;
    public static final int hms_bindfaildlg_message = 2131689980;
    public static final int hms_bindfaildlg_title = 2131689981;
    public static final int hms_confirm = 2131689982;
    public static final int hms_is_spoof = 2131689983;
    public static final int hms_spoof_hints = 2131689984;
    public static final int push_cat_body = 2131690363;
    public static final int push_cat_head = 2131690364;

    private R$string() {
    }
}
