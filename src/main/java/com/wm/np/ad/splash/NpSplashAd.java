/*
 * Shows a full-screen splash image ad with a skip button and a six-second countdown.
 * fetchAndShowAd takes the container and checks that the activity is alive and the container
 * visible; requestAd then fetches a SplashBean once per instance, and loadResource builds the
 * views and loads the image with Glide. setAdImg reveals the layout, starts the countdown and
 * wires the click area; the countdown updates the skip text each second and, unless the ad was
 * clicked, closes the ad through skip(). The bean, drawable, layout and click flag persist for the
 * object's lifetime, so calling fetchAndShowAd again reuses them instead of requesting anew.
 */
package com.wm.np.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wm.np.R;
import com.wm.np.ad.WebActivity;
import com.wm.np.bean.SplashBean;
import com.wm.np.util.AdRequestUtil;
import com.wm.np.util.CommonUtil;
import com.wm.np.util.HttpUtil;
import com.wm.np.util.JsonUtil;
import com.wm.np.util.LogUtil;

public class NpSplashAd {

    private static final String TAG = "NpSplashAd";

    private static final int AD_TOTAL_SECOND = 6;
    /**
     * Seconds left shown on the skip button; lowered on each tick and never reset, so it runs down
     * only once per instance.
     */
    private int adNowSecond = AD_TOTAL_SECOND;

    private RelativeLayout adLayout;
    /**
     * Bottom text area that is the only clickable part of the ad; the image itself has no click
     * listener.
     */
    private TextView adClickArea;
    private ImageView adImg;
    private TextView skipBtn;
    private Activity activity;
    private String adId;
    private ViewGroup adContainer;

    private SplashBean splashBean;
    private NpSplashAdListener npSplashAdListener;
    private CountDownTimer countDownTimer;

    /**
     * Set on click and never cleared; it keeps onFinish from closing the ad while the user has
     * left for the ad's target.
     */
    private boolean isClick;//是否点击

    /**
     * Image from Glide, cached so a later fetchAndShowAd shows it again without loading.
     */
    private Drawable adDrawable;

    public NpSplashAd(Activity activity, String adId, NpSplashAdListener npSplashAdListener) {
        this.activity = activity;
        this.adId = adId;
        this.npSplashAdListener = npSplashAdListener;
        // 6000 ms in total with a tick every 1000 ms; it is started only once the image is set, so
        // loading time does not count.
        this.countDownTimer = new CountDownTimer(AD_TOTAL_SECOND * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                --adNowSecond;
                setSkipBtnText(adNowSecond);
            }

            @Override
            public void onFinish() {
                // A click also cancels the timer, so this check matters only if onFinish runs
                // anyway; when it passes, the ad closes as if skip had been pressed.
                if (!isClick) {//未点击，自动关闭
                    skip();
                }
            }
        };
    }

    /**
     * 检查展示条件
     */
    private boolean checkShowCondition() {
        boolean isActivityValid = (activity != null && !activity.isFinishing());
        boolean isContainerVisible = adContainer != null && adContainer.getVisibility() == View.VISIBLE;
        return isActivityValid && isContainerVisible;
    }

    /**
     * 广告点击
     */
    private void clickAd() {
        // Cancelled before navigating so the ad does not send onClose while the user is on the
        // ad's target.
        isClick = true;
        countDownTimer.cancel(); //取消计时器

        // Action by link type: webHtml opens the ad link in WebActivity, downLoad opens it with
        // the download link as well, and any other value, including null, opens the market page
        // for the package with an empty market name.
        boolean isViewWeb = "webHtml".equals(splashBean.getAdLinkType());
        boolean isWebAppDownload = "downLoad".equals(splashBean.getAdLinkType());

        LogUtil.e("splash", "isViewWeb:" + isViewWeb + "," + "isWebAppDownload:" + isWebAppDownload + ",splashBean.getAdLinkType()" + splashBean.getAdLinkType());

        if (isViewWeb) {
            WebActivity.toWeb(activity, splashBean.getAdLink(), null,splashBean.getMaterialId());
        } else {
            if (isWebAppDownload) {
                WebActivity.toWeb(activity, splashBean.getAdLink(), splashBean.getDownLoadLink(),splashBean.getMaterialId());
            }else{
                CommonUtil.launchAppDetail(activity, splashBean.getPackageName(), "");
            }
        }
        if (npSplashAdListener != null) {
            npSplashAdListener.onClick();
        }
    }

    /**
     * 加载广告素材资源
     */
    private void loadResource() {
        if (adLayout == null) {
            wrapAdLayout();
        }
        if (adDrawable == null) {
            // When the activity is going away no load starts and no listener callback is sent.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                Glide.with(activity).load(splashBean.getAdUrlPath()).into(new ImageViewTarget<Drawable>(adImg) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The layout stays INVISIBLE and the timer unstarted, so neither onShow
                        // nor an automatic onClose follows; the listener has only 0102 to act on.
                        super.onLoadFailed(errorDrawable);
                        if (npSplashAdListener != null) {
                            npSplashAdListener.onError("0102", "开屏广告素材加载失败");
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        super.onResourceReady(drawable, transition);
                        if (npSplashAdListener != null) {
                            npSplashAdListener.onLoaded();
                        }
                        // Cached before setAdImg, which reads adDrawable; onLoaded is sent before
                        // onShow.
                        adDrawable = drawable;
                        setAdImg();
                    }

                    @Override
                    protected void setResource(Drawable resource) {

                    }
                });
            }
        } else {
            setAdImg();
        }
    }

    /**
     * 请求广告
     */
    private void requestAd() {
        // The bean is fetched once per instance; later calls go straight to loadResource with the
        // first ad.
        if (splashBean == null) {
            AdRequestUtil.requestAd(adId, null, new HttpUtil.Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String data) {
                    LogUtil.e(TAG, data);
                    // A null result counts as failure and is reported with 0101, the same code as
                    // a network error.
                    splashBean = JsonUtil.parseSplashBean(data);
                    if (splashBean != null) {
                        loadResource();
                    } else {
                        if (npSplashAdListener != null) {
                            npSplashAdListener.onError("0101", "开屏广告请求失败");
                        }
                    }
                }

                @Override
                public void onError() {
                    if (npSplashAdListener != null) {
                        npSplashAdListener.onError("0101", "开屏广告请求失败");
                    }
                }
            });
        } else {
            loadResource();
        }
    }

    /**
     * 显示广告图片
     */
    private void setAdImg() {
        // Both container and layout are made VISIBLE here; wrapAdLayout left the layout INVISIBLE
        // so an empty frame is not shown while loading.
        adContainer.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);
        // Each call restarts the full 6000 ms period, but adNowSecond keeps its already lowered
        // value.
        countDownTimer.start(); //素材加载成功，开启计时
        adImg.setImageDrawable(adDrawable);
        adClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAd();
            }
        });
        if (npSplashAdListener != null) {
            npSplashAdListener.onShow();
        }
    }

    /**
     * 设置跳过按钮文案
     */
    private void setSkipBtnText(int adNowSecond) {
        if (skipBtn != null) {
            // Formats the skip string resource with the seconds left; the button has no text until
            // the first tick.
            skipBtn.setText(activity.getString(R.string.np_splash_skip, adNowSecond));
        }
    }

    /**
     * 跳过广告
     */
    private void skip() {
        // Cancelling keeps the timeout from sending a second onClose after a skip press.
        countDownTimer.cancel();//销毁计时器
        if (npSplashAdListener != null) {
            npSplashAdListener.onClose();
        }
    }

    /**
     * 封装广告布局UI
     */
    private void wrapAdLayout() {

        // dp values are turned into pixels by truncation; at density 3, 80 dp becomes 240 px.
        float density = activity.getResources().getDisplayMetrics().density;
        int size80 = (int) (80 * density);
        int size32 = (int) (32 * density);
        int size16 = (int) (16 * density);
        int size15 = (int) (15 * density);
        int size12 = (int) (12 * density);
        int size8 = (int) (8 * density);
        int size4 = (int) (4 * density);
        int size2 = (int) (2 * density);
        int size40 = (int) (40 * density);
        int size20 = (int) (20 * density);

        adLayout = new RelativeLayout(activity);
        adLayout.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams adLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        adImg = new ImageView(activity);
        RelativeLayout.LayoutParams adImgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        skipBtn = new TextView(activity);
        // The skip button is 32 dp high in the top end corner with 16 dp margins; its text comes
        // only from setSkipBtnText.
        RelativeLayout.LayoutParams skipBtnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size32);
        skipBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        skipBtnLayoutParams.setMargins(0, size16, size16, 0);
        skipBtn.setBackgroundResource(R.drawable.np_bg_splash_skip);
        skipBtn.setGravity(Gravity.CENTER);
        skipBtn.setPadding(size8, 0, size8, 0);
        skipBtn.setTextColor(Color.WHITE);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });

        TextView adFlag = new TextView(activity);
        RelativeLayout.LayoutParams adFlagLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ad label sits at the bottom start, 15 dp in from the start edge and 40 dp up.
        adFlagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adFlag.setBackgroundResource(R.drawable.np_bg_ad_flag);
        adFlag.setTextColor(activity.getResources().getColor(R.color.tv_np_white));
        adFlag.setTextSize(10);
        adFlagLayoutParams.setMargins(size15, 0, 0, size40);
        adFlag.setPadding(size4, size2, size4, size2);
        adFlag.setText(activity.getString(R.string.np_ad_flag));

        adClickArea = new TextView(activity);
        RelativeLayout.LayoutParams adClickAreaLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adClickAreaLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adClickAreaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adClickArea.setBackgroundResource(R.drawable.np_bg_ad_click_black);
        adClickArea.setTextColor(activity.getResources().getColor(R.color.tv_np_white));
        adClickArea.setTextSize(15);
        adClickArea.setGravity(Gravity.CENTER);
        // With margins of none at start, 80 dp at end and 40 dp at bottom, the full-width area
        // runs from the start edge to 80 dp short of the end edge.
        adClickAreaLayoutParams.setMargins(0, size80, size80, size40);
        adClickArea.setPadding(size12, size20, size12, size20);
        adClickArea.setText(activity.getString(R.string.np_ad_click_tips));

        // Child order sets drawing order: the image goes first so the skip button, label and click
        // area appear over it.
        adLayout.addView(adImg, adImgLayoutParams);
        adLayout.addView(skipBtn, skipBtnLayoutParams);
        adLayout.addView(adFlag, adFlagLayoutParams);
        adLayout.addView(adClickArea, adClickAreaLayoutParams);

        adContainer.addView(adLayout, adLayoutParams);
    }

    /**
     * 取广告素材
     */
    public void fetchAndShowAd(ViewGroup adContainer) {
        // Only the first container is kept; later arguments are ignored once one is set.
        if (this.adContainer == null) {
            this.adContainer = adContainer;
        }
        // If the activity is finishing or the container is not VISIBLE, nothing is requested and
        // 0103 is reported.
        if (checkShowCondition()) {//校验所需条件
            requestAd();//请求广告
        } else {
            if (npSplashAdListener != null) {
                npSplashAdListener.onError("0103", "开屏广告容器不满足渲染条件");
            }
        }
    }
}
