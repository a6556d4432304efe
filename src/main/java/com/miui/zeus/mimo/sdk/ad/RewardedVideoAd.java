/*
 * Loads one rewarded video ad through MimoNativeAd and later shows it by starting a full-screen
 * proxy activity. load() first checks that the plugin has loaded and that no ad is already held,
 * then marks the worker as loading. It registers a listener that turns native ad callbacks into
 * MimoRewardVideoListener calls while updating the loaded state, the request id and the video
 * status. show() refuses unless isReady() holds, and passes on the position id and the request id
 * saved on success. setListener must be called before load, because every callback uses mListener
 * without a null check.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.content.Intent;

import com.miui.zeus.log.AdLog;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAd;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.miui.zeus.utils.analytics.AdEvent;
import com.xiaomi.ad.intent.IntentBuilder;
import com.xiaomi.ad.common.PluginHelper;
import com.xiaomi.ad.common.pojo.AdError;

public class RewardedVideoAd extends BaseVideoAd implements IRewardVideoAdWorker {
    private static final String TAG = "RewardedVideoAd";
    MimoRewardVideoListener mListener;

    RewardedVideoAd(Context context, String upId) {
        super(context, upId);
    }

    @Override
    public void load() throws Exception {
        if (!PluginHelper.getInstance().isLoadSucceeded()) {
            throw new Exception("Plugin hasn't been ready, please wait");
        }

        // Loading again while an ad is held is rejected with an exception instead of replacing
        // that ad.
        if (mIsLoaded) {
            AdLog.debug(TAG, "There is an ad loaded, skip");
            throw new Exception("There is an ad loaded, skip");
        }

        setLoading();

        mMimoNativeAd = new MimoNativeAd(this.mPositionId, "mimosdk_adfeedback", new IMimoNativeAdListener() {

            @Override
            public void onAdLoadFailed(IMimoNativeAd imimoNativeAd) {
                setLoaded(false);
                mListener.onAdFailed(AdError.ERROR_NO_AD.name());
            }

            @Override
            public void onAdLoadSucceeded(IMimoNativeAd imimoNativeAd, int i, String requestId) {
                // A success with zero or a negative count only logs, so the loaded state stays
                // unchanged and the caller gets neither onAdLoaded nor onAdFailed.
                if (i <= 0) {
                    AdLog.error(TAG, "Load success with size 0");
                } else {
                    // The request id is stored before the ad is marked loaded, so that show() can
                    // pass it to the proxy activity.
                    mAdUuid = requestId;
                    setLoaded(true);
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

            }

            @Override
            public void onAdClosed(IMimoNativeAd imimoNativeAd) {
                // Closing clears the loaded state, which lets the next load() fetch a new ad
                // instead of throwing.
                setLoaded(false);
                mListener.onAdDismissed();
            }

            @Override
            public void onOtherEvent(int eventType) {

                // Picture start and finish are handled like video start and finish, and
                // mVideoStatus records the latest event before the listener hears of it; other
                // event types fall through the switch without effect.
                AdEvent adEvent = AdEvent.fromValue(eventType);
                switch (adEvent) {
                    case VIDEO_START:
                    case PIC_START:
                        mVideoStatus = 10;
                        mListener.onVideoStart();
                        break;
                    case VIDEO_PAUSE:
                        mVideoStatus = 11;
                        mListener.onVideoPause();
                        break;
                    case VIDEO_FINISH:
                    case PIC_FINISH:
                        mVideoStatus = 12;
                        mListener.onVideoComplete();
                        break;
                }
            }
        });
        // Requests exactly one ad for this position id.
        mMimoNativeAd.load(buildRequest(mPositionId, 1));
    }

    @Override
    public void show() {
        if (!isReady()) {
            AdLog.error(TAG, "ad is not ready !");
            return;
        }

        // The intent carries the position id, the request id saved on load success and the
        // rewardVideo container type.
        Intent intent = new IntentBuilder().setPositionId(mPositionId).setAdUuid(mAdUuid).setContainerType("rewardVideo").setActivityName("com.miui.zeus.mimo.sdk.activityProxy.FullScreenProxyActivity").build(mContext);
        mContext.startActivity(intent);
    }

    @Override
    public void setListener(MimoRewardVideoListener listener) {
        this.mListener = listener;
    }
}
