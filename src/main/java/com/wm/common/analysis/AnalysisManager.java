/*
 * Acts as one entry point for several analytics platforms. It implements each platform's adapter
 * interface and forwards every call to a platform module that init loads by reflection. The
 * constructor maps platform keys to class names. init runs only once the stored privacy agreement
 * flag is true and only in the main process; it creates each listed class and keeps the modules it
 * created in analysisManagers. Each forwarding method looks up its module by key and either does
 * nothing or returns a default when that module is missing, so calls made before init, or for
 * modules not loaded, are dropped without error.
 */
package com.wm.common.analysis;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统计管理器
 */
public class AnalysisManager implements
        BaiduAnalysisAdapter,
        HuaweiAnalysisAdapter,
        DatarangersAnalysisAdapter,
        FirebaseAnalysisAdapter,
        TalkingdataAnalysisAdapter,
        NetpowerAnalysisAdapter,
        UmengAnalysisAdapter {

    /**
     * Set before any module loads, so a second call to init on this instance loads nothing. A
     * failed privacy check returns before this is set, so a later call can still load the modules.
     */
    public boolean isInit;
    public int count;

    /**
     * Keys shared by both maps; each forwarding method uses one of them to find its module.
     */
    public final static String ANALYSIS_PLATFORM_BAIDU = "baiduAnalysis";
    public final static String ANALYSIS_PLATFORM_DATARANGERS = "datarangersAnalysis";
    public final static String ANALYSIS_PLATFORM_FIREBASE = "firebaseAnalysis";
    public final static String ANALYSIS_PLATFORM_HUAWEI = "huaweiAnalysis";
    public final static String ANALYSIS_PLATFORM_NETPOWER = "netpowerAnalysis";
    public final static String ANALYSIS_PLATFORM_TALKINGDATA = "talkingdataAnalysis";
    public final static String ANALYSIS_PLATFORM_UMENG = "umengAnalysis";

    /**
     * Maps each platform key to the fully qualified class name of that platform's module. The map
     * is static, so every new AnalysisManager replaces it.
     */
    public static HashMap<String, String> analysisManagerClassNames;
    /**
     * Maps each platform key to its created module, including a module whose own init later threw.
     * A missing key means init has not run or that class could not be created.
     */
    public static HashMap<String, BaseAnalysisAdapter> analysisManagers;

    public AnalysisManager() {
        count = 1;
        // The modules are named here only as strings, so a module not packaged in the app causes
        // no failure until init tries to load it.
        analysisManagerClassNames = new HashMap<>();
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_BAIDU, "com.wm.baiduanalysis.BaiduAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_TALKINGDATA, "com.wm.talkingdataanalysis.TalkingdataAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_DATARANGERS, "com.wm.datarangersanalysis.DatarangersAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_FIREBASE, "com.wm.firebaseanalysis.FirebaseAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_HUAWEI, "com.wm.huaweianalysis.HuaweiAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_NETPOWER, "com.wm.netpoweranalysis.NetpowerAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_UMENG, "com.wm.umenganalysis.UmengAnalysisManager");
        analysisManagers = new HashMap<>();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time this class is used, and class
     * initialization guards that step without explicit locking.
     */
    public static final class AnalysisManagerHolder {
        public final static AnalysisManager INSTANCE = new AnalysisManager();
    }

    /**
     * 初始化统计SDK
     */
    @Override
    public void init() {
        // Until the privacy flag is stored as true, init returns without marking itself done.
        if (!SPUtil.getBoolean("isPrivacyPolicyAgree", false)) {
            return;
        }
        if (isInit) {
            return;
        }
        isInit = true;
        // Outside the main process no module is created, so every forwarding call there is a
        // no-op.
        if (AppInfoUtil.isMainProcess()) {
            for (String key : analysisManagerClassNames.keySet()) {
                // Each platform gets its own try block, so a missing class or a failed constructor
                // skips only that platform and the others still load.
                try {
                    String className = analysisManagerClassNames.get(key);
                    if (className != null) {
                        // The class needs an accessible no-argument constructor and must implement
                        // BaseAnalysisAdapter. Otherwise newInstance or the cast throws, and the
                        // catch skips that platform.
                        BaseAnalysisAdapter manager = (BaseAnalysisAdapter) Class.forName(className).newInstance();
                        // The module is stored before its own init runs, so a module whose init
                        // throws stays registered and still receives events.
                        analysisManagers.put(key, manager);
                        manager.init();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBaiduAnalysisEvent(Context context, String eventId, String label) {
        // The cast assumes the module stored under this key implements the platform interface; a
        // module that does not would make this call throw ClassCastException, and the same holds
        // for each forwarding method below.
        BaiduAnalysisAdapter adapter = (BaiduAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_BAIDU);
        if (adapter != null) {
            adapter.onBaiduAnalysisEvent(context, eventId, label);
        }
    }

    @Override
    public void onBaiduAnalysisEvent(Context context, String eventId, String label, int value) {
        BaiduAnalysisAdapter adapter = (BaiduAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_BAIDU);
        if (adapter != null) {
            adapter.onBaiduAnalysisEvent(context, eventId, label, value);
        }
    }

    @Override
    public void onBaiduAnalysisEvent(Context context, String eventId, String label, int value, Map<String, String> map) {
        BaiduAnalysisAdapter adapter = (BaiduAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_BAIDU);
        if (adapter != null) {
            adapter.onBaiduAnalysisEvent(context, eventId, label, value, map);
        }
    }

    @Override
    public void onDatarangersAnalysisEvent(String eventName) {
        // Forwarding follows the same lookup pattern: with no module, the event is discarded
        // rather than queued.
        DatarangersAnalysisAdapter adapter = (DatarangersAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_DATARANGERS);
        if (adapter != null) {
            adapter.onDatarangersAnalysisEvent(eventName);
        }
    }

    @Override
    public void onDatarangersAnalysisEvent(String eventName, JSONObject jsonObject) {
        DatarangersAnalysisAdapter adapter = (DatarangersAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_DATARANGERS);
        if (adapter != null) {
            adapter.onDatarangersAnalysisEvent(eventName, jsonObject);
        }
    }

    @Override
    public void onDatarangersEventPurchase(String productId, String productName, String productType,
                                           int count, String currencyType, String payType,
                                           boolean orderSuccess, double payAmount) {
        // All purchase fields pass through unchanged; count and payAmount are not checked here.
        DatarangersAnalysisAdapter adapter = (DatarangersAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_DATARANGERS);
        if (adapter != null) {
            adapter.onDatarangersEventPurchase(productId, productName, productType, count, currencyType, payType, orderSuccess, payAmount);
        }
    }

    @Override
    public void onDatarangersEventPurchase(HashMap<String, String> params,
                                           String productId, String productName, String productType,
                                           int count, String currencyType, String payType,
                                           boolean orderSuccess, double payAmount) {
        // Same as the previous method, but also passes the caller's params map to the module.
        DatarangersAnalysisAdapter adapter = (DatarangersAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_DATARANGERS);
        if (adapter != null) {
            adapter.onDatarangersEventPurchase(params, productId, productName, productType, count, currencyType, payType, orderSuccess, payAmount);
        }
    }

    @Override
    public <T> T getDatarangersAnalysisAbConfig(String key, T defaultValue) {
        DatarangersAnalysisAdapter adapter = (DatarangersAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_DATARANGERS);
        if (adapter != null) {
            return adapter.getDatarangersAnalysisAbConfig(key, defaultValue);
        }
        // Before init, or when this module is absent, the caller's default comes back unchanged.
        return defaultValue;
    }

    @Override
    public void logFirebaseEventForSpendVirtualCurrency(String virtualCurrencyName, String itemName, double value) {
        // Sends the currency name, item name and amount to the module without changes.
        FirebaseAnalysisAdapter adapter = (FirebaseAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_FIREBASE);
        if (adapter != null) {
            adapter.logFirebaseEventForSpendVirtualCurrency(virtualCurrencyName, itemName, value);
        }
    }

    @Override
    public void logFirebaseEvent(String itemName, Bundle params) {
        FirebaseAnalysisAdapter adapter = (FirebaseAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_FIREBASE);
        if (adapter != null) {
            adapter.logFirebaseEvent(itemName, params);
        }
    }

    @Override
    public void onHuaweiEvent(String eventName, Bundle bundle) {
        // The Bundle is handed on as given; a null bundle reaches the module unchanged.
        HuaweiAnalysisAdapter adapter = (HuaweiAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_HUAWEI);
        if (adapter != null) {
            adapter.onHuaweiEvent(eventName, bundle);
        }
    }

    @Override
    public void onNetpowerAnalysisEvent(String adStyle, JSONObject json) {
        // Two forms exist, with and without an extra JSON object; both follow the same null check.
        NetpowerAnalysisAdapter adapter = (NetpowerAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_NETPOWER);
        if (adapter != null) {
            adapter.onNetpowerAnalysisEvent(adStyle, json);
        }
    }

    @Override
    public void onNetpowerAnalysisEvent(String adStyle, JSONObject json, JSONObject extra) {
        NetpowerAnalysisAdapter adapter = (NetpowerAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_NETPOWER);
        if (adapter != null) {
            adapter.onNetpowerAnalysisEvent(adStyle, json, extra);
        }
    }

    @Override
    public Map<String, String> getNetpowerAnalysisCommonData() {
        NetpowerAnalysisAdapter adapter = (NetpowerAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_NETPOWER);
        if (adapter != null) {
            return adapter.getNetpowerAnalysisCommonData();
        }
        // Returns null rather than an empty map when the module is absent, so callers must handle
        // null.
        return null;
    }

    @Override
    public void onNetpowerSendSourceEvent(String source, Map<String, String> data) {
        NetpowerAnalysisAdapter adapter = (NetpowerAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_NETPOWER);
        // A null or empty source is dropped here before it reaches the module, a check that no
        // other forwarding method makes.
        if (adapter != null && !TextUtils.isEmpty(source)) {
            adapter.onNetpowerSendSourceEvent(source, data);
        }
    }

    @Override
    public void onTalkingdataAnalysisEvent(String eventId) {
        TalkingdataAnalysisAdapter adapter = (TalkingdataAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_TALKINGDATA);
        if (adapter != null) {
            adapter.onTalkingdataAnalysisEvent(eventId);
        }
    }

    @Override
    public void onTalkingdataAnalysisEvent(String eventId, String label) {
        TalkingdataAnalysisAdapter adapter = (TalkingdataAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_TALKINGDATA);
        if (adapter != null) {
            adapter.onTalkingdataAnalysisEvent(eventId, label);
        }
    }

    @Override
    public void onTalkingdataAnalysisEvent(String eventId, String label, Map<String, Object> map) {
        TalkingdataAnalysisAdapter adapter = (TalkingdataAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_TALKINGDATA);
        if (adapter != null) {
            adapter.onTalkingdataAnalysisEvent(eventId, label, map);
        }
    }

    @Override
    public void setTalkingdataAnalysisGlobalKV(String key, Object value) {
        // The global key and value go straight to the module; if the module is loaded only after
        // this call, the value is not reapplied.
        TalkingdataAnalysisAdapter adapter = (TalkingdataAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_TALKINGDATA);
        if (adapter != null) {
            adapter.setTalkingdataAnalysisGlobalKV(key, value);
        }
    }

    @Override
    public void removeTalkingdataAnalysisGlobalKV(String key) {
        TalkingdataAnalysisAdapter adapter = (TalkingdataAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_TALKINGDATA);
        if (adapter != null) {
            adapter.removeTalkingdataAnalysisGlobalKV(key);
        }
    }

    @Override
    public void onBaiduAnalysisPageStart(Context context, String page) {
        // The page start and end calls are forwarded on their own, so pairing each start with an
        // end is left to the callers.
        BaiduAnalysisAdapter adapter = (BaiduAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_BAIDU);
        if (adapter != null) {
            adapter.onBaiduAnalysisPageStart(context, page);
        }
    }

    @Override
    public void onBaiduAnalysisPageEnd(Context context, String page) {
        BaiduAnalysisAdapter adapter = (BaiduAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_BAIDU);
        if (adapter != null) {
            adapter.onBaiduAnalysisPageEnd(context, page);
        }
    }

    @Override
    public void onUmengEvent(String eventId, Map<String, Object> map) {
        // The event map is passed on as given, and with no module loaded the event is dropped like
        // all the others.
        UmengAnalysisAdapter adapter = (UmengAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_UMENG);
        if (adapter != null) {
            adapter.onUmengEvent(eventId, map);
        }
    }
}
