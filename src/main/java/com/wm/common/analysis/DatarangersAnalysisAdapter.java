package com.wm.common.analysis;

import java.util.HashMap;

import org.json.JSONObject;

public interface DatarangersAnalysisAdapter extends BaseAnalysisAdapter {
    void onDatarangersAnalysisEvent(String eventName);

    void onDatarangersAnalysisEvent(String eventName, JSONObject jsonObject);

    void onDatarangersEventPurchase(String productId, String productName, String productType,
                                    int count, String currencyType, String payType,
                                    boolean orderSuccess, double payAmount);

    void onDatarangersEventPurchase(HashMap<String, String> params,
                                    String productId, String productName, String productType,
                                    int count, String currencyType, String payType,
                                    boolean orderSuccess, double payAmount);

    <T> T getDatarangersAnalysisAbConfig(String key, T defaultValue);
}
