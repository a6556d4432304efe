package com.wm.common.ad.banner;

import android.app.Activity;

public interface BannerAdapter {

    void showBanner(Activity activity, BannerLayout adContainer, String adCode, BannerListener bannerListener);

    void destroyBanner();

    interface BannerListener {
        void onLoaded();

        void onShow();

        void onClick();

        void onClose();

        void onError(String error, String fillType);
    }
}
