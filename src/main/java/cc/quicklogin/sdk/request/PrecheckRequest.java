/*
 * Performs a synchronous number-prefetch call with operator config index 3 and reports failures by
 * throwing. The constructor picks the endpoint URL. buildParams reads the operator config and
 * signs the parameters with SHA1withRSA. onResponse turns a successful reply into token, mobile
 * and operator JSON for the listener. Unlike the other requests here, every failure, including in
 * onError, surfaces as a thrown WebException rather than an onFailure call.
 */
package cc.quicklogin.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import core.android.base.http.BaseRequest;
import core.android.base.http.HttpResponse;
import core.android.base.http.RequestListener;
import core.android.base.util.LogUtil;

import cc.quicklogin.common.exception.WebErrors;
import cc.quicklogin.common.exception.WebException;
import cc.quicklogin.sdk.model.HostConfig;
import cc.quicklogin.sdk.model.OperatorConfig;
import cc.quicklogin.sdk.util.Algorithm;
import cc.quicklogin.sdk.util.ConfigParser;
import cc.quicklogin.sdk.util.RsaUtil;
import cc.quicklogin.sdk.util.SdkConfig;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预取号请求
 *
 */
public class PrecheckRequest extends BaseRequest {
    /**
     * A single shared Random picks among the configured hosts for all instances.
     */
    private static final Random random = new Random();
    /**
     * Set by buildParams and read back in onResponse, so buildParams must run first.
     */
    String operatorAppId;
    private boolean useCustomHost = false;
    private String[] hostList;

    public PrecheckRequest(Context context, JSONObject jsonObject, boolean useCustomHost, RequestListener
            listener) {
        super(context,
                "",
                jsonObject,
                listener);
        this.useCustomHost = useCustomHost;
        String host;

        // In custom-host mode the hosts come from a comma-separated config string, falling back to
        // two built-in host:port entries. For the list "a:443,b:443", nextInt(2) picks one of the
        // two per construction.
        if (useCustomHost) {
            HostConfig hostConfig = ConfigParser.parseHostConfig(SdkConfig.getInstance(context).getHostConfig());
            String tmpHostList = hostConfig != null ? hostConfig.getHosts() : null;
            if (!TextUtils.isEmpty(tmpHostList)) {
                hostList = tmpHostList.split(",");
            } else {
                hostList = new String[]{"210.22.123.92:443", "116.128.209.136:443"};
            }

            host = "https://" + hostList[random.nextInt(hostList.length)] + "/openapi/netauth/precheck/u3";
        } else {
            host = "https://opencloud.wostore.cn/openapi/netauth/precheck/u3";
        }

        setUrl(host);
    }

    @Override
    public void onResponse(HttpResponse rsp) {
        String rspText = rsp.getBody();
        // An empty body is thrown before the try block, so it is not rewrapped.
        if (TextUtils.isEmpty(rspText)) {
            WebException webExcetion = WebErrors.PREFETCH_ERROR;
            webExcetion.setErrorMsg("\u9884\u53d6\u53f7\u5931\u8d25\uff0c\u9884\u53d6\u53f7\u8fd4\u56de\u7ed3\u679c\u4e3a\u7a7a");
            throw webExcetion;
        }
        try {
            JSONObject jsonObject = new JSONObject(rspText);
            String code = jsonObject.optString("code");
            // msg falls back to the code string. A missing code gives "", which fails the "0"
            // check.
            String msg = jsonObject.optString("msg", code + "");
            if (!"0".equals("" + code)) {
                WebException webExcetion = WebErrors.PREFETCH_ERROR;
                webExcetion.setErrorMsg("\u9884\u53d6\u53f7\u5931\u8d25\uff0c\u65e0\u7ed3\u679c\u8fd4\u56de\uff0c\u539f\u56e0\uff1a" + msg);
                throw webExcetion;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                WebException webExcetion = WebErrors.PREFETCH_ERROR;
                webExcetion.setErrorMsg("\u9884\u53d6\u53f7\u5931\u8d25\uff0c\u65e0\u6570\u636e\u8fd4\u56de\uff0c\u539f\u56e0\uff1a" + msg);
                throw webExcetion;
            }
            String accessCode = data.optString("accessCode");
            String mobile = data.optString("mobile");
            String operatorTypeStr = data.optString("operatorType");
            // Without a listener a successful result is parsed and then discarded.
            if (getListener() != null) {
                JSONObject dataForClientJsonObject = new JSONObject();
                dataForClientJsonObject.put("token", accessCode);
                dataForClientJsonObject.put("mobile", mobile);
                dataForClientJsonObject.put("operatorTypeStr", operatorTypeStr);
                dataForClientJsonObject.put("operatorAppId", this.operatorAppId);

                getListener().onSuccess(dataForClientJsonObject.toString());
            }
        } catch (JSONException e) {
            WebException webExcetion = WebErrors.PREFETCH_ERROR;
            webExcetion.setErrorMsg("\u9884\u53d6\u53f7\u5931\u8d25\uff0cjson\u89e3\u6790\u5f02\u5e38");
            throw webExcetion;
        }

    }

    @Override
    public void onError(WebException ex) {
        // Transport errors are rethrown unchanged instead of being passed to a listener.
        throw ex;
    }

    @Override
    public boolean isSync() {
        return true;
    }

    @Override
    public boolean useMobileNetwork() {
        return true;
    }

    @Override
    public String getHost() {
        // When the URL points at a host from the list, a fixed host name is supplied to the base
        // request; with the default URL this returns null.
        if (useCustomHost) {
            return "opencloud.wostore.cn";
        }
        return null;
    }

    @Override
    public void buildParams() {

        JSONObject jsonObject = new JSONObject();
        SdkConfig config = SdkConfig.getInstance(appContext);
        OperatorConfig operatorInfo = ConfigParser.parseOperatorConfig(config.getOperatorConfig());

        // A missing operator config aborts the build with CONFIG_ERROR before any parameter is
        // set.
        if (operatorInfo == null) {
            LogUtil.d("\u672a\u83b7\u53d6\u5230\u914d\u7f6e\u4fe1\u606f\uff0c\u9884\u53d6\u53f7\u4f7f\u7528SDK\u9ed8\u8ba4\u914d\u7f6e\u4fe1\u606f");
            throw WebErrors.CONFIG_ERROR;
        }
        long timestamp = System.currentTimeMillis();
        // Every operator value is read with index 3, the same index used for the client id sent as
        // client_id.
        String clientType = operatorInfo.getClientType(3);
        String version = operatorInfo.getVersion(3);
        operatorAppId = operatorInfo.getClientId(3);
        String format = operatorInfo.getFormat(3);
        String callback = operatorInfo.getCallback(3);
        String businessType = operatorInfo.getBusinessType(3);
        String sk = operatorInfo.getPrivateKey(3);
        try {
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("callback", callback);
            jsonObject.put("client_id", operatorAppId);//联通appid
            jsonObject.put("client_type", clientType);
            jsonObject.put("version", version);
            jsonObject.put("format", format);
            jsonObject.put("business_type", businessType);
            // The signed source is businessType, callback, client id, clientType, format,
            // timestamp and version concatenated with no separators, with the timestamp as decimal
            // text, signed with the config's private key.
            jsonObject.put("sign", RsaUtil
                    .sign(businessType + callback + operatorAppId + clientType + format + timestamp + version, sk, Algorithm.SHA1withRSA));
            setParams(jsonObject);

        } catch (JSONException e) {
            WebException webExcetion = WebErrors.PREFETCH_ERROR;
            webExcetion.setErrorMsg("json \u5b58\u50a8\u5f02\u5e38");
            throw webExcetion;
        } catch (Exception e) {
            WebException webExcetion = WebErrors.SIGN_ERROR;
            webExcetion.setErrorMsg("\u7b7e\u540d\u5f02\u5e38");
            throw webExcetion;
        }
    }

    @Override
    public int getTimeout() {
        return 10;
    }
}
