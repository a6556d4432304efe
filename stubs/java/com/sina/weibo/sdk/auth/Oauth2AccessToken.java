// Stand-in for the Sina Weibo sign-in SDK's access token; sign-in always reports cancelled, so no
// token exists.
package com.sina.weibo.sdk.auth;

public interface Oauth2AccessToken {
    boolean isSessionValid();

    String getUid();

    String getToken();
}
