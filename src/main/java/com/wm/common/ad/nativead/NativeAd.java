/*
 * Shows native ads inside NativeLayout containers through one shared instance. It picks the
 * network from the page's config and counts requests, shows and clicks against per-network limits.
 * showNative first clears the container, stores the chosen AdBean on it so the layout can apply
 * click limits, and asks the matching adapter to render with a listener from getNativeListener.
 * That wrapper tracks events, updates AdLimitManager and, on a first failure, retries once with
 * the second config entry on the UI thread. isShow, source and currentTimeIndex are single fields
 * shared by all containers and calls.
 */
package com.wm.common.ad.nativead;

import android.app.Activity;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdLimitManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.AdUtil;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

public final class NativeAd {
    /**
     * Set by the first onShow, so the show count drops once even if the adapter reports several
     * shows. Only the destroy methods reset it. It is one flag for all containers, so a show in
     * one container stops shows in another from counting until a destroy.
     */
    public boolean isShow;
    public String source;
    /**
     * 1 for the first attempt and 2 once a retry has started. showNative resets it to 1.
     */
    public int currentTimeIndex = 1;

    private NativeAd() {

    }

    public static final class NativeHolder {
        public static final NativeAd INSTANCE = new NativeAd();
    }


    public static NativeAd getInstance() {
        return NativeHolder.INSTANCE;
    }

    /**
     * Building the wrapper counts as a request: it tracks a start event, lowers the request count
     * and stamps the request time for the key platform-type. It must be called right before the
     * adapter renders.
     */
    private NativeAdapter.NativeListener getNativeListener(Activity activity, String pagePosition, int width, final NativeLayout adContainer,
                                                           final NativeAdapter.NativeListener nativeListener,
                                                           final AdBean adBean) {
        final String key = adBean.getPlatform() + "-" + adBean.getType();
        TrackUtil.trackNative("ad_request", adBean.getPlatform(), "start", source);
        AdLimitManager.getInstance().minusRequestNum(key);
        AdLimitManager.getInstance().setLastRequestTime(key);
        return new NativeAdapter.NativeListener() {
            @Override
            public void onLoaded() {
                TrackUtil.trackNative("ad_request", adBean.getPlatform(), "success", source);
                if (nativeListener != null) nativeListener.onLoaded();
            }

            @Override
            public void onError(String adError, String errorMsg) {
                TrackUtil.trackNative("ad_request", adBean.getPlatform(), "fail", source);
                //限制广告加载两次，第一次失败后用第二个配置再加载一次
                if (currentTimeIndex == 1) {
                    // The retry uses config index 2, while the first attempt used index 1.
                    AdBean adBeanTwo = AdConfigManager.getConfig(pagePosition, 2);
                    LogUtil.e("common", "横幅广告第二次所使用的 广告信息 AdBean:" + (adBeanTwo == null ? "null" : adBeanTwo.toString()));
                    if (adBeanTwo != null) {
                        final AdAdapter adAdapter = AdManager.adManagers.get(adBeanTwo.getPlatform());
                        if (adAdapter != null) {
                            currentTimeIndex = 2;
                            // The container gets the new AdBean before rendering, so its touch
                            // check uses the retry network's limits.
                            adContainer.setAdBean(adBeanTwo);
                            final NativeAdapter.NativeListener retryListener = getNativeListener(activity, pagePosition, width, adContainer, nativeListener, adBeanTwo);
                            //原生广告异常捕获
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        adAdapter.showNative(activity, adContainer, adBeanTwo.getAdId(), width, retryListener);
                                    } catch (Exception e) {
                                        LogUtil.e("native_exception", "原生广告异常：" + e.toString());
                                    }
                                }
                            });
                        } else if (nativeListener != null) {
                            nativeListener.onError(adError, errorMsg);
                        }
                    } else if (nativeListener != null) {
                        nativeListener.onError(adError, errorMsg);
                    }
                } else if (currentTimeIndex == 2 && nativeListener != null) {
                    nativeListener.onError(adError, errorMsg);
                }
            }

            @Override
            public void onShow() {
                TrackUtil.trackNative("ad_show", adBean.getPlatform(), source);
                if (!isShow) {
                    isShow = true;
                    AdLimitManager.getInstance().minusShowNum(key);
                    AdLimitManager.getInstance().setLastShowTime(key);
                }
                if (nativeListener != null) nativeListener.onShow();
            }

            @Override
            public void onClick() {
                TrackUtil.trackNative("ad_clicked", adBean.getPlatform(), source);
                AdLimitManager.getInstance().minusClickNum(key);
                AdLimitManager.getInstance().setLastClickTime(key);
                // When no clicks remain, only this container's ad is destroyed, which also resets
                // isShow. The caller's onClick still runs afterwards.
                if (AdLimitManager.getInstance().getSurplusClickNum(key) <= 0) {
                    destroyNativeByAdContainer(adContainer);
                }
                if (nativeListener != null) nativeListener.onClick();
            }

            @Override
            public void onClose() {
                TrackUtil.trackNative("ad_close", adBean.getPlatform(), source);
                if (nativeListener != null) nativeListener.onClose();
            }
        };
    }

    /**
     * 销毁原生广告
     */
    public void destroyNative() {
        isShow = false;
        // Every registered adapter is asked to destroy its native ad, not only the one that
        // rendered.
        for (String key : AdManager.adManagers.keySet()) {
            final AdAdapter adAdapter = AdManager.adManagers.get(key);
            if (adAdapter != null) {
                adAdapter.destroyNative();
            }
        }
    }


    /**
     * 销毁原生广告，仅销毁传进来的container
     */
    public void destroyNativeByAdContainer(final NativeLayout adContainer) {
        isShow = false;
        // Each adapter is asked, since the container does not record which adapter rendered into
        // it.
        for (String key : AdManager.adManagers.keySet()) {
            final AdAdapter adAdapter = AdManager.adManagers.get(key);
            if (adAdapter != null) {
                adAdapter.destroyNativeByContainer(adContainer);
            }
        }

    }


    /**
     * 展示原生广告
     */
    public void showNative(Activity activity, String pagePosition, int width, final NativeLayout adContainer,
                           final NativeAdapter.NativeListener nativeListener, String source) {
        this.source = source;
        if (AdUtil.isVip()) return;
        currentTimeIndex = 1;

        // Clears this container and resets isShow before any config lookup, so the container is
        // left empty even when no ad follows, and the new ad's first show is counted.
        destroyNativeByAdContainer(adContainer);
        AdBean adBean = AdConfigManager.getConfig(pagePosition, 1);
        LogUtil.e("common", "原生广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
        if (adBean == null) return;
        final AdAdapter adManager = AdManager.adManagers.get(adBean.getPlatform());
        if (adManager == null) return;
        // Set before rendering, so NativeLayout's touch check uses this ad's limit key.
        adContainer.setAdBean(adBean);
        final NativeAdapter.NativeListener wrappedListener = getNativeListener(activity, pagePosition, width, adContainer, nativeListener, adBean);
        //原生广告异常捕获
        try {
            adManager.showNative(activity, adContainer, adBean.getAdId(), width, wrappedListener);
        } catch (Exception e) {
            LogUtil.e("native_exception", "原生广告异常：" + e.toString());

        }
    }

}
