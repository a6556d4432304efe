package com.cysano.paycommon.bean;

/**
 * The account server's answer to a third-party login: whether it succeeded, its message and the
 * account's VIP state.
 */
public class LoginBean {

    private boolean succ;
    private String msg;
    private DataBean data;

    public boolean isSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String timeExpire;
        private boolean overdue;
        private boolean isR;
        private boolean sync;
        private String accessToken;
        private String userId;

        public String getTimeExpire() {
            return timeExpire;
        }

        public boolean isOverdue() {
            return overdue;
        }

        public boolean isIsR() {
            return isR;
        }

        public boolean isSync() {
            return sync;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getUserId() {
            return userId;
        }
    }
}
