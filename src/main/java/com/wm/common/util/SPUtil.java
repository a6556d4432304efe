package com.wm.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysano.common.util.AppManager;

/**
 * The wm modules' preferences. They live in the "user_info" file, the store that the cysano login
 * side (OtherLoginManager, ViewUtils) keeps its login and VIP keys in, so both sides read one
 * login state. Defaults as blankj SPUtils: "" , -1, false.
 */
public final class SPUtil {

    public static final String FILE_NAME = "user_info";

    private SPUtil() {
    }

    private static SharedPreferences preferences() {
        return AppManager.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
