/*
 * Drives a video ad that is added to a caller-supplied container. The constructor obtains the
 * plugin class loader and joins an IMediaManagerProxy to it for play and pause control by position
 * id. load() creates a MimoNativeAd whose callbacks update the loaded state, mVideoStatus and the
 * MimoVideoListener, and show() adds the ad view to the container on the main thread. mVideoStatus
 * uses 10 for started, 11 for paused and 12 for completed, matching the event codes handled in
 * onOtherEvent.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.log.AdLog;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAd;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoVideoListener;
import com.miui.zeus.utils.MainHandler;
import com.xiaomi.ad.api.IMediaManagerProxy;
import com.xiaomi.ad.common.PluginHelper;
import com.xiaomi.ad.common.pojo.AdError;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class PlasterVideoAd extends BaseVideoAd implements IVideoAdWorker {
    private static final String TAG = "PlasterVideoAd";
    MimoVideoListener mListener;
    View mCurrentView;
    IMediaManagerProxy mProxy;

    PlasterVideoAd(Context context, String positionId) throws Exception {
        super(context, positionId);
        // The class loader is fetched on a separate thread so the wait can be bounded: task.get
        // gives up after 1000 ms with a TimeoutException that escapes the constructor.
        FutureTask<ClassLoader> task = new FutureTask<>(new Callable<ClassLoader>() {
            @Override
            public ClassLoader call() {
                return PluginHelper.getInstance().getPluginClassLoaderBlocked();
            }
        });
        new Thread(task).start();
        ClassLoader classLoader = task.get(1000L, TimeUnit.MILLISECONDS);
        // A null class loader only logs a warning and leaves mProxy null, so play and pause then
        // return false; a loader that cannot be joined fails construction.
        if (classLoader == null) {
            AdLog.warn(TAG, "Plugin Classloader is null?");
        } else {
            mProxy = IMediaManagerProxy.Joiner.join(classLoader);
            if (mProxy == null) {
                throw new Exception("Media proxy init fail");
            }
        }
    }

    @Override
    public void setListener(MimoVideoListener videoListener) {
        mListener = videoListener;
    }


    @Override
    public void show(final ViewGroup group) throws Exception {
        // Checks run in order: plugin readiness, a non-null container, then isReady().
        if (!PluginHelper.getInstance().isLoadSucceeded()) {
            throw new InterruptedException("Plugin hasn't been ready, please wait");
        }
        if (group == null) {
            throw new Exception("Container is null");
        }
        if (!isReady()) {
            throw new Exception("Ad is not ready!");
        }
        // MimoNativeAd.getView returns null on failure, and that null becomes an ERROR_CREATE_VIEW
        // failure callback.
        mCurrentView = mMimoNativeAd.getView(null, 0);
        if (mCurrentView == null) {
            mListener.onAdFailed(AdError.ERROR_CREATE_VIEW.name());
        } else {
            AdLog.error(TAG, "Ready to add view");
            // addView is posted to the main handler and any exception it throws is swallowed, so
            // show returns before the view is attached.
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        group.addView(mCurrentView);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            });
            // Loaded state is cleared as soon as the view is handed off, before it is attached.
            setLoaded(false);
        }
    }

    @Override
    public boolean play() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Status becomes 10 only when the proxy exists and reports success; otherwise it is left
        // unchanged.
        if (mProxy != null && mProxy.play(mPositionId)) {
            mVideoStatus = 10;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean pause() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (mProxy != null && mProxy.pause(mPositionId)) {
            AdLog.debug(TAG, "real pause");
            mVideoStatus = 11;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载视频贴片广告
     *
     * @throws InterruptedException
     *         如果插件没有就绪，会抛异常
     */
    @Override
    public void load() throws InterruptedException {
        if (!PluginHelper.getInstance().isLoadSucceeded()) {
            throw new InterruptedException("Plugin hasn't been ready, please wait");
        }
        // An ad that is loaded but not yet shown makes load() a no-op.
        if (mIsLoaded) {
            AdLog.debug(TAG, "There is an ad loaded, skip");
            return;
        }
        setLoading();
        // Every callback calls mListener without a null check, so setListener must come before
        // load.
        mMimoNativeAd = new MimoNativeAd(mPositionId, "mimosdk_adfeedback", new IMimoNativeAdListener() {
            @Override
            public void onAdLoadFailed(IMimoNativeAd mimoNativeAd) {
                setLoaded(false);
                mListener.onAdFailed(AdError.ERROR_NO_AD.name());
            }

            @Override
            public void onAdLoadSucceeded(IMimoNativeAd mimoNativeAd, int size, String configKey) {
                // A non-positive size is only logged, and the loaded state is left unchanged.
                if (size <= 0) {
                    AdLog.error(TAG, "Load success with size 0 ??");
                } else {
                    setLoaded(true);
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
            }

            @Override
            public void onStimulateSuccess(IMimoNativeAd mimoNativeAd) {

            }

            @Override
            public void onOtherEvent(int i) {
                // Codes other than 10, 11 and 12 are ignored; each handled code is stored in
                // mVideoStatus before the listener is told.
                switch (i) {
                    case 11:
                        mVideoStatus = 11;
                        mListener.onVideoPause();
                        break;
                    case 12:
                        mVideoStatus = 12;
                        mListener.onVideoComplete();
                        break;
                    case 10:
                        mVideoStatus = 10;
                        mListener.onVideoStart();
                        break;
                }
            }
        });
        // Requests exactly one ad for this position id.
        mMimoNativeAd.load(buildRequest(mPositionId, 1));
    }
}
