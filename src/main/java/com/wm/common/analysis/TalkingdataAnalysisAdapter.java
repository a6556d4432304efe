package com.wm.common.analysis;

import java.util.Map;

public interface TalkingdataAnalysisAdapter extends BaseAnalysisAdapter {
    void onTalkingdataAnalysisEvent(String eventId);

    void onTalkingdataAnalysisEvent(String eventId, String label);

    void onTalkingdataAnalysisEvent(String eventId, String label, Map<String, Object> map);

    void setTalkingdataAnalysisGlobalKV(String key, Object value);

    void removeTalkingdataAnalysisGlobalKV(String key);
}
