/*
 * Loads a rewarded video ad into one shared instance and relays its events to a
 * RewardVideoListener. preloadRewardVideo requests the ad. When the ad arrives it is stored in
 * ttRewardVideoAd, onLoaded fires, and then the interaction listener is attached. showRewardVideo
 * plays the stored ad on the given activity, and destroyRewardVideo clears the reference. The
 * caller is told of a reward only through onRewardArrived with a valid flag.
 */
package com.wm.adtoutiao;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.util.LogUtil;

/**
 * 激励视频
 */

public final class TouTiaoRewardVideo implements RewardVideoAdapter {

    public static final String TAG = "TouTiaoRewardVideo";

    /**
     * The ad from the latest successful load, shared by the load callback, showRewardVideo and
     * destroyRewardVideo.
     */
    public TTRewardVideoAd ttRewardVideoAd;

    /**
     * The holder class creates INSTANCE when getInstance first reads it, so every caller shares
     * one object and one stored ad.
     */
    public static final class TouTiaoRewardVideoHolder{
        public static final TouTiaoRewardVideo INSTANCE = new TouTiaoRewardVideo();
    }

    public static TouTiaoRewardVideo getInstance(){
        return TouTiaoRewardVideoHolder.INSTANCE;
    }

    private TouTiaoRewardVideo(){}

    @Override
    public void destroyRewardVideo() {
        // Clearing the reference is all this does. Afterwards showRewardVideo does nothing until a
        // new load arrives.
        ttRewardVideoAd = null;
    }

    @Override
    public void preloadRewardVideo(Activity activity, String adCode, final RewardVideoListener rewardVideoListener) {
        //step5:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCode)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)//期望模板广告view的size,单位dp
                .setUserID("")//用户id,必传参数
                .setOrientation(1)//必填参数，期望视频的播放方向
                .build();
        //step6:创建广告请求管理AdNative
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //step7:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure passes the SDK code as a string, and the field keeps whatever ad
                // an earlier load stored.
                LogUtil.e(TAG, "类型-" + "rewardVideo；错误码-" + code + "；错误信息-" + message);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onError(String.valueOf(code), message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The ad is stored before onLoaded fires, so a show call made from inside onLoaded
                // finds it. The interaction listener is attached only after onLoaded returns.
                TouTiaoRewardVideo.this.ttRewardVideoAd = ttRewardVideoAd;

                LogUtil.e(TAG, "loaded");
                if (rewardVideoListener != null) {
                    rewardVideoListener.onLoaded();
                }

                //step9:设置视频广告的交互事件
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtil.e(TAG, "show");
                        if (rewardVideoListener != null) {
                            rewardVideoListener.onShow();
                        }
                    }

                    //广告点击回调
                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.e(TAG, "click");
                        if (rewardVideoListener != null) {
                            rewardVideoListener.onClick();
                        }
                    }

                    //广告关闭回调
                    @Override
                    public void onAdClose() {
                        LogUtil.e(TAG, "close");
                        if (rewardVideoListener != null) {
                            rewardVideoListener.onClose();
                        }
                    }

                    //播放完成回调
                    @Override
                    public void onVideoComplete() {
                        // Playback completion only logs. onReward is driven by a valid
                        // onRewardArrived below.
                        LogUtil.e(TAG, "reward video play complete");
                    }

                    //播放失败回调
                    @Override
                    public void onVideoError() {
                        LogUtil.e(TAG, "类型-" + "rewardVideo；错误信息-" + "未知错误，加载失败");
                        // A playback failure goes through the same onError as a load failure, with
                        // fixed text and no SDK code.
                        if (rewardVideoListener != null) {
                            rewardVideoListener.onError("无错误码", "未知错误，加载失败");
                        }
                    }

                    //播放跳过回调
                    @Override
                    public void onSkippedVideo() {
                        // Skipping only logs and grants nothing.
                        LogUtil.e(TAG, "reward video has skipped");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        LogUtil.e(TAG, "rewardVideoAd has onRewardArrived");
                        // This is the only path to onReward, and it needs the SDK's valid flag. A
                        // false flag is logged and dropped, and rewardType and extraInfo are not
                        // used.
                        if (isRewardValid && rewardVideoListener != null) {
                            rewardVideoListener.onReward();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // This only logs. Its verify flag and amount play no part in the reward.
                        LogUtil.e(TAG, "reward video play reward");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // Both cache callbacks only log. The caller learns of readiness from onLoaded in
                // onRewardVideoAdLoad instead.
                LogUtil.e(TAG, "reward video 1 has cached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                LogUtil.e(TAG, "reward video 2 has cached");
            }
        });
    }

    @Override
    public void showRewardVideo(Activity activity) {
        if (ttRewardVideoAd != null) {
            // This runs only when an ad is stored. It plays on the activity passed here, which
            // need not be the one used for preloading.
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }
}
