/*
 * Fetches a phone-number scrip over the mobile network and turns it into a login token in two
 * hops. buildParams reads operator credentials from SdkConfig and builds an '&'-separated request
 * string signed by an MD5 digest. It encrypts that string with a fresh AES key, RSA-encrypts the
 * key, and chooses the URL and layout from the CmRequestConfig mode. onResponse decrypts the reply
 * with the same key and IV, then chains a ScripTokenRequest whose success yields the token JSON
 * and queues a TimeZoneClient report. buildParams must run before onResponse and getHeaders,
 * because they read the traceId, aesKey, iv and operatorAppId it sets.
 */
package cc.quicklogin.sdk.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import core.android.base.http.BaseRequest;
import core.android.base.http.HttpResponse;
import core.android.base.http.RequestListener;
import core.android.base.http.RequestQueue;
import core.android.base.util.AesUtil;
import core.android.base.util.HashUtil;
import core.android.base.util.LogUtil;
import core.android.base.util.RandomUtil;

import cc.quicklogin.common.exception.WebErrors;
import cc.quicklogin.common.exception.WebException;
import cc.quicklogin.sdk.model.CmConfig;
import cc.quicklogin.sdk.operator.CmParams;
import cc.quicklogin.sdk.util.AesKeyUtil;
import cc.quicklogin.sdk.util.Algorithm;
import cc.quicklogin.sdk.util.ConfigParser;
import cc.quicklogin.sdk.util.NetworkUtil;
import cc.quicklogin.sdk.util.RsaUtil;
import cc.quicklogin.sdk.util.SdkConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国移动号码预取请求
 *
 */
public class PhoneScripRequest extends BaseRequest {

    /**
     * Filled by buildParams; sent in the headers and copied into the success result.
     */
    private String operatorAppId;
    private String traceId;
    /**
     * The key and IV used to encrypt the request are kept here so that onResponse can decrypt the
     * reply with the same pair.
     */
    private String aesKey;
    private byte[] iv;

    private String phoneId;
    private String appKey;
    private String appSecret;
    private String appSignature;

    public PhoneScripRequest(Context context, JSONObject jsonObject, RequestListener listener) {
        super(context,
              "https://rcs.cmpassport.com/unisdk/rs/scripAndTokenForHttps",
              jsonObject,
              listener);
    }

    @Override
    public void onResponse(HttpResponse rsp) {
        try {
            String rspText = rsp.getBody();
            if (!TextUtils.isEmpty(rspText)) {
                JSONObject rspJSObj = new JSONObject(rspText);
                // Only resultCode "103000" counts as success; a reply without resultCode defaults
                // to "-1" and takes the failure branch.
                String state = rspJSObj.optString("resultCode", "-1");
                String desc = rspJSObj.optString("desc", "");

                if ("103000".equals(state)) {
                    String resultdata = rspJSObj.optString("resultdata", "");
                    // Spaces are stripped from resultdata before it is decrypted with the aesKey
                    // and iv from buildParams.
                    String rsd = AesUtil.decrypt(resultdata.replaceAll(" ", ""), aesKey, iv, true);
                    LogUtil.d(rsd);
                    JSONObject resultdata_result = new JSONObject(rsd);
                    String sourceid = resultdata_result.optString("sourceid");
                    String phoneScrip = resultdata_result.optString("phonescrip");
                    String securityphone = resultdata_result.optString("securityphone");

                    JSONObject js2 = new JSONObject();
                    js2.put("scrip", phoneScrip);
                    js2.put("sourceid", sourceid);
                    js2.put("phone_id", phoneId);
                    js2.put("msgid", traceId);
                    // The follow-up request carries the scrip, source id, phone id and this
                    // request's traceId as msgid, so both calls share one trace value.
                    ScripTokenRequest app2host = new ScripTokenRequest(appContext, js2, new RequestListener() {

                        @Override
                        public void onFailure(WebException ex) {
                            notifyFailure(ex);
                        }

                        @Override
                        public void onSuccess(String rspText) {
                            JSONObject result = new JSONObject();
                            try {
                                // The token is the ScripTokenRequest response text with "2"
                                // appended, for example "abc" becomes "abc2"; the mobile value is
                                // the securityphone from the decrypted first reply.
                                result.put("token", rspText + "2");
                                result.put("mobile", securityphone);
                                result.put("operatorAppId", operatorAppId);
                            } catch (JSONException ex) {
                            }
                            // The listener is told first; the report after it uses a null
                            // listener, so its outcome never reaches the caller.
                            if (getListener() != null) {
                                getListener().onSuccess(result.toString());
                            }
                            try {
                                JSONObject jsonRequest = new JSONObject();
                                jsonRequest.put("traceId", traceId);
                                // The interfaceType label follows the same mode flag that chose
                                // the request layout in buildParams.
                                String interfaceType = "1".equals(CmRequestConfig.getMode(appContext)) ? "getPrePhonescripForHttps;" : "scripAndTokenForHttps";
                                jsonRequest.put("interfaceType", interfaceType);
                                jsonRequest.put("requestType", "preGetMobile");

                                TimeZoneClient timeZoneClient = new TimeZoneClient(appContext, jsonRequest, null);
                                RequestQueue.getInstance(appContext).execute(timeZoneClient, true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    RequestQueue.getInstance(appContext).execute(app2host, true);
                } else {
                    WebException ex;
                    // Code 103414 gets an extra warning log. Both branches otherwise fail with
                    // PREFETCH_ERROR, whose message carries the desc text; the general branch also
                    // adds the code itself.
                    if ("103414".equals(state)) {
                        LogUtil.w("\u4e2d\u56fd\u79fb\u52a8appid\u975e\u6cd5\u6216\u4e3a\u7a7a\uff0c\u8bf7\u8054\u7cfb\u5546\u52a1\u786e\u8ba4\u662f\u5426\u5f00\u901a\u4e86\u4e2d\u56fd\u79fb\u52a8\u4e00\u952e\u767b\u5f55\u529f\u80fd\uff01");
                        ex = WebErrors.PREFETCH_ERROR;
                        ex.setErrorMsg("\u79fb\u52a8\u9884\u53d6\u53f7\u5931\u8d25\uff0c\u539f\u56e0\uff1a103414\uff0c" + desc);
                    } else {
                        ex = WebErrors.PREFETCH_ERROR;
                        ex.setErrorMsg("\u79fb\u52a8\u9884\u53d6\u53f7\u5931\u8d25\uff0c\u539f\u56e0\uff1a" + state + "\uff0c" + desc);
                    }

                    notifyFailure(ex);
                }
            } else {
                // A reply with an empty body also fails as PREFETCH_ERROR.
                WebException ex = WebErrors.PREFETCH_ERROR;
                ex.setErrorMsg("\u79fb\u52a8\u9884\u53d6\u53f7\u5931\u8d25\uff0c\u7ed3\u679c\u4e3a\u7a7a\u3002");
                notifyFailure(ex);
            }
        } catch (Exception e) {
            // Decryption and JSON parse failures land here and report PREFETCH_ERROR with the
            // exception message.
            WebException ex = WebErrors.PREFETCH_ERROR;
            ex.setErrorMsg("\u79fb\u52a8\u9884\u53d6\u53f7\u5931\u8d25\uff0c\u6355\u83b7\u5f02\u5e38\uff1a" + e.getMessage());
            notifyFailure(ex);
        }
        // This log runs after every branch, including failures.
        LogUtil.d("PhoneScripRequest, httpClientResponse: " + rsp);
    }

    @Override
    public void onError(WebException ex) {
        // Transport errors take the same failure path as bad replies.
        notifyFailure(ex);
    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public boolean useMobileNetwork() {
        return true;
    }

    @Override
    public void buildParams() {
        try {
            JSONObject jsonObject = getParams();

            // With no prior params the request starts from an empty object, so the encrypted
            // fields can still be added.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }

            // Each build produces a new traceId, an MD5 of a random UUID, so every attempt has its
            // own trace value.
            traceId = HashUtil.md5(UUID.randomUUID().toString());

            SdkConfig sdkConfig = SdkConfig.getInstance(appContext);
            phoneId = sdkConfig.getPhoneId();

            CmConfig operatorConfig = ConfigParser.parseCmConfig(sdkConfig.getCmConfig());
            // Without operator config all credentials become empty strings, and the request is
            // still built and sent with empty fields.
            if (operatorConfig == null) {
                operatorAppId = "";
                appKey = "";
                appSecret = "";
                appSignature = "";
            } else {
                operatorAppId = operatorConfig.getAppId();
                appKey = operatorConfig.getAppKey();
                appSecret = operatorConfig.getAppSecret();
                appSignature = operatorConfig.getAppSignature();
            }

            // The format yields 17 digits: date and time down to milliseconds, in the default
            // locale.
            String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());

            String sdkVersion;
            String reqdata;
            // Mode "1" selects the layout with interfaceType "3" and rule "7.0"; any other mode,
            // including null, uses the second layout.
            if ("1".equals(CmRequestConfig.getMode(appContext))) {
                sdkVersion = "quick_login_android_5.8.1";
                String newAppUrl = CmRequestConfig.getUrl(appContext);
                // A URL configured in CmRequestConfig overrides the default endpoint for this
                // mode.
                setUrl(TextUtils.isEmpty(newAppUrl) ? "https://rcs.cmpassport.com/unisdk/rs/getPrePhonescripForHttps" : newAppUrl);
                String interfaceType = "3";
                String netTypeA = String.valueOf(NetworkUtil.getOperator(appContext).getCode());
                String netTypeB = NetworkUtil.getConnectType(appContext);
                String ua = CmParams.getUa();
                String screenOS = CmParams.getScreenOs();
                String networkType = CmParams.getNetworkType();
                String honorVersionName = "0";
                String rule = "7.0";
                // rand6 and rand18 come from two separate generate calls, taking index 0 of the
                // first and index 1 of the second.
                String rand6 = RandomUtil.generate(true)[0];
                String rand18 = RandomUtil.generate(true)[1];

                // The signature is the lowercase MD5 of these values joined in this exact order.
                // appKey enters only the digest and is never placed in reqdata.
                String initSign = HashUtil.md5(sdkVersion + operatorAppId + interfaceType + netTypeA + netTypeB + ua + screenOS + networkType +
                        honorVersionName + traceId + timestamp + appKey + appSecret + appSignature + rand6 + rand18).toLowerCase();

                // Fields are positional, so the runs of empty slots between '&' keep each value in
                // place; adding or removing a separator shifts every later field.
                reqdata = "1.0&" + sdkVersion + "&" + operatorAppId + "&" + interfaceType + "&&&&" + netTypeA + "&" + netTypeB + "&" + ua + "&" + screenOS + "&" +
                        networkType + "&" + honorVersionName + "&" + rule + "&&" + traceId + "&" + timestamp + "&&&&&&&&&&" + appSecret + "&" + appSignature + "&" + initSign +
                        "&&" + rand6 + "&" + rand18;

                // In this layout phoneId is an optional trailing field, appended only when
                // non-empty.
                if (!TextUtils.isEmpty(phoneId)) {
                    reqdata += "&" + phoneId;
                }
                LogUtil.d(reqdata);

                // The fresh AES key is RSA-encrypted with the embedded public key and sent as
                // "encrypted". This layout sends no IV field.
                aesKey = AesKeyUtil.generateKey();
                String encrypted = RsaUtil.encrypt(aesKey, "MIGfMA0GCSaRDMe6DETQNBRPG8QBCYROmXWEbTX/ARD5oiPKZiRw3Fm9F1rXxCc4n5JMnaxFE6klKlKdUJlkYH5Qkk095ESxDBoe7Q6v9DFDe/VUUj9ln3EFX/iytNAstLvTAss8Ntdb2P1wMxH9dQsBNotF+nBbC5zKQGz+xLDBc4m91xWeG9+YI6gzSUV7IncIWTFUXlI/sBfjieSRMHCE", Algorithm.RSA1024withRSA.getValue());
                iv = new byte[16];
                String reqdataencrypt = AesUtil.encrypt(reqdata, aesKey, iv, true);

                jsonObject.put("encrypted", encrypted);
                jsonObject.put("reqdata", reqdataencrypt);
            } else {
                sdkVersion = "quick_login_android_5.9.3";
                String newAppUrl = CmRequestConfig.getUrl(appContext);
                setUrl(TextUtils.isEmpty(newAppUrl) ? "https://rcs.cmpassport.com/unisdk/rs/scripAndTokenForHttps" : newAppUrl);
                String netTypeA = String.valueOf(NetworkUtil.getOperator(appContext).getCode());
                String netTypeB = NetworkUtil.getConnectType(appContext);
                String uaNum = CmParams.getUa();
                String screenOS1 = CmParams.getScreenOs();
                String networkType = CmParams.getNetworkType();
                String honorVersionName = "0";
                String rule = "3.0";
                String rand6 = RandomUtil.generate(true)[0];
                String rand18 = RandomUtil.generate(true)[1];
                String expandParams = "001";
                String scripType = "pre";

                // This digest omits interfaceType and adds expandParams, phoneId and scripType
                // after rand18.
                String initSign2 = HashUtil.md5(sdkVersion + operatorAppId + netTypeA + netTypeB + uaNum + screenOS1 + networkType + honorVersionName + traceId + timestamp 
                        + appKey + appSecret + appSignature + rand6 + rand18 + expandParams + phoneId + scripType).toLowerCase();

                reqdata = "1.0&" + sdkVersion + "&" + operatorAppId + "&&" + netTypeA + "&" + netTypeB + "&" + uaNum + "&" + screenOS1 + "&" + networkType + "&"
                        + honorVersionName + "&" + rule + "&&" + traceId + "&" + timestamp + "&&" + initSign2 + "&" + appSecret + "&" + appSignature + "&&" + rand6 + "&" + rand18 + "&" + expandParams
                        + "&" + phoneId + "&&&" + scripType;
                LogUtil.d(reqdata);
                aesKey = AesKeyUtil.generateKey();
                String encrypted = RsaUtil.encrypt(aesKey, "MIGfMA0GCScUBFq9XJOCGMMJF1TRMODSlQUMmGVOKHdInQ3d4bXfezuaVMIeQDkPHzakC2i1XqthlHZVnSoHVJjh90ErP4yazpeLuBglZ4H4qfwAaMVhB/EfWOsD2DmyPCba8bwDhAvCuk1BEvfyqYrDVK6DRVD41Gu4/641ZUWNzxhXVyx5jMRg7XCMWy4Y/VGn8G/Q1UEYuTPc/dMBFLSO", Algorithm.RSA256OAEP.getValue());
                // Here a generated IV is used and sent Base64-encoded as "encryptedIV", next to
                // the RSA-wrapped key.
                iv = AesUtil.generateIv();
                String reqdataencrypt = AesUtil.encrypt(reqdata, aesKey, iv, true);
                String encryptedIV = Base64.encodeToString(iv, Base64.DEFAULT);

                jsonObject.put("encrypted", encrypted);
                jsonObject.put("encryptedIV", encryptedIV);
                jsonObject.put("reqdata", reqdataencrypt);
            }

            setParams(jsonObject);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public int getTimeout() {
        return 10;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The header set is chosen by the same mode flag as the request layout and uses the
        // traceId and operatorAppId from buildParams.
        if ("1".equals(CmRequestConfig.getMode(appContext))) {
            return CmParams.getPrePhonescripHeaders(appContext, traceId, operatorAppId);
        } else {
            return CmParams.getScripHeaders(appContext, traceId, operatorAppId);
        }
    }

    /**
     * Marks the request failed before telling the listener; a missing listener only gets the flag.
     */
    private void notifyFailure(WebException e) {
        setFailed(true);
        if (getListener() != null) {
            getListener().onFailure(e);
        }
    }

}
