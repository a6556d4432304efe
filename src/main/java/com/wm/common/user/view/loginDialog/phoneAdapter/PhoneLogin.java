package com.wm.common.user.view.loginDialog.phoneAdapter;

import android.app.Activity;

import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;

import java.util.Map;

/**
 * Phone-number sign-in (carrier one-key login, SMS code, password), implemented by the phone
 * login library that UserManager loads by class name.
 */
public interface PhoneLogin {

    /**
     * The SIM's carrier and masked local number, or an error when the carrier can't tell.
     */
    void getSimTypeAndLocalPhoneNumber(Activity activity, Callback callback, int type);

    void oneKeyVerify(Activity activity, String localPhone, UserManager.Callback callback);

    void oneKeyLogin(Activity activity, String token, UserManager.Callback callback);

    void verificationCodeAndOneKeyLogin(Activity activity, String token, String code, UserManager.Callback callback);

    void getCode(Activity activity, String phoneNumber, AuthAdapter.Callback callback, int type);

    void verifyPhoneAndSecurityCode(Activity activity, String phoneNumber, String code, UserManager.Callback callback);

    /**
     * type 0: with an SMS code, 1: with a password.
     */
    void login(Activity activity, String phoneNumber, String secondValue, UserManager.Callback callback, int type);

    /**
     * Binds the number in params ("mobile", with "securityCode" when sent by SMS) to the account.
     */
    void bindPhoneNumber(Activity activity, Map<String, Object> params, UserManager.Callback callback);

    interface Callback {
        void onGetSimTypeAndPhoneNumber(String simTypeInfoName, String localPhone, String returnVerifyToken);

        void onGetSimTypeAndPhoneNumberError(int code, String message);
    }
}
