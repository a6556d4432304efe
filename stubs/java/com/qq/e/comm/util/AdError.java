// Stand-in for the Tencent GDT ad SDK's load error: the "no ad" answer of the stand-in ads.
package com.qq.e.comm.util;

public class AdError {
    /** The error code and message that every stand-in load answers with. */
    public static final int NO_AD_CODE = -1;
    public static final String NO_AD_MESSAGE = "no ad: the ad SDK is a stand-in";

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
