/*
 * Loads one express feed ad into a caller-supplied container and relays its events to a
 * NativeListener. showNative makes the container visible and requests the ad. On load it destroys
 * any earlier ad, attaches listeners through bindAdListener and starts rendering. The rendered
 * view is added to the container from onRenderSuccess. The held ad and container are instance
 * fields shared by the callbacks, destroyNative and isCurrentAdContainer, and both destroyNative
 * and a dislike choice clear them.
 */
package com.wm.adtoutiao;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.util.LogUtil;

import java.util.List;

/**
 * info流
 */

public final class TouTiaoNative implements NativeAdapter {

    public static final String TAG = "TouTiaoNative";
    /**
     * The ad currently being rendered or shown. It is replaced on each successful load and cleared
     * by destroyNative, including a destroy reached through a dislike choice.
     */
    public TTNativeExpressAd mTTAd;
    /**
     * The container from the latest showNative call. The render callbacks read this field, so a
     * later showNative or a destroyNative changes where an earlier ad's view goes, or whether it
     * is added at all.
     */
    public RelativeLayout adContainer;

    @Override
    public void showNative(final Activity activity, final NativeLayout adContainer, String adCode, int adWidth, final NativeListener nativeListener) {
        this.adContainer = adContainer;
        // The container is shown before loading starts and hidden again on any load error, so an
        // empty container does not stay visible.
        adContainer.setVisibility(View.VISIBLE);
        // One ad is requested, and only the first of the returned list is used below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCode)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, 0)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "类型-" + "native；错误码-" + code + "；错误信息-" + msg);
                // The load error paths use the adContainer parameter captured by this call, while
                // the render callbacks use the field.
                adContainer.setVisibility(View.GONE);
                if (nativeListener != null) {
                    nativeListener.onError(String.valueOf(code), msg);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && ads.size() != 0) {
                    LogUtil.e(TAG, "loaded");
                    // onLoaded fires before the previous ad is destroyed and before rendering
                    // starts, so the caller's onShow or onError comes later from the render
                    // callbacks.
                    if (nativeListener != null) {
                        nativeListener.onLoaded();
                    }
                    // The old ad is destroyed before its reference is replaced, so it is not left
                    // alive behind the new one.
                    if (mTTAd != null) {
                        mTTAd.destroy();
                    }
                    mTTAd = ads.get(0);
                    bindAdListener(mTTAd, activity, nativeListener);
                    mTTAd.render();
                    return;
                }
                LogUtil.e(TAG, "类型-" + "native；错误信息-" + "未知错误，加载失败");
                adContainer.setVisibility(View.GONE);
                if (nativeListener != null) {
                    // A null or empty list is reported as an error with fixed text instead of an
                    // SDK code.
                    nativeListener.onError("无错误码", "头条广告view获取失败");
                }
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad, final Activity activity, final NativeListener nativeListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.e(TAG, "click");
                if (nativeListener != null) {
                    nativeListener.onClick();
                }
            }

            // Display is reported from onRenderSuccess instead, so this is left empty.
            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure hides the container and passes fixed text rather than the SDK's
                // code and message, which are only logged.
                LogUtil.e(TAG, "类型-" + "banner；错误码-" + code + ";错误信息-" + msg);
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                if (nativeListener != null) {
                    nativeListener.onError("无错误码", "头条广告渲染失败");
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.e(TAG, "show");
                if (nativeListener != null) {
                    nativeListener.onShow();
                }
                // The rendered view is appended without clearing the container first. It is
                // skipped if destroyNative has already set the field to null.
                if (adContainer != null) {
                    adContainer.addView(view);
                }
            }
        });
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason tears the ad down and empties and hides the container
                // before the caller gets onClose.
                destroyNative();
                LogUtil.e(TAG, "dislike");
                if (nativeListener != null) {
                    nativeListener.onClose();
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {
                LogUtil.e(TAG, "dislike_cancel");
            }
        });
    }

    @Override
    public void destroyNative() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            // Padding is reset along with the views and visibility, so the container returns to a
            // plain state for reuse.
            adContainer.setPadding(0, 0, 0, 0);
        }
        mTTAd = null;
        adContainer = null;
    }

    @Override
    public boolean isCurrentAdContainer(NativeLayout adContainer) {
        // Tells the caller whether a given layout is the one this instance last filled. It returns
        // false after destroyNative.
        return this.adContainer != null && this.adContainer.equals(adContainer);
    }
}
