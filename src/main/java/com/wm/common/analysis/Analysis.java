package com.wm.common.analysis;

import android.content.Context;

import java.util.Map;

/**
 * The app-level analytics events, each sent to the platforms chosen by its flag bits.
 */
public interface Analysis {

    void init();

    void onAnalysisCommonEvent(Context context, String event, String label, Map<String, Object> objectMap,
                               Map<String, String> stringMap, int flag, boolean refresh);

    void onAnalysisAdClickEvent(String analysisContent, String adType, String adPlatform, String adStatus,
                                String adSource, boolean refresh);

    void onAnalysisPayEvent(String purchaseState, String purchaseMode, String purchaseLength, double purchaseAmount,
                            String purchaseOrder, String purchaseSource, String purchaseTimes, String purchaseDiscount,
                            boolean refresh);
}
