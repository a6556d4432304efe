package com.wm.common.ad.rewardvideo;

import android.app.Activity;

public interface RewardVideoAdapter {

    void preloadRewardVideo(Activity activity, String adCode, RewardVideoListener rewardVideoListener);

    void showRewardVideo(Activity activity);

    void destroyRewardVideo();

    interface RewardVideoListener {
        void onShow();

        void onClick();

        void onClose();

        void onError(String code, String message);

        void onLoaded();

        void onReward();
    }
}
