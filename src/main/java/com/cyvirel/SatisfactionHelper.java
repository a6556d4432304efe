package com.cyvirel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The satisfaction survey's state, shared by the focus, alarm, skin and schedule screens: an
 * enabled flag, the score given with it, and a step (0 unanswered, 1 satisfied, 2 used again
 * after that). The screens call the same three things under their own names.
 */
public class SatisfactionHelper {

    static final String PREF_NAME = "satisfaction_helper";
    static final String ENABLED_KEY = "enabled";
    static final String SCORE_KEY = "score";
    static final String STATE_KEY = "state";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean(ENABLED_KEY, false);
    }

    public static void setEnabled(boolean enabled, int score, Context context) {
        prefs(context).edit().putBoolean(ENABLED_KEY, enabled).putInt(SCORE_KEY, score).apply();
    }

    public static int getState(Context context) {
        return prefs(context).getInt(STATE_KEY, 0);
    }

    public static void setState(int state, Context context) {
        prefs(context).edit().putInt(STATE_KEY, state).apply();
    }

    public static boolean isAppRated(Context context) {
        return isEnabled(context);
    }

    public static void sendRating(boolean enabled, int score, Context context) {
        setEnabled(enabled, score, context);
    }

    public static void saveChoice(boolean enabled, int score, Context context) {
        setEnabled(enabled, score, context);
    }

    public static void update(boolean enabled, int score, Context context) {
        setEnabled(enabled, score, context);
    }

    public static int getRateStep(Context context) {
        return getState(context);
    }

    public static int getStage(Context context) {
        return getState(context);
    }

    public static void setRateStep(int state, Context context) {
        setState(state, context);
    }

    public static void setStage(int state, Context context) {
        setState(state, context);
    }
}
