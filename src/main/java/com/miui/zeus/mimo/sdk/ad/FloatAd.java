/*
 * Shows one native ad as a floating overlay window added through the WindowManager. loadAndShow
 * checks the plugin state and upId, then posts a task to the main handler that creates a
 * MimoNativeAd and requests one ad. A successful load hands the ad's view to createSmallWindow.
 * Impression, click and close events are forwarded to the MimoAdListener, and a close also runs
 * recycle, which destroys the native ad and removes the window. While mMimoNativeAd is set,
 * further loadAndShow calls are refused, so recycle must run before another ad can be shown. The
 * other IAdWorker methods throw UnsupportedOperationException.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.miui.zeus.log.AdLog;
import com.miui.zeus.mimo.sdk.floating.FloatWindowView;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAd;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.utils.task.BaseTask;
import com.miui.zeus.utils.MainHandler;
import com.xiaomi.ad.common.PluginHelper;
import com.xiaomi.ad.common.api.AdRequest;
import com.xiaomi.ad.common.pojo.AdError;

public class FloatAd implements IAdWorker {
    private static final String TAG = "FloatAd";
    Context mContext;
    MimoAdListener mListener;
    IMimoNativeAd mMimoNativeAd;
    private FloatWindowView mFloatView;
    private WindowManager mWindowManager;
    /**
     * Static, so it is shared by every FloatAd and read only when a window is created; changing it
     * does not move a window already on screen.
     */
    private static int sGravity = Gravity.TOP | Gravity.LEFT;

    /**
     * Null arguments are rejected here, so the callbacks below can use mContext and mListener
     * without checks.
     */
    FloatAd(Context context, MimoAdListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Illegal Argument : context is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Illegal Argument : listener is null");
        }
        mContext = context;
        mListener = listener;
    }

    @Override
    public void load(String upId, int count) {
        throw new UnsupportedOperationException("Don't support load() operation");
    }

    @Override
    public void loadAndShow(String upId) throws InterruptedException {
        // The call is refused with a checked InterruptedException rather than queued, so the
        // caller has to retry once the plugin has loaded.
        if (!PluginHelper.getInstance().isLoadSucceeded()) {
            throw new InterruptedException("Plugin hasn't been ready, please wait");
        }
        if (TextUtils.isEmpty(upId)) {
            throw new IllegalArgumentException("Illegal Argument : upId is empty");
        }
        // This is only a first check: mMimoNativeAd is assigned later inside the posted task, so
        // the same test is repeated there.
        if (mMimoNativeAd != null) {
            AdLog.e(TAG, "FloatAd has existed, call recycle() first");
            return;
        }

        final IMimoNativeAdListener nativeAdLoadListener = new IMimoNativeAdListener() {
            @Override
            public void onAdLoadFailed(IMimoNativeAd ad) {
                AdLog.d(TAG, "onAdLoadFailed in");
                mListener.onAdFailed(AdError.ERROR_NO_AD.name());
            }

            @Override
            public void onAdLoadSucceeded(IMimoNativeAd ad, int size, String expId) {
                AdLog.d(TAG, "Ad load success at upId:" + ad.getTagId());
                // With size 0 nothing is shown and the listener hears nothing, but mMimoNativeAd
                // stays set, so later loadAndShow calls are refused until recycle runs.
                if (size <= 0) {
                    AdLog.e(TAG, "Load success with size 0 ??");
                } else {
                    View adView = ad.getView(null, 0);
                    // A null view is skipped without a callback to mListener.
                    if (adView != null) {
                        createSmallWindow(mContext, adView);
                    }
                }
            }

            @Override
            public void onAdImpressed(IMimoNativeAd ad) {
                mListener.onAdPresent();
            }

            @Override
            public void onAdClicked(IMimoNativeAd ad) {
                mListener.onAdClick();
            }

            @Override
            public void onAdClosed(IMimoNativeAd ad) {
                mListener.onAdDismissed();
                // onAdDismissed has already been reported, so a failure while tearing down the ad
                // or window is only logged.
                try {
                    recycle();
                } catch (Exception e) {
                    AdLog.e(TAG, "onAdClosed exception : ", e);
                }
            }

            @Override
            public void onStimulateSuccess(IMimoNativeAd ad) {
            }

            @Override
            public void onOtherEvent(int eventType) {
            }
        };
        // The native ad is created and loaded on the main handler's thread; two loadAndShow calls
        // made before either task runs both pass the first check, and the second task then stops
        // at the repeated check.
        MainHandler.getHandler().post(new BaseTask("", "") {
            @Override
            protected void execute() {
                if (mMimoNativeAd != null) {
                    AdLog.e(TAG, "FloatAd has existed, call recycle() first");
                    return;
                }
                mMimoNativeAd = new MimoNativeAd(upId, "mimosdk_adfeedback", nativeAdLoadListener);
                mMimoNativeAd.load(buildRequest(upId, 1));
            }
        });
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
    public void show(int delay) {
        throw new UnsupportedOperationException("Don't support show() operation");
    }

    @Override
    public View updateAdView(View ad2Rotate, int rotationAngle) {
        throw new UnsupportedOperationException("Don't support updateAdView() operation");
    }

    @Override
    public boolean isReady() {
        throw new UnsupportedOperationException("Don't support isReady() operation");
    }

    @Override
    public void recycle() {
        AdLog.d(TAG, "recycle in");
        // Each step is null-guarded, so calling recycle twice does nothing the second time.
        // mWindowManager is non-null whenever mFloatView is, because createSmallWindow fetches the
        // manager before creating the view.
        if (mMimoNativeAd != null) {
            mMimoNativeAd.destroy();
            mMimoNativeAd = null;
        }
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
    }

    final AdRequest buildRequest(String upId, int adCount) {
        AdRequest adRequest = new AdRequest();
        adRequest.upId = upId;
        adRequest.adCount = 1;
        return adRequest;
    }

    /**
     * Wraps the ad view in a FloatWindowView, builds WRAP_CONTENT layout params, gives those
     * params to the view and then adds it to the window.
     */
    public void createSmallWindow(Context context, View view) {
        WindowManager windowManager = getWindowManager(context);

        mFloatView = new FloatWindowView(context, view);

        //设置LayoutParams相关参数
        WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();

        windowManagerParams.type = 1999;
        windowManagerParams.format = 1;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath.
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        windowManagerParams.gravity = sGravity;
        windowManagerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // x and y are offsets from the corner chosen by gravity; with the default TOP | LEFT the
        // window starts exactly in the top-left corner.
        windowManagerParams.x = 0;
        windowManagerParams.y = 0;

        // 设置悬浮球参数
        mFloatView.setWindowParams(windowManagerParams);
        // The params are set on the view before the window is added, so the view holds the same
        // object that the WindowManager uses.
        windowManager.addView(mFloatView, windowManagerParams);
    }

    /**
     * 设置浮动球位置(gravity)，不设置默认在左上角
     */
    public static void setGravity(int gravity) {
        // Takes effect on the next createSmallWindow call from any instance.
        sGravity = gravity;
    }

    /**
     * 获取WindowManager
     * @param context 上下文
     * @return WindowManager
     */
    private WindowManager getWindowManager(Context context) {
        // Fetched once and cached, so later calls reuse the manager from the first context they
        // were given.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

}
