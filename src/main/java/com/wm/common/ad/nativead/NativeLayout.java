/*
 * Ad container that stops touches from reaching the ad once AdLimitManager says clicks are no
 * longer allowed, except inside four small corner squares. NativeAd sets the AdBean that picks the
 * limit key. Until one is set, every touch passes through.
 */
package com.wm.common.ad.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.wm.common.ad.AdLimitManager;
import com.wm.common.bean.AdBean;

/**
 * 原生广告容器，四个角为关闭区域，限制广告点击
 */
public class NativeLayout extends RelativeLayout {

    public static final float CLOSE_AREA_DP_SIZE = 16;//关闭按钮点击的区域大小
    /**
     * Side of each corner square in pixels, set once in init.
     */
    public float closeAreaSize;


    public NativeLayout(Context context) {
        super(context);
        init();
    }

    public NativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    private void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 16 dp times density: at density 3.0 each corner is 48 by 48 pixels.
        closeAreaSize = CLOSE_AREA_DP_SIZE * dm.density;
    }

    /**
     * @param x x在这里是手指点击的横坐标
     * @param y y在这里是手指点击的纵坐标
     *          判断是否点击了关闭区域 , 点击区域为左上角
     * @return:是否点击了区域范围内
     */
    private boolean isClickLT(float x, float y) {
        // The bounds are strict, so a touch exactly on an edge or on the square's far side counts
        // as outside.
        return x > 0 && x < closeAreaSize && y > 0 && y < closeAreaSize;
    }

    /**
     * 判断是否点击了关闭区域 , 点击区域为左下角
     *
     * @return:是否点击了区域范围内
     */
    private boolean isClickLB(float x, float y) {
        return x > 0 && x < closeAreaSize && y > (getHeight() - closeAreaSize) && y < (getHeight());
    }

    /**
     * 判断是否点击了关闭区域 , 点击区域为右上角
     *
     * @return:是否点击了区域范围内
     */
    private boolean isClickRT(float x, float y) {
        return x > (getWidth() - closeAreaSize) && x < (getWidth()) && y > 0 && y < closeAreaSize;
    }

    /**
     * 判断是否点击了关闭区域 , 点击区域为右下角
     *
     * @return：是否点击了区域范围内
     */
    private boolean isClickRB(float x, float y) {
        return x > (getWidth() - closeAreaSize) && x < (getWidth()) && y > (getHeight() - closeAreaSize) && y < (getHeight());
    }


    public AdBean adBean;//原生广告信息

    /**
     * 是否拦截
     * true：不能点击，拦截广告点击
     * false：能点击
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (adBean == null) {
            return false;
        }
        String key = adBean.getPlatform() + "-" + adBean.getType();
        // The key is platform-type, as in NativeAd, checked against the bean's click frequency.
        // While clicks are allowed, nothing is intercepted.
        if (AdLimitManager.getInstance().isCanClick(key, adBean.getClickFrequency())) {
            return false;
        } else {
            float x = event.getX();
            float y = event.getY();
            // Returning true keeps the gesture from the child ad views. Example with width 1080,
            // height 300 and a 48 corner: a touch at (1050, 20) lies in the top-right square and
            // reaches the ad, while (540, 150) is intercepted.
            return !isClickLT(x, y) && !isClickLB(x, y) && !isClickRT(x, y) && !isClickRB(x, y);
        }
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }


}
