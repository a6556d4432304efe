// Stand-in for the Pangle (bytedance) ad SDK's load error: the "no ad" answer of the stand-in.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
