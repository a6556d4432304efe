package com.wm.common.analysis;

import android.content.Context;

import java.util.Map;

public interface BaiduAnalysisAdapter extends BaseAnalysisAdapter {
    void onBaiduAnalysisEvent(Context context, String eventId, String label);

    void onBaiduAnalysisEvent(Context context, String eventId, String label, int value);

    void onBaiduAnalysisEvent(Context context, String eventId, String label, int value, Map<String, String> map);

    void onBaiduAnalysisPageStart(Context context, String page);

    void onBaiduAnalysisPageEnd(Context context, String page);
}
