package com.wm.common.analysis;

import java.util.Map;

import org.json.JSONObject;

public interface NetpowerAnalysisAdapter extends BaseAnalysisAdapter {
    void onNetpowerAnalysisEvent(String adStyle, JSONObject json);

    void onNetpowerAnalysisEvent(String adStyle, JSONObject json, JSONObject extra);

    Map<String, String> getNetpowerAnalysisCommonData();

    void onNetpowerSendSourceEvent(String source, Map<String, String> data);
}
