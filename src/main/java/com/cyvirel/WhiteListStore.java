/*
 * Saves and loads a set of strings in the app-private preferences file "white_list_name" under the
 * key "white_list_key". Save and load must use the same file name and key to see each other's
 * data.
 */
package com.cyvirel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

public class WhiteListStore {

    public static void saveWhiteList(Context context, Set<String> whiteList) {
        if (context == null || whiteList == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("white_list_name", Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a load right after a save already returns the new set.
        sharedPreferences.edit().putStringSet("white_list_key", whiteList).apply();
    }

    public static Set<String> loadWhiteList(Context context) {
        if (context == null) {
            // A null context gives an empty set rather than null, so callers can iterate without
            // checking.
            return Collections.<String>emptySet();
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("white_list_name", Context.MODE_PRIVATE);
        // Returns an empty set when nothing has been saved yet.
        return sharedPreferences.getStringSet("white_list_key", Collections.<String>emptySet());
    }


}
