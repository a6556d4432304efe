/*
 * Loads a batch of incentive ads and hands their views to the caller one index at a time,
 * forwarding ad events to a MimoAdListener. load() checks that the plugin is ready and that upId
 * is set, then drops any earlier ad through recycle(). It then creates a MimoNativeAd whose
 * listener passes load, impression, click, reward and close events straight through. updateAdView
 * reads views from that ad, so it needs a prior load() with no recycle() in between. loadAndShow,
 * show, show(index), load(upId, adCount) and isReady all throw UnsupportedOperationException.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.log.AdLog;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAd;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.PluginHelper;
import com.xiaomi.ad.common.api.AdRequest;
import com.xiaomi.ad.common.pojo.AdError;

public class StimulateAd implements IAdWorker {
    private static final String TAG = "StimulateAd";
    MimoAdListener mListener;
    private IMimoNativeAd mMimoNativeAd;

    /**
     * Only the listener is required; the context is not stored.
     */
    StimulateAd(Context context, MimoAdListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Illegal Argument : listener is null");
        }
        mListener = listener;
    }

    @Override
    public void loadAndShow(String upId) {
        throw new UnsupportedOperationException("Don't support loadAndShow() operation");
    }

    @Override
    public void load(String upId) throws InterruptedException {
        if (!PluginHelper.getInstance().isLoadSucceeded()) {
            throw new InterruptedException("Plugin hasn't been ready, please wait");
        }

        if (TextUtils.isEmpty(upId)) {
            throw new IllegalArgumentException("Illegal Argument : upId is empty");
        }
        // Recycling first destroys any ad from a previous load, so this worker holds only one
        // MimoNativeAd at a time.
        recycle();
        // Errors while creating the ad or starting its request are only logged. The listener is
        // not told, so the caller gets no callback in that case.
        try {
            mMimoNativeAd = new MimoNativeAd(upId, "mimosdk_adfeedback", new IMimoNativeAdListener() {
                @Override
                public void onAdLoadFailed(IMimoNativeAd imimoNativeAd) {
                    AdLog.debug(TAG, "onAdLoadFailed");
                    mListener.onAdFailed(AdError.ERROR_NO_AD.name());
                }

                @Override
                public void onAdLoadSucceeded(IMimoNativeAd imimoNativeAd, int i, String requestId) {
                    AdLog.debug(TAG, "onAdLoadSucceeded");
                    // A success with zero or a negative count only logs, so neither onAdLoaded nor
                    // onAdFailed reaches the listener.
                    if (i <= 0) {
                        AdLog.error(TAG, "Load success with size 0 ??");
                    } else {
                        mListener.onAdLoaded(i);
                    }
                }

                @Override
                public void onAdImpressed(IMimoNativeAd imimoNativeAd) {
                    mListener.onAdPresent();
                }

                @Override
                public void onAdClicked(IMimoNativeAd imimoNativeAd) {
                    mListener.onAdClick();
                }

                @Override
                public void onStimulateSuccess(IMimoNativeAd mimoNativeData) {
                    // The reward callback is forwarded here, whereas the splash and rewarded video
                    // workers leave it empty.
                    mListener.onStimulateSuccess();
                }

                @Override
                public void onAdClosed(IMimoNativeAd imimoNativeAd) {
                    mListener.onAdDismissed();
                }

                @Override
                public void onOtherEvent(int eventType) {

                }
            });
            // Requests ten ads at once; the loaded count arrives later in onAdLoadSucceeded.
            mMimoNativeAd.load(buildRequest(upId, 10));
        } catch (Exception exception) {
            AdLog.error(TAG, "load exception:", exception);
        }
    }

    @Override
    public void show() {
        throw new UnsupportedOperationException("Don't support show() operation");
    }

    /**
     * index selects which loaded ad to render, and convertView is passed through unchanged. A load
     * must have created the ad first, because mMimoNativeAd is used without a null check.
     */
    @Override
    public View updateAdView(View convertView, int index) {
        return mMimoNativeAd.getView(convertView, index);
    }

    @Override
    public void show(int index) {
        throw new UnsupportedOperationException("Don't support show(index) operation");
    }

    @Override
    public void load(String upId, int adCount) {
        throw new UnsupportedOperationException("Don't support loadAndShow() operation");
    }

    @Override
    public boolean isReady() {
        throw new UnsupportedOperationException("Don't support isReady() operation");
    }

    /**
     * Does nothing when no ad is held. After this call, updateAdView cannot be used until the next
     * load.
     */
    @Override
    public void recycle() {
        if (mMimoNativeAd != null) {
            mMimoNativeAd.destroy();
            mMimoNativeAd = null;
        }
    }

    private AdRequest buildRequest(String upId, int count) {
        AdRequest request = new AdRequest();
        request.upId = upId;
        request.adCount = count;
        return request;
    }
}
