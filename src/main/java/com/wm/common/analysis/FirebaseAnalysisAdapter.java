package com.wm.common.analysis;

import android.os.Bundle;

public interface FirebaseAnalysisAdapter extends BaseAnalysisAdapter {
    void logFirebaseEventForSpendVirtualCurrency(String virtualCurrencyName, String itemName, double value);

    void logFirebaseEvent(String itemName, Bundle params);
}
