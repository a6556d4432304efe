// Stand-in for the Sina Weibo sign-in SDK's setup: nothing to set up, since sign-in is not
// available (see SsoHandler).
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    private WbSdk() {
    }

    public static void install(Context context, AuthInfo authInfo) {
    }
}
