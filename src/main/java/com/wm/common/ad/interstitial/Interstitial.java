/*
 * Loads and shows one interstitial ad at a time through a single shared instance. It picks the ad
 * network from the page's config and counts requests, shows and clicks against per-network limits.
 * preloadInterstitial finds the config and the matching adapter, stores that adapter as
 * targetManager and hands it a wrapping listener built by getInterstitialListener.
 * showInterstitial later shows whatever targetManager holds. The wrapper tracks each event,
 * updates AdLimitManager, and on a first failure reloads the config and retries once before
 * passing the error to the caller. source, targetManager and currentTimeIndex are shared by every
 * caller, so each new preload replaces the previous one's state.
 */
package com.wm.common.ad.interstitial;

import android.app.Activity;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdLimitManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.AdUtil;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

public final class Interstitial {
    /**
     * Tag sent with every tracking event. Each preloadInterstitial call overwrites it, even a VIP
     * call that loads nothing. Wrappers read it when an event fires, so late events from an
     * earlier ad carry the newer value.
     */
    public String source;
    /**
     * Adapter that last started a load, first or retry. showInterstitial and destroyInterstitial
     * act on it, and null means there is nothing to show.
     */
    public AdAdapter targetManager;
    /**
     * 1 means the first attempt and 2 means the retry. Each new preload sets it back to 1.
     */
    public int currentTimeIndex = 1;

    /**
     * Holder idiom: the instance is created when this class is first used, which the JVM's class
     * initialization makes thread-safe.
     */
    public static final class InterstitialHolder {
        public static final Interstitial INSTANCE = new Interstitial();
    }

    private Interstitial() {
    }

    public static Interstitial getInstance() {
        return InterstitialHolder.INSTANCE;
    }

    /**
     * Building the wrapper already counts as a request. It tracks a start event, then under the
     * key platform-type (platform "a", type "b" gives "a-b") lowers the remaining request count
     * and stamps the request time. So it must be called right before the adapter's preload.
     */
    private InterstitialAdapter.InterstitialListener getInterstitialListener(Activity activity, String pagePosition,
                                                                             final InterstitialAdapter.InterstitialListener interstitialListener,
                                                                             final AdBean adBean) {
        final String key = adBean.getPlatform() + "-" + adBean.getType();
        TrackUtil.trackInterstitial("ad_request", adBean.getPlatform(), "start", source);
        AdLimitManager.getInstance().minusRequestNum(key);
        AdLimitManager.getInstance().setLastRequestTime(key);
        return new InterstitialAdapter.InterstitialListener() {
            @Override
            public void onLoaded() {
                TrackUtil.trackInterstitial("ad_request", adBean.getPlatform(), "success", source);
                if (interstitialListener != null)
                    interstitialListener.onLoaded();
            }

            @Override
            public void onError(String adError, String errorMsg) {
                TrackUtil.trackInterstitial("ad_request", adBean.getPlatform(), "fail", source);
                //限制广告加载两次，第一次失败后重新获取配置再加载一次
                if (currentTimeIndex == 1) {
                    // Asks the config again with index 1, the same index as the first attempt. The
                    // retry builds its own wrapper, which counts one more request.
                    AdBean adBeanTwo = AdConfigManager.getConfig(pagePosition, 1);
                    LogUtil.e("common", "信息流广告第二次所使用的 广告信息 AdBean:" + (adBeanTwo == null ? "null" : adBeanTwo.toString()));
                    if (adBeanTwo != null) {
                        final AdAdapter adAdapter = AdManager.adManagers.get(adBeanTwo.getPlatform());
                        if (adAdapter != null) {
                            targetManager = adAdapter;
                            // Set before the retry starts, so a failure on the retry wrapper skips
                            // this block and reaches the caller's onError.
                            currentTimeIndex = 2;
                            final InterstitialAdapter.InterstitialListener retryListener = getInterstitialListener(activity, pagePosition, interstitialListener, adBeanTwo);
                            adAdapter.preloadInterstitial(activity, adBeanTwo.getAdId(), retryListener);
                            return;
                        }
                    }
                }
                // Reached on the retry's failure, or on a first failure when no second config or
                // no adapter for its platform is found.
                if (interstitialListener != null) {
                    interstitialListener.onError(adError, errorMsg);
                }
            }

            @Override
            public void onShow() {
                TrackUtil.trackInterstitial("ad_show", adBean.getPlatform(), source);
                AdLimitManager.getInstance().minusShowNum(key);
                AdLimitManager.getInstance().setLastShowTime(key);
                if (interstitialListener != null)
                    interstitialListener.onShow();
            }

            @Override
            public void onClick() {
                TrackUtil.trackInterstitial("ad_clicked", adBean.getPlatform(), source);
                AdLimitManager.getInstance().minusClickNum(key);
                AdLimitManager.getInstance().setLastClickTime(key);
                // Once no clicks remain for this key, the ad is destroyed and targetManager
                // cleared, so showInterstitial does nothing until the next preload. The caller's
                // onClick still runs afterwards.
                if (AdLimitManager.getInstance().getSurplusClickNum(key) <= 0) {
                    destroyInterstitial();
                }
                if (interstitialListener != null) interstitialListener.onClick();
            }

            @Override
            public void onClose() {
                TrackUtil.trackInterstitial("ad_close", adBean.getPlatform(), source);
                if (interstitialListener != null) interstitialListener.onClose();
            }
        };
    }

    /**
     * 销毁插屏广告
     */
    public void destroyInterstitial() {
        if (targetManager != null) {
            targetManager.destroyInterstitial();
        }
        // Cleared even when it was already null, so after this call showInterstitial returns at
        // once.
        targetManager = null;
    }


    /**
     * 插屏广告预加载
     */
    public void preloadInterstitial(Activity activity, String pagePosition, InterstitialAdapter.InterstitialListener listener, String source) {
        this.source = source;
        // VIP users get no load, and targetManager keeps its old value, so a later
        // showInterstitial can still show an ad loaded before.
        if (AdUtil.isVip()) return;
        AdBean adBean = AdConfigManager.getConfig(pagePosition, 1);
        LogUtil.e("common", "信息流广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
        if (adBean == null) return;
        final AdAdapter adAdapter = AdManager.adManagers.get(adBean.getPlatform());
        if (adAdapter == null) return;
        targetManager = adAdapter;
        // Resets the retry state so this load may retry once on failure.
        currentTimeIndex = 1;
        final InterstitialAdapter.InterstitialListener wrappedListener = getInterstitialListener(activity, pagePosition, listener, adBean);
        adAdapter.preloadInterstitial(activity, adBean.getAdId(), wrappedListener);
    }

    /**
     * 展示插屏广告
     */
    public void showInterstitial() {
        if (targetManager == null) return;
        targetManager.showInterstitial();
    }
}
