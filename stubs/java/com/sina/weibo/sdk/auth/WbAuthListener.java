// Stand-in for the Sina Weibo sign-in SDK's result listener; the stand-in answers only cancel.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
