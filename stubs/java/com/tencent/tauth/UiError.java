// Stand-in for the Tencent QQ sign-in SDK's error; the stand-in reports none.
package com.tencent.tauth;

public class UiError {
    private UiError() {
    }
}
