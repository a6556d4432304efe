package com.wm.phoneLogin;

import android.app.Activity;

import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.view.loginDialog.phoneAdapter.PhoneLogin;

import java.util.Map;

/**
 * Stand-in for the maker's phone-login module (carrier one-key login, SMS codes, passwords),
 * which is not part of this build: the carrier can't tell the number, no SMS code is sent, and
 * every login and phone binding answers cancelled.
 */
public final class PhoneLoginManager implements PhoneLogin {

    private static final PhoneLoginManager INSTANCE = new PhoneLoginManager();

    public static PhoneLoginManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void getSimTypeAndLocalPhoneNumber(Activity activity, Callback callback, int type) {
        callback.onGetSimTypeAndPhoneNumberError(-1, "one-key login is not available");
    }

    @Override
    public void oneKeyVerify(Activity activity, String localPhone, UserManager.Callback callback) {
        callback.onError();
    }

    @Override
    public void oneKeyLogin(Activity activity, String token, UserManager.Callback callback) {
        callback.onCancel();
    }

    @Override
    public void verificationCodeAndOneKeyLogin(Activity activity, String token, String code, UserManager.Callback callback) {
        callback.onCancel();
    }

    @Override
    public void getCode(Activity activity, String phoneNumber, AuthAdapter.Callback callback, int type) {
        callback.onError("SMS codes are not available");
    }

    @Override
    public void verifyPhoneAndSecurityCode(Activity activity, String phoneNumber, String code, UserManager.Callback callback) {
        callback.onCancel();
    }

    @Override
    public void login(Activity activity, String phoneNumber, String secondValue, UserManager.Callback callback, int type) {
        callback.onCancel();
    }

    @Override
    public void bindPhoneNumber(Activity activity, Map<String, Object> params, UserManager.Callback callback) {
        callback.onCancel();
    }
}
