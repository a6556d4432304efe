package com.cysano.common;

/**
 * The cysano modules' view of the app: the store channel it was built for, and the addresses of
 * its privacy policy and user agreement.
 */
public class CommonConfig {

    public static final CommonConfig sharedCommonConfig = new CommonConfig();

    public String market = "google";
    public String mPolicyUrl_cn = "https://www.clockapp.example/moreapps/privacy_policy/digitalclock/policy_cn.html";
    public String mProtocol_cn = "https://www.clockapp.example/protocol/digitalclock/protocol_cn.html";
}
