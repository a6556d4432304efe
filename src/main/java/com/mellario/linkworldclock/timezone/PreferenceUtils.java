/*
 * Static getters and setters over one private SharedPreferences file, WORLD_SETTING, opened
 * through the application context on every call. Setters commit with apply, and getters fall back
 * to 0, false and "" for a missing key. As a result, a stored zero, false or empty string cannot
 * be told apart from an absent key. The three public KEY_ constants are key names offered to
 * callers.
 */
package com.mellario.linkworldclock.timezone;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellario.linkworldclock.WorldClockApplication;

/**
 * Used to read and write values to SharedPreferences. <br/><br/>
 */
public class PreferenceUtils {

    private static String PREFS_NAME = "WORLD_SETTING";

    public static String KEY_DIGITAL_OR_CLOCK = "IS_DIGITAL_OR_CLOCK_KEY";
    public static String KEY_BAIDU_OR_GOOGLE = "IS_BAIDU_OR_GOOGLE";
    public static String KEY_FIRST_SETUP = "IS_FIRST_SETUP";

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = WorldClockApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure, so a read right after a put already sees the new value.
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = WorldClockApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = WorldClockApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int getInt(String key) {
        return WorldClockApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        return WorldClockApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public static String getString(String key) {
        return WorldClockApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
