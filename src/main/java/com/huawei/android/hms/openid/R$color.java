/*
 * Integer IDs of three Android color resources; the private constructor blocks instantiation.
 */
package com.huawei.android.hms.openid;

public final class R$color {
    public static final int emui_color_gray_1 = 2131099799;
    public static final int emui_color_gray_10 = 2131099800;
    public static final int emui_color_gray_7 = 2131099801;

    private R$color() {
    }
}
