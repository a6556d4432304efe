/*
 * Builds the requests sent to the ad server. requestAd asks for an ad with a 3-second timeout and
 * hands the reply to the caller's callback. The postXxx methods report download and banner events
 * through postData with no callback. Every request gets fresh request_id and request_token headers
 * from addMustHeaders, and event posts also carry device headers. App id, oaid and flavor are read
 * from the NpAdManager singleton at call time, so that singleton must already hold them.
 */
package com.wm.np.util;

import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.wm.np.ad.NpAdManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AdRequestUtil {

    private static final String TAG = "AdRequestUtil";

    public static final String AD_BASE_URL = "https://ad.sample-host.example/api";
    public static final String AD_REQUEST_URL = AD_BASE_URL + "/app/get/ad/id/v2";
    public static final String AD_POST_SHOW_DATA_URL = AD_BASE_URL + "/app/push/message";
    public static final String AD_JUMP_URL = AD_BASE_URL + "/app/redirect/path";

    /**
     * Each call makes a new random UUID and pairs it with the MD5 hex of "k" + id + "5". If
     * md5Encrypt returns null, the token header is stored as null, which HashMap accepts.
     */
    private static void addMustHeaders(Map<String, String> headers) {
        String request_id = UUID.randomUUID().toString();
        String md5Str = "k" + request_id + "5";
        String request_token = MD5Util.md5Encrypt(md5Str);
        headers.put("request_id", request_id);
        headers.put("request_token", request_token);
        LogUtil.e(TAG,"request_id:" + request_id);
        LogUtil.e(TAG,"request_token:" + request_token);
    }

    /**
     * The capacity of 5 matches the five headers: two from addMustHeaders plus oaid, model and
     * manufacturer. The phone header holds Build.MODEL and the phoneMode header holds
     * Build.MANUFACTURER.
     */
    public static Map<String, String> createPostDataHeaders(){
        Map<String, String> headers = new HashMap<>(5);
        addMustHeaders(headers);
        NpAdManager instance = NpAdManager.getInstance();
        headers.put("oaid", instance.getOaid());
        headers.put("phone", Build.MODEL);
        headers.put("phoneMode", Build.MANUFACTURER);
        return headers;
    }

    public static Map<String, String> createRequestHeaders(){
        Map<String, String> headers = new HashMap<>(2);
        addMustHeaders(headers);
        return headers;
    }

    public static void postApkDownloadContinueData(String adId) {
       postData(adId, "apk_download_continue");
    }

    public static void postApkDownloadFinishData(String adId) {
        postData(adId, "apk_download_finish");
    }

    public static void postApkDownloadStartData(String adId) {
       postData(adId, "apk_download_start");
    }

    public static void postApkDownloadStopData(String adId) {
        postData(adId, "apk_download_stop");
    }

    public static void postApkDownloadingData(String adId) {
        postData(adId, "apk_download_downloading");
    }

    public static void postBannerShowData(String adId){
        postData(adId, "netpower_banner_show");
    }

    /**
     * Sends appId, adId, pushType and oaid as a form POST with HttpUtil's default 8-second
     * timeout. With a null callback, both the response and any failure are dropped.
     */
    public static void postData(String adId, String pushType) {
        Map<String, String> params = new HashMap<>(3);
        NpAdManager instance = NpAdManager.getInstance();
        String appId = instance.getAppId();
        params.put("appId", appId);
        params.put("adId", adId);
        params.put("pushType", pushType);
        params.put("oaid", NpAdManager.getInstance().getOaid());
        HttpUtil.post(AD_POST_SHOW_DATA_URL, createPostDataHeaders(), params, null);
    }

    /**
     * intoType is sent under the adId key, and materialId is added only when non-null. The
     * parameter key andoirdid is sent spelled as it stands. HttpUtil delivers the reply to
     * callback on the main thread.
     */
    public static void requestAd(String intoType, String materialId, HttpUtil.Callback callback) {
        Map<String, String> params = new HashMap<>(3);
        NpAdManager instance = NpAdManager.getInstance();
        String appId = instance.getAppId();
        params.put("appId", appId);
        params.put("adId", intoType);
        if(materialId != null){
            params.put("materialId", materialId);
        }
        LogUtil.e(TAG, "appid:" + NpAdManager.getInstance().getAppId());
        LogUtil.e(TAG, "adId:" + intoType);
        LogUtil.e(TAG, "materialId:" + materialId);
        params.put("oaid", NpAdManager.getInstance().getOaid());
        params.put("os", "Android");
        params.put("andoirdid", DeviceUtils.getAndroidID());
        params.put("marketFlag", NpAdManager.getInstance().getFlavor());
        HttpUtil.post(AD_REQUEST_URL, 3000, createRequestHeaders(), params, callback);
    }
}
