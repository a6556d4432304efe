// Stand-in for the Tencent QQ sign-in SDK's result listener; the stand-in answers only onCancel.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
