package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysano.common.util.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, all in one private preferences file. Missing keys read as false, 0, 0L, 0f
 * or "". The context is the running application's, so this works before MyApplication.onCreate
 * has run.
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "config";

    private static final String KEY_FIRST = "first";
    private static final String KEY_PINGLUN = "pinglun";
    private static final String KEY_NETIME = "netime";

    private static SharedPreferences prefs() {
        return AppManager.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putLongValue(String key, long value) {
        putLong(key, value);
    }

    public static float getFloat(String key) {
        return prefs().getFloat(key, 0f);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The size is stored as an int under the key itself and item i under key + i, so
     * getInt(key) tells how many items the list holds. Items left from a longer list are removed.
     */
    public static void putList(String key, List<String> list) {
        SharedPreferences sp = prefs();
        SharedPreferences.Editor editor = sp.edit();
        int oldSize = sp.getInt(key, 0);
        for (int i = list.size(); i < oldSize; i++) {
            editor.remove(key + i);
        }
        editor.putInt(key, list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(key + i, list.get(i));
        }
        editor.apply();
    }

    /**
     * A new, modifiable list; empty when nothing was stored.
     */
    public static List<String> getList(String key) {
        SharedPreferences sp = prefs();
        int size = sp.getInt(key, 0);
        List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(sp.getString(key + i, ""));
        }
        return list;
    }

    /**
     * Stage of the rating prompt: 0 before any answer, 1 after the first positive answer, 2 once
     * the prompt was offered.
     */
    public static int getfirst() {
        return getInt(KEY_FIRST);
    }

    public static void setfirst(int first) {
        putInt(KEY_FIRST, first);
    }

    public static boolean getpinglun() {
        return getBoolean(KEY_PINGLUN);
    }

    /**
     * The second argument is not read by any caller and is not stored.
     */
    public static void setpinglun(boolean pinglun, int unused) {
        putBoolean(KEY_PINGLUN, pinglun);
    }

    /**
     * 0 means the clock pages use the device time, anything else the network time.
     */
    public static int getnetime() {
        return getInt(KEY_NETIME);
    }
}
