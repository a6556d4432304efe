package com.cysano.common;

/**
 * The cysano modules' view of the app: the store channel it was built for, where the rating
 * goes, and the addresses of its privacy policy and user agreement.
 */
public class CommonConfig {

    public static final CommonConfig sharedCommonConfig = new CommonConfig();
    /**
     * The same instance under the name InstructionsActivity reads.
     */
    public static final CommonConfig shared = sharedCommonConfig;

    public String market = "google";
    /**
     * The store that RateHelper sends a rating to.
     */
    public String rateTarget = market;
    public String mPolicyUrl_cn = "https://www.clockapp.example/moreapps/privacy_policy/digitalclock/policy_cn.html";
    public String mPolicyUrl_en = "https://www.clockapp.example/moreapps/privacy_policy/digitalclock/policy_en.html";
    public String mProtocol_cn = "https://www.clockapp.example/protocol/digitalclock/protocol_cn.html";
    public String mProtocol_en = "https://www.clockapp.example/protocol/digitalclock/protocol_en.html";
}
