package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

/**
 * Reward states count up from CUSTOM_STATUS: start = 10, pause = 11, complete = 12. None of them
 * clash with IDLE_STATUS (0).
 */
public interface IRewardVideoAdWorker extends IVideoAdLoader {
    /**
     * State : ad play started.
     */
    int REWARD_VIDEO_AD_START = IVideoAdLoader.CUSTOM_STATUS + 0;

    /**
     * State : ad play paused.
     */
    int REWARD_VIDEO_AD_PAUSE = IVideoAdLoader.CUSTOM_STATUS + 1;

    /**
     * State : ad play completed.
     */
    int REWARD_VIDEO_AD_COMPLETE = IVideoAdLoader.CUSTOM_STATUS + 2;

    /**
     * show the reward ad.
     */
    void show();

    /**
     * set reward ad listener
     *
     * @param listener
     */
    void setListener(MimoRewardVideoListener listener);
}
