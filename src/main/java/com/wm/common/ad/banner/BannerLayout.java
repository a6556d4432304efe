/*
 * Hosts a banner and, while its AdBean's click limit in AdLimitManager forbids clicks, blocks
 * touches from reaching the ad except inside four small corner squares. The square side is 16 dp,
 * turned into pixels once at construction; Banner attaches the AdBean before loading.
 */
package com.wm.common.ad.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.wm.common.ad.AdLimitManager;
import com.wm.common.bean.AdBean;

public class BannerLayout extends RelativeLayout {

    public AdBean adBean;
    /**
     * Side of each corner square in pixels, set by init.
     */
    public float closeAreaSize;
    public final static float CLOSE_AREA_DP_SIZE = 16;

    /**
     * 构造函数
     */
    public BannerLayout(Context context) {
        super(context);
        init();
    }

    /**
     * 构造函数
     */
    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 构造函数
     */
    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 构造函数
     */
    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化参数
     */
    private void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // At density 3 the square is 48 px.
        closeAreaSize = CLOSE_AREA_DP_SIZE * dm.density;
    }

    /**
     * 设置广告信息
     *
     * @param adBean 广告信息
     */
    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    /**
     * 点击左下角区域
     */
    private boolean isClickLB(float x, float y) {
        // All bounds are strict, so a touch exactly on an edge counts as outside.
        return x > 0 && x < closeAreaSize && y > getHeight() - closeAreaSize && y < getHeight();
    }

    /**
     * 点击左上角区域
     */
    private boolean isClickLT(float x, float y) {
        return x > 0 && x < closeAreaSize && y > 0 && y < closeAreaSize;
    }

    /**
     * 点击右下角区域
     */
    private boolean isClickRB(float x, float y) {
        return x > getWidth() - closeAreaSize && x < getWidth() && y > getHeight() - closeAreaSize && y < getHeight();
    }

    /**
     * 点击右上角区域
     */
    private boolean isClickRT(float x, float y) {
        return x > getWidth() - closeAreaSize && x < getWidth() && y > 0 && y < closeAreaSize;
    }

    /**
     * 不可点击时拦截四个角以外区域的触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Before any ad is attached every touch goes to the children.
        if (adBean == null) {
            return false;
        }
        String key = adBean.getPlatform() + "-" + adBean.getType();
        // Touches pass through while AdLimitManager still allows clicks at the bean's click
        // frequency.
        if (AdLimitManager.getInstance().isCanClick(key, adBean.getClickFrequency())) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();
        // Returning true gives the gesture to this layout, so the ad view misses it. Touches in a
        // corner square still pass through.
        return !(isClickLT(x, y) || isClickLB(x, y) || isClickRT(x, y) || isClickRB(x, y));
    }
}
