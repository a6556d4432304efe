package com.cysano.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.wm.common.ad.AdManager;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;

/**
 * Splash with an ad: shows the screen's splash image, asks the ad module for a splash ad over it,
 * and opens the target screen and finishes once the ad closes or no ad comes.
 */
public abstract class BaseSplashAdActivity extends FragmentActivity {

    /**
     * The ad slot of the splash ad.
     */
    public static final String SPLASH_AD_TAG = "splash";

    public abstract int getSplashImage();

    public abstract Class getTargetActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashLayout splashLayout = new SplashLayout(this);
        splashLayout.setBackgroundResource(getSplashImage());
        setContentView(splashLayout);
        AdManager.getInstance().preloadSplash(this, SPLASH_AD_TAG, new SplashAdapter.SplashListener() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                toTargetActivity();
            }

            @Override
            public void onError(String adError, String errorMsg) {
                toTargetActivity();
            }
        });
        AdManager.getInstance().showSplash(splashLayout);
    }

    private void toTargetActivity() {
        startActivity(new Intent(this, getTargetActivity()));
        finish();
    }

    @Override
    protected void onDestroy() {
        AdManager.getInstance().destroySplash();
        super.onDestroy();
    }
}
