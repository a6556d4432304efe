/*
 * Wraps the SDK's interaction express ad as one shared interstitial adapter that forwards load,
 * render, show, click and close events to an InterstitialListener. preloadInterstitial drops any
 * held ad and requests a new one. On load it stores the first result in ttNativeExpressAd and
 * attaches the event listener before calling onLoaded. showInterstitial only starts rendering, and
 * the ad is displayed from onRenderSuccess on the activity given to the preload.
 * destroyInterstitial releases the held ad, and all three methods work through that one field.
 */
package com.wm.adtoutiao;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.util.LogUtil;

import java.util.List;

/**
 * 插屏
 */

public final class TouTiaoInterstitial implements InterstitialAdapter {

    public static final String TAG = "TouTiaoInterstitial";
    /**
     * Holds the ad from the latest successful preload and is read by showInterstitial and the
     * render callback. It is null before any load and after destroyInterstitial.
     */
    public TTNativeExpressAd ttNativeExpressAd;

    /**
     * The nested holder class creates INSTANCE the first time getInstance reads it, so every
     * caller shares one object and therefore one ttNativeExpressAd.
     */
    public static final class TouTiaoInterstitialHolder{
        public static final TouTiaoInterstitial INSTANCE = new TouTiaoInterstitial();
    }

    public static TouTiaoInterstitial getInstance(){
        return TouTiaoInterstitialHolder.INSTANCE;
    }

    private TouTiaoInterstitial(){

    }

    @Override
    public void destroyInterstitial() {
        // The null check lets destroy run before any load. The field is cleared either way, so
        // showInterstitial then does nothing.
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }
        ttNativeExpressAd = null;
    }

    @Override
    public void preloadInterstitial(final Activity activity, String adCode, final InterstitialListener interstitialListener) {
        // Releasing the previous ad first means a failed or empty load leaves no ad for
        // showInterstitial, rather than an older one.
        destroyInterstitial();
        // A fixed 300 by 300 express size is requested, whatever the activity's screen.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCode)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(300, 300)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "interstitial error。code:" + code + "-msg:" + msg);
                if (interstitialListener != null) {
                    interstitialListener.onError(String.valueOf(code), msg);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns without calling the listener, so the caller gets
                // neither onLoaded nor onError.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                LogUtil.e(TAG, "loaded");
                // Only the first ad of the list is kept.
                ttNativeExpressAd = ads.get(0);
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.e(TAG, "click");
                        if (interstitialListener != null) {
                            interstitialListener.onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtil.e(TAG, "show");
                        if (interstitialListener != null) {
                            interstitialListener.onShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure reaches the caller through the same onError as a load
                        // failure, with the SDK code turned into a string.
                        LogUtil.e(TAG, "interstitial render fail." + "code:" + code + "-msg:" + msg);
                        if (interstitialListener != null) {
                            interstitialListener.onError(String.valueOf(code), msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        LogUtil.e(TAG, "interstitial render success.");
                        // Display waits for the render started by showInterstitial and uses the
                        // activity captured from preloadInterstitial.
                        ttNativeExpressAd.showInteractionExpressAd(activity);
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtil.e(TAG, "close");
                        if (interstitialListener != null) {
                            interstitialListener.onClose();
                        }
                    }
                });
                // onLoaded fires once the ad and its listener are set, so showInterstitial may be
                // called from inside it.
                if (interstitialListener != null) {
                    interstitialListener.onLoaded();
                }
            }
        });
    }

    @Override
    public void showInterstitial() {
        // This only renders. The ad appears when onRenderSuccess fires, and nothing happens if no
        // ad is held.
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.render();
        }
    }
}
