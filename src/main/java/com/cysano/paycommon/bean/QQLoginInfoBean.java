package com.cysano.paycommon.bean;

/**
 * The QQ user's profile.
 */
public class QQLoginInfoBean {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
