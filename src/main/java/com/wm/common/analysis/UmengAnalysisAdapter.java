package com.wm.common.analysis;

import java.util.Map;

public interface UmengAnalysisAdapter extends BaseAnalysisAdapter {
    void onUmengEvent(String eventId, Map<String, Object> map);
}
