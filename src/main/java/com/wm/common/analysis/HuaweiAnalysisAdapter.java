package com.wm.common.analysis;

import android.os.Bundle;

public interface HuaweiAnalysisAdapter extends BaseAnalysisAdapter {
    void onHuaweiEvent(String eventName, Bundle bundle);
}
