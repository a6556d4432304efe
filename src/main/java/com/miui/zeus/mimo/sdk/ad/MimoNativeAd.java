/*
 * Wraps a plugin-side native ad proxy behind the IMimoNativeAd interface. load() checks that the
 * plugin is ready and sets a one-shot flag. It then uses UiTaskRunner's executor to obtain the
 * proxy through a blocking call, initialise it with a listener wrapper and start loading from the
 * request's string form, reporting failures through onAdLoadFailed. getView and getViewAsync
 * require that load was called and that the proxy finished loading, then wrap each plugin view in
 * an AdViewContainer that is kept so destroy() can tear it down with the proxy. The query methods
 * return fallback values when no proxy exists.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.log.AdLog;
import com.miui.zeus.mimo.sdk.api.IAdViewGenerateListener;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAd;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAdListener;
import com.miui.zeus.mimo.sdk.view.AdViewContainer;
import com.miui.zeus.mimo.sdk.listener.MimoNativeAdListenerWrapper;
import com.miui.zeus.utils.UiTaskRunner;
import com.miui.zeus.utils.task.BaseTask;
import com.xiaomi.ad.api.IPluginMimoNativeAd;
import com.xiaomi.ad.common.PluginHelper;
import com.xiaomi.ad.common.api.AdRequest;

import java.util.ArrayList;
import java.util.List;

final class MimoNativeAd implements IMimoNativeAd {
    private final static String TAG = "MimoNativeAd";

    String mTagId;
    String mConfigKey;
    IMimoNativeAdListener mAdListener;
    IPluginMimoNativeAd mPluginMimoNativeAdProxy;
    /**
     * Every container handed out by getView is added here and never removed, so destroy() reaches
     * all views created during this object's life.
     */
    private List<AdViewContainer> sliderContainers;
    /**
     * Set by load() and never cleared, so a second load() on the same object does nothing.
     */
    private boolean mStartLoading;
    /**
     * Written on the executor thread once the proxy's init and load calls return without throwing;
     * ensureLoaded reads it to reject view requests made before then.
     */
    boolean mLoadedPluginSucceeded;

    MimoNativeAd(String tagId, String configKey, IMimoNativeAdListener adListener) {
        // 校验参数并给对象赋值
        if (TextUtils.isEmpty(tagId)) {
            throw new IllegalArgumentException("TagId can't be null!");
        }
        if (TextUtils.isEmpty(configKey)) {
            throw new IllegalArgumentException("ConfigKey can't be null!");
        }
        if (adListener == null) {
            throw new IllegalArgumentException("ChameleonNativeAdListener can't be null!");
        }
        sliderContainers = new ArrayList<AdViewContainer>();
        mTagId = tagId;
        mConfigKey = configKey;
        mAdListener = adListener;
    }

    @Override
    public final synchronized void load(final AdRequest adRequest) {
        try {
            // Returning here leaves mStartLoading false, so a later load() can still proceed once
            // the plugin is ready.
            if (!PluginHelper.getInstance().isLoadSucceeded()) {
                AdLog.debug(TAG, "Plugin hasn't been ready, please wait");
                return;
            }
            if (mStartLoading) {
                return;
            }
            mStartLoading = true;
            AdLog.debug(TAG, "MimoNativeAd load in");
            UiTaskRunner.executor.execute(new BaseTask(TAG, "Load exception") {
                @Override
                protected void execute() {
                    try {
                        AdLog.debug(TAG, "execute in");
                        // 创建原生广告的插件Proxy
                        mPluginMimoNativeAdProxy = createPluginChameleonNativeAdProxyBlocked();

                        AdLog.debug(TAG, "proxy build");
                        if (mPluginMimoNativeAdProxy == null) {
                            AdLog.error(TAG, "Load plugin failed!");
                            mAdListener.onAdLoadFailed(MimoNativeAd.this);
                        } else {
                            AdLog.debug(TAG, "Load");
                            // 初始化原生广告的插件Proxy
                            mPluginMimoNativeAdProxy.init(mTagId, mConfigKey, new MimoNativeAdListenerWrapper(mAdListener, MimoNativeAd.this));
                            AdLog.debug(TAG, "init");
                            // 加载广告
                            mPluginMimoNativeAdProxy.load(adRequest.toString());
                            // If init or load throws, this stays false, the listener gets
                            // onAdLoadFailed, and the view methods keep throwing
                            // IllegalStateException.
                            mLoadedPluginSucceeded = true;
                        }
                    } catch (Exception e) {
                        AdLog.error(TAG, "Load exception", e);
                        mAdListener.onAdLoadFailed(MimoNativeAd.this);
                    }
                }
            });
        } catch (Exception e) {
            // Errors while scheduling the task are only logged; no listener callback is made.
            AdLog.error(TAG, "Load ad exception", e);
        }
    }


    /**
     * 创建原生广告插件Proxy，该方法会阻塞调用者线程，不要在主线程中使用
     */
    final IPluginMimoNativeAd createPluginChameleonNativeAdProxyBlocked() {
        return PluginHelper.getInstance().createPluginMimoNativeAdProxyBlocked();
    }

    @Override
    public final View getView(View convertView, int dislikeRes) {
        AdViewContainer nativeAdContainer = null;
        // Runs before the try, so misuse surfaces as IllegalStateException instead of a null view.
        ensureLoaded("getView");
        try {
            View nativeAdView = mPluginMimoNativeAdProxy.getView(convertView, dislikeRes, null);
            if (nativeAdView == null) {
                AdLog.error(TAG, "Can not create view");
            } else {
                nativeAdContainer = new AdViewContainer(mTagId, mConfigKey, nativeAdView, mAdListener, this);
                sliderContainers.add(nativeAdContainer);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "Get view exception", e);
            nativeAdContainer = null;
        }
        // Returns null both when the plugin yields no view and when it throws; only non-null
        // containers are tracked.
        return nativeAdContainer;
    }

    @Override
    public final void getViewAsync(final View convertView, final int dislikeRes, final IAdViewGenerateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("AdViewGenerateListener can't be null!");
        }
        // Checked on the caller's thread so misuse throws at once instead of inside the background
        // task.
        ensureLoaded("getViewAsync");
        UiTaskRunner.executor.execute(new BaseTask(TAG, "Generate ad view async exception") {
            @Override
            protected void execute() {
                // The view is built on the executor and the result, possibly null, is delivered to
                // the listener on the main thread.
                final View view = getView(convertView, dislikeRes);
                ensureRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onViewGenerated(MimoNativeAd.this, view);
                        }
                    }
                });
            }
        });
    }

    @Override
    public final String getTagId() {
        return mTagId;
    }

    @Override
    public final void destroy() {
        try {
            // After this, getTagId returns null.
            mTagId = null;
            AdLog.debug(TAG, "some one called destroy");
            if (mPluginMimoNativeAdProxy != null) {
                mPluginMimoNativeAdProxy.destroy();
                mPluginMimoNativeAdProxy = null;
            }
            // Containers are destroyed even when no proxy existed; an exception from any one stops
            // the rest and is only logged.
            for (AdViewContainer container : sliderContainers) {
                container.destroy();
            }
        } catch (Exception e) {
            AdLog.error(TAG, "Destroy exception", e);
        }
    }

    @Override
    public final int getCirculationMaxTime(String position) {
        // Returns 0 when there is no proxy or the proxy throws.
        int result = 0;
        try {
            if (mPluginMimoNativeAdProxy != null) {
                result = mPluginMimoNativeAdProxy.getCirculationMaxTime(position);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "getCirculationMaxTime exception:", e);
        }
        return result;
    }

    @Override
    public final long getGlobalRefreshInterval() {
        // 30000 is returned when the proxy is missing or throws.
        long result = 30000L;
        try {
            if (mPluginMimoNativeAdProxy != null) {
                result = mPluginMimoNativeAdProxy.getGlobalRefreshInterval();
            }
        } catch (Exception e) {
            AdLog.error(TAG, "getGlobalRefreshInterval exception:", e);
        }
        return result;
    }


    /**
     * Two checks in order: load() must have been called, then the background task must have
     * finished loading the proxy; tip names the calling method in the message.
     */
    private void ensureLoaded(String tip) {
        if (!mStartLoading) {
            throw new IllegalStateException("Invoke load before " + tip);
        }
        if (!mLoadedPluginSucceeded) {
            throw new IllegalStateException("Don't invoke " + tip + " before load plugin succeeded");
        }
    }

    final void ensureRunOnMainThread(Runnable runnable) {
        UiTaskRunner.runOnMainThread(runnable);
    }
}
