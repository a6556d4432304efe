package com.wm.common.user.bean;

/**
 * The account server's answer to a registration.
 */
public class RegisterBean {

    private String accessToken;
    private String userId;
    private String timeExpire;
    private String createDate;
    private int isNewUser;
    private boolean isR;
    private boolean sync;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public boolean isR() {
        return isR;
    }

    public boolean isSync() {
        return sync;
    }
}
