/*
 * Runs a one-shot splash ad inside a container the caller supplies: loadAndShow requests one ad,
 * shows its view as soon as it loads, and fades the container out when the ad ends. Two delayed
 * tasks on MainHandler's handler bound this flow. A request guard reports a timeout if no view
 * appears in time, and a splash guard dismisses a shown ad after a fixed display time. showSplash
 * swaps the first guard for the second, and dismissSplash cancels both before fading out. Every
 * other IAdWorker operation throws UnsupportedOperationException, and recycle releases the ad and
 * the container.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.miui.zeus.log.AdLog;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAd;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAdListener;
import com.miui.zeus.mimo.sdk.view.AdViewContainer;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.utils.task.BaseTask;
import com.miui.zeus.utils.MainHandler;
import com.miui.zeus.utils.TimeUtils;
import com.xiaomi.ad.common.PluginHelper;
import com.xiaomi.ad.common.api.AdRequest;
import com.xiaomi.ad.common.pojo.AdError;

class SplashAd implements IAdWorker {
    private static final String TAG = "SplashAd";

    /** single ad request timeout interval */
    private static final int DEFAULT_SPLASH_REQUEST_TIME_OUT = TimeUtils.BASE_DURATION * 2;
    /** Ad show duration */
    private static final int DEFAULT_SPLASH_DISMISS_TIME_OUT = TimeUtils.BASE_DURATION * 5;
    /** splash transform time */
    static final int DEFAULT_SPLASH_TRANSFORM_TIME = TimeUtils.BASE_DURATION / 4;

    private Context mContext;
    ViewGroup mContainer;
    MimoAdListener mSplashAdListener;

    IMimoNativeAd mMimoNativeAd;
    View mCurrentView;
    /**
     * Set by the request guard, so that an ad which finishes loading after the timeout is never
     * shown.
     */
    boolean mIsTimeout;
    /**
     * Makes sure a run reports only one click and schedules only one dismissal.
     */
    boolean mIsClicked;

    /**
     * All three arguments are required, and a null one throws IllegalArgumentException at
     * construction instead of failing later inside a callback.
     */
    SplashAd(Context context, ViewGroup container, MimoAdListener adListener) {
        if (context == null) {
            throw new IllegalArgumentException("Illegal Argument : context is null");
        }
        if (container == null) {
            throw new IllegalArgumentException("Illegal Argument : container is null");
        }
        if (adListener == null) {
            throw new IllegalArgumentException("Illegal Argument : listener is null");
        }
        mContext = context;
        mContainer = container;
        mSplashAdListener = adListener;
    }

    @Override
    public void loadAndShow(String upId) throws InterruptedException {
        if (!PluginHelper.getInstance().isLoadSucceeded()) {
            throw new InterruptedException("Plugin hasn't been ready, please wait");
        }

        if (TextUtils.isEmpty(upId)) {
            throw new IllegalArgumentException("Illegal Argument : upId is empty");
        }
        // Any ad from a previous run is destroyed first, so calling loadAndShow again restarts the
        // splash with fresh flags.
        if (mMimoNativeAd != null) {
            mMimoNativeAd.destroy();
            mMimoNativeAd = null;
        }
        mIsTimeout = false;
        mIsClicked = false;
        // The container becomes visible with a white background right away and covers the screen
        // while the request is in flight.
        mContainer.setBackgroundColor(Color.WHITE);
        mContainer.setVisibility(View.VISIBLE);

        final IMimoNativeAdListener listener = new IMimoNativeAdListener() {
            @Override
            public void onAdLoadFailed(IMimoNativeAd imimoNativeAd) {
                AdLog.debug(TAG, "onAdLoadFailed in");
                mSplashAdListener.onAdFailed(AdError.ERROR_NO_AD.name());
                // dismissSplash also cancels the request guard, so a failed load is not followed
                // by a second, timeout failure.
                dismissSplash(0);
            }

            @Override
            public void onAdLoadSucceeded(IMimoNativeAd imimoNativeAd, int i, String requestId) {
                AdLog.debug(TAG, "Ad load success at upId:" + imimoNativeAd.getTagId());
                if (i <= 0) {
                    AdLog.error(TAG, "Load success with size 0 ??");
                } else if (!mIsTimeout) {
                    long t = System.currentTimeMillis();
                    // Only the first ad, index 0, is turned into a view, and no existing view is
                    // passed for reuse.
                    mCurrentView = imimoNativeAd.getView(null, 0);
                    AdLog.debug(TAG, "creating view spends " + (System.currentTimeMillis() - t) + " ms. tagId is " + imimoNativeAd.getTagId());
                    if (mCurrentView != null) {
                        showSplash(mCurrentView);
                    } else {
                        // A null view counts as a failure and closes the splash at once.
                        mSplashAdListener.onAdFailed(AdError.ERROR_CREATE_VIEW.name());
                        dismissSplash(0);
                    }
                }
            }

            @Override
            public void onAdImpressed(IMimoNativeAd imimoNativeAd) {
                mSplashAdListener.onAdPresent();
            }

            @Override
            public void onAdClicked(IMimoNativeAd imimoNativeAd) {
                // Only the first click is reported. Its dismissSplash call cancels the display
                // guard right away, so that guard never reports onAdDismissed as well, while the
                // fade-out itself starts 100 ms later.
                if (!mIsClicked) {
                    mIsClicked = true;
                    mSplashAdListener.onAdClick();
                    dismissSplash(100L);
                }
            }

            @Override
            public void onStimulateSuccess(IMimoNativeAd mimoNativeData) {

            }

            @Override
            public void onAdClosed(IMimoNativeAd imimoNativeAd) {
                // A close reported by the ad itself ends the splash immediately.
                mSplashAdListener.onAdDismissed();
                dismissSplash(0);
            }

            @Override
            public void onOtherEvent(int eventType) {

            }
        };

        // The ad is created and loaded in a posted task, while the timeout guard is posted right
        // after it, so the timeout counts from when loadAndShow returns, not from when the load
        // begins.
        MainHandler.getHandler().post(new BaseTask("", "") {
            @Override
            protected void execute() {
                AdLog.debug(TAG, "SplashAd execute in");
                mMimoNativeAd = new MimoNativeAd(upId, "mimosdk_adfeedback", listener);
                mMimoNativeAd.load(buildRequest(upId, 1));
            }
        });
        postRequestTimeGuard();
    }

    /**
     * Only loadAndShow is supported: the separate load, show, index and readiness operations all
     * throw.
     */
    @Override
    public void load(String upId, int adCount) {
        throw new UnsupportedOperationException("Don't support load() operation");
    }

    @Override
    public void show(int index) {
        throw new UnsupportedOperationException("Don't support show() operation");
    }

    @Override
    public View updateAdView(View convertView, int index) {
        throw new UnsupportedOperationException("Don't support updateAdView() operation");
    }

    @Override
    public void load(String upId) {
        throw new UnsupportedOperationException("Don't support load() operation");
    }

    @Override
    public void show() {
        throw new UnsupportedOperationException("Don't support show() operation");
    }

    @Override
    public boolean isReady() {
        throw new UnsupportedOperationException("Don't support isReady() operation");
    }

    /**
     * Destroys the ad, empties and hides the container and cancels both guards so neither fires
     * later. mContainer becomes null, so this worker cannot run loadAndShow again afterwards.
     */
    @Override
    public void recycle() {
        AdLog.debug(TAG, "recycle in");
        if (mMimoNativeAd != null) {
            mMimoNativeAd.destroy();
            mMimoNativeAd = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }
        removeSplashTimeGuard();
        removeRequestTimeGuard();
    }

    private void removeRequestTimeGuard() {
        MainHandler.getHandler().removeCallbacks(mRequestTimeoutGuard);
    }

    private void postRequestTimeGuard() {
        MainHandler.getHandler().postDelayed(mRequestTimeoutGuard, DEFAULT_SPLASH_REQUEST_TIME_OUT);
    }

    private void removeSplashTimeGuard() {
        MainHandler.getHandler().removeCallbacks(mSplashTimeGuard);
    }

    private void postSplashTimeGuard() {
        MainHandler.getHandler().postDelayed(mSplashTimeGuard, DEFAULT_SPLASH_DISMISS_TIME_OUT);
    }

    /**
     * Fires when no ad view was shown within twice the base duration. It reports the timeout,
     * marks the run as timed out so a late success is ignored, and closes the splash.
     */
    private Runnable mRequestTimeoutGuard = new BaseTask(TAG, "Request time guard exception:") {
        @Override
        protected void execute() {
            mSplashAdListener.onAdFailed(AdError.valueOf(AdError.ERROR_TIMEOUT.value()).toString());
            mIsTimeout = true;
            dismissSplash(0);
        }
    };

    /**
     * Fires five base durations after the view is shown and ends the splash as a normal dismissal.
     */
    private Runnable mSplashTimeGuard = new BaseTask(TAG, "Splash time guard exception:") {
        @Override
        protected void execute() {
            mSplashAdListener.onAdDismissed();
            dismissSplash(0);
        }
    };

    /**
     * Runs on a successful load. Replacing the request guard with the display guard makes the
     * display time count from when the view appears, not from the request. The view fills the
     * container and fades in over a quarter of the base duration.
     */
    final void showSplash(View view) {
        removeRequestTimeGuard();
        postSplashTimeGuard();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mContainer.removeAllViews();
        mContainer.addView(view, params);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(DEFAULT_SPLASH_TRANSFORM_TIME);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Cancels both guards first, so that neither can fire during or after the fade-out.
     * mCurrentView is cast to AdViewContainer, so the ad's getView must return that type. The
     * fade-out starts after delay milliseconds, 100 after a click and 0 otherwise, and the
     * container is emptied and hidden only when the animation ends.
     */
    final void dismissSplash(long delay) {
        removeRequestTimeGuard();
        removeSplashTimeGuard();

        if (mCurrentView != null) {
            ((AdViewContainer) mCurrentView).dismiss();
        }
        MainHandler.getHandler().postDelayed(new BaseTask(TAG, "dismissSplash exception:") {
            @Override
            protected void execute() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0f);
                alphaAnimation.setDuration(DEFAULT_SPLASH_TRANSFORM_TIME);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mContainer.removeAllViews();
                        mContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mContainer.startAnimation(alphaAnimation);
            }
        }, delay);
    }

    /**
     * Builds a request for count ads at the given position; loadAndShow always asks for one.
     */
    final AdRequest buildRequest(String upId, int count) {
        AdRequest request = new AdRequest();
        request.upId = upId;
        request.adCount = count;
        return request;
    }
}
