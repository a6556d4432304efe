/*
 * A RelativeLayout for the splash ad that, once an AdBean is set, takes touches away from its
 * child views whenever AdLimitManager reports that the click limit for the ad's platform and type
 * is used up.
 */
package com.wm.common.ad.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.wm.common.ad.AdLimitManager;
import com.wm.common.bean.AdBean;

/**
 * 开屏容器
 *
 */
public class SplashLayout extends RelativeLayout {

    public AdBean adBean;

    public SplashLayout(Context context) {
        super(context);
    }

    public SplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SplashLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no AdBean set, nothing is intercepted and the children get every touch.
        if (null == adBean) {
            return false;
        }
        // The limit is looked up by platform and type joined with a dash, so platform "a" with
        // type "splash" gives the key "a-splash".
        String key = adBean.getPlatform() + "-" + adBean.getType();
        // Returning true sends the gesture to this layout instead of the ad views.
        return !AdLimitManager.getInstance().isCanClick(key, adBean.getClickFrequency());
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }
}
