package com.cysano.login.ui;

import com.wm.common.user.UserInfoManager;

/**
 * Login state of the one login store, and account cancellation, which is the maker's account
 * server's work: that server is not part of this build.
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    public static void cancelAccount(LogoutListener listener) {
        listener.onStart();
        if (!UserInfoManager.isLogin()) {
            listener.onFailure("未登录");
        } else {
            listener.onError();
        }
    }

    public interface LogoutListener {
        void onStart();

        void onSuccess(String message);

        void onFailure(String message);

        void onError();
    }
}
