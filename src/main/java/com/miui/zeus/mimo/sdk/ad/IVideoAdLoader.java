package com.miui.zeus.mimo.sdk.ad;

/**
 * Video Ad Worker Interface
 */
public interface IVideoAdLoader {
    /**
     * video state : idle
     */
    int IDLE_STATUS = 0;

    /**
     * base value of the custom video states
     */
    int CUSTOM_STATUS = 10;

    /**
     * load ad
     * @throws Exception
     */
    void load() throws Exception;

    /**
     * if the ad has already loaded.
     * @return whether the ad is ready to play.
     */
    boolean isReady();

    /**
     * recycle ad resources.
     */
    void recycle();

    /**
     * get video AD state.
     * @return
     */
    int getVideoStatus();
}
