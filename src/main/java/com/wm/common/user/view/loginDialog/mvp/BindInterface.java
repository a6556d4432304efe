package com.wm.common.user.view.loginDialog.mvp;

/**
 * The bind-phone dialog's view and its presenter.
 */
public interface BindInterface {

    interface IBindView {
        void onSendVerificationCodeSuccess();

        void onPhoneNumberBindSuccess(String phoneNumber);

        void getLocalSimTypeAndPhoneNumber(boolean isOperatorChange, String type, String prePhoneNumber, String localPhoneNumber);

        void getLocalSimTypeAndPhoneNumberFailure(int errorCode, String errorMsg);
    }

    interface IBindPhonePresenter {
        void changeToOneKeyLogin();

        void sendVerificationCode(String phoneNumber);

        void verifyPhoneAndSecurityCode(String phoneNumber, String verificationCode);

        void oneKeyBind(String phoneNumber);

        void phoneNumberBind(String phoneNumber, String verificationCode, int simType);

        void onDestroy();
    }
}
