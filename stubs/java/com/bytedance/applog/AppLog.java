// Stand-in for the bytedance AppLog (DataRangers) analytics SDK: records nothing. It keeps no
// header, and every A/B lookup answers the caller's default.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public final class AppLog {
    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
    }

    public static void onEventV3(String event) {
    }

    public static void onEventV3(String event, JSONObject params) {
    }

    public static JSONObject getHeader() {
        return null;
    }

    public static void setHeaderInfo(String key, Object value) {
    }

    public static void setHeaderInfo(Map<String, ?> values) {
    }

    public static void removeHeaderInfo(String key) {
    }

    public static <T> T getAbConfig(String key, T defaultValue) {
        return defaultValue;
    }
}
