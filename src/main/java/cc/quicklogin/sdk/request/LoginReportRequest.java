/*
 * Sends an asynchronous log report to the relative "log/sdk/login/report" path. The constructor
 * takes the "key" field out of the caller's JSON and adds platform, model and device id. It
 * AES-encrypts the resulting JSON with the security info's secret key and sends it as the only
 * body field, "info". The extracted key is sent as a header by getHeaders, so it depends on the
 * constructor having run. Responses are only logged and errors are ignored.
 */
package cc.quicklogin.sdk.request;

import android.content.Context;
import android.os.Build;

import core.android.base.http.BaseRequest;
import core.android.base.http.HttpResponse;
import core.android.base.http.RequestListener;
import core.android.base.util.AesUtil;
import core.android.base.util.LogUtil;

import cc.quicklogin.common.exception.WebException;
import cc.quicklogin.sdk.util.DeviceIdUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * log上报请求
 *
 */
public class LoginReportRequest extends BaseRequest {

    private String reportKey;

    public LoginReportRequest(Context context, JSONObject jsonObject, RequestListener listener) {
        super(context,
              "log/sdk/login/report",
              jsonObject,
              listener);

        JSONObject body = new JSONObject();

        try {
            reportKey = jsonObject.optString("key");
            // Removing "key" here keeps it out of the encrypted payload, so it travels only in the
            // header.
            jsonObject.remove("key");

            jsonObject.put("platform", 1);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("device_id", DeviceIdUtil.getDeviceId(context));

            LogUtil.d("log report: " + jsonObject.toString());

            body.put("info", AesUtil.encrypt(jsonObject.toString(), getSecurityInfo().getSecretKey()));

            setParams(body);

        } catch (JSONException e) {
            // If any put or the encryption step fails, setParams is skipped and the encrypted body
            // built here is never installed.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(HttpResponse rsp) {
        LogUtil.d("LoginReportRequest, response:" + rsp.toString());
    }

    @Override
    public void onError(WebException ex) {

    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>();

        // SDK版本号
        header.put("sdkVersion", "2.0.1");
        // reportKey is whatever optString returned, so a caller JSON without "key" sends an empty
        // header value.
        header.put("key", reportKey);
        header.put("type", "1");
        // 关闭连接
        header.put("Connection", "close");

        return header;
    }
}
