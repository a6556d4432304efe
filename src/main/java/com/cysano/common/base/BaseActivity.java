package com.cysano.common.base;

import android.view.ViewGroup;

/**
 * The ad-carrying base screen for screens that name their banner container
 * getBannerViewContainer().
 */
public abstract class BaseActivity extends com.cysano.common.BaseActivity {

    protected ViewGroup getBannerViewContainer() {
        return null;
    }

    @Override
    protected ViewGroup getBannerView() {
        return getBannerViewContainer();
    }
}
