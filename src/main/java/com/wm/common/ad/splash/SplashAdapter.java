package com.wm.common.ad.splash;

import android.app.Activity;

public interface SplashAdapter {

    void preloadSplash(Activity activity, String adCode, SplashListener splashListener);

    void showSplash(SplashLayout adContainer);

    void destroySplash();

    interface SplashListener {
        void onLoaded();

        void onShow();

        void onClick();

        void onClose();

        void onError(String adError, String errorMsg);
    }
}
