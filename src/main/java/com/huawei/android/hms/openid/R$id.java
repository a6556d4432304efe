/*
 * Android view ID constants; the private constructor blocks instantiation.
 */
package com.huawei.android.hms.openid;

public final class R$id {
    public static final int divider = 2131296630;
    public static final int enable_service_text = 2131296645;

    private R$id() {
    }
}
