// Stand-in for the Sina Weibo sign-in SDK's token store: no token ever exists, so it keeps
// nothing.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public final class AccessTokenKeeper {
    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
    }
}
