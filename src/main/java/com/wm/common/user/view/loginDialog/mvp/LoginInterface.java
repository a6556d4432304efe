package com.wm.common.user.view.loginDialog.mvp;

import android.app.Activity;
import android.view.View;

/**
 * The login dialog's view and its two presenters (phone login and last-login panel).
 */
public interface LoginInterface {

    interface ILoginView {
        void saveLoginType(int loginType);

        void onSendVerificationCodeSuccess();

        void onChangeToVerifyCodeLoginWay();

        void onChangeToOneKeyLoginWay();

        void onLastChangeLoginWay();

        void onLastPasswordLoginWay();

        void onLastOneKeyLoginWay();

        void getLocalSimTypeAndPhoneNumber(boolean showLoading, String simType, String prePhoneNumber, String localPhoneNumber);

        void onPhoneNumberLoginSuccess(String phoneNumber);

        void loginTheSameWithLast(int loginWay, String phoneNumberInput);
    }

    interface ILoginPresenter {
        void sendVerificationCode(String phoneNumber);

        void verifyPhoneAndSecurityCode(Activity activity, String phoneNumber, String securityCode);

        void phoneNumberLogin(String phoneNumber, String securityCode, int loginType);

        void onDestroy();
    }

    interface ILastLoginPresenter {
        boolean initLastLoginView(View view);

        int lastLoginWay();

        void saveLastLoginWay(int loginWay);

        void saveLoginPhoneNumber(String loginPhoneNumber);

        String lastLoginPhoneNumber();

        void onDestroy();
    }
}
