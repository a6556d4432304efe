/*
 * Connects the com.qq.e ad SDK to the AdsAdapter interface. initAdSdk stores the app id, then
 * showAd reads an AdBean and, by its ad type, builds a splash, banner, reward video or native
 * express ad whose SDK callbacks are forwarded to the bean's AdListener. Splash, banner and native
 * ads are placed in the bean's ViewGroup; a reward video only loads, then plays either on load or
 * when showVideoAd is called later. SDK objects are kept in fields so showVideoAd and destoryAd
 * can reach them, and needRetry turns an SDK error into the retry flag sent with onLoadFailed.
 */
package com.cysano.tencentad;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.AdType;
import com.cysano.adadapter.AdsAdapter;
import com.cysano.adadapter.utils.ViewUtil;
import com.mellario.baidumta.MtaUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * One instance holds at most one SDK object per ad kind; a new showAd of the same kind overwrites
 * the field, so only the latest banner, reward video or native view is reachable from showVideoAd
 * and destoryAd.
 */
public class TencentAdManager implements AdsAdapter {

    /**
     * Used only for the error logs in showVideoAd; the SDK callbacks log under the "adLogger" tag
     * instead.
     */
    private static final String TAG = TencentAdManager.class.getName();
    /**
     * Passed to every SDK constructor, so initAdSdk must run before showAd or the requests are
     * built with a null app id.
     */
    private String appId;
    private Object interstitialAD;
    private boolean isInterstialReady = false;
    // 用于记录是否是因为点击广告而后台
    private boolean isClickAdBack = false;
    /**
     * Set by each reward request and cleared once showVideoAd plays it, so one load allows one
     * deferred show.
     */
    private RewardVideoAD rewardVideoAD;
    private NativeExpressAD nativeExpressAD;
    /**
     * The native view currently placed in a container; it is destroyed when a newer load replaces
     * it and in destoryAd.
     */
    private NativeExpressADView nativeExpressADView;
    private UnifiedBannerView bannerAD;
    private SplashAD splashAD;
    private int adWidth ;
    private int adHeight;
    private int retryDelayForFailed;
    private ViewGroup mContainer;

    public TencentAdManager() {
    }

    @Override
    public void initAdSdk(Application application, String appId, boolean debugMode) {
        this.appId = appId;
    }

    @Override
    public void showAd(final AdBean adBean) {

        // Exceptions thrown while building a request, such as a null container or listener, are
        // printed and swallowed, so the caller gets no onLoadFailed for them. SDK callbacks run
        // later, outside this try.
        try {
            // A null bean does nothing and notifies nobody.
            if(adBean != null) {
                Activity activity = adBean.getContext();
                final int adType = adBean.getAdType();
                final AdListener listener = adBean.getAdListener();
                adBean.getTargetClass();
                // mContainer is shared by all ad types. The native callback uses the container
                // captured when its own request was made.
                mContainer = adBean.getViewGroup();
                switch (adType) {
                    case AdType.SPLASHTYPE: {
                        final int adShowTime = 3500;
                        mContainer = adBean.getViewGroup();
                        String adId = adBean.getSplashId();
                        listener.onTimeOut(adType);
                        // The activity is captured by the callbacks below; adShowTime, 3500, is
                        // passed as the last SplashAD constructor argument.
                        splashAD = new SplashAD(activity, appId, adId, new SplashADListener() {
                            @Override
                            public void onADDismissed() {
                                listener.onDismiss(adType);
                                Log.i("adLogger", "tencent splash onADDismissed");
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                // The retry flag comes from needRetry, so only the single error
                                // case it rejects is reported as not worth retrying.
                                listener.onLoadFailed(adType,needRetry(adError));
                                // For error code 6000 the message is also sent to
                                // MtaUtils.toTrackData with every full-width comma and colon
                                // removed before tracking.
                                if(adError.getErrorCode() == 6000) {
                                    String errorMsg = adError.getErrorMsg().replace("，","").replace("：","");
                                    MtaUtils.toTrackData(activity, "tcsplashad_onNoAD", errorMsg, null);
                                }
                                Log.e("adLogger", "tencent splash onNoAD" + " code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
                            }

                            @Override
                            public void onADPresent() {
                                Log.i("adLogger", "tencent splash onADPresent");
                                // onADPresent and onADExposure both report exposure, so a listener
                                // can receive onAdExposure twice for one splash.
                                listener.onAdExposure(adType);
                            }

                            @Override
                            public void onADClicked() {
                                Log.i("adLogger", "tencent splash onADClicked");
                                listener.onAdClick(adType);
                                isClickAdBack = true;
                            }

                            @Override
                            public void onADTick(long l) {
                                Log.i("adLogger", "tencent splash onADTick : " + l);
                            }

                            @Override
                            public void onADExposure() {
                                Log.i("adLogger", "tencent splash onADExposure");
                                listener.onAdExposure(adType);
                            }

                            @Override
                            public void onADLoaded(long l) {
                                Log.i("adLogger", "tencent splash onADLoaded");
                                listener.onLoaded(adType);
                            }
                        }, adShowTime);
                        // Loads and shows the splash into the container in one call; a null
                        // container throws here and is swallowed by the outer catch.
                        splashAD.fetchAndShowIn(mContainer);
                        break;
                    }
                    case AdType.BANNERTYPE: {
                        mContainer = adBean.getViewGroup();
                        String adId = adBean.getBannerId();
                        bannerAD = new UnifiedBannerView(activity, appId, adId, new UnifiedBannerADListener() {
                            @Override
                            public void onNoAD(AdError adError) {
                                Log.e("adLogger", "tencent banner onNoAD" + " code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
                                // Banner failures are always reported as retryable; needRetry is
                                // not consulted for this type.
                                listener.onLoadFailed(adType, true);
                            }

                            @Override
                            public void onADReceive() {
                                Log.i("adLogger", "tencent banner onADReceive");
                                listener.onLoaded(adType);
                                // BANNERCLOSE is a static flag shared through AdType; receiving or
                                // exposing a banner clears it so other code reading it sees the
                                // banner as not closed.
                                AdType.BANNERCLOSE = false;
                            }

                            @Override
                            public void onADExposure() {
                                Log.i("adLogger", "tencent banner onADExposure");
                                listener.onAdExposure(adType);
                                AdType.BANNERCLOSE = false;
                            }

                            @Override
                            public void onADClosed() {
                                Log.i("adLogger", "tencent banner onADClosed");
                                listener.onCloseClick(adType);
                            }

                            @Override
                            public void onADClicked() {
                                Log.i("adLogger", "tencent banner onADClicked");
                                listener.onAdClick(adType);
                            }

                            @Override
                            public void onADLeftApplication() {
                                Log.i("adLogger", "tencent banner onADLeftApplication");
                                // Leaving the application from a banner is reported to the
                                // listener as a dismiss.
                                listener.onDismiss(adType);
                            }

                            @Override
                            public void onADOpenOverlay() {
                                Log.i("adLogger", "tencent banner onADOpenOverlay");
                            }

                            @Override
                            public void onADCloseOverlay() {
                                Log.i("adLogger", "tencent banner onADCloseOverlay");
                            }
                        });
                        // The banner is added to the container before loadAD, so it takes its
                        // place in the layout and fills in when content arrives; 120 is handed to
                        // setRefresh.
                        bannerAD.setRefresh(120);
                        mContainer.addView(bannerAD);
                        bannerAD.loadAD();
                        break;
                    }
                    // The interstitial, float and video cases only read their ids and start no SDK
                    // request, so their listeners get no callbacks.
                    case AdType.INTERSTIALTYPE: {
                        adBean.getInterstitialId();
                        interstitialAD = new Object();

                        break;
                    }
                    case AdType.FLOATTYPE: {
                        adBean.getFloatId();
                        break;
                    }
                    case AdType.VIDEOTYPE: {
                        adBean.getVideoId();
                        break;
                    }
                    case AdType.REWARDVIDEOTYPE: {
                        // 加载激励类广告
                        String adId = adBean.getRewardId();
                        rewardVideoAD = new RewardVideoAD(activity, appId, adId, new RewardVideoADListener() {
                            @Override
                            public void onADLoad() {
                                Log.i("adLogger","tencent reward onADLoad");
                                listener.onLoaded(adType);
                                // With isShowAdDirectly the video plays as soon as it loads.
                                // Otherwise the caller must call showVideoAd(AdType.REWARDVIDEOTYPE) later.
                                if(adBean.isShowAdDirectly()) {
                                    rewardVideoAD.showAD();
                                }
                            }

                            @Override
                            public void onVideoCached() {
                                Log.i("adLogger","tencent reward onVideoCached");
                                // The network name "tencent" is passed with the cache event so the
                                // listener can tell which adapter cached the video.
                                listener.onVideoCached("tencent",adType);
                            }

                            @Override
                            public void onADShow() {
                                Log.i("adLogger","tencent reward onADShow");
                            }

                            @Override
                            public void onADExpose() {
                                Log.i("adLogger","tencent reward onADExpose");
                                listener.onAdExposure(adType);
                            }

                            @Override
                            public void onReward() {
                                Log.i("adLogger","tencent reward onReward");
                                listener.onReward();
                            }

                            @Override
                            public void onADClick() {
                                Log.i("adLogger","tencent reward onADClick");
                                listener.onAdClick(adType);
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.i("adLogger","tencent reward onVideoComplete");
                            }

                            @Override
                            public void onADClose() {
                                Log.i("adLogger","tencent reward onADClose");
                                listener.onCloseClick(adType);
                            }

                            @Override
                            public void onError(AdError adError) {
                                Log.e("adLogger", "tencent reward onError" + " code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
                                // A failure is retryable only when the bean wanted direct display
                                // and needRetry agrees; a preloaded video that fails is always
                                // reported as not retryable.
                                listener.onLoadFailed(adType,adBean.isShowAdDirectly() && needRetry(adError));
                            }
                        });
                        rewardVideoAD.loadAD();
                        break;
                    }
                    case AdType.NATIVESTYPE: {
                        // All three native sizes take the same path; adType only changes which
                        // type is reported back to the listener.
                        getNativeExpressAD(adBean, adType);
                        break;
                    }
                    case AdType.NATIVEMTYPE: {
                        getNativeExpressAD(adBean, adType);
                        break;
                    }
                    case AdType.NATIVELTYPE: {
                        getNativeExpressAD(adBean, adType);
                        break;
                    }

                    default: {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showVideoAd(int adType) {

        Log.i("adLogger", "tencent showVideoAd adType:" + adType);
        switch (adType) {
            case AdType.REWARDVIDEOTYPE: {
                if (rewardVideoAD != null) {
                    rewardVideoAD.showAD();
                    // Clearing the field makes the next call without a new showAd log
                    // "rewardVideoAD is null!" instead of replaying the same video. For example,
                    // load, show, show again: the second show only logs.
                    rewardVideoAD = null;
                } else {
                    Log.e(TAG, "rewardVideoAD is null!");
                }

                break;
            }
            default: {
                // Any type other than reward video only logs an error here.
                Log.e(TAG, "无此类视频广告");
                break;
            }
        }
    }


    // 适配广点通非标准尺寸，设置 layout_width 为屏幕宽度 , layout_height 为动态计算出的高度 屏幕宽度 / 6.4
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }


    @Override
    public void disPlayInterstitialAd() {}

    /**
     * Requests one native express ad into the bean's container and reports load, failure, exposure
     * and click for the given adType; render success, close and overlay events are only logged.
     */
    public void getNativeExpressAD(final AdBean adBean, int adType) {
        Activity activity = adBean.getContext();
        mContainer = adBean.getViewGroup();
        // The container is copied to a final local because the callback runs later, and by then a
        // newer showAd may have reassigned mContainer to another view.
        final ViewGroup container = mContainer;
        String adId = adBean.getNativeId();
        final AdListener adListener = adBean.getAdListener();
        nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), appId, adId,new NativeExpressAD.NativeExpressADListener(){
            @Override
            public void onNoAD(AdError adError) {
                Log.e("adLogger", "tencent native onNoAD" + " code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
                // The retry decision uses needRetry, the same rule as splash failures.
                adListener.onLoadFailed(adType, needRetry(adError));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i("adLogger", "tencent native onADLoaded list:" + (list == null ? "null" : list.size()));
                // An empty or null list adds nothing, but onLoaded below still fires, so the
                // listener can be told of a load with no view shown.
                if(list != null && list.size() > 0) {
                    // The previous native view is destroyed before the field is overwritten, so
                    // only one native view is kept by this instance.
                    if(nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }
                    nativeExpressADView = list.get(0);
                    // -2 is WRAP_CONTENT, so the ad keeps its own size and is centred in the
                    // container.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                    params.gravity = Gravity.CENTER;
                    ViewUtil.addView(container, nativeExpressADView, params);
                    // render is called after the view is attached; its result arrives in
                    // onRenderSuccess or onRenderFail.
                    nativeExpressADView.render();
                }

                adListener.onLoaded(adType);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.e("adLogger", "tencent native onRenderFail nativeExpressADView:" + nativeExpressADView);
                // A render failure is always reported as retryable, unlike onNoAD, which goes
                // through needRetry.
                adListener.onLoadFailed(adType, true);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onRenderSuccess nativeExpressADView:" + nativeExpressADView);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADExposure nativeExpressADView:" + nativeExpressADView);
                adListener.onAdExposure(adType);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADClicked nativeExpressADView:" + nativeExpressADView);
                adListener.onAdClick(adType);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADClosed nativeExpressADView:" + nativeExpressADView);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADLeftApplication nativeExpressADView:" + nativeExpressADView);
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADOpenOverlay nativeExpressADView:" + nativeExpressADView);
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADCloseOverlay nativeExpressADView:" + nativeExpressADView);
            }
        });
        // Video ads in the native slot are set to start muted; the auto-play policy value 0 is
        // passed as is.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // One ad is requested, which matches onADLoaded using only the first list element.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void destoryAd() {
        if(bannerAD != null) {
            bannerAD.destroy();
        }
        if(interstitialAD != null) {
            interstitialAD = null;
        }
        if(nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    /**
     * Returns false only for error code 6000 whose message, after its last ASCII colon, is exactly
     * "102006"; every other error returns true. For example, "detail:102006" splits into "detail"
     * and "102006" and gives false, "detail:123" gives true, and a message with no colon is
     * compared whole.
     */
    private boolean needRetry(AdError adError) {
        boolean ret = true;
        if (adError.getErrorCode() == 6000) {
            String errorMsg = adError.getErrorMsg();
            // split takes a regex, but ":" has no special meaning, so this splits on each ASCII
            // colon; a full-width colon does not split.
            String parts[] = errorMsg.split(":");
            errorMsg = parts[parts.length - 1];
            if (errorMsg.equals("102006")) {
                ret = false;
            }
        }
        return ret;
    }

}
