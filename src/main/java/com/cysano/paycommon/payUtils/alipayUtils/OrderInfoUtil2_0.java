package com.cysano.paycommon.payUtils.alipayUtils;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the Alipay sign-in request: its parameters, the "k=v&k=v" order string and its RSA
 * signature made with the app's private key.
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> params = new HashMap<>();
        params.put("apiname", "com.alipay.account.auth");
        params.put("method", "alipay.open.auth.sdk.code.get");
        params.put("app_id", appId);
        params.put("pid", pid);
        params.put("target_id", targetId);
        params.put("auth_type", "AUTHACCOUNT");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return params;
    }

    /**
     * The parameters in key order, values URL-encoded.
     */
    public static String buildOrderParam(Map<String, String> params) {
        return join(params, true);
    }

    /**
     * "sign=" and the URL-encoded signature of the parameters, or "sign=" alone when the key can't
     * sign.
     */
    public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
        try {
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(join(params, false).getBytes("UTF-8"));
            return "sign=" + URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return "sign=";
        }
    }

    private static String join(Map<String, String> params, boolean encode) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        try {
            for (String key : keys) {
                String value = params.get(key) == null ? "" : params.get(key);
                text.append(text.length() == 0 ? "" : "&").append(key).append('=')
                        .append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }
}
