/*
 * Sends one analytics event whose JSON payload holds a single key–value pair to the
 * BriefAnalysisManager singleton.
 */
package com.cyvirel.zhuanzhu;

import com.wm.common.analysis.BriefAnalysisManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    public static void trackEvent(String eventName, String key, String vaule) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If the put throws, the trace is printed and the event still goes out without the
            // pair.
            jsonObject.put(key, vaule);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent(eventName, jsonObject);
    }
}
