/*
 * Shows banner ads through the adapter of the platform configured for a code-position tag, and
 * falls back to the tag's second config once. showBanner resets state, clears the container and
 * hands the adapter a listener built by getBannerListener. That listener counts requests, shows
 * and clicks in AdLimitManager, tracks events, and adjusts container padding before passing each
 * callback on. isShow, currentTimeIndex, containerPaddingTop and source live on this singleton, so
 * concurrent banners share them.
 */
package com.wm.common.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdLimitManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.AdUtil;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

/**
 * 描述：横幅广告类
 *
 */
public final class Banner {

    // 是否正在展示广告
    public boolean isShow;
    // 当前尝试次数
    public int currentTimeIndex = 1;
    // 预留距离顶部高度，dp
    public float containerPaddingTop = 8f;
    // 广告位来源
    public String source;

    /**
     * Only BannerHolder creates the instance.
     */
    private Banner() {
    }

    /**
     * 单例模式 内部静态类
     */
    public static final class BannerHolder {
        public static final Banner INSTANCE = new Banner();
    }

    /**
     * 获取该类的实例
     *
     * @return Banner实例
     */
    public static Banner getInstance() {
        return BannerHolder.INSTANCE;
    }

    /**
     * 重新包装 BannerListener 加入广告位统计和第二次的广告获取逻辑
     */
    private BannerAdapter.BannerListener getBannerListener(final Activity activity, final String tag, final BannerLayout adContainer, final BannerAdapter.BannerListener bannerListener, final AdBean adBean) {
        // Limits are counted per platform-and-type key; platform "p" and type "banner" give
        // "p-banner".
        final String key = adBean.getPlatform() + "-" + adBean.getType();
        TrackUtil.trackBanner("ad_request", adBean.getPlatform(), "start", source);
        // 请求次数自减并记录请求时间
        AdLimitManager.getInstance().minusRequestNum(key);
        AdLimitManager.getInstance().setLastRequestTime(key);
        return new BannerAdapter.BannerListener() {
            @Override
            public void onLoaded() {
                TrackUtil.trackBanner("ad_request", adBean.getPlatform(), "success", source);
                if (bannerListener != null) {
                    bannerListener.onLoaded();
                }
            }

            @Override
            public void onShow() {
                TrackUtil.trackBanner("ad_show", adBean.getPlatform(), source);
                // Only the first onShow after a reset lowers the show count. destroyBanner and
                // destroyBannerByAdContainer clear the flag.
                if (!isShow) {
                    isShow = true;
                    // 首次展示时显示次数自减
                    AdLimitManager.getInstance().minusShowNum(key);
                    AdLimitManager.getInstance().setLastShowTime(key);
                }
                // Padding uses the shared containerPaddingTop as it is when the ad shows.
                setPaddingForContainer(activity, adContainer, containerPaddingTop);
                if (bannerListener != null) {
                    bannerListener.onShow();
                }
            }

            @Override
            public void onClick() {
                TrackUtil.trackBanner("ad_clicked", adBean.getPlatform(), source);
                // 点击次数自减
                AdLimitManager.getInstance().minusClickNum(key);
                AdLimitManager.getInstance().setLastClickTime(key);
                // Once no clicks are left for this key, this container's banner is destroyed.
                if (AdLimitManager.getInstance().getSurplusClickNum(key) <= 0) {
                    destroyBannerByAdContainer(adContainer);
                }
                if (bannerListener != null) {
                    bannerListener.onClick();
                }
            }

            @Override
            public void onClose() {
                TrackUtil.trackBanner("ad_close", adBean.getPlatform(), source);
                // Padding goes back to zero so no gap stays after the ad closes.
                setPaddingForContainer(activity, adContainer, 0);
                if (bannerListener != null) {
                    bannerListener.onClose();
                }
            }

            @Override
            public void onError(String error, String fillType) {
                TrackUtil.trackBanner("ad_request", adBean.getPlatform(), "fail", source);
                // Only the first attempt falls back to config 2. If there is no second config or
                // no adapter for its platform, the caller's onError is called directly.
                if (currentTimeIndex == 1) {
                    final AdBean nextAd = AdConfigManager.getConfig(tag, 2);
                    LogUtil.e("common", "横幅广告第二次所使用的 广告信息 AdBean:" + (nextAd == null ? "null" : nextAd.toString()));
                    if (nextAd != null) {
                        final AdAdapter adAdapter = AdManager.adManagers.get(nextAd.getPlatform());
                        if (adAdapter != null) {
                            // Set before building the next listener, so a second failure falls
                            // into the branch for attempt 2 and goes to the caller instead of
                            // retrying.
                            currentTimeIndex = 2;
                            adContainer.setAdBean(nextAd);
                            final BannerAdapter.BannerListener listener = getBannerListener(activity, tag, adContainer, bannerListener, nextAd);
                            // The adapter is called on the UI thread because onError may arrive on
                            // another thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adAdapter.showBanner(activity, adContainer, nextAd.getAdId(), listener);
                                }
                            });
                            return;
                        }
                    }
                    if (bannerListener != null) {
                        bannerListener.onError(error, fillType);
                    }
                } else if (currentTimeIndex == 2) {
                    if (bannerListener != null) {
                        bannerListener.onError(error, fillType);
                    }
                }
            }
        };
    }

    /**
     * 设置广告容器的顶部内边距（dp）
     */
    private void setPaddingForContainer(final Activity activity, final ViewGroup adContainer, final float paddingTop) {
        // Skips a finishing activity or a null container; the padding change is posted to the UI
        // thread.
        if (activity == null || activity.isFinishing() || adContainer == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float density = activity.getResources().getDisplayMetrics().density;
                // Converts dp to pixels, truncating: 8 dp at density 2.75 gives 22 px.
                adContainer.setPadding(0, (int) (paddingTop * density), 0, 0);
            }
        });
    }

    /**
     * [主动取消显示广告]调用[具体广告平台SDK]的广告(banner)重新设置子布局，在下次显示(横幅)广告的时刻，重新生成
     */
    public void destroyBanner() {
        // 初始化广告展示状态为false
        isShow = false;
        // Every registered adapter is told to destroy, not only the one that showed the banner.
        for (String key : AdManager.adManagers.keySet()) {
            AdAdapter adAdapter = AdManager.adManagers.get(key);
            if (adAdapter != null) {
                adAdapter.destroyBanner();
            }
        }
    }

    /**
     * [主动取消显示广告]刷新AdContainer
     *
     * @param adContainer 广告位存放的布局
     */
    public void destroyBannerByAdContainer(BannerLayout adContainer) {
        // 初始化广告展示状态为false
        isShow = false;
        for (String key : AdManager.adManagers.keySet()) {
            AdAdapter adAdapter = AdManager.adManagers.get(key);
            if (adAdapter != null) {
                adAdapter.destroyBannerByContainer(adContainer);
            }
        }
    }

    /**
     * 设置顶部预留高度后显示横幅广告
     *
     * @param activity   调用页面的Activity
     * @param adTag      代码位标识
     * @param adLayout   广告对应的View对象
     * @param paddingDp  预留距离顶部高度，dp
     * @param bannerListener 监听器
     * @param source     广告source
     */
    public void showBanner(final Activity activity, final String adTag, final BannerLayout adLayout, final float paddingDp, final BannerAdapter.BannerListener bannerListener, String source) {
        // Stored in the shared field, so later calls that pass no padding reuse this value.
        this.containerPaddingTop = paddingDp;
        showBanner(activity, adTag, adLayout, bannerListener, source);
    }

    /**
     * 显示该代码位的第一个配置的广告，失败时尝试该代码位的第二个配置
     */
    public void showBanner(final Activity activity, final String adTag, final BannerLayout adLayout, final BannerAdapter.BannerListener bannerAdListener, String source) {
        this.source = source;
        // Starts each request on the first config; currentTimeIndex decides whether onError may
        // fall back.
        currentTimeIndex = 1;
        // VIP users get no ad and the listener gets no callback.
        if (AdUtil.isVip()) {
            //会员不显示广告
            return;
        }
        // 设置广告位背景颜色
        adLayout.setBackgroundColor(0xfff2f2f2);
        // [主动取消显示广告]刷新AdContainer
        destroyBannerByAdContainer(adLayout);
        // Index 1 is the primary config for the tag; index 2 is used only after an error.
        AdBean adBean = AdConfigManager.getConfig(adTag, 1);
        // 横幅广告所使用的 广告信息 AdBean
        LogUtil.e("common", "横幅广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
        // 广告信息存在的情况下
        if (adBean != null) {
            // 广告管理器通过广告平台名称获取对应的 AdAdapter实现类实例
            final AdAdapter adapter = AdManager.adManagers.get(adBean.getPlatform());
            // AdAdapter实现类实例不为空
            if (adapter != null) {
                // 保存广告信息
                adLayout.setAdBean(adBean);
                // 将Banner返回监听器重新包装
                final BannerAdapter.BannerListener listener = getBannerListener(activity, adTag, adLayout, bannerAdListener, adBean);
                // 调用某一个具体平台的对应的AdAdapter实现类的显示Banner广告的方法，加载广告
                adapter.showBanner(activity, adLayout, adBean.getAdId(), listener);
            }
        }
    }
}
