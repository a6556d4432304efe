/*
 * Fetches the server-side SDK configuration and stores it locally. The constructor builds JSON
 * with API and SDK versions, auth, timezone, device details and network details. It generates a
 * new secret key into the security info and AES-encrypts the JSON under it as "info". The body
 * also carries plain timestamp, platform, versions and a signature. On a reply with code 0 and a
 * non-empty body, onResponse passes the body and the same security info to
 * ConfigParser.saveConfig, marks the config saved and not expired, and then notifies success.
 * Every other outcome goes through notifyFailure.
 */
package cc.quicklogin.sdk.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import core.android.base.http.BaseRequest;
import core.android.base.http.HttpResponse;
import core.android.base.http.RequestListener;
import core.android.base.util.AesUtil;
import core.android.base.util.DeviceInfo;
import core.android.base.util.HashUtil;
import core.android.base.util.LogUtil;

import cc.quicklogin.common.exception.WebErrors;
import cc.quicklogin.common.exception.WebException;
import cc.quicklogin.sdk.ToolUtil;
import cc.quicklogin.sdk.util.ConfigParser;
import cc.quicklogin.sdk.util.DeviceIdUtil;
import cc.quicklogin.sdk.util.NetworkUtil;
import cc.quicklogin.sdk.util.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求服务端配置信息请求。请求成功后解析返回结果并保存至本地。
 *
 */
public class PrecheckConfigRequest extends BaseRequest {

    private final SdkConfig sdkConfig;

    public PrecheckConfigRequest(Context context, JSONObject jsonObject, RequestListener listener) {
        super(context, 
              "uaid/v2/auth/precheck/config", 
              jsonObject, 
              listener);

        sdkConfig = SdkConfig.getInstance(appContext);

        try {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String apiVersion = "1.0";
            String sdkVersion = "2.0.1";
            int platform = 1;// 1代表安卓

            jsonObject.put("api_version", apiVersion);
            jsonObject.put("auth", getSecurityInfo().getAuth());
            jsonObject.put("sdk_version", sdkVersion);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("timezone", DeviceInfo.getInstance(context).getTimeZone());

            JSONObject device = new JSONObject();
            device.put("os", platform);
            device.put("os_version", Build.VERSION.RELEASE);
            device.put("model", Build.MODEL);
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("device_type", DeviceInfo.getInstance(context).getDeviceType());
            device.put("screen_width", DeviceInfo.getInstance(context).getScreenWidth());
            device.put("screen_height", DeviceInfo.getInstance(context).getScreenHeight());
            device.put("device_id", DeviceIdUtil.getDeviceId(context));
            device.put("imei", DeviceInfo.getInstance(context).getImei());
            device.put("android_id", DeviceInfo.getInstance(context).getAndroidId());
            device.put("oaid", getSecurityInfo().getOaid());
            jsonObject.put("device", device);

            JSONObject network = new JSONObject();
            network.put("connect_type", NetworkUtil.getConnectType(context));
            network.put("carrier", String.valueOf(NetworkUtil.getOperator(context).getCode()));
            jsonObject.put("network", network);

            JSONObject body = new JSONObject();

            LogUtil.d("params==" + jsonObject.toString());

            // A new secret key is generated for every request and stored in the security info
            // before encryption, and saveConfig later receives that same security info.
            getSecurityInfo().setSecretKey(HashUtil.generateKey());
            body.put("info", AesUtil
                    .encrypt(jsonObject.toString(), getSecurityInfo().getSecretKey()));
            body.put("timestamp", timestamp);
            body.put("platform", platform);
            body.put("sdk_version", sdkVersion);
            // The current local config version is sent in the clear next to the encrypted info.
            body.put("config_version", sdkConfig.getConfigVersion());
            body.put("app_version", DeviceInfo.getInstance(context).getAppVersion());

            // 签名
            String signSource = timestamp + "&" + platform + "&" + sdkVersion;
            String key = jsonObject.optString("key", "");
            String sign = new ToolUtil().sign(signSource, key);
            body.put("sign", sign);

            setParams(body);

        } catch (JSONException e) {
            // On a JSON failure setParams is skipped and the encrypted body is never installed.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(HttpResponse httpClientResponse) {
        try {
            String rspText = httpClientResponse.getBody();
            JSONObject rsp = new JSONObject(rspText);
            // A missing code defaults to -1, so only an explicit 0 reaches the save path.
            int code = rsp.optInt("code", -1);
            String msg = rsp.optString("msg", "\u65e0\u9519\u8bef\u4fe1\u606f\u8fd4\u56de");

            if (code == 0) {
                String body = rsp.optString("body");
                if (!TextUtils.isEmpty(body)) {
                    // Saving happens first; if saveConfig throws, the saved and expired flags stay
                    // as they were and the catch reports CONFIG_ERROR.
                    ConfigParser.saveConfig(appContext, body, getSecurityInfo());
                    sdkConfig.markConfigSaved();
                    sdkConfig.setConfigExpired(false);

                    // The listener receives the whole response text, not only the body field.
                    notifySuccess(rspText);
                } else {
                    LogUtil.e("get config info error, body is empty. code:" + code + ",msg:" + msg);
                    WebException e = WebErrors.CONFIG_ERROR;
                    e.setErrorMsg("get config info error, body is empty. code:" + code + ",msg:" + msg);
                    notifyFailure(e);
                }
            } else {
                LogUtil.e("get config info error. code:" + code + ",msg:" + msg);
                WebException e = WebErrors.CONFIG_ERROR;
                e.setErrorMsg("get config info error. code:" + code + ",msg:" + msg);
                notifyFailure(e);
            }
        } catch (Exception e) {
            // A null or unparsable response body ends here and is reported as CONFIG_ERROR with
            // the exception message.
            LogUtil.e("get config info error. msg: " + e.getMessage());
            LogUtil.exception(e);
            WebException ex = WebErrors.CONFIG_ERROR;
            ex.setErrorMsg(e.getMessage());
            notifyFailure(ex);
        }
    }

    @Override
    public void onError(WebException ex) {
        notifyFailure(ex);
    }

    @Override
    public boolean isSync() {
        return false;
    }

    /**
     * 自定义请求头
     *
     * @return header
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>();
        header.put("Connection", "close");// 关闭连接
        return header;
    }

    @Override
    public int getTimeout() {
        // This request allows 20, twice the value the prefetch requests return.
        return 20;
    }

    private void notifyFailure(WebException e) {
        setFailed(true);

        if (getListener() != null) {
            getListener().onFailure(e);
        }
    }

    private void notifySuccess(String configStr) {
        if (getListener() != null) {
            getListener().onSuccess(configStr);
        }
    }
}
