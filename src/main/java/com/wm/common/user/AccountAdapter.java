package com.wm.common.user;

import android.app.Activity;

import java.util.Map;

/**
 * A third-party account (WeChat, Alipay, QQ, Weibo) that signs the user in, and pays where the
 * platform can. UserManager loads one per platform by class name.
 */
public interface AccountAdapter {

    void login(Activity activity, UserManager.Callback callback);

    /**
     * Pays price yuan for the order; the callback hears onSuccess only for a completed payment.
     */
    void pay(Activity activity, String orderNo, double price, String subject, Map<String, String> extraPayParams,
             String functionCode, UserManager.Callback callback);
}
