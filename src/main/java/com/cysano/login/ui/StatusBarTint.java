/*
 * Adds a coloured strip over the status bar area for activities whose status bar is translucent.
 * The constructor decides translucency once, from the theme's windowTranslucentStatus attribute or
 * the window's FLAG_TRANSLUCENT_STATUS flag, checked only on API 19 and above. Only then does it
 * add a hidden, top-aligned view to the decor. setVisible and setTintColor change that view, and
 * do nothing to any view otherwise.
 */
package com.cysano.login.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarTint {

    private boolean visible;
    /**
     * 是否设置了沉浸式状态栏
     */
    private boolean translucent;
    /**
     * 添加在DecorView上用于显示状态栏颜色的view
     */
    private View tintView;

    @TargetApi(19)
    public StatusBarTint(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decor = (ViewGroup) window.getDecorView();

        // Below KitKat, translucent stays false, so no tint view is ever created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //判断主题里的透明状态
            int[] attrs = {android.R.attr.windowTranslucentStatus};
            TypedArray typedArray = activity.obtainStyledAttributes(attrs);
            try {
                translucent = typedArray.getBoolean(0, false);
            } finally {
                typedArray.recycle();
            }

            //判断窗口是否设置了透明状态栏
            WindowManager.LayoutParams params = window.getAttributes();
            // Either source is enough: the window flag can turn translucent on but never turn it
            // off.
            if ((params.flags & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)) != 0) {
                translucent = true;
            }
        }

        if (translucent) {
            addTintView(activity, decor);
        }
    }

    private void addTintView(Activity activity, ViewGroup decor) {
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        // The default tint is black at alpha 0x99 (about 60%). The view starts GONE until
        // setVisible(true) is called.
        tintView.setBackgroundColor(0x99000000);
        tintView.setVisibility(View.GONE);
        // The strip gets FrameLayout params with Gravity.TOP and the status bar's height, so it
        // sits over the status bar area.
        decor.addView(tintView);

    }

    private int getStatusBarHeight(Activity activity) {
        int identifier = activity.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");

        // getIdentifier returns 0 when the system dimension is absent, which gives a strip of zero
        // height.
        return identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // The guard is needed because tintView is only created when translucent is true, and is
        // null otherwise.
        if (translucent) {
            tintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTintColor(int tintColor) {
        if (translucent) {
            tintView.setBackgroundColor(tintColor);
        }
    }
}
