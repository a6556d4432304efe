/*
 * Adapts the app's analytics interface to the AppLog SDK. init configures and starts the SDK, and
 * each event call or A/B-config call first refreshes the SDK's custom header before handing off.
 * The refresh builds a map of device identifiers and, when the static login-info flag is on, user
 * register, login and VIP fields. An entry is added only when it differs from what the header's
 * custom object already holds. Entries with empty values are removed from the header, and the rest
 * are set in one batch. The WebView user agent and the MAC address are cached in instance fields
 * after their first lookup, and the user agent is produced on the main thread.
 */
package com.wm.datarangersanalysis;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.picker.Picker;
import com.wm.common.CommonConfig;
import com.wm.common.analysis.DatarangersAnalysisAdapter;
import com.wm.common.user.info.UserInfoManager;
import com.wm.common.util.DeviceUtils;
import com.wm.common.util.HiddenFileUtils;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the cached mac and user-agent fields, instances hold no state; the header they
 * maintain lives in the AppLog SDK, so every instance reads and writes the same header.
 */
public final class DatarangersAnalysisManager implements DatarangersAnalysisAdapter {
    public static final String TAG = "DatarangersAnalysisManager";
    public static final String PURCHASE_ORDER = "purchase_out_trade_no";

    public static final String IS_SUCCESS = "purchase_is_success";

    /**
     * This flag is static and mutable, so one setting is shared by every instance; while it is
     * false, header refreshes carry only device identifiers.
     */
    public static boolean IS_CONFIG_LOGIN_INFO = false;
    public String mac = "";
    public String webView_ua = "";
    /**
     * Bound to the main looper at class load, so callers on background threads can post WebView
     * work to the UI thread, where Android requires WebViews to be built.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());



    @Override
    public void init() {
        // CommonConfig supplies the app id and flavor here, and it also supplies the context used
        // by the picker and by AppLog.init below.
        InitConfig config = new InitConfig(CommonConfig.getInstance().getDatarangersAppId(), CommonConfig.getInstance().getFlavor());
        config.setUriConfig(0);
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                // Sends SDK log lines to logcat under TAG, appending the throwable's message only
                // when a throwable is given.
                Log.d(TAG, s + (throwable == null ? "" : "--" + throwable.getMessage()));
            }
        });
        Picker picker = new Picker(CommonConfig.getInstance().getContext(), config);
        config.setPicker(picker);
        config.setAbEnable(true);
        config.setAutoStart(true);
        config.setEnablePlay(true);
        config.setAutoTrackEnabled(true);
        // MAC and IMEI collection are turned off inside the SDK; the getMac method here is
        // separate and gated by its own permission check.
        config.setMacEnable(false);
        config.setImeiEnable(false);
        AppLog.init(CommonConfig.getInstance().getContext(), config);

        //添加到header字段
        updateApplogHeaderInfo();

        //忽略购买信息统计
        AppLog.removeHeaderInfo(PURCHASE_ORDER);
        // These removals run after the header refresh, so the purchase keys are dropped from the
        // header at start-up and come back once the params overload of onDatarangersEventPurchase
        // records a successful order.
        AppLog.removeHeaderInfo(IS_SUCCESS);

    }

    @Override
    public void onDatarangersAnalysisEvent(String eventName) {
        updateApplogHeaderInfo();
        // The refresh just above brings the identifiers and user fields up to date before the
        // event is reported.
        AppLog.onEventV3(eventName);
    }

    @Override
    public void onDatarangersAnalysisEvent(String eventName, JSONObject jsonObject) {
        updateApplogHeaderInfo();
        AppLog.onEventV3(eventName,jsonObject);
    }

    @Override
    public void onDatarangersEventPurchase(String productId, String productName, String productType, int count, String currencyType, String payType, boolean orderSuccess, double payAmount) {
        updateApplogHeaderInfo();
        // payAmount is cast to int, which drops any fraction, so 12.9 is reported as 12.
        GameReportHelper.onEventPurchase(productId,productName,productType,count,currencyType,currencyType,orderSuccess,(int)payAmount);
    }

    @Override
    public void onDatarangersEventPurchase(HashMap<String, String> params, String productId, String productName, String productType, int count, String currencyType, String payType, boolean orderSuccess, double payAmount) {

        // Reads any earlier order number from the custom header, so that a new successful order is
        // appended to it rather than replacing it; a header without a custom object, or without
        // that key, leaves the builder empty.
        JSONObject header = AppLog.getHeader();
        StringBuilder purchaseOrder = new StringBuilder();
        if (header != null && header.has("custom") && orderSuccess) {
            JSONObject customJsonObject = null;
            try {
                customJsonObject = header.getJSONObject("custom");
                if (customJsonObject != null && customJsonObject.has(PURCHASE_ORDER)) {
                    purchaseOrder.append(customJsonObject.getString(PURCHASE_ORDER));
                    purchaseOrder.append(",");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Header keys change only when orderSuccess is true and the map is non-empty. Entries with an empty
        // key or value are skipped. The event below is reported either way.
        if (params != null && params.size() > 0) {
            if (orderSuccess) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (PURCHASE_ORDER.equals(key)) {
                            // Example: the header holds A1 and params carry B2, so the key becomes
                            // A1,B2; with no earlier value it is just B2.
                            purchaseOrder.append(value);
                            AppLog.setHeaderInfo(key, purchaseOrder.toString());
                        } else {
                            AppLog.setHeaderInfo(key, value);
                        }
                    }
                }
                // This is set after the loop whenever orderSuccess is true and the map is
                // non-empty, even if every entry was skipped as blank.
                AppLog.setHeaderInfo(IS_SUCCESS, true);
            }
        }
        // The amount goes through the same int cast as in the overload above, so any fraction is
        // dropped.
        GameReportHelper.onEventPurchase(productId,productName,productType,count,currencyType,currencyType,orderSuccess,(int)payAmount);
    }

    @Override
    public <T> T getDatarangersAnalysisAbConfig(String field, T defaultValue) {
        updateApplogHeaderInfo();
        // The header is refreshed before the lookup; the returned type follows the type parameter
        // T of defaultValue.
        return AppLog.getAbConfig(field, defaultValue);
    }


    public String getMac() {
        // The permission check runs on every call, so a missing permission yields an empty string
        // even when a MAC was cached earlier.
        if (!HiddenFileUtils.isHasPermission(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET)) {
            return "";
        }
        // The lookup runs only while the cache is empty; a null result stays in the field and is
        // retried on the next call, while the caller still receives an empty string.
        if (TextUtils.isEmpty(mac)) {
            mac = DeviceUtils.getMacAddress();
        }

        if (mac != null) {
            return mac;
        } else {
            return "";
        }

    }

    public String getWebView_UA() {
        if (TextUtils.isEmpty(webView_ua)) {
            try {
                // On the main thread the WebView is built at once and the encoded agent is
                // returned. From any other thread the work is posted, this call returns the
                // current and possibly empty value, and later calls see the filled field.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    WebView view = new WebView(CommonConfig.getInstance().getContext());
                    webView_ua = toURLEncoded(view.getSettings().getUserAgentString());
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            WebView webView = new WebView(CommonConfig.getInstance().getContext());
                            webView_ua = webView.getSettings().getUserAgentString();
                            webView_ua = toURLEncoded(webView_ua);
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure while building the WebView or posting the task leaves the field
                // empty, so the next call tries again.
                webView_ua = "";
                e.printStackTrace();
            }
        }
        return webView_ua;
    }


    /**
     * Each call builds a fresh map; fields that already match the header are left out of it, and
     * only the map's contents are set or removed.
     */
    private void updateApplogHeaderInfo() {
        HashMap<String, String> infoMap = new HashMap<>();
        HashMap<String, String> cMap = addCommonParams();
        if (isIsConfigLoginInfo()) {
            //以下是业务逻辑头部信息添加
            String registerTime = SPUtil.getString("createDate");
            int last_login_type = UserInfoManager.getInstance().getLastLoginWay();
            boolean isVip = UserInfoManager.getInstance().isVip();
            String vip = isVip ? "true" : "false";
            boolean isLogin = UserInfoManager.getInstance().isLogin();
            boolean isPermanentVip = UserInfoManager.getInstance().isPermanentVip();
            String functions = UserInfoManager.getInstance().getFunctions();
            try {
                JSONObject header = AppLog.getHeader();
                if (header != null && header.has("custom")) {
                    JSONObject customJsonObject = header.getJSONObject("custom");
                    LogUtil.e(getClass().getSimpleName(), "AppLog header content =========>" + customJsonObject.toString());
                    // From here on, comparisons use the custom object; when it is missing, the
                    // helpers look keys up on the top-level header instead.
                    header = customJsonObject;
                } else {
                    LogUtil.e(getClass().getSimpleName(), "AppLog header content =========>no header value");
                }

                // All three helpers share one map and one try block, so a JSONException in one of
                // them skips the helpers after it.
                registerInfo(registerTime, infoMap, header);
                loginInfo(last_login_type, isLogin, infoMap, header);
                vipInfo(isPermanentVip, functions, isVip, vip, isLogin, infoMap, header);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cMap.size() > 0) {
            // Device identifiers are added whether or not login info is configured.
            infoMap.putAll(cMap);
        }
        //设置头信息
        filterBlankValueAndroidSetHeaderInfo(infoMap);

        logCustomInfo();
    }


    private void filterBlankValueAndroidSetHeaderInfo(HashMap<String, String> headerMap) {
        if (headerMap.size() > 0) {
            HashMap<String, String> headerInfo = new HashMap<>();
            LogUtil.e(DatarangersAnalysisManager.class.getSimpleName(), "headerMap=========>" + headerMap.toString());
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // An empty value deletes the key from the header instead of storing a blank. For
                // example, a non-permanent VIP whose header holds a low_value gets an empty
                // low_value, so the key is removed.
                if (TextUtils.isEmpty(String.valueOf(value))) {
                    AppLog.removeHeaderInfo(key);
                } else {
                    headerInfo.put(key, value);
                }
            }
            LogUtil.e(DatarangersAnalysisManager.class.getSimpleName(), "headerInfo=========>" + headerInfo.toString());
            if (headerInfo.size() > 0) {
                // Non-empty entries are set in a single call after all removals are done.
                AppLog.setHeaderInfo(headerInfo);
            }
        }
    }


    //输出头部信息日志
    private void logCustomInfo() {
        try {
            JSONObject header = AppLog.getHeader();
            if (header != null && header.has("custom")) {
                header = header.getJSONObject("custom");

                LogUtil.e(getClass().getSimpleName(), "AppLog header content =========>" + header.toString());
            } else {
                LogUtil.e(getClass().getSimpleName(), "AppLog header content =========>no header value");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void vipInfo(boolean isPermanentVip, String functions, boolean isVip, String vip, boolean isLogin, HashMap<String, String> infoMap, JSONObject header) throws JSONException {
        String low_value = "";
        String isPaid = "false";
        if (isLogin) {
            if (header != null && header.has("vip")) {
                if (!vip.equalsIgnoreCase(header.getString("vip"))) {
                    infoMap.put("vip", vip);
                }
            } else {
                infoMap.put("vip", vip);
            }
            // Precedence groups this as (functions is non-empty and contains functionId) or isVip,
            // so any VIP counts as paid.
            boolean contains = !TextUtils.isEmpty(functions) && functions.contains("functionId") || isVip;
            if (contains) {
                isPaid = "true";
            }
            if (header != null && header.has("is_paid")) {
                if (!isPaid.equalsIgnoreCase(header.getString("is_paid"))) {
                    infoMap.put("is_paid", isPaid);
                }
            } else {
                infoMap.put("is_paid", isPaid);
            }
        } else {
            // Logged-out users get both flags as false without any comparison against the header.
            infoMap.put("vip", "false");
            infoMap.put("is_paid", "false");
        }

        //订阅截止日期
        if (isPermanentVip) {
            // A permanent VIP gets a fixed far-future end value; everyone else gets an empty one,
            // which the header filter turns into removal of the key.
            low_value = "2099-01-01";
        } else {
            low_value = "";
        }

        if (header != null && header.has("low_value")) {
            if (!low_value.equalsIgnoreCase(header.getString("low_value"))) {
                infoMap.put("low_value", low_value);
            }
        } else {
            infoMap.put("low_value", low_value);
        }
    }

    private void loginInfo(int userType, boolean isLogin, HashMap<String, String> infoMap, JSONObject header) throws JSONException {
        // A type of -1 leaves the login fields untouched; a logged-in user with a type outside 1
        // to 5 gets an empty login and an empty platform.
        if (userType == -1) {
            return;
        }
        //支付宝 微信 手机号 QQ 微博
        String platForm = "";
        String login = "";
        if (isLogin) {
            // Each type sets a Chinese platform label; type 3 stores the phone number, and the
            // other types store the user id.
            if (userType == 1) {
                login = UserInfoManager.getInstance().getUserId();
                platForm = "支付宝";
            } else if (userType == 2) {
                login = UserInfoManager.getInstance().getUserId();
                platForm = "微信";
            } else if (userType == 3) {
                login = UserInfoManager.getInstance().getPhone();
                platForm = "手机号";
            } else if (userType == 4) {
                login = UserInfoManager.getInstance().getUserId();
                platForm = "QQ";
            } else if (userType == 5) {
                login = UserInfoManager.getInstance().getUserId();
                platForm = "微博";
            }
        } else {
            platForm = "";
            login = "";
        }

        // Per-key comparison happens only when both keys exist; otherwise both values are put
        // without comparison.
        if (header != null && header.has("login") && header.has("platForm")) {
            if (!login.equalsIgnoreCase(header.getString("login"))) {
                infoMap.put("login", login);
            }
            if (!platForm.equalsIgnoreCase(header.getString("platForm"))) {
                infoMap.put("platForm", platForm);
            }
        } else {
            infoMap.put("login", login);
            infoMap.put("platForm", platForm);
        }
    }

    private void registerInfo(String createtime, HashMap<String, String> infoMap, JSONObject header) throws JSONException {
        // A null register time leaves the header as it is; an empty one is put into the map and
        // then removed by the filter.
        if (createtime == null) {
            return;
        }
        if (header != null && header.has("register_time")) {
            if (!createtime.equalsIgnoreCase(header.getString("register_time"))) {
                infoMap.put("register_time", createtime);
            }
        } else {
            infoMap.put("register_time", createtime);
        }
    }


    public String toURLEncoded(String url) {
        // Null or empty input returns an empty string; otherwise the result is form-encoded as
        // UTF-8, so spaces become + and slashes become %2F.
        if (url == null || url.equals("")) {
            LogUtil.e("urlencode", "toURLEncoded error:" + url);
            return "";
        }
        try {
            String str = new String(url.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception ex) {
            LogUtil.e("urlencode", "toURLEncoded error:" + url + ex);
        }
        return "";
    }

    private HashMap<String, String> addCommonParams() {
        // The identifiers are compared against the custom object when it exists; otherwise all
        // three are put, with blanks as empty strings that the filter later removes from the
        // header.
        JSONObject header = AppLog.getHeader();
        HashMap<String, String> infoMap = new HashMap<>();
        //添加oaid  设备唯一标识 android_id  webview ua
        if (header != null && header.has("custom")) {
            JSONObject customJsonObject;
            try {
                customJsonObject = header.getJSONObject("custom");
                checkAndPutValue(customJsonObject, infoMap, "o_a_i_d", IdUtil.getOAID());
                checkAndPutValue(customJsonObject, infoMap, "android_id", IdUtil.getAndroidID());
                checkAndPutValue(customJsonObject, infoMap, "webView_ua", getWebView_UA());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            infoMap.put("o_a_i_d", TextUtils.isEmpty(IdUtil.getOAID()) ? "" : IdUtil.getOAID());
            infoMap.put("android_id", TextUtils.isEmpty(IdUtil.getAndroidID()) ? "" : IdUtil.getAndroidID());
            infoMap.put("webView_ua", TextUtils.isEmpty(getWebView_UA()) ? "" : getWebView_UA());
        }
        LogUtil.e(DatarangersAnalysisManager.class.getSimpleName(), infoMap.toString());
        return infoMap;
    }

    private void checkAndPutValue(JSONObject jsonObject, HashMap<String, String> infoMap, String key, String value) throws JSONException {
        // The value is put only when it is non-empty and the stored one is missing or empty; a
        // non-empty stored value is never overwritten, so a stored abc with a new xyz stays abc.
        if (jsonObject.has(key)) {
            if (TextUtils.isEmpty(jsonObject.getString(key))) {
                if (!TextUtils.isEmpty(value)) {
                    infoMap.put(key, value);
                }
            }
        } else {
            if (!TextUtils.isEmpty(value)) {
                infoMap.put(key, value);
            }
        }
    }

    /**
     * Every header refresh reads this flag; the setter takes effect on the next refresh and does
     * not change fields already in the header.
     */
    public static boolean isIsConfigLoginInfo() {
        return IS_CONFIG_LOGIN_INFO;
    }

    public static void setIsConfigLoginInfo(boolean isConfigLoginInfo) {
        IS_CONFIG_LOGIN_INFO = isConfigLoginInfo;
    }
}
