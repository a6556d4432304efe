/*
 * Static key-value storage in one private SharedPreferences file, opened through
 * WorldClockApplication's context on each call. Writes use apply, so the next read sees the value
 * at once while the disk write finishes in the background. Reads return 0, false or "" for an
 * absent key, so a stored default cannot be told apart from a missing key.
 */
package com.mellario.linkworldclock.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellario.linkworldclock.WorldClockApplication;

public class SharePreferenceUtil {
	/**
	 * Every get and put uses this one file name.
	 */
	private static String fileName = "WORLD_SETTING";

	/**
	 * Shared key constants. They are not final, so reassigning one changes the key for every
	 * caller.
	 */
	public static String IS_DIGITAL_OR_CLOCK_KEY = "IS_DIGITAL_OR_CLOCK_KEY";
	public static String IS_BAIDU_OR_GOOGLE = "IS_BAIDU_OR_GOOGLE";
	public static String IS_FIRST_SETUP = "IS_FIRST_SETUP";
	public static String KEY_DATA_SETUP = "KEY_DATA_SETUP";


	public static void putInt(String key, int value) {
		SharedPreferences sp = WorldClockApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor loginEditor = sp.edit();
		loginEditor.putInt(key, value);
		loginEditor.apply();
	}

	public static void putString(String key, String value) {
		SharedPreferences sp = WorldClockApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor loginEditor = sp.edit();
		loginEditor.putString(key, value);
		loginEditor.apply();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences sp = WorldClockApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor loginEditor = sp.edit();
		loginEditor.putBoolean(key, value);
		loginEditor.apply();
	}

	public static int getInt(String key) {
		SharedPreferences sp = WorldClockApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	public static boolean getBoolean(String key) {
		SharedPreferences sp = WorldClockApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	public static String getString(String key) {
		SharedPreferences sp = WorldClockApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}


}
