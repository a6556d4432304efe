// Stand-in for the Sina Weibo sign-in SDK's app settings: taken and unused, since sign-in is not
// available.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
