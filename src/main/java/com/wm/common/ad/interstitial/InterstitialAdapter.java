package com.wm.common.ad.interstitial;

import android.app.Activity;

public interface InterstitialAdapter {

    void preloadInterstitial(Activity activity, String adCode, InterstitialListener interstitialListener);

    void showInterstitial();

    void destroyInterstitial();

    interface InterstitialListener {
        void onLoaded();

        void onShow();

        void onClick();

        void onClose();

        void onError(String adError, String errorMsg);
    }
}
