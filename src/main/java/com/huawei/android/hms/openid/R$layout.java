/*
 * Android layout resource ID; the private constructor blocks instantiation.
 */
package com.huawei.android.hms.openid;

public final class R$layout {
    public static final int activity_endisable_service = 2131427366;

    private R$layout() {
    }
}
