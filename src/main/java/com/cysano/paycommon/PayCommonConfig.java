package com.cysano.paycommon;

import android.content.Context;

/**
 * The cysano pay and third-party login settings: plan prices (yuan), the default plan, the
 * sign-in app ids and which sign-in buttons show (WeChat, Alipay, QQ, Weibo, account), the VIP
 * screen, and the purchase check.
 */
public class PayCommonConfig {

    public static final PayCommonConfig sharedCommonConfig = new PayCommonConfig();

    public static final double ONEMONTH_PRICE = PriceConfig.oneMonthPrice;
    public static final double THREEMONTH_PRICE = PriceConfig.threeMonthPrice;
    public static final double ONEYEAR_PRICE = PriceConfig.oneYearPrice;
    /**
     * The plan offered first: "oneMonth", "threeMonth" or "oneYear".
     */
    public static String subPayType = "oneMonth";

    /**
     * The VIP screen, set by the app when it starts.
     */
    public static Class targetClass;
    public static Class vipClass;

    public static String wxAppId = "";
    public static String KEY = "";
    public static String PID = "";
    public static String APPID = "";
    public static String RSA2_PRIVATE = "";
    public static String QQ_APPID = "";
    public static String WEIBO_APP_KEY = "";
    public static String REDIRECT_URL = "";
    public static String SCOPE = "";
    public static boolean[] isShowOtherLogin = {true, true, true, true, true};

    public String flavorName = com.cysano.common.CommonConfig.sharedCommonConfig.market;

    /**
     * Whether the user holds a valid VIP.
     */
    public boolean getProductIsValid(Context context) {
        return PriceConfig.instance.isPurchased(context);
    }
}
