package com.wm.common.user.auth;

public interface AuthAdapter {

    interface Callback {
        void onSuccess();

        void onError(String errorMsg);

        void onCancel();
    }
}
