package com.cysano.adadapter;

import android.app.Application;

/**
 * @描述：适配器模式的接口编写.
 */
public interface AdsAdapter {
    //初始化各平台广告SDK
    void initAdSdk(Application application, String ardId, boolean adopenflag);

    //显示广告
    void showAd(AdBean adbean);

    //显示视频广告
    void showVideoAd(int adtype);

    //显示插屏广告
    void disPlayInterstitialAd();

    //主动销毁广告
    void destoryAd();
}
