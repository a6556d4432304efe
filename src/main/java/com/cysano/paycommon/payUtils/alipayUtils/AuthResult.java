package com.cysano.paycommon.payUtils.alipayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay's sign-in answer: its status ("9000" = done) and the "k=v&k=v" result string with the
 * result code, the auth code, the open id and the user id.
 */
public class AuthResult {

    private final String resultStatus;
    private final Map<String, String> result = new HashMap<>();

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        String text = rawResult == null ? null : rawResult.get("result");
        if (text != null) {
            for (String pair : text.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    String value = pair.substring(split + 1);
                    if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                        value = value.substring(1, value.length() - 1);
                    }
                    result.put(pair.substring(0, split), value);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return result.get("result_code");
    }

    public String getAuthCode() {
        return result.get("auth_code");
    }

    public String getAlipayOpenId() {
        return result.get("alipay_open_id");
    }

    public String getUser_id() {
        return result.get("user_id");
    }
}
