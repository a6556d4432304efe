package com.wm.weixin;

import android.app.Activity;

import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserManager;

import java.util.Map;

/**
 * Stand-in for the maker's WeChat account module (sign-in and pay through the WeChat SDK), which is
 * not part of this build: a login answers cancelled, a payment answers not paid (cancelled).
 */
public final class WxManager implements AccountAdapter {

    private static final WxManager INSTANCE = new WxManager();

    public static WxManager getInstance() {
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
