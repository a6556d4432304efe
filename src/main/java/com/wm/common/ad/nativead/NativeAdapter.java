package com.wm.common.ad.nativead;

import android.app.Activity;

public interface NativeAdapter {

    void showNative(Activity activity, NativeLayout adContainer, String adCode, int adWidth, NativeListener nativeListener);

    void destroyNative();

    /**
     * Whether the ad shown now is in this container.
     */
    boolean isCurrentAdContainer(NativeLayout adContainer);

    interface NativeListener {
        void onLoaded();

        void onShow();

        void onClick();

        void onClose();

        void onError(String adError, String errorMsg);
    }
}
