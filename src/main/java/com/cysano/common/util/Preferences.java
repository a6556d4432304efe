package com.cysano.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The cysano modules' key/value settings. A value is read with the type of its default value
 * (Boolean, Integer, Long, Float or String) and written with the type it has.
 */
public final class Preferences {

    private static final String FILE_NAME = "cysano_preferences";
    private static final String FIRST_LAUNCH_DATE = "first_launch_date";
    private static final Preferences INSTANCE = new Preferences();

    private Preferences() {
    }

    public static Preferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppManager.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public Object get(String key, Object defaultValue) {
        SharedPreferences preferences = preferences();
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * The same as {@link #get(String, Object)}.
     */
    public Object getValue(String key, Object defaultValue) {
        return get(key, defaultValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The day the app was first asked for it, recorded at that first call.
     */
    public Date getFirstLaunchDate() {
        long first = (Long) get(FIRST_LAUNCH_DATE, 0L);
        if (first == 0L) {
            first = System.currentTimeMillis();
            put(FIRST_LAUNCH_DATE, first);
        }
        return new Date(first);
    }
}
