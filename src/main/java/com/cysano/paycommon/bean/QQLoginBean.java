package com.cysano.paycommon.bean;

/**
 * The QQ sign-in answer: token, its lifetime and the user's open id.
 */
public class QQLoginBean {

    private String access_token;
    private String expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
