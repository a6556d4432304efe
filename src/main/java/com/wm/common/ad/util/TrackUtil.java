/*
 * Sends ad tracking calls to BriefAnalysisManager.onAnalysisAdClickEvent. The per-format helpers
 * fix the type label (splash, native, interstitial, reward_video or banner), and overloads without
 * an action pass "success".
 */
package com.wm.common.ad.util;

import com.wm.common.analysis.BriefAnalysisManager;

/**
 * 广告统计上报
 *
 */
public final class TrackUtil {

    /**
     * Sends the action "success" with no error message.
     */
    public static void track(String platform, String type, String code) {
        track(platform, type, code, "success", null);
    }

    /**
     * The action passed on is still "success" even when an error message is given; to send any
     * other action, use the five-argument form.
     */
    public static void track(String platform, String type, String code, String errorMsg) {
        track(platform, type, code, "success", errorMsg);
    }

    /**
     * Only this overload reaches the analysis manager; every other method here ends in this call.
     */
    public static void track(String platform, String type, String code,
                             String action, String errorMsg) {
        BriefAnalysisManager.getInstance().onAnalysisAdClickEvent(platform, type, code, action, errorMsg);
    }

    public static void trackSplash(String platform, String code) {
        track(platform, "splash", code);
    }

    /**
     * No error message is sent for splash events, even when a custom action is given.
     */
    public static void trackSplash(String platform, String code, String action) {
        track(platform, "splash", code, action, null);
    }

    /**
     * The third argument here is the error message, while the four-argument overload takes the
     * action before it.
     */
    public static void trackNative(String platform, String code, String errorMsg) {
        track(platform, "native", code, errorMsg);
    }

    public static void trackNative(String platform, String code, String action, String errorMsg) {
        track(platform, "native", code, action, errorMsg);
    }

    public static void trackInterstitial(String platform, String code, String errorMsg) {
        track(platform, "interstitial", code, errorMsg);
    }

    public static void trackInterstitial(String platform, String code, String action, String errorMsg) {
        track(platform, "interstitial", code, action, errorMsg);
    }

    public static void trackRewardVideo(String platform, String code, String errorMsg) {
        track(platform, "reward_video", code, errorMsg);
    }

    public static void trackRewardVideo(String platform, String code, String action, String errorMsg) {
        track(platform, "reward_video", code, action, errorMsg);
    }

    public static void trackBanner(String platform, String code, String errorMsg) {
        track(platform, "banner", code, errorMsg);
    }

    public static void trackBanner(String platform, String code, String action, String errorMsg) {
        track(platform, "banner", code, action, errorMsg);
    }
}
