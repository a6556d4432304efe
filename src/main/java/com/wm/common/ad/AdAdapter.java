package com.wm.common.ad;

import android.app.Application;

import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.ad.splash.SplashAdapter;

/**
 * One ad platform (loaded by AdManager by class name): it serves every kind of ad.
 */
public interface AdAdapter extends BannerAdapter, InterstitialAdapter, NativeAdapter, SplashAdapter, RewardVideoAdapter {

    void initAdSdk(Application application, String id);

    void setCloseAdPersonalizedState(boolean isClose);

    /**
     * Removes the platform's banner from this container, so the next show makes a new one.
     */
    void destroyBannerByContainer(BannerLayout adContainer);

    /**
     * Removes the platform's native ad from this container, so the next show makes a new one.
     */
    void destroyNativeByContainer(NativeLayout adContainer);
}
