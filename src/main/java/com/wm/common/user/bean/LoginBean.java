package com.wm.common.user.bean;

/**
 * The account server's answer to a login.
 */
public class LoginBean {

    private String accessToken;
    private String userId;
    private String timeStart;
    private String timeExpire;
    private String createDate;
    private String isNewUser;
    private String vipType;
    private boolean isR;
    private boolean sync;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public String getVipType() {
        return vipType;
    }

    public boolean isR() {
        return isR;
    }

    public boolean isSync() {
        return sync;
    }
}
