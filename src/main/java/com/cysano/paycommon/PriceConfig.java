package com.cysano.paycommon;

import android.content.Context;

import com.wm.common.user.UserInfoManager;

/**
 * VIP plan prices, in yuan, and the purchase check. A user is
 * paid only while the one login store holds an unexpired VIP (see UserInfoManager.isVip), which
 * only a purchase confirmed by the maker's server writes.
 */
public class PriceConfig {

    public static final float oneMonthPrice = 6f;
    public static final float threeMonthPrice = 15f;
    public static final float oneYearPrice = 45f;
    public static final float permanentPrice = 98f;

    public static final PriceConfig instance = new PriceConfig();

    public boolean isPurchased(Context context) {
        return UserInfoManager.isLogin() && UserInfoManager.isVip();
    }
}
