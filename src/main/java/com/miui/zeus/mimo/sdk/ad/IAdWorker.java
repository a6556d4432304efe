package com.miui.zeus.mimo.sdk.ad;

import android.view.View;

/**
 * Ad working interface
 *
 */

public interface IAdWorker {
    /**
     * Load ad
     *
     * @param upId Global unique upId
     * @throws InterruptedException
     */
    void load(String upId, int size) throws InterruptedException;

    /**
     * Load and show the ad. The ad will show after ad load success.
     *
     */
    void loadAndShow(String upId) throws InterruptedException;

    /**
     * just load the ad, doesn't show the ad.
     * use `isReady()` to determine whether is `loaded` and then `show()` to show the ad.
     *
     */
    void load(String upId) throws InterruptedException;

    /**
     * show ad, need call isReady() to determine whether the ad is loaded.
     *
     */
    void show() throws Exception;

    /**
     * show ad. need call isReady() to determine whether the ad is loaded.
     */
    void show(int delayMills);

    /**
     * update ad view
     *
     * @param convertView source view
     * @param angle       rotated angle
     */
    View updateAdView(View convertView, int angle);

    /**
     * whether an ad is loaded and ready to show
     */
    boolean isReady();

    /**
     * recycle ad resources
     */
    void recycle();

}
