/*
 * Android style resource ID; the private constructor blocks instantiation.
 */
package com.huawei.android.hms.base;

public final class R$style {
    public static final int Base_Translucent = 2131755185;

    private R$style() {
    }
}
