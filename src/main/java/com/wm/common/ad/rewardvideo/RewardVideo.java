package com.wm.common.ad.rewardvideo;

import android.app.Activity;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;

/**
 * 激励视频广告类: loads the slot's video on its configured platform; without a slot or a platform
 * the listener hears onError at once ("no ad").
 */
public final class RewardVideo {

    public AdAdapter targetManager;

    private RewardVideo() {
    }

    public static final class RewardVideoHolder {
        public static final RewardVideo INSTANCE = new RewardVideo();
    }

    public static RewardVideo getInstance() {
        return RewardVideoHolder.INSTANCE;
    }

    public void preloadRewardVideo(Activity activity, String adTag, final RewardVideoAdapter.RewardVideoListener listener, String source) {
        AdBean adBean = AdConfigManager.getConfig(adTag, 1);
        AdAdapter adAdapter = adBean == null ? null : AdManager.adManagers.get(adBean.getPlatform());
        targetManager = adAdapter;
        if (adAdapter == null) {
            if (listener != null) {
                listener.onError("-1", "no reward video ad");
            }
            return;
        }
        TrackUtil.trackRewardVideo("ad_request", adBean.getPlatform(), "start", source);
        adAdapter.preloadRewardVideo(activity, adBean.getAdId(), listener);
    }

    public void showRewardVideo(Activity activity) {
        if (targetManager != null) {
            targetManager.showRewardVideo(activity);
        }
    }

    public void destroyRewardVideo() {
        if (targetManager != null) {
            targetManager.destroyRewardVideo();
        }
        targetManager = null;
    }
}
