/*
 * Loads one native ad and later shows it as a full-screen popup centred on an anchor view. Two
 * volatile flags track state: load calls startTransaction, which marks a task as running and
 * clears the loaded flag, and the native-ad callbacks end it through stopTransaction. isReady is
 * true only when no task is running and an ad is loaded. The caller loads, waits for onAdLoaded,
 * checks isReady and then calls show. A click or close dismisses the popup through dismissPopup,
 * which also clears both flags, so a new load is needed before the next show. recycle additionally
 * destroys the view and the native ad.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.log.AdLog;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAd;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAdListener;
import com.miui.zeus.mimo.sdk.popup.PopupContainer;
import com.miui.zeus.mimo.sdk.view.AdViewContainer;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.PluginHelper;
import com.xiaomi.ad.common.api.AdRequest;
import com.xiaomi.ad.common.pojo.AdError;

class InterstitialAd implements IAdWorker {

    private static final String TAG = "InterstitialAd";
    MimoAdListener mListener;
    /** Whether an interstitial task is running */
    private volatile boolean mIsRunning;
    /** Whether the ad is loaded and ready */
    private volatile boolean mIsLoaded;

    private Context mContext;
    private View mCurrentView;

    private View mAnchor;
    private IMimoNativeAd mMimoNativeAd;
    private PopupContainer mViewContainer;
    /**
     * Set by onAdClosed so the popup's onDismiss does not report onAdDismissed a second time; show
     * resets it to false.
     */
    boolean mSkipped;

    InterstitialAd(Context context, View container, MimoAdListener listener) {
        init(context, container, listener);
    }


    @Override
    public void load(String upId, int size) {
        throw new UnsupportedOperationException("Don't support load() operation");
    }

    @Override
    public void loadAndShow(String upId) {
        throw new UnsupportedOperationException("Don't support loadAndShow() operation");
    }

    @Override
    public boolean isReady() {
        if (mIsRunning) {
            AdLog.d(TAG, "There is already a interstitial task running, please wait");
        }
        if (!mIsLoaded) {
            AdLog.d(TAG, "There are no ad loaded");
        }
        // For example, running=false and loaded=true gives true; while a load is still in flight,
        // running=true gives false whatever the loaded flag says.
        return !mIsRunning && mIsLoaded;
    }

    @Override
    public void show() throws Exception {
        // InterruptedException is thrown through the broader Exception that show declares.
        if (!PluginHelper.getInstance().isLoadSucceeded()) {
            throw new InterruptedException("Plugin hasn't been ready, please wait");
        }
        if (mAnchor == null) {
            throw new Exception("InterstitialAd don't have an anchor!");
        }
        // After a click or close this fails, because dismissPopup has reset the loaded flag.
        if (!isReady()) {
            throw new Exception("Ad is not ready!");
        }
        // Exceptions from building or showing the popup are logged and reported through
        // onAdFailed.
        try {
            // When the view is null, onAdFailed is reported and no popup is built, but the loaded
            // flag stays set.
            mCurrentView = mMimoNativeAd.getView(null, 0);
            if (null == mCurrentView) {
                mListener.onAdFailed(AdError.ERROR_CREATE_VIEW.name());
            } else {
                mSkipped = false;
                mViewContainer = new PopupContainer(mContext);
                mViewContainer.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                mViewContainer.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                mViewContainer.setCancelable(false);

                mViewContainer.setContentView(mCurrentView);

                // The listener is attached after showAtLocation. Its onDismiss reports
                // onAdDismissed only when the close callback has not already done so.
                mViewContainer.showAtLocation(mAnchor, Gravity.CENTER, 0, 0);
                mViewContainer.setPopupListener(new PopupContainer.PopupListener() {
                    @Override
                    public void onShow(PopupContainer container) {
                    }

                    @Override
                    public void onDismiss(PopupContainer container) {
                        if (!mSkipped) {
                            mListener.onAdDismissed();
                        }
                    }
                });
            }
        } catch (Exception e) {
            AdLog.e(TAG, "show exception:", e);
            mListener.onAdFailed(AdError.ERROR_CREATE_VIEW.name());
        }
    }

    @Override
    public View updateAdView(View ad2Rotate, int rotationAngle) {
        throw new UnsupportedOperationException("Don't support updateAdView() operation");
    }

    @Override
    public void show(int delay) {
        throw new UnsupportedOperationException("Don't support show() operation");
    }

    @Override
    public void load(String upId) {
        // Both busy checks come before the upId check, so an empty upId is silently ignored while
        // a task runs or an ad is already loaded.
        if (mIsRunning) {
            AdLog.d(TAG, "There is already a interstitial task running, please wait");
            return;
        }
        if (mIsLoaded) {
            AdLog.d(TAG, "There is an ad loaded, skip");
            return;
        }
        if (TextUtils.isEmpty(upId)) {
            throw new IllegalArgumentException("Illegal Argument : upId is empty");
        }
        // Marks the task as running and destroys any previous native ad before a new one is
        // created.
        startTransaction(mListener);

        mMimoNativeAd = new MimoNativeAd(upId, "mimosdk_adfeedback", new IMimoNativeAdListener() {
            @Override
            public void onAdLoadFailed(IMimoNativeAd ad) {
                stopTransaction(false);
                mListener.onAdFailed(AdError.ERROR_NO_AD.name());
            }

            @Override
            public void onAdLoadSucceeded(IMimoNativeAd ad, int size, String expId) {
                // With size 0 the task is never stopped, so isReady stays false and later load
                // calls return early until dismissPopup or recycle clears the flags.
                if (size <= 0) {
                    AdLog.e(TAG, "Load success with size 0 ??");
                } else {
                    stopTransaction(true);
                    mListener.onAdLoaded(size);
                }
            }

            @Override
            public void onAdImpressed(IMimoNativeAd ad) {
                mListener.onAdPresent();
            }

            @Override
            public void onAdClicked(IMimoNativeAd ad) {
                mListener.onAdClick();
                // The click has already been reported, so a failure while dismissing the popup is
                // swallowed.
                try {
                    dismissPopup();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdClosed(IMimoNativeAd ad) {
                // Set before dismissPopup so that the popup's onDismiss, if it fires, skips its
                // own onAdDismissed; this callback then reports the dismissal once itself.
                mSkipped = true;
                try {
                    dismissPopup();
                } catch (Exception ignored) {
                }
                mListener.onAdDismissed();
            }

            @Override
            public void onStimulateSuccess(IMimoNativeAd ad) {

            }

            @Override
            public void onOtherEvent(int eventType) {

            }
        });
        mMimoNativeAd.load(buildRequest(upId, 1));
    }

    /**
     * Requires mCurrentView to be an AdViewContainer, because of the cast. The popup is cancelled
     * and cleared only while it is showing, but stopTransaction(false) always runs, which leaves
     * the worker neither running nor loaded.
     */
    final void dismissPopup() {
        AdLog.d(TAG, "dismissPopup in");
        if (mCurrentView != null) {
            ((AdViewContainer) mCurrentView).dismiss();
        }
        if (mViewContainer != null) {
            if(mViewContainer.isShowing()){
                AdLog.d(TAG, "dismissPopup in");
                mViewContainer.cancel();
                mViewContainer = null;
            }
        }
        stopTransaction(false);
    }


    @Override
    public void recycle() {
        // The ad view is destroyed first, then the popup is dismissed and the flags are cleared,
        // and the native ad is destroyed last so the next load starts fresh.
        if (mCurrentView != null) {
            ((AdViewContainer) mCurrentView).destroy();
        }
        dismissPopup();
        if (mMimoNativeAd != null) {
            mMimoNativeAd.destroy();
            mMimoNativeAd = null;
        }
    }

    /**
     * Also replaces mListener; load passes the current listener, so it stays the same.
     */
    private void startTransaction(MimoAdListener listener) {
        mListener = listener;
        mIsRunning = true;
        mIsLoaded = false;
        if (mMimoNativeAd != null) {
            mMimoNativeAd.destroy();
            mMimoNativeAd = null;
        }
    }

    /**
     * success is true only from onAdLoadSucceeded with a positive size; every other path passes
     * false.
     */
    final void stopTransaction(boolean success) {
        mIsRunning = false;
        mIsLoaded = success;
    }

    /**
     * All three arguments are required; in particular, show depends on the anchor for
     * showAtLocation.
     */
    private void init(Context context, View container, MimoAdListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Illegal Argument : context is null");
        }
        if (container == null) {
            throw new IllegalArgumentException("Illegal Argument : anchor is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Illegal Argument : listener is null");
        }
        mContext = context;
        mAnchor = container;
        mListener = listener;
    }

    private AdRequest buildRequest(String upId, int adCount) {
        AdRequest adRequest = new AdRequest();
        adRequest.upId = upId;
        adRequest.adCount = 1;
        return adRequest;
    }

}
