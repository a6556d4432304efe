package com.cysano.common;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.cysano.common.rate.AppRater;
import com.cysano.common.util.AppManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.nativead.NativeLayout;

/**
 * Base of the app's screens that carry ads. A screen names its ad containers through the hooks
 * (all empty by default); ads come from the configured ad platforms, and without one the
 * containers stay empty. It also offers the rating dialog when the app comes back to the
 * foreground and when Back leaves the app's last screen, unless the screen turns that off.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The ad slot of the screens' native ads.
     */
    public static final String NATIVE_AD_TAG = "native";

    protected ViewGroup getBannerView() {
        return null;
    }

    public int getBannerPositionIndex() {
        return 0;
    }

    public int getRewardVideoPositionIndex() {
        return 0;
    }

    public ViewGroup getNativeView() {
        return null;
    }

    public int getNativePositionIndex() {
        return 0;
    }

    public String[] getAdType() {
        return new String[0];
    }

    public ViewGroup getTopContainer() {
        return null;
    }

    public ViewGroup getMiddleContainer() {
        return null;
    }

    public ViewGroup getBottomContainer() {
        return null;
    }

    protected boolean shouldPromptToRateAppWhenApplicationEnterForeground() {
        return true;
    }

    protected boolean shouldPromptToRateAppAtLastActivityOnBackPressed() {
        return true;
    }

    /**
     * Shows the native ad of the screen in its native container, at the container's width.
     */
    public void showNativeAd() {
        ViewGroup container = getNativeView();
        if (container == null || !AdManager.getInstance().hasAdConfig(NATIVE_AD_TAG)) {
            return;
        }
        NativeLayout nativeLayout = new NativeLayout(this);
        container.removeAllViews();
        container.addView(nativeLayout);
        float density = getResources().getDisplayMetrics().density;
        int widthDp = (int) (getResources().getDisplayMetrics().widthPixels / density);
        AdManager.getInstance().showNative(this, NATIVE_AD_TAG, widthDp, nativeLayout, null, getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (AppManager.getLifecycleCallbacks().takeReturnFromBackground()
                && shouldPromptToRateAppWhenApplicationEnterForeground()
                && AppRater.defaultAppRater.shouldPrompt(this)) {
            AppRater.defaultAppRater.prompt(this, false);
        }
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot() && shouldPromptToRateAppAtLastActivityOnBackPressed()
                && AppRater.defaultAppRater.shouldPrompt(this)) {
            AppRater.defaultAppRater.prompt(this, true);
            return;
        }
        super.onBackPressed();
    }
}
