package com.wm.alipay;

import android.app.Activity;

import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserManager;

import java.util.Map;

/**
 * Stand-in for the maker's Alipay account module (sign-in and pay through the Alipay SDK), which is
 * not part of this build: a login answers cancelled, a payment answers not paid (cancelled).
 */
public final class AliManager implements AccountAdapter {

    private static final AliManager INSTANCE = new AliManager();

    public static AliManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void login(Activity activity, UserManager.Callback callback) {
        callback.onCancel();
    }

    @Override
    public void pay(Activity activity, String orderNo, double price, String subject, Map<String, String> extraPayParams,
                    String functionCode, UserManager.Callback callback) {
        callback.onCancel();
    }
}
