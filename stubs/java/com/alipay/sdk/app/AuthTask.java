// Stand-in for the Alipay sign-in SDK: there is no Alipay here, so every sign-in answers
// cancelled ("6001", the cancel status the app's own pay code uses too), with no user id.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "cancelled: Alipay sign-in is not available");
        return result;
    }
}
