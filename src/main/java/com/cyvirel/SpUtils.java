package com.cyvirel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

public class SpUtils {

    /**
     * A null context or null set returns without writing. apply() saves asynchronously.
     */
    public static void putWhiteList(Context context, Set<String> value) {
        if (context == null || value == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(Constant.WHITE_LIST_NAME, Context.MODE_PRIVATE);
        preferences.edit().putStringSet(Constant.WHITE_LIST_KEY, value).apply();
    }

    /**
     * Returns an immutable empty set when context is null or nothing is stored, so callers must
     * copy it before adding.
     */
    public static Set<String> getWhiteList(Context context) {
        Set<String> result = Collections.emptySet();
        if (context == null) {
            return result;
        }
        SharedPreferences preferences = context.getSharedPreferences(Constant.WHITE_LIST_NAME,
                Context.MODE_PRIVATE);
        result = preferences.getStringSet(Constant.WHITE_LIST_KEY, Collections.<String>emptySet());
        return result;
    }
}
