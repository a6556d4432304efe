// Stand-in for the Sina Weibo sign-in SDK's error; the stand-in reports none.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private WbConnectErrorMessage() {
    }
}
