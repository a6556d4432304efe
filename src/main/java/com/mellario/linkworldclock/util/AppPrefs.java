/*
 * Stores and reads simple settings in one private SharedPreferences file, named by PREFS_NAME and
 * fetched through the application context on every call. The put methods write one key each with
 * apply(), so a read made right after a put already sees the new value even before it reaches
 * disk. The getters return a fixed default (false, 0 or "") for a key that has never been written.
 */
package com.mellario.linkworldclock.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellario.linkworldclock.WorldClockApplication;

public class AppPrefs {
	private static String PREFS_NAME = "WORLD_SETTING";

 	/**
 	 * Key names callers pass as row; any string works, and reading a key stored with a different
 	 * type throws ClassCastException from SharedPreferences.
 	 */
 	public static String firstSetupKey = "IS_FIRST_SETUP";
 	public static String digitalOrClockKey = "IS_DIGITAL_OR_CLOCK_KEY";




	public static void putInt(String row, int data) {
		SharedPreferences preferences = WorldClockApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(row, data);
	    // apply() queues the disk write and returns at once, so this call never reports a write
	    // failure.
	    editor.apply();
	}
	
	public static void putString(String row, String data) {
		SharedPreferences preferences = WorldClockApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(row, data);
	    editor.apply();
	}
	
	public static void putBoolean(String row, boolean data) {
		SharedPreferences preferences = WorldClockApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(row, data);
		editor.apply();
	}


	
	public static boolean getBoolean(String row) {
		SharedPreferences preferences = WorldClockApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key reads as false, so a flag that was never set looks the same as one set to
		// false.
		return preferences.getBoolean(row, false);
	}

	public static int getInt(String row) {
		SharedPreferences preferences = WorldClockApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return preferences.getInt(row, 0);
	}

	public static String getString(String row) {
		// Delegates unchanged, so both names read the same key with an empty-string default.
		return getString3(row);
	}

	public static String getString3(String row) {
		SharedPreferences preferences = WorldClockApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return preferences.getString(row, "");
	}

}
