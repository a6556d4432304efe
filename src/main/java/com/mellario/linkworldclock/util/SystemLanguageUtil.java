/*
 * Holds a single private check on a stored map preference.
 */
package com.mellario.linkworldclock.util;

public class SystemLanguageUtil {
    /**
     * Only the exact stored literal returns false. A missing key reads as "" and gives true.
     */
    private boolean isBaiduMap() {
        if (SharePreferenceUtil.getString(SharePreferenceUtil.IS_BAIDU_OR_GOOGLE).equals(
                "google")) {
            return false;
        } else {
            return true;
        }
    }

}
