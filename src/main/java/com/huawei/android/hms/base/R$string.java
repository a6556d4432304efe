/*
 * Integer IDs of Android string resources, numbered consecutively here, used to look up text; the
 * private constructor prevents instances.
 */
package com.huawei.android.hms.base;

public final class R$string {
    public static final int hms_apk_not_installed_hints = 2131689979;
    public static final int hms_bindfaildlg_message = 2131689980;
    public static final int hms_bindfaildlg_title = 2131689981;
    public static final int hms_confirm = 2131689982;
    public static final int hms_is_spoof = 2131689983;
    public static final int hms_spoof_hints = 2131689984;

    private R$string() {
    }
}
