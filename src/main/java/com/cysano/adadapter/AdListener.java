/*
 * Callback contract for ad lifecycle events; most callbacks carry an integer ad type, while
 * onReward and onComplete carry no arguments.
 */
package com.cysano.adadapter;

/**
 * @描述：广告监听器.
 */
public interface AdListener {
    void onTimeOut(int adtype);
    void onLoaded(int adtype);
    void onVideoCached(String token, int adtype);
    void onLoadFailed(int adtype, boolean IfLowerPriority);
    void onAdClick(int adtype);
    void onAdExposure(int adtype);
    void onReward();
    void onCloseClick(int adtype);
    void onDismiss(int adtype);
    void onComplete();
}
