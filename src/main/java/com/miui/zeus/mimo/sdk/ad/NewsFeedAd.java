/*
 * Adapts MimoNativeAd to the IAdWorker contract for feed ads, turning native-ad callbacks into
 * MimoAdListener events. Each load() builds a fresh MimoNativeAd with a fixed config key and a
 * request for the given position id and count, and updateAdView then pulls views from it.
 * loadAndShow, both show overloads and isReady throw UnsupportedOperationException, so only load,
 * updateAdView and recycle are usable. recycle destroys the current native ad and empties the
 * container.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.log.AdLog;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAd;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAdListener;
import com.miui.zeus.mimo.sdk.view.AdViewContainer;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.PluginHelper;
import com.xiaomi.ad.common.api.AdRequest;
import com.xiaomi.ad.common.pojo.AdError;

/**
 * 信息流广告
 */
public class NewsFeedAd implements IAdWorker {
    private static final String TAG = "NewsFeedAd";
    private IMimoNativeAd mMimoNativeAd;
    private ViewGroup mContainer;
    MimoAdListener mListener;
    View mCurrentView;

    /**
     * context is accepted but not kept; a null container is allowed, in which case recycle only
     * destroys the ad.
     */
    NewsFeedAd(Context context, ViewGroup container, MimoAdListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Illegal Argument : listener is null");
        }
        mContainer = container;
        mListener = listener;
    }

    @Override
    public void loadAndShow(String positionId) {
        throw new UnsupportedOperationException("Don't support loadAndShow() operation");
    }

    /**
     * 加载广告，不传数量的话默认加载一条广告
     *
     * @param positionId 广告位id
     * @throws InterruptedException 插件未就绪时抛出
     */
    @Override
    public void load(String positionId) throws InterruptedException {
        // Defaults the count to 1.
        load(positionId, 1);
    }

    /**
     * 加载广告
     *
     * @param positionId 广告位id
     * @param count      数量
     * @throws InterruptedException 插件未就绪时抛出
     */
    @Override
    public void load(String positionId, int count) throws InterruptedException {
        // Plugin readiness is checked before the position id, so a missing plugin is reported as
        // InterruptedException even when the id is also empty.
        if (!PluginHelper.getInstance().isLoadSucceeded()) {
            throw new InterruptedException("Plugin hasn't been ready, please wait");
        }
        if (TextUtils.isEmpty(positionId)) {
            throw new IllegalArgumentException("Illegal Argument : upId is empty");
        }
        try {
            // A new instance is needed per call because MimoNativeAd.load ignores repeated calls
            // on the same object.
            mMimoNativeAd = new MimoNativeAd(positionId, "mimosdk_adfeedback", new IMimoNativeAdListener() {
                @Override
                public void onAdLoadFailed(IMimoNativeAd mimoNativeAd) {
                    AdLog.debug(TAG, "onAdLoadFailed");
                    // Every load failure is reported as ERROR_NO_AD, whatever the cause.
                    mListener.onAdFailed(AdError.ERROR_NO_AD.name());
                }

                @Override
                public void onAdLoadSucceeded(IMimoNativeAd mimoNativeAd, int size, String configKey) {
                    AdLog.debug(TAG, "onAdLoadSucceeded");
                    // A success with size 0 or less is logged but not forwarded, so the listener
                    // hears neither onAdLoaded nor onAdFailed.
                    if (size <= 0) {
                        AdLog.error(TAG, "Load success with size 0 ??");
                    } else {
                        mListener.onAdLoaded(size);
                    }
                }

                @Override
                public void onAdImpressed(IMimoNativeAd mimoNativeAd) {
                    mListener.onAdPresent();
                }

                @Override
                public void onAdClicked(IMimoNativeAd mimoNativeAd) {
                    mListener.onAdClick();
                }

                @Override
                public void onAdClosed(IMimoNativeAd mimoNativeAd) {
                    mListener.onAdDismissed();
                    if (mCurrentView != null) {
                        ((AdViewContainer) mCurrentView).recycle();
                    }
                }

                @Override
                public void onStimulateSuccess(IMimoNativeAd mimoNativeAd) {
                }

                @Override
                public void onOtherEvent(int i) {

                }
            });
            // Exceptions from building or loading the ad are only logged; the listener is not
            // told.
            mMimoNativeAd.load(buildRequest(positionId, count));
        } catch (Exception e) {
            AdLog.error(TAG, "load exception:", e);
        }
    }

    @Override
    public void show(int position) {
        throw new UnsupportedOperationException("Don't support show() operation");
    }

    @Override
    public View updateAdView(View convertView, int position) {
        // Returns null before any load or after recycle; otherwise MimoNativeAd.getView throws
        // IllegalStateException if its proxy has not finished loading, and returns null if no view
        // could be built.
        return mMimoNativeAd != null ? mMimoNativeAd.getView(convertView, position) : null;
    }

    @Override
    public void show() {
        throw new UnsupportedOperationException("Don't support show() operation");
    }

    @Override
    public boolean isReady() {
        throw new UnsupportedOperationException("Don't support isReady() operation");
    }

    @Override
    public void recycle() {
        // Nulling the field makes updateAdView return null until the next load.
        if (mMimoNativeAd != null) {
            mMimoNativeAd.destroy();
            mMimoNativeAd = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    /**
     * Only upId and adCount are set on the request.
     */
    private AdRequest buildRequest(String positionId, int count) {
        AdRequest adRequest = new AdRequest();
        adRequest.upId = positionId;
        adRequest.adCount = count;
        return adRequest;
    }
}
