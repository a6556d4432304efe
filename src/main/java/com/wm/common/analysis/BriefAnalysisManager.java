/*
 * Sends analytics events to up to seven tracking senders, chosen by bits of a flag, after cleaning
 * and enriching their parameters. Each event carries a map of object values and a map of string
 * values. Null or empty values are dropped, login and VIP data and the common data from
 * getNetpowerAnalysisCommonData are added, and the string map is copied into a Bundle and two
 * JSONObjects that the senders consume. Purchase events take their own path, which writes the
 * amount in a different form for each sender. VIP duration and function data are cached in
 * instance fields and rebuilt on an account switch or after three minutes.
 */
package com.wm.common.analysis;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.user.UserManager;
import com.wm.common.user.bean.FunctionBean;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.track.TrackUserUtil;
import com.wm.common.user.util.UserCommonUtil;
import com.wm.common.util.LogUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bits 1, 2, 4, 8, 16, 32 and 64 of the flag select logFirebaseEvent, onHuaweiEvent,
 * onDatarangersAnalysisEvent, onTalkingdataAnalysisEvent, the Baidu senders,
 * onNetpowerAnalysisEvent and onUmengEvent.
 */
public class BriefAnalysisManager extends AnalysisManager implements Analysis {
    public static final String TAG = "BriefAnalysisManager";
    public static BriefAnalysisManager INSTANCE = null;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static BriefAnalysisManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BriefAnalysisManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BriefAnalysisManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void init() {
        super.init();
        // 0xff sets every bit the dispatcher tests, so this event goes to all seven senders; it
        // runs after super.init() so the base setup is done first.
        onAnalysisCommonEvent(CommonConfig.getInstance().getContext(), "GenuineEvent", "GenuineEvent",
                getNetpowerAnalysisCommonData(), 0xff);
    }

    public void onAnalysisCommonEvent(Context context, String event, String label, Map<String, Object> objectMap, Map<String, String> stringMap, int flag) {
        // Passes refresh as false, so getVipInfo reports only isLogin and isVip.
        onAnalysisCommonEvent(context,event,label,objectMap,stringMap,flag,false);
    }

    @Override
    public void onAnalysisCommonEvent(Context context,String event,String label,Map<String,Object> objectMap,Map<String,String> stringMap,int flag, boolean refresh){
        // Both cleaners return new maps, so the extras added next never change the caller's maps;
        // a null map stays null and is skipped by every later step.
        objectMap = removeInValidSOParams(objectMap);
        stringMap = removeInValidSSParams(stringMap);

        // VIP data goes in before the common data, so when a key appears in both, the common value
        // overwrites it.
        addExtraParams(objectMap, stringMap, refresh);
        addExtraNetpowerParams(objectMap, stringMap);
        // Built after the extras are added so every sender sees them; only the string map is
        // converted, and the object map goes to the TalkingData and Umeng senders as is.
        BundleAndJSONObject bundleAndJSONObject = generatorBundleAndJSONObject(stringMap);

        // Each bit is tested on its own. For example, 251 has bits 1, 2, 8, 16, 32, 64 and 128
        // set, so every sender except onDatarangersAnalysisEvent runs.
        if ((flag & 1) == 1) {
            logFirebaseEvent(event, bundleAndJSONObject.bundleParams);
            LogUtil.e(TAG, "firebase 埋点  1");
        }
        if ((flag & 2) == 2) {
            onHuaweiEvent(event, bundleAndJSONObject.bundleParams);
            LogUtil.e(TAG, "华为埋点  2");
        }
        if ((flag & 4) == 4) {
            onDatarangersAnalysisEvent(event, bundleAndJSONObject.jsonObject);
            LogUtil.e(TAG, "datarangers埋点  4");
        }
        if ((flag & 8) == 8) {
            onTalkingdataAnalysisEvent(event, label, objectMap);
            LogUtil.e(TAG, "talkingdata埋点  8");
        }
        if ((flag & 16) == 16) {
            //超过5个字段时拆分成多个事件上报
            if (stringMap != null && stringMap.size() > 5) {
                baiduAnalysisEvent(event, label, stringMap);
            } else {
                onBaiduAnalysisEvent(CommonConfig.getInstance().getContext(), event, label, 1, stringMap);
            }
            LogUtil.e(TAG, "百度分析埋点  16");
        }
        if ((flag & 32) == 32) {
            LogUtil.e(TAG, "网幂埋点  32");
            onNetpowerAnalysisEvent(event, bundleAndJSONObject.netPowerJsonObject);
        }
        if ((flag & 64) == 64) {
            LogUtil.e(TAG, "umeng埋点  64");
            onUmengEvent(event, objectMap);
        }

    }

    /**
     * Same as the next overload with refresh false.
     */
    public void onAnalysisCommonEvent(Context context, String event, String label, Map<String, String> stringMap, int flag){
        onAnalysisCommonEvent(context,event,label,stringMap,flag,false);
    }

    public void onAnalysisCommonEvent(Context context, String event, String label, Map<String,String> stringMap, int flag, boolean refresh) {
        // Copies the string values into an object map so the TalkingData and Umeng senders get the
        // same data. A null string map gives an empty object map and a null string map.
        Map<String,Object> objectMap = new HashMap<>();
        if(stringMap!=null){
            for(Map.Entry<String,String> entry:stringMap.entrySet()){
                objectMap.put(entry.getKey(),entry.getValue());
            }
        }
        onAnalysisCommonEvent(context,event,label,objectMap,stringMap,flag,refresh);
    }

    public void onAnalysisAdClickEvent(String analysisContent, String adType, String adPlatform, String adStatus, String adSource) {
        // Ad clicks sent this way do not refresh the cached VIP data.
        onAnalysisAdClickEvent(analysisContent,adType,adPlatform,adStatus,adSource,false);
    }

    @Override
    public void onAnalysisAdClickEvent(String analysisContent, String adType, String adPlatform, String adStatus, String adSource, boolean refresh) {
        Map<String, Object> objectMap = null;
        Map<String, String> stringMap = null;

        // If building either map throws, that map stays null and the event is still sent with what
        // was built.
        try {
            stringMap = AdClickGenerator.generatorAdClickMapWithString(adType, adPlatform, adStatus, adSource);
            objectMap = AdClickGenerator.generatorAdClickMapWithObject(adType, adPlatform, adStatus, adSource);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Flag 251 leaves out bit 4, so ad clicks skip onDatarangersAnalysisEvent.
        onAnalysisCommonEvent(CommonConfig.getInstance().getContext(),
                analysisContent, null,
                objectMap,
                stringMap,
                251);
    }


    /**
     *  支付分析
     * @param purchaseState  cancel表示取消支付，success表示支付成功
     */


    public void onAnalysisPayEvent(String purchaseState, String purchaseMode, String purchaseLength, double purchaseAmount,String purchaseOrder, String purchaseSource, String purchaseTimes, String purchaseDiscount) {
        // Unlike the other shortcut overloads, payment events pass refresh as true, so the cached
        // VIP data may be rebuilt.
        onAnalysisPayEvent(purchaseState, purchaseMode, purchaseLength, purchaseAmount, purchaseOrder, purchaseSource, purchaseTimes, purchaseDiscount, true);
    }

    @Override
    public void onAnalysisPayEvent(String purchaseState,String purchaseMode, String purchaseLength, double purchaseAmount, String purchaseOrder, String purchaseSource, String purchaseTimes, String purchaseDiscount, boolean refresh) {

        double temp = purchaseAmount;
        // The amount is kept in two forms: a two-decimal string and an integer times 100. For
        // example, 12.5 gives "12.50" and 1250.
        String purchaseAmountString = new DecimalFormat("0.00").format(temp);
        purchaseAmount = temp * 100;//分为单位，所以100倍。
        int purchaseAmountInt = (int) (purchaseAmount);

        Map<String, String> stringMap = null;
        Map<String, Object> objectMap = null;
        try {
            objectMap = PayGenerator.generatorPayMapWithObject(purchaseState, purchaseMode,
                    purchaseLength, purchaseOrder, purchaseSource, purchaseTimes, purchaseDiscount);
            // The object map carries the amount as a Double parsed from the two-decimal string;
            // the string map below carries the integer times 100.
            objectMap.put(PayKey.PURCHASE_AMOUNT, Double.valueOf(purchaseAmountString));
            stringMap = PayGenerator.generatorPayMapWithString(purchaseState, purchaseMode,
                    purchaseLength, purchaseOrder, purchaseSource, purchaseTimes, purchaseDiscount);
            stringMap.put(PayKey.PURCHASE_AMOUNT, Integer.toString(purchaseAmountInt));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 88 is 64 + 16 + 8, so the shared dispatcher sends this event only to the Umeng, Baidu
        // and TalkingData senders. The other four are called directly below so the amount can be
        // given a different type for each.
        int status = 88;
        LogUtil.e(TAG, "firebase 埋点  1");
        LogUtil.e(TAG, "华为埋点  2");
        LogUtil.e(TAG, "datarangers埋点  4");
        onAnalysisCommonEvent(CommonConfig.getInstance().getContext(),
                "purchase", null, objectMap, stringMap, status);
        // The dispatcher worked on copies, so these maps still lack the extras; they are added
        // here for the senders called directly below.
        addExtraParams(objectMap, stringMap, refresh);
        addExtraNetpowerParams(objectMap, stringMap);
        BundleAndJSONObject bundleAndJSONObject = generatorBundleAndJSONObject(stringMap);
        // The Bundle shared by logFirebaseEvent and onHuaweiEvent gets the amount as an int (1250
        // for 12.5) in place of its string copy.
        if (bundleAndJSONObject.bundleParams != null) {//进行类型转换，改为整型。
            if (bundleAndJSONObject.bundleParams.containsKey(PayKey.PURCHASE_AMOUNT)) {
                bundleAndJSONObject.bundleParams.remove(PayKey.PURCHASE_AMOUNT);
            }
            bundleAndJSONObject.bundleParams.putInt(PayKey.PURCHASE_AMOUNT, purchaseAmountInt);
        }
        // The Datarangers JSON gets the amount as a decimal number (12.5), not the integer times
        // 100.
        if(bundleAndJSONObject.jsonObject!=null){
            if(bundleAndJSONObject.jsonObject.has(PayKey.PURCHASE_AMOUNT)){
                bundleAndJSONObject.jsonObject.remove(PayKey.PURCHASE_AMOUNT);
            }
            try {
                bundleAndJSONObject.jsonObject.put(PayKey.PURCHASE_AMOUNT,Double.parseDouble(purchaseAmountString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        logFirebaseEvent(PayKey.PURCHASE, bundleAndJSONObject.bundleParams);
        onHuaweiEvent(PayKey.PURCHASE, bundleAndJSONObject.bundleParams);
        // A cancelled payment sends only purchase_cancel. Any other state goes through
        // onDatarangersEventPurchase, and "success" first also sends payment_success_custom and
        // passes the order id under PurchaseExtraKey.PURCHASE_ORDER.
        if ("cancel".equals(purchaseState)) {
            onDatarangersAnalysisEvent("purchase_cancel", bundleAndJSONObject.jsonObject);
        }else{
            HashMap<String, String> exceptKey = null;
            if("success".equals(purchaseState)){
                if(bundleAndJSONObject.jsonObject!=null){
                    LogUtil.e(TAG,bundleAndJSONObject.jsonObject.toString());
                }
                onDatarangersAnalysisEvent("payment_success_custom", bundleAndJSONObject.jsonObject);
                exceptKey = new HashMap<>();
                exceptKey.put(PurchaseExtraKey.PURCHASE_ORDER, purchaseOrder);
            }
            // The last argument is 12.5 when TrackUserUtil.isOriginPrice is true and 1250.0
            // otherwise, for a 12.5 payment.
            onDatarangersEventPurchase(exceptKey,
                    "purchase",
                    purchaseLength,
                    purchaseSource,
                    1,
                    purchaseMode,
                    "\uffe5",
                    "success".equals(purchaseState),
                    TrackUserUtil.isOriginPrice?Double.parseDouble(purchaseAmountString):Double.parseDouble(purchaseAmountString)*100);
        }

        LogUtil.e(TAG, "网幂埋点  32");
        // The netpower JSON is separate from the Datarangers one, so putting the integer amount
        // here leaves that one's decimal value as is. When the string map was null, nothing is
        // sent here.
        if(bundleAndJSONObject.netPowerJsonObject!=null){
            try {
                if(bundleAndJSONObject.netPowerJsonObject.has(PayKey.PURCHASE_AMOUNT)){
                    bundleAndJSONObject.netPowerJsonObject.remove(PayKey.PURCHASE_AMOUNT);
                }
                bundleAndJSONObject.netPowerJsonObject.put(PayKey.PURCHASE_AMOUNT,purchaseAmountInt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onNetpowerAnalysisEvent(PayKey.PURCHASE, bundleAndJSONObject.netPowerJsonObject);
        }

    }

    /**
     * Both methods fill the same keys from the same inputs. The object version keeps the times as
     * longs and the string version as decimal strings. Install and update times are added only
     * when package info is available, and the user id only when it is non-empty.
     */
    public static class PayGenerator {
        public synchronized static Map<String, Object> generatorPayMapWithObject(String purchaseState,
                                                                                  String purchaseMode,
                                                                                  String purchaseLength,
                                                                                  String purchaseOrder,
                                                                                  String purchaseSource,
                                                                                  String purchaseTimes,
                                                                                  String purchaseDiscount) {
            // Null arguments are stored as null values here; removeInValidSOParams and
            // removeInValidSSParams drop them on the shared dispatch path.
            Map<String, Object> map = new HashMap<>(9);
            map.put(PayKey.PURCHASE_MODE, purchaseMode);
            map.put(PayKey.PURCHASE_LENGTH, purchaseLength);
            map.put(PayKey.PURCHASE_STATE, purchaseState);
            map.put(PayKey.PURCHASE_SOURCE, purchaseSource);
            map.put(PayKey.PURCHASE_TIMES, purchaseTimes);
            map.put(PayKey.PURCHASE_DISCOUNT, purchaseDiscount);
            map.put(PayKey.PURCHASE_ORDER, purchaseOrder);
            PackageInfo packageInfo = UserCommonUtil.getPackageInfo();
            if (packageInfo != null) {
                map.put(PayKey.PURCHASE_INSTALL_TIME, packageInfo.firstInstallTime);
                map.put(PayKey.PURCHASE_LAST_UPDATE_TIME, packageInfo.lastUpdateTime);
            }
            map.put(PayKey.PURCHASE_CURRENT_TIME, System.currentTimeMillis());
            String userId = UserInfoManager.getInstance().getUserId();
            if(!TextUtils.isEmpty(userId)){
                map.put(PayKey.PURCHASE_USERID, userId);
            }
            return map;
        }

        public synchronized static Map<String, String> generatorPayMapWithString(String purchaseState,
                                                                                  String purchaseMode,
                                                                                  String purchaseLength,
                                                                                  String purchaseOrder,
                                                                                  String purchaseSource,
                                                                                  String purchaseTimes,
                                                                                  String purchaseDiscount) {
            Map<String, String> map = new HashMap<>(9);
            map.put(PayKey.PURCHASE_MODE, purchaseMode);
            map.put(PayKey.PURCHASE_LENGTH, purchaseLength);
            map.put(PayKey.PURCHASE_STATE, purchaseState);
            map.put(PayKey.PURCHASE_SOURCE, purchaseSource);
            map.put(PayKey.PURCHASE_TIMES, purchaseTimes);
            map.put(PayKey.PURCHASE_DISCOUNT, purchaseDiscount);
            map.put(PayKey.PURCHASE_ORDER, purchaseOrder);
            PackageInfo packageInfo = UserCommonUtil.getPackageInfo();
            if (packageInfo != null) {
                map.put(PayKey.PURCHASE_INSTALL_TIME, String.valueOf(packageInfo.firstInstallTime));
                map.put(PayKey.PURCHASE_LAST_UPDATE_TIME, String.valueOf(packageInfo.lastUpdateTime));
            }
            map.put(PayKey.PURCHASE_CURRENT_TIME, String.valueOf(System.currentTimeMillis()));
            String userId = UserInfoManager.getInstance().getUserId();
            if(!TextUtils.isEmpty(userId)){
                map.put(PayKey.PURCHASE_USERID, userId);
            }
            return map;
        }
    }

    /**
     * Fills the four ad keys in both value forms. The maps hold only what is passed in, with no
     * extras.
     */
    public static class AdClickGenerator {

        public synchronized static Map<String, Object> generatorAdClickMapWithObject(String adType,
                                                                                 String adPlatform,
                                                                                 String adStatus,
                                                                                 String adSource) {
            Map<String, Object> map = new HashMap<>(3);
            map.put(AdClickKey.AD_TYPE, adType);
            map.put(AdClickKey.AD_PLATFORM, adPlatform);
            map.put(AdClickKey.AD_SOURCE, adSource);
            map.put(AdClickKey.AD_STATUS, adStatus);
            return map;
        }

        public synchronized static Map<String, String> generatorAdClickMapWithString(String adType,
                                                                                 String adPlatform,
                                                                                 String adStatus,
                                                                                 String adSource) {
            Map<String, String> map = new HashMap<>(3);
            map.put(AdClickKey.AD_TYPE, adType);
            map.put(AdClickKey.AD_PLATFORM, adPlatform);
            map.put(AdClickKey.AD_SOURCE, adSource);
            map.put(AdClickKey.AD_STATUS, adStatus);
            return map;
        }
    }

    /**
     * Copies each string entry into a Bundle and two separate JSONObjects, so later edits to one
     * object, such as the purchase amount, do not reach the other. A null map gives a holder with
     * all three fields null.
     */
    private BundleAndJSONObject generatorBundleAndJSONObject(Map<String, String> stringMap) {
        Bundle bundle = null;
        JSONObject jsonObject = null;
        JSONObject netPowerJsonObject = null;
        if (stringMap != null) {
            bundle = new Bundle();
            jsonObject = new JSONObject();
            netPowerJsonObject = new JSONObject();
            Iterator<Map.Entry<String, String>> iterator = stringMap.entrySet().iterator();
            // If a put throws, for example JSONObject rejecting a null key, the loop stops and the
            // partly filled containers are still returned.
            try {
                Map.Entry<String, String> entry;
                String key;
                String value;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    key = entry.getKey();
                    value = entry.getValue();
                    bundle.putString(key, value);
                    jsonObject.put(key, value);
                    netPowerJsonObject.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return new BundleAndJSONObject(null, null, null);
        }
        LogUtil.e(TAG, "genratorParams" + bundle.toString() + "\n" + jsonObject.toString() + "\n" + netPowerJsonObject.toString());
        return new BundleAndJSONObject(bundle, jsonObject, netPowerJsonObject);
    }

    /**
     * Holds the three parameter forms built from one string map; all three fields are null when
     * there was no map.
     */
    public static class BundleAndJSONObject {
        public Bundle bundleParams;
        public JSONObject jsonObject;
        public JSONObject netPowerJsonObject;

        public BundleAndJSONObject(Bundle bundleParams, JSONObject jsonObject, JSONObject netPowerJsonObject) {
            this.bundleParams = bundleParams;
            this.jsonObject = jsonObject;
            this.netPowerJsonObject = netPowerJsonObject;
        }

        @Override
        public String toString() {
            return "BundleAndJSONObject{" +
                    "bundleParams=" + bundleParams +
                    ", jsonObject=" + jsonObject +
                    ", netPowerJsonObject=" + netPowerJsonObject +
                    '}';
        }
    }


    /**
     * Returns a new map without the null values, or null for a null map.
     */
    private Map<String, Object> removeInValidSOParams(Map<String, Object> objectMap) {
        if (objectMap != null) {
            Map<String, Object> validMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : objectMap.entrySet()) {
                if (entry.getValue() != null) {
                    validMap.put(entry.getKey(), entry.getValue());
                }
            }
            return validMap;
        }
        return null;
    }

    /**
     * Drops entries whose value is null or empty per TextUtils.isEmpty; keys are copied unchanged.
     */
    private Map<String, String> removeInValidSSParams(Map<String, String> stringMap) {
        if (stringMap != null) {
            Map<String, String> validMap = new HashMap<>();
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    validMap.put(entry.getKey(), entry.getValue());
                }
            }
            return validMap;
        }
        return null;
    }

    /**
     * Adds each entry of getNetpowerAnalysisCommonData to whichever maps are non-null, overwriting
     * values that are already there.
     */
    private void addExtraNetpowerParams(Map<String, Object> objectMap, Map<String, String> stringMap) {
        Map<String, String> commonMap = getNetpowerAnalysisCommonData();
        if(commonMap==null){
            return;
        }
        for (Map.Entry<String, String> entry : commonMap.entrySet()) {
            if(objectMap!=null){
                objectMap.put(entry.getKey(), entry.getValue());
            }
            if(stringMap!=null){
                stringMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * getVipInfo always returns a map, so the loop needs no null check. The refresh flag decides
     * whether VIP duration and function data are included.
     */
    private void addExtraParams(Map<String, Object> objectMap, Map<String, String> stringMap,boolean refresh){
        Map<String, String> vipMap = getVipInfo(refresh);
        for (Map.Entry<String, String> entry : vipMap.entrySet()) {
            if(objectMap!=null){
                objectMap.put(entry.getKey(), entry.getValue());
            }
            if(stringMap!=null){
                stringMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    //避免重复计算
    public JSONObject vipDurationParam;//会员起止时间
    /**
     * A JSON array of one object per function, filled by refreshVipParam and reported as
     * vip_functions.
     */
    public JSONArray vipFunctionsParamArray;//功能列表
    /**
     * Time of the last refresh that completed; it starts at 0, so the first refreshing call always
     * rebuilds.
     */
    public long lastTimeMillis;
    /**
     * Id of the user whose data is cached; a different non-empty id triggers a rebuild.
     */
    public String userId;
    /**
     * True only if at least one cached function had a non-empty field or a useNumber above 0;
     * vip_functions is reported only then.
     */
    public boolean isHasFunction;

    /**
     * Always reports isLogin and isVip. Duration and function data are added only for a logged-in
     * user when refresh is true.
     */
    private Map<String, String> getVipInfo(boolean refresh) {
        Map<String, String> map = new HashMap<>();
        map.put("isLogin", String.valueOf(UserManager.getInstance().isLogin()));
        map.put("isVip", String.valueOf(UserManager.getInstance().isVip()));
        if (!UserManager.getInstance().isLogin()) {
            return map;
        }

        if(!refresh){
            return map;
        }

        // Created once and reused, so refreshVipParam can write into them.
        if (vipDurationParam == null) {
            vipDurationParam = new JSONObject();
        }
        if (vipFunctionsParamArray == null) {
            vipFunctionsParamArray = new JSONArray();
        }

        //切换账号
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId()) && !UserInfoManager.getInstance().getUserId().equals(userId)) {
            userId = UserInfoManager.getInstance().getUserId();
            refreshVipParam(map);
            return map;
        }

        // 3 * 60 * 1000 is 180000 ms. A rebuild after three minutes makes later values from
        // UserInfoManager and UserJsonUtil appear in the events.
        if (System.currentTimeMillis() - lastTimeMillis > 3 * 60 * 1000) {
            refreshVipParam(map);
        } else {
            // Within the window the cached JSON is reused; vip_duration is added only if a start
            // or end time was stored.
            try {
                if (vipDurationParam.has("startTime") || vipDurationParam.has("endTime")) {
                    map.put("vip_duration", vipDurationParam.toString());
                }
                //只有存在有效功能字段时才上报
                if (isHasFunction) {
                    map.put("vip_functions", vipFunctionsParamArray.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return map;
    }

    /**
     * Reads the function list and VIP times and writes them into the cached fields and into map.
     * With an empty function list nothing is written and lastTimeMillis stays unchanged, so the
     * next refreshing call tries again.
     */
    private void refreshVipParam(Map<String, String> map) {
        List<FunctionBean> functionBeans = UserJsonUtil.parseFunctions();
        String timeStart = UserInfoManager.getInstance().getTimeStart();
        String timeExpire = UserInfoManager.getInstance().getTimeExpire();
        // Reset first, so a rebuild in which every field is empty does not report vip_functions.
        isHasFunction = false;
        if (functionBeans.size() > 0) {
            try {
                if (!TextUtils.isEmpty(timeStart)) {
                    vipDurationParam.put("startTime", timeStart);
                }
                if (!TextUtils.isEmpty(timeExpire)) {
                    vipDurationParam.put("endTime", timeExpire);
                }
                for (FunctionBean bean : functionBeans) {
                    JSONObject functionJson = new JSONObject();
                    // Each field goes into the function's JSON only when it is present, so a bean
                    // with no fields adds an empty object.
                    if (!TextUtils.isEmpty(bean.getFunctionId())) {
                        isHasFunction = true;
                        functionJson.put("functionId", bean.getFunctionId());
                    }
                    if (!TextUtils.isEmpty(bean.getPurchasingType())) {
                        isHasFunction = true;
                        functionJson.put("purchasingType", bean.getPurchasingType());
                    }
                    if (!TextUtils.isEmpty(bean.getTimeStart())) {
                        isHasFunction = true;
                        functionJson.put("timeStart", bean.getTimeStart());
                    }
                    if (!TextUtils.isEmpty(bean.getTimeExpire())) {
                        isHasFunction = true;
                        functionJson.put("timeExpire", bean.getTimeExpire());
                    }
                    if (bean.getUseNumber() > 0) {
                        isHasFunction = true;
                        functionJson.put("useNumber", bean.getUseNumber());
                    }

                    vipFunctionsParamArray.put(functionJson);
                }
                if (vipDurationParam.has("startTime") || vipDurationParam.has("endTime")) {
                    map.put("vip_duration", vipDurationParam.toString());
                }
                //只有存在有效功能字段时才上报
                if (isHasFunction) {
                    map.put("vip_functions", vipFunctionsParamArray.toString());
                }
                // Set only after a rebuild finishes without an exception; if one is thrown, the
                // next call rebuilds again.
                lastTimeMillis = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface AdClickKey {
        String AD_TYPE = "ad_type";
        String AD_PLATFORM = "ad_platform";
        String AD_SOURCE = "ad_source";
        String AD_STATUS = "ad_status";
    }

    public interface PayKey {
        String PURCHASE = "purchase";
        String PURCHASE_STATE = "purchase_state";
        String PURCHASE_AMOUNT = "purchase_amount";
        String PURCHASE_MODE = "purchase_mode";
        String PURCHASE_CURRENT_TIME = "current_pay_time";
        String PURCHASE_LENGTH = "purchase_length";
        String PURCHASE_DISCOUNT = "purchase_discount";
        String PURCHASE_INSTALL_TIME = "install_time";
        String PURCHASE_LAST_UPDATE_TIME = "last_update_time";
        String PURCHASE_SOURCE = "purchase_source";
        String PURCHASE_TIMES = "purchase_times";
        String PURCHASE_ORDER = "purchase_order";
        String PURCHASE_USERID = "purchase_user_id";
    }

    public interface PurchaseExtraKey{
        String PURCHASE_ORDER = "purchase_out_trade_no";
    }

    /**
     * Splits the map into events of five entries, named event plus a counter from 1. For example,
     * 12 entries give event1 and event2 with five each and event3 with two. Under signMd5, colons
     * are removed from the value first.
     */
    public void baiduAnalysisEvent(String event, String label, Map<String, String> stringMap) {
        try {
            Iterator<Map.Entry<String, String>> iterator = stringMap.entrySet().iterator();
            Map<String, String> chunk = null;
            int processNum = 1;
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (chunk == null) {
                    chunk = new HashMap<>();
                }
                if(TextUtils.equals("signMd5",entry.getKey())){//签名的md5去掉冒号
                    String originalMD5 = entry.getValue().replaceAll(":","");
                    chunk.put(entry.getKey(), originalMD5);
                }else{
                    chunk.put(entry.getKey(), entry.getValue());
                }
                //记录5条就开始发送
                if (chunk.size() == 5) {
                    onBaiduAnalysisEvent(CommonConfig.getInstance().getContext(), event + String.valueOf(processNum), label, 1, chunk);
                    processNum++;
                    chunk = null;
                }
            }
            //如果不够5条，还需要在完成后发送一条
            if (chunk != null && chunk.size() > 0) {
                onBaiduAnalysisEvent(CommonConfig.getInstance().getContext(), event + String.valueOf(processNum), label, 1, chunk);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
