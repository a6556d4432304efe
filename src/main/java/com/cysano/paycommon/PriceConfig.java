package com.cysano.paycommon;

import android.content.Context;

import com.wm.common.user.UserInfoManager;

/**
 * VIP plan prices, in yuan, under each name the screens read, and the purchase checks. A user is
 * paid only while the one login store holds an unexpired VIP (see UserInfoManager.isVip), which
 * only a purchase confirmed by the maker's server writes.
 */
public class PriceConfig {

    public static final float oneMonthPrice = 6f;
    public static final float threeMonthPrice = 15f;
    public static final float oneYearPrice = 45f;
    public static final float permanentPrice = 98f;

    public static final float monthPrice = oneMonthPrice;
    public static final float quarterPrice = threeMonthPrice;
    public static final float quarterlyPrice = threeMonthPrice;
    public static final float yearPrice = oneYearPrice;

    public static final PriceConfig instance = new PriceConfig();
    public static final PriceConfig sharedInstance = instance;
    public static final PriceConfig Companion = instance;

    public boolean isPaid(Context context) {
        return isPurchased(context);
    }

    public boolean isVip(Context context) {
        return isPurchased(context);
    }

    public boolean isPurchased(Context context) {
        return UserInfoManager.isLogin() && UserInfoManager.isVip();
    }

    /**
     * The day the VIP ends (yyyy-MM-dd), or "" without one.
     */
    public String getExpiryDate(Context context) {
        return UserInfoManager.getTimeExpire();
    }
}
