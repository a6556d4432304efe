/*
 * Shows a banner image ad inside a caller-supplied container and refreshes it on a timer. show()
 * checks that the activity is alive and the container visible, requestAd fetches a BannerBean,
 * loadResource builds the banner views once and loads the image with Glide, and setAdImg displays
 * it, reports the impression and starts the countdown. When the countdown ends, the cached
 * drawable is cleared and show() runs again, so each cycle requests a new ad and sends the
 * previous material id. The destroyed flag, set by destroy() and cleared by show(), stops late
 * request results and image loads from redisplaying a torn-down banner.
 */
package com.wm.np.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wm.np.R;
import com.wm.np.ad.NpAdManager;
import com.wm.np.ad.WebActivity;
import com.wm.np.bean.BannerBean;
import com.wm.np.util.AdRequestUtil;
import com.wm.np.util.CommonUtil;
import com.wm.np.util.HttpUtil;
import com.wm.np.util.JsonUtil;
import com.wm.np.util.LogUtil;

public class NpBannerAd {

    private static final String TAG = "NpBannerAd";

    private RelativeLayout adLayout;
    private ImageView adImg;
    private Activity activity;
    private String adId;
    private ViewGroup adContainer;

    /**
     * Latest parsed ad, replaced on each successful request and read at click and display time, so
     * a click after a refresh acts on the newest ad.
     */
    private BannerBean bannerBean;
    private NpBannerAdListener npBannerAdListener;
    private CountDownTimer countDownTimer;//轮询计时器

    /**
     * Loaded image kept between loading and display; null makes loadResource fetch it with Glide,
     * non-null makes it show the cached image again without loading.
     */
    private Drawable adDrawable;

    /**
     * Set by destroy() and cleared at the start of show(); checked before a response is parsed and
     * before an image is displayed.
     */
    private boolean destroyed;

    public NpBannerAd(Activity activity, String adId, ViewGroup adContainer, NpBannerAdListener npBannerAdListener) {
        this.activity = activity;
        this.adId = adId;
        this.adContainer = adContainer;
        this.npBannerAdListener = npBannerAdListener;
        // The period is the manager's refresh frequency in seconds turned into milliseconds, e.g.
        // 30 gives 30000 ms; onTick does nothing. The timer is started from setAdImg, so the next
        // refresh is counted from when the image appears, not from the request.
        this.countDownTimer = new CountDownTimer(NpAdManager.getInstance().getRefreshFrequency() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Clearing the drawable first makes loadResource fetch the new ad's image instead
                // of showing the old one again.
                NpBannerAd.this.adDrawable = null; //计时器倒数结束，重新请求对应广告
                show();
            }
        };
    }

    /**
     * 检查展示条件
     */
    private boolean checkShowCondition() {
        // The ad is only requested while the activity is not finishing and the container is
        // VISIBLE. wrapAdLayout makes the container INVISIBLE until an image is ready or fails, so a show()
        // in that window fails with 0203.
        boolean isActivityValid = (activity != null && !activity.isFinishing());
        boolean isContainerVisible = adContainer != null && adContainer.getVisibility() == View.VISIBLE;
        return isActivityValid && isContainerVisible;
    }

    /**
     * 广告点击
     */
    private void clickAd() {
        // The link type picks the click action: webHtml opens the link in WebActivity, and any
        // other value, including null, opens the market page for the package, with downLoad also
        // sending a GET to the ad link first.
        boolean isViewWeb = "webHtml".equals(bannerBean.getAdLinkType());
        boolean isWebAppDownload = "downLoad".equals(bannerBean.getAdLinkType());
        if (isViewWeb) {
            WebActivity.toWeb(activity, bannerBean.getAdLink(), null, bannerBean.getMaterialId());
        } else {
            if (isWebAppDownload) { //点击下载，上报静默下载
                // Nothing below depends on this request: the response is only logged, onError is
                // empty, and the market page opens regardless.
                HttpUtil.get(bannerBean.getAdLink(), AdRequestUtil.createPostDataHeaders(), new HttpUtil.Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.e(TAG, "onSuccess: " + data);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            CommonUtil.launchAppDetail(activity, bannerBean.getPackageName(), CommonUtil.getMarketPackage());
        }
        // onClick is sent for every link type, after navigation has been started.
        if (npBannerAdListener != null) {
            npBannerAdListener.onClick();
        }
    }

    /**
     * 关闭广告
     */
    private void close() {
        // Teardown runs before onClose, so the listener sees a stopped timer and an emptied
        // container.
        destroy();//销毁
        if (npBannerAdListener != null) {
            npBannerAdListener.onClose();
        }
    }

    /**
     * 加载广告素材资源
     */
    private void loadResource() {
        // Views are built once per instance; later refreshes reuse adImg and only swap its
        // drawable.
        if (adLayout == null) {
            wrapAdLayout();
        }
        if (adDrawable == null) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // When the activity is going away no load starts, so neither onLoaded nor an error
                // reaches the listener.
                Glide.with(activity).load(bannerBean.getAdUrlPath()).into(new ImageViewTarget<Drawable>(adImg) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The container becomes visible again but the countdown is not started, so
                        // after a failed image load the banner stops refreshing until show() is
                        // called again.
                        adContainer.setVisibility(View.VISIBLE);
                        if (npBannerAdListener != null) {
                            npBannerAdListener.onError("0202","横幅广告素材加载失败");
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        super.onResourceReady(drawable, transition);
                        if (npBannerAdListener != null) {
                            npBannerAdListener.onLoaded();
                        }
                        // Cached before setAdImg because setAdImg reads adDrawable; the listener
                        // gets onLoaded before onShow.
                        adDrawable = drawable;
                        setAdImg();
                    }

                    // Left empty so Glide does not put the image into adImg itself; it appears
                    // only through setAdImg, which also checks destroyed.
                    @Override
                    protected void setResource(Drawable resource) {

                    }
                });
            }
        } else {
            // Reached when a new response arrives while a drawable is still cached, e.g. show()
            // called before the timer clears it; the cached image is shown with the new bean.
            setAdImg();
        }
    }

    /**
     * 请求广告
     */
    private void requestAd() {
        // The material id of the ad held last is sent with the request, null on the first call.
        AdRequestUtil.requestAd(adId, bannerBean == null ? null : bannerBean.getMaterialId(), new HttpUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, "data:" + data);
                // A response arriving after destroy() is dropped so it cannot rebuild or show the
                // banner.
                if (destroyed) {
                    return;
                }
                // A null result is reported as 0201, the same code as a network error.
                bannerBean = JsonUtil.parseBannerBean(data);
                if (bannerBean != null) {
                    loadResource();
                } else {
                    if (npBannerAdListener != null) {
                        npBannerAdListener.onError("0201","横幅广告请求失败");
                    }
                }
            }

            @Override
            public void onError() {
                if (npBannerAdListener != null) {
                    npBannerAdListener.onError("0201","横幅广告请求失败");
                }
            }
        });
    }

    /**
     * 显示广告图片
     */
    private void setAdImg() {
        // Guards the Glide callback, which can arrive after destroy() has emptied the container.
        if (destroyed) {
            return;
        }
        // Undoes the INVISIBLE set in wrapAdLayout.
        adContainer.setVisibility(View.VISIBLE);
        adImg.setImageDrawable(adDrawable);
        // The listener is replaced on every refresh; clickAd reads bannerBean at click time.
        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAd();
            }
        });
        // An impression is reported for every displayed image, including each refresh.
        AdRequestUtil.postBannerShowData(bannerBean.getMaterialId());
        if (npBannerAdListener != null) {
            npBannerAdListener.onShow();
        }
        // Only a displayed image starts the timer, so a failed request or image load ends the
        // refresh cycle.
        countDownTimer.start(); //素材加载成功，开启计时
    }

    /**
     * 封装广告布局UI
     */
    private void wrapAdLayout() {
        // Hidden until the first image is set or fails to load, so no empty frame with only the
        // close button and label appears while it loads.
        adContainer.setVisibility(View.INVISIBLE);

        // Sizes are given in dp and turned into pixels by truncation: at density 2.5, 3 dp becomes
        // 7 px and 60 dp becomes 150 px.
        float density = activity.getResources().getDisplayMetrics().density;
        int size3 = (int) (3 * density);
        int size60 = (int) (60 * density);
        int size25 = (int) (25 * density);
        int size2 = (int) (2 * density);
        int size1 = (int) (1 * density);
        int size4 = (int) (4 * density);

        adLayout = new RelativeLayout(activity);
        // The banner is 60 dp tall and as wide as its content; the image inside fills it.
        ViewGroup.LayoutParams adLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size60);

        adImg = new ImageView(activity);
        RelativeLayout.LayoutParams adImgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView closeBtn = new ImageView(activity);
        RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams(size25, size25);
        // The close button sits in the top end corner and the ad label in the bottom end corner.
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeBtnLayoutParams.setMargins(size2, size2, size2, size2);
        closeBtn.setPadding(size2, size2, size2, size2);
        closeBtn.setImageResource(R.drawable.np_ic_ad_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        TextView adFlag = new TextView(activity);
        RelativeLayout.LayoutParams adFlagLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adFlagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        adFlagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adFlag.setBackgroundResource(R.drawable.np_bg_ad_flag);
        adFlag.setTextColor(Color.WHITE);
        adFlag.setTextSize(8);
        adFlagLayoutParams.setMargins(0, 0, size4, size4);
        adFlag.setPadding(size3, size1, size3, size1);
        adFlag.setText(activity.getString(R.string.np_ad_flag));

        // Child order sets drawing order: the image goes first so the close button and label are
        // drawn over it.
        adLayout.addView(adImg, adImgLayoutParams);
        adLayout.addView(closeBtn, closeBtnLayoutParams);
        adLayout.addView(adFlag, adFlagLayoutParams);

        adContainer.addView(adLayout, adLayoutParams);
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        // Cancelling keeps a pending refresh from calling show() again after teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();//销毁计时器
        }
        destroyed = true;
        // Removes every child of the container, including any views the caller put there.
        adContainer.removeAllViews();
        adDrawable = null;
    }

    /**
     * 展示广告
     */
    public void show() {
        // Cleared first so an ad can be shown again after destroy(); if the activity is finishing
        // or the container is not VISIBLE, nothing is requested and 0203 is reported.
        destroyed = false;
        if (checkShowCondition()) {//校验所需条件
            requestAd();//请求广告
        } else {
            if (npBannerAdListener != null) {
                npBannerAdListener.onError("0203","横幅广告容器不满足渲染条件");
            }
        }
    }
}
