package com.wm.common.ad.splash;

import android.app.Activity;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.AdUtil;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;

/**
 * 开屏广告类: loads the slot's splash on its configured platform; for a VIP user, or without a
 * slot or a platform, the listener hears onError at once ("no ad").
 */
public final class Splash {

    public AdAdapter targetManager;

    private Splash() {
    }

    public static final class SplashHolder {
        public static final Splash INSTANCE = new Splash();
    }

    public static Splash getInstance() {
        return SplashHolder.INSTANCE;
    }

    public void preloadSplash(Activity activity, String adTag, SplashAdapter.SplashListener listener) {
        AdBean adBean = AdUtil.isVip() ? null : AdConfigManager.getConfig(adTag, 1);
        AdAdapter adAdapter = adBean == null ? null : AdManager.adManagers.get(adBean.getPlatform());
        targetManager = adAdapter;
        if (adAdapter == null) {
            if (listener != null) {
                listener.onError("-1", "no splash ad");
            }
            return;
        }
        TrackUtil.trackSplash("ad_request", adBean.getPlatform(), "start");
        adAdapter.preloadSplash(activity, adBean.getAdId(), listener);
    }

    public void showSplash(SplashLayout adLayout) {
        if (targetManager != null) {
            targetManager.showSplash(adLayout);
        }
    }

    public void destroySplash() {
        if (targetManager != null) {
            targetManager.destroySplash();
        }
        targetManager = null;
    }
}
