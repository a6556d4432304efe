/*
 * Loads and shows a splash ad in two steps that must run in order. First, preloadSplash sizes the
 * request from the screen and creates a loader. Then showSplash loads the ad, places its view in
 * the given container and relays events to the stored SplashListener. The slot, loader and
 * listener are instance fields shared by both steps, and destroySplash clears them along with the
 * static instance. Load and render failures both reach the caller as onError, and onLoaded fires
 * only after rendering succeeds.
 */
package com.wm.adtoutiao;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;
import com.wm.common.util.LogUtil;

/**
 * 开屏
 */

public final class TouTiaoSplash implements SplashAdapter {

    public static final String TAG = "TouTiaoSplash";
    /**
     * The request slot, loader and caller's listener are carried from preloadSplash to showSplash.
     * The callbacks read splashListener from the field at the time each one fires.
     */
    public AdSlot adSlot;
    public TTAdNative ttAdNative;
    public SplashAdapter.SplashListener splashListener;

    /**
     * Created on the first getInstance call and reset by destroySplash, so the next getInstance
     * after a destroy returns a new object.
     */
    public static TouTiaoSplash splash;

    public static TouTiaoSplash getInstance() {
        if (splash == null) {
            splash = new TouTiaoSplash();
        }
        return splash;
    }

    @Override
    public void destroySplash() {
        // After this, showSplash returns at once until preloadSplash runs again. Callbacks still
        // pending find splashListener null and report nothing.
        adSlot = null;
        ttAdNative = null;
        splashListener = null;
        splash = null;
    }

    @Override
    public void preloadSplash(Activity activity, String adCode, SplashListener splashListener) {
        this.splashListener = splashListener;
        //获取屏幕宽高
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int width = displayMetrics.widthPixels;
        // The requested height leaves 90 dp of the screen unused, truncated to whole pixels. For
        // example, with heightPixels 2340 and density 3, height is 2340 - 270 = 2070. With density
        // 2.75, 2340 - 247.5 = 2092.5 becomes 2092. Width is the full widthPixels.
        int height = (int) (displayMetrics.heightPixels - 90 * density);
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        adSlot = new AdSlot.Builder()
                .setCodeId(adCode)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        //step5:创建广告请求管理AdNative
        TTAdManager adManager = TTAdSdk.getAdManager();
        // Without an ad manager no loader is created, and ttAdNative is left as it was. showSplash
        // then does nothing unless an earlier preload set the loader.
        if (adManager == null) {
            return;
        }
        ttAdNative = adManager.createAdNative(activity);
    }

    @Override
    public void showSplash(final SplashLayout adContainer) {
        // Loading happens here, not in preloadSplash. Without a preload the call is ignored and
        // the listener hears nothing.
        if (ttAdNative == null) {
            return;
        }
        // The last argument, 3000, is passed as the splash load timeout.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Success is reported only once rendering finishes, in onSplashRenderSuccess, so this
            // stays empty.
            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                LogUtil.e(TAG, "类型-" + "splash；错误码-" + csjAdError.getCode()
                        + "；错误信息-" + csjAdError.getMsg());
                if (splashListener != null) {
                    splashListener.onError(String.valueOf(csjAdError.getCode()), csjAdError.getMsg());
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null ad on render success is treated as an error with fixed text.
                if (csjSplashAd == null) {
                    LogUtil.e(TAG, "类型-" + "splash；错误信息-" + "未知错误");
                    if (splashListener != null) {
                        splashListener.onError("无错误码", "未知错误");
                    }
                    return;
                }

                LogUtil.e(TAG, "loaded");
                if (splashListener != null) {
                    // onLoaded fires before the view is attached and before the ad's own listener
                    // is set.
                    splashListener.onLoaded();
                }

                //展示广告
                adContainer.removeAllViews();
                adContainer.addView(csjSplashAd.getSplashView());

                //设置SplashView的交互监听器
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        LogUtil.e(TAG, "show");
                        if (splashListener != null) {
                            splashListener.onShow();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        LogUtil.e(TAG, "click");
                        if (splashListener != null) {
                            splashListener.onClick();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // closeType is ignored, and every kind of close reaches the caller as
                        // onClose.
                        LogUtil.e(TAG, "close");
                        if (splashListener != null) {
                            splashListener.onClose();
                        }
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // A render failure uses the same onError path and SDK code format as a load
                // failure.
                LogUtil.e(TAG, "类型-" + "splash；错误码-" + csjAdError.getCode()
                        + "；错误信息-" + csjAdError.getMsg());
                if (splashListener != null) {
                    splashListener.onError(String.valueOf(csjAdError.getCode()), csjAdError.getMsg());

                }
            }
        }, 3000);

    }

}
