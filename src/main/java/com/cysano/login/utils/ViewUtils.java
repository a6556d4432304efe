package com.cysano.login.utils;

import android.app.Activity;
import android.content.Context;

import com.cysano.paycommon.OtherLoginManager;
import com.cysano.paycommon.PriceConfig;
import com.wm.common.user.UserManager;

/**
 * Login and VIP state for the screens, read from the one login store.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Whether the VIP functions are open to the user.
     */
    public static boolean isCanUseVip(Context context) {
        return PriceConfig.instance.isPurchased(context);
    }

    public static boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    /**
     * Clears the login and VIP state of the store.
     */
    public static void toLogout() {
        OtherLoginManager.getInstance().toLogout();
        UserManager.getInstance().logout();
    }

    /**
     * Shows the account's VIP notice (expired VIP, login with another account) when there is one.
     */
    public static void initNotice(Activity activity) {
        if (isLogin()) {
            OtherLoginManager.getInstance().toShowStatusDialog(activity);
        }
    }
}
