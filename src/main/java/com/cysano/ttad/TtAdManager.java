/*
 * Wraps the bytedance open ad SDK for an Android app: it initializes the SDK, then loads and shows
 * splash, reward video, native express and express banner ads, passing SDK callbacks on to the
 * caller's listener and logging them under the "adLogger" tag. initAdSdk must run first, because
 * the splash, reward, native and banner loaders build the shared TTAdNative lazily from the stored
 * TTAdManager and log and give up when that manager is null. The loaders share state: mTTAd holds
 * the latest native or banner express ad, and mttRewardVideoAd holds a loaded reward video until
 * showAd plays it. destoryAd drops these references, so initAdSdk must run again before further
 * loads.
 */
package com.cysano.ttad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.AdType;

import java.util.List;

/**
 * 穿山甲广告管理类
 */
public class TtAdManager implements WeakHandler.IHandler {

    /**
     * Single shared instance. All callers go through it, so they share one TTAdNative, one mTTAd
     * and one mttRewardVideoAd. A later load of the same kind overwrites the ad stored by an
     * earlier one.
     */
    public static final TtAdManager ttManager = new TtAdManager();

    private static final String TAG = TtAdManager.class.getName();

    /**
     * Set by initAdSdk from TTAdSdk.getAdManager() and cleared by destoryAd. While it is null, no
     * loader can create mTTAdNative.
     */
    private TTAdManager ttAdManager;
    /**
     * Both toLoadNativeAd and toLoadExpressBannerAd assign the first ad of their result here.
     * Whichever finishes last owns the field. bindNativeAdListener reads the field, not a
     * parameter.
     */
    private TTNativeExpressAd mTTAd;// 模板广告
    /**
     * Created on first use by any loader via ttAdManager.createAdNative. The context of that first
     * call is reused for later requests until destoryAd clears it.
     */
    private TTAdNative mTTAdNative;

    /**
     * Shared by the reward, native and express banner download listeners. Only the reward
     * listener's onIdle sets it back to false, so after one active-download log from any of them,
     * the others stay silent until that reset.
     */
    private boolean mHasShowDownloadActive = false;//用来控制下载类型的开发者回调多次
    private boolean mHasShowDownloadNActive = false;//用来控制下载类型的开发者回调多次

    private static final int MSG_GO_MAIN = 1;
    /**
     * Passed in milliseconds as the timeout argument of loadSplashAd, so 3000 means the SDK gets
     * three seconds before onTimeout.
     */
    private static final int AD_TIME_OUT = 3000;
    private long startTime = 0L;
    private boolean mHasLoaded;  //开屏广告是否已有加载结果

    /**
     * Must run before any loader, and needs TtConfig.TtFlavor to be non-null, since
     * equalsIgnoreCase is called on it.
     */
    public void initAdSdk(Application application, String appId, String appName, boolean debug) {
        String mTtFlavor = TtConfig.TtFlavor;
        // 华为市场单独设置
        if (mTtFlavor.equalsIgnoreCase("huawei")) {
            // The two configurations are identical except for directDownloadNetworkType. Here it
            // is called with no arguments, while the other branch passes 4 and 3.
            TTAdConfig builder = new TTAdConfig.Builder()
                    .appId(appId)// 应用ID
                    .useTextureView(false)//不使用TextureView播放视频广告
                    .appName(appName)// 应用名称
                    .titleBarTheme(1)
                    .allowShowNotify(true)// 允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true)//允许在锁屏场景展示广告落地页
                    .debug(debug)
                    .directDownloadNetworkType()//不指定可以直接下载广告的网络类型
                    .supportMultiProcess(false)//不支持多进程
                    .build(); // 构建TTAdConfig配置项
            // The SDK is initialized on every call, with the config chosen by flavor.
            TTAdSdk.init(application, builder);
        } else {
            TTAdConfig builder = new TTAdConfig.Builder()
                    .appId(appId)// 应用ID
                    .useTextureView(false)//不使用TextureView播放视频广告
                    .appName(appName)// 应用名称
                    .titleBarTheme(1)
                    .allowShowNotify(true)// 允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true)//允许在锁屏场景展示广告落地页
                    .debug(debug)
                    .directDownloadNetworkType(4, 3)//设置可以直接下载广告的网络类型
                    .supportMultiProcess(false)//不支持多进程
                    .build(); // 构建TTAdConfig配置项
            TTAdSdk.init(application, builder);
        }
        // The manager is fetched only while the field is null, so repeated calls keep the first
        // instance unless destoryAd has cleared it.
        if (ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
        }
    }

    public void loadAd(Context context, final int adType, final String codeId, int orientation, final TtAdListener ttAdListener) {
        // Only prepares the shared TTAdNative. Nothing happens when ttAdManager is null.
        if (mTTAdNative == null) {
            if (ttAdManager != null) {
                mTTAdNative = ttAdManager.createAdNative(context);
            }
        }

        switch (adType) {
            default:
                break;
        }
    }

    /**
     * 开屏广告
     * mTTAdNative.loadSplashAd 在请求网络广告时一般超时3秒，如果没有回调，认为是超时了。(AD_TIME_OUT)
     */
    public void toLoadSplashAd(Context context, String codeId, final ViewGroup mSplashContainer, final TtSplashAdListener ttSplashAdListener) {
        // When ttAdManager is null this only logs. The check below then skips the request, and
        // ttSplashAdListener receives no callback at all.
        if (mTTAdNative == null) {
            if (ttAdManager != null) {
                mTTAdNative = ttAdManager.createAdNative(context);
            } else {
                Log.e("adLogger", "toutiao splash ttAdManager is null");
            }
        }

        if (mTTAdNative != null) {
            // Splash requests ask for a 1080×1920 image and allow deep links.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

                // Each of the three load outcomes sets mHasLoaded to true, so the flag records
                // that some result has arrived, whatever it was.
                @MainThread
                @Override
                public void onError(int code, String message) {
                    Log.e("adLogger", "toutiao splash load onError : " + code + ", " + message);
                    ttSplashAdListener.onError(code);
                    mHasLoaded = true;
                }

                @MainThread
                @Override
                public void onTimeout() {
                    Log.e("adLogger", "toutiao splash load onTimeout");
                    mHasLoaded = true;
                    ttSplashAdListener.onTimeout();
                }

                @MainThread
                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    Log.i("adLogger", "toutiao splash load onSplashAdLoad");
                    mHasLoaded = true;
                    // A null ad is reported as onAdError, and the method returns before any
                    // interaction or download listener is attached.
                    if (ad == null) {
                        Log.e("adLogger", "toutiao splash load onSplashAdLoad ad is null");
                        ttSplashAdListener.onAdError();
                        return;
                    }
                    //获取SplashView
                    View view = ad.getSplashView();
                    // The container is emptied first, so it holds only this splash view.
                    // onSplashAdLoad fires only once the view is attached. A null view is reported
                    // through onAdError, but the interaction listener below is still set.
                    if (view != null) {
                        mSplashContainer.removeAllViews();
                        //把SplashView 添加到ViewGroup中
                        mSplashContainer.addView(view);
                        ttSplashAdListener.onSplashAdLoad();
                    } else {
                        Log.e("adLogger", "toutiao splash load onSplashAdLoad splash view is null");
                        ttSplashAdListener.onAdError();
                    }
                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        // The interaction callbacks are forwarded one-to-one to
                        // ttSplashAdListener: click, show, skip and time over.
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.i("adLogger", "toutiao splash Interaction onAdClicked type:" + type);
                            ttSplashAdListener.onAdClicked();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.i("adLogger", "toutiao splash Interaction onAdShow type:" + type);
                            ttSplashAdListener.onAdShow();
                        }

                        @Override
                        public void onAdSkip() {
                            Log.i("adLogger", "toutiao splash Interaction onAdSkip ");
                            ttSplashAdListener.onAdSkip();
                        }

                        @Override
                        public void onAdTimeOver() {
                            Log.i("adLogger", "toutiao splash Interaction onAdTimeOver ");
                            ttSplashAdListener.onAdTimeOver();
                        }
                    });
                    // 下载类广告
                    if (ad.getInteractionType() == 4) {
                        // A download listener is attached only when the interaction type equals 4.
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            // This flag lives on this listener instance, unlike the shared
                            // mHasShowDownloadActive. Each splash ad therefore logs its first
                            // active-download progress once, independently of the other ad kinds.
                            boolean hasShow = false;

                            @Override
                            public void onIdle() {
                                Log.i("adLogger", "toutiao splash download onIdle ");
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!hasShow) {
                                    Log.i("adLogger", "toutiao splash download onDownloadActive totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                                    hasShow = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.i("adLogger", "toutiao splash download onDownloadPaused totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.e("adLogger", "toutiao splash download onDownloadFailed totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Log.i("adLogger", "toutiao splash download onDownloadFinished totalBytes:" + totalBytes + ",fileName:" + fileName + ",appName:" + appName);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Log.i("adLogger", "toutiao splash download onDownloadFinished ,fileName:" + fileName + ",appName:" + appName);
                            }
                        });
                    }
                }
            }, AD_TIME_OUT);
        }
    }


    /**
     * 激励视频
     */
    public void toLoadRewardVideoAd(final Activity context, String codeId, int orientation, final AdListener adListener, final boolean instanceShow) {
        try {
            // Unlike the splash loader, this returns early when ttAdManager is null, and
            // adListener hears nothing.
            if (mTTAdNative == null) {
                if (ttAdManager != null) {
                    mTTAdNative = ttAdManager.createAdNative(context);
                } else {
                    Log.e("adLogger", "toutiao reward ttAdManager is null! ");
                    return;
                }
            }

            //创建AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)//广告位id
                    .setSupportDeepLink(true)//是否支持deeplink，设置为true后，视频落地页广告能直接跳转并打开第三方应用
                    .setExpressViewAcceptedSize(500, 500)//个性化模板广告需要传入期望广告view的宽、高，单位dp
                    .setRewardName("金币" + codeId) // 奖励的名称 get reward in callback
                    .setRewardAmount(10)  //奖励的数量 get reward amount in callback
                    .setUserID("wm" + codeId)// 用户id
                    .setOrientation(orientation)//期望视频的播放方向
                    .build();
            //load广告
            if (mTTAdNative != null) {
                // The slot asks for a 500×500 dp express view and names the reward after codeId.
                // For codeId "123" the reward name is "金币123", the amount 10, and the user id
                // "wm123".
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("adLogger", "toutiao reward load onError code: " + code + ",msg:" + message);
                        // A retry is asked for only when the ad was meant to play at once and
                        // needRetry accepts the code.
                        adListener.onLoadFailed(AdType.REWARDVIDEOTYPE, instanceShow && needRetry(code));
                    }

                    //视频广告加载后，视频资源缓存到本地的回调
                    @Override
                    public void onRewardVideoCached() {
                        // Reports only that the video file is cached locally. onLoaded has already
                        // been sent from onRewardVideoAdLoad.
                        Log.i("adLogger", "toutiao reward load onRewardVideoCached");
                        adListener.onVideoCached("toutiao", AdType.REWARDVIDEOTYPE);
                    }

                    //视频广告素材加载到，如title,视频url等，不包括视频文件
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        Log.i("adLogger", "toutiao reward load onRewardVideoAdLoad");
                        // Stored before any callback runs, so showAd (called here or later by the
                        // caller) finds the ad in mttRewardVideoAd.
                        mttRewardVideoAd = ad;
                        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Log.i("adLogger", "toutiao reward load Interaction onAdShow");

                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.i("adLogger", "toutiao reward load Interaction onAdVideoBarClick");
                            }

                            @Override
                            public void onAdClose() {
                                Log.i("adLogger", "toutiao reward load Interaction onAdClose");

                                // Closing is forwarded as onCloseClick, while skipping (below) is
                                // forwarded as onDismiss. Both use the reward video type.
                                adListener.onCloseClick(AdType.REWARDVIDEOTYPE);
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.i("adLogger", "toutiao reward load Interaction onVideoComplete");
                                adListener.onComplete();
                            }

                            @Override
                            public void onVideoError() {
                                Log.e("adLogger", "toutiao reward load Interaction onVideoError");
                                // A playback error is reported as a load failure. The retry flag
                                // here is instanceShow alone, without the needRetry code check
                                // used in onError.
                                adListener.onLoadFailed(AdType.REWARDVIDEOTYPE, instanceShow);
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                Log.i("adLogger", "toutiao reward load Interaction onRewardVerify verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                                // onReward fires only when the SDK verifies the reward. The amount
                                // and name are only logged.
                                if (rewardVerify)
                                    adListener.onReward();
                            }

                            @Override
                            public void onSkippedVideo() {
                                Log.i("adLogger", "toutiao reward load Interaction onSkippedVideo");
                                adListener.onDismiss(AdType.REWARDVIDEOTYPE);
                            }
                        });
                        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                Log.i("adLogger", "toutiao reward load download onIdle");
                                // Resetting the shared flag here lets the next active download
                                // from any ad kind log its progress once again.
                                mHasShowDownloadActive = false;
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!mHasShowDownloadActive) {
                                    Log.i("adLogger", "toutiao reward download onDownloadActive totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                                    mHasShowDownloadActive = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.i("adLogger", "toutiao reward download onDownloadPaused totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.e("adLogger", "toutiao reward download onDownloadFailed totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Log.i("adLogger", "toutiao reward download onDownloadFinished totalBytes:" + totalBytes + ",fileName:" + fileName + ",appName:" + appName);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Log.i("adLogger", "toutiao reward download onDownloadFinished fileName:" + fileName + ",appName:" + appName);
                            }
                        });
                        // onLoaded is sent before the optional auto-play, so the listener learns
                        // of the load before the video starts.
                        adListener.onLoaded(AdType.REWARDVIDEOTYPE);
                        if (instanceShow) {//激励视频自动播放
                            // Auto-play consumes the stored ad through showAd, which clears
                            // mttRewardVideoAd. Without instanceShow the caller must call
                            // showAd(activity, AdType.REWARDVIDEOTYPE) later.
                            showAd(context, AdType.REWARDVIDEOTYPE);
                        }
                    }
                });
            } else {
                Log.e(TAG, "mTTAdNative is null!");
            }
        } catch (Exception e) {
            // Exceptions thrown while the request is built or issued are printed and swallowed.
            // Callbacks that run after this method has returned are outside this try.
            e.printStackTrace();
        }
    }

    /**
     * 信息流广告
     */
    public void toLoadNativeAd(final AdBean adBean) {
        // The Activity inside adBean is used both to create mTTAdNative (if needed) and for the
        // dislike dialog.
        final Activity context = adBean.getContext();
        if (mTTAdNative == null) {
            if (ttAdManager != null) {
                mTTAdNative = ttAdManager.createAdNative(context);
            } else {
                Log.e("adLogger", "toutiao native ttAdManager is null ");
                return;
            }
        }

        final String codeId = adBean.getNativeId();

        // The container size is read when the request is built, and passed in dp. Before layout
        // both width and height are 0.
        final ViewGroup container = adBean.getViewGroup();
        // With a null container no request is made and adBean's listener is not called. Otherwise
        // the pixel size is divided by density; for example, 1080×600 px at density 3.0 gives
        // 360×200 dp.
        if (container == null) {
            Log.e("adLogger", "toutiao native container is null ");
        } else {

            //step4:创建feed广告请求类型参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(2) //请求广告数量
                    .setExpressViewAcceptedSize(container.getWidth() / context.getResources().getDisplayMetrics().density, container.getHeight() / context.getResources().getDisplayMetrics().density)
                    .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                    .build();
            //step5:请求模板信息流广告
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e("adLogger", "toutiao native load onError code:" + code + ",msg:" + message);
                    // The retry flag comes from needRetry: false for code 5004 and true for any
                    // other code. The container is also emptied of any earlier ad.
                    adBean.getAdListener().onLoadFailed(adBean.getAdType(), needRetry(code));
                    container.removeAllViews();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    Log.i("adLogger", "toutiao native load onNativeExpressAdLoad ads:" + (ads == null ? "null" : ads.size()));
                    // An empty or null result returns without notifying adBean's listener, so the
                    // caller sees neither success nor failure.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }

                    // Up to two ads are requested, but only the first is kept, and it replaces any
                    // earlier mTTAd.
                    mTTAd = ads.get(0);
                    // Listeners are bound before render() so the render result reaches
                    // onRenderSuccess and the view gets attached.
                    bindNativeAdListener(container, adBean.getContext());
                    //step6:在获取到广告后开始渲染广告
                    mTTAd.render();
                }
            });


        }
    }

    /**
     * Works on the field mTTAd rather than a parameter, so it must be called right after mTTAd is
     * assigned, before another load can replace it.
     */
    private void bindNativeAdListener(final ViewGroup container, final Activity activity) {
        //step6:设置广告互动监听回调
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                Log.i("adLogger", "toutiao native Interaction onAdClicked type:" + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("adLogger", "toutiao native Interaction onAdShow type:" + type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("adLogger", "toutiao native Interaction onRenderFail code:" + code + ",msg:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("adLogger", "toutiao native Interaction onRenderSuccess width:" + width + ",height:" + height);
                // The rendered view replaces whatever the container held. A render failure is only
                // logged and leaves the container as it was.
                container.removeAllViews();
                container.addView(view);
            }
        });

        //step6.1设置dislike弹出样式
        bindNativeDislike(mTTAd, container, activity);


        //设置下载类广告的下载监听
        if (mTTAd.getInteractionType() == 4) {
            mTTAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.i("adLogger", "toutiao native download onIdle");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!mHasShowDownloadActive) {
                        Log.i("adLogger", "toutiao native download onDownloadActive totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                        mHasShowDownloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.i("adLogger", "toutiao native download onDownloadPaused totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.e("adLogger", "toutiao native download onDownloadFailed totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.i("adLogger", "toutiao native download onInstalled fileName:" + fileName + ",appName:" + appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.i("adLogger", "toutiao native download onDownloadFinished totalBytes:" + totalBytes + ",fileName:" + fileName + ",appName:" + appName);
                }
            });
        }
    }

    /**
     * Uses the SDK's default dislike dialog. Choosing a reason removes the ad from the container,
     * while cancel leaves it in place.
     */
    private void bindNativeDislike(TTNativeExpressAd ad, final ViewGroup container, Activity activity) {
        //使用默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i("adLogger", "toutiao native dislike onSelected position:" + position + ",value:" + value);
                container.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i("adLogger", "toutiao native dislike onCancel");
            }
        });
    }

    /**
     * Banner广告
     */
    public void toLoadExpressBannerAd(final Context context, String codeId, final ViewGroup mBannerContainer, final TtBannerExpressAdListener ttBannerExpressAdListener) {
        // Creation is tried only when the manager exists. The second check then covers both a
        // missing manager and a null result from createAdNative.
        if (mTTAdNative == null && ttAdManager != null) {
            mTTAdNative = ttAdManager.createAdNative(context);
        } if(mTTAdNative == null){
            Log.e("adLogger", "toutiao banner mTTAdNative is null");
            return;
        }
        // One ad is requested. Its width is the screen width in dp from DisplayMetrics, and
        // its height is 60.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density, 60)// 单位dp
                .setImageAcceptedSize(600, 320)
                .build();

        // For example, widthPixels 1080 at density 2.75 asks for a view about 392.7 dp wide and 60
        // dp high.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("adLogger", "toutiao banner onError : " + code + ", " + message);
                // Only the error code is forwarded. An empty or null ad list below returns without
                // any listener call.
                ttBannerExpressAdListener.onError(code);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("adLogger", "toutiao banner onNativeExpressAdLoad ads:" + (ads == null ? "null" : ads.size()));
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The banner carousel interval is 30 * 1000 = 30000 milliseconds, i.e. 30 seconds.
                mTTAd.setSlideIntervalTime(30*1000);
                // The listeners go on the ad before render(), so the render result reaches
                // onRenderSuccess, which fills mBannerContainer.
                bindAdListener(context, mTTAd, mBannerContainer, ttBannerExpressAdListener);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Forwards click, show and render failure to ttBannerExpressAdListener. On render success, it
     * replaces the container content with the ad view plus a close area.
     */
    private void bindAdListener(final Context context, TTNativeExpressAd ad, final ViewGroup mBannerContainer, final TtBannerExpressAdListener ttBannerExpressAdListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("adLogger", "toutiao banner Interaction onAdClicked type: " + type);
                ttBannerExpressAdListener.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("adLogger", "toutiao banner Interaction onAdShow type: " + type);
                ttBannerExpressAdListener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("adLogger", "toutiao banner Interaction onRenderFail code: " + code + ",msg:" + msg);
                // A render failure leaves the container untouched and passes only the code on.
                ttBannerExpressAdListener.onRenderFail(code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("adLogger", "toutiao banner Interaction onRenderSuccess width: " + width + ",height:" + height);
                mBannerContainer.removeAllViews();
                // 透明的关闭区域，点击后隐藏banner
                RelativeLayout mCloseView = new RelativeLayout(context);
                mCloseView.setBackgroundColor(Color.TRANSPARENT);
                // LayoutParams sizes are in pixels, so the close area is 80×40 px. The two rules
                // pin it to the top-right corner when the parent lays out RelativeLayout rules.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(80, 40);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 使右上角对齐
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP); // 使右上角对齐
                // The ad view is added before the close area, so the later child is drawn on top
                // and receives taps in that corner.
                mBannerContainer.addView(view);
                mBannerContainer.addView(mCloseView, lp);

                mCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking removes the banner and sets the container to GONE. Nothing in
                        // this class makes it visible again, so a later banner render would add
                        // views to a hidden container.
                        mBannerContainer.removeAllViews();
                        mBannerContainer.setVisibility(View.GONE);
                    }
                });
            }
        });

        // As with the other ad kinds, a download listener is attached only when the interaction
        // type equals 4.
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.i("adLogger", "toutiao banner download onIdle");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // Shares mHasShowDownloadActive with the reward and native listeners, so this
                    // log appears only if none of them has set the flag since the last reset.
                    if (!mHasShowDownloadActive) {
                        Log.i("adLogger", "toutiao banner download onDownloadActive totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                        mHasShowDownloadActive = true;

                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.i("adLogger", "toutiao banner download onDownloadPaused totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.e("adLogger", "toutiao banner download onDownloadFailed totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);

                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.i("adLogger", "toutiao banner download onDownloadFailed fileName:" + fileName + ",appName:" + appName);

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.i("adLogger", "toutiao banner download onDownloadFinished fileName:" + fileName + ",appName:" + appName);

                }
            });
        }
    }

    /**
     * banner广告
     */
    private void toLoadBannerAd(Context context, String codeId, final ViewGroup mBannerContainer, final TtAdListener ttAdListener) {
        if (mTTAdNative == null && ttAdManager != null) {
            mTTAdNative = ttAdManager.createAdNative(context);
        }

        if (mTTAdNative != null) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 257)
                    .build();

            mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                @Override
                public void onError(int code, String message) {
                    ttAdListener.onError(message);
                    mBannerContainer.removeAllViews();
                }

                @Override
                public void onBannerAdLoad(TTBannerAd ad) {
                    if (ad == null) {
                        ttAdListener.onAdError();
                        return;
                    }
                    View bannerView = ad.getBannerView();
                    if (bannerView == null) {
                        ttAdListener.onAdError();
                        return;
                    }
                    ad.setSlideIntervalTime(30 * 1000);
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(bannerView);
                    ttAdListener.onAdLoad();
                    ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.d(TAG, "广告被点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.d(TAG, "广告展示");
                        }
                    });

                    bindDownloadListener(ad);

                    //在banner中显示dislike icon，有助于用户反馈广告
                    ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            Log.d(TAG, "点击 " + value);
                            //用户选择不喜欢原因后，移除广告展示
                            mBannerContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            Log.d(TAG, "点击取消 ");
                        }
                    });
                }
            });
        }
    }

    private void bindDownloadListener(TTBannerAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("adLogger", "toutiao banner download onDownloadActive totalBytes:");
                Log.d(TAG, "点击图片开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadNActive) {
                    Log.i("adLogger", "toutiao banner download onDownloadActive totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                    mHasShowDownloadNActive = true;
                    Log.d(TAG, "下载中，点击图片暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载暂停，点击图片继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载失败，点击图片重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "下载失败，点击图片重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "点击图片安装");
            }
        });
    }

    /**
     * Filled by toLoadRewardVideoAd's onRewardVideoAdLoad, and cleared by showAd after playing or
     * by destoryAd.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * 显示视频广告
     */
    public void showAd(Activity context, int adType) {
        Log.i("adLogger", "toutiao showAd adType:" + adType);
        // Reward video is the only type handled, the type the reward loader passes to its listener.
        switch (adType) {
            case AdType.REWARDVIDEOTYPE:
                // The field is null if no reward video has loaded yet, or if it has already been
                // shown or destroyed. In that case only an error is logged.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(context);
                    // Clearing after showRewardVideoAd means each loaded ad is played at most once
                    // through this method. A new load is needed before the next show.
                    mttRewardVideoAd = null;
                } else {
                    Log.e(TAG, "mttRewardVideoAd is null!");
                }
                break;
            default:
                Log.e(TAG, "无此类视频广告");
                break;
        }
    }

    /**
     * 销毁
     */
    public void destoryAd() {
        Log.i("adLogger", "toutiao destoryAd");
        // Only references are dropped. Since ttAdManager becomes null, later loaders log and stop
        // until initAdSdk sets the manager again. mTTAd is not cleared here.
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
        if (ttAdManager != null) {
            ttAdManager = null;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                if (!mHasLoaded) {
                }
                break;
        }
    }

    /**
     * Returns false only for code 5004 and true for every other code. For example, 5004 gives
     * false, and 40000 or 0 give true.
     */
    private boolean needRetry(int code) {
        if ((code == 5004))
            return false;
        else
            return true;
    }

}
