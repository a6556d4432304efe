package com.cyvirel.forcedlockscreen.floating;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cyvirel.forcedlockscreen.view.ForcedLockScreenView;

public class FloatWindowManager {

    private static final String TAG = FloatWindowManager.class.getSimpleName();
    static boolean mHasShown;

    static ForcedLockScreenView mFloatLayout;
    static WindowManager.LayoutParams wmParams;
    static WindowManager mWindowManager;


    /**
     * Replaces every static field with a new view. Remove any earlier overlay first, because its
     * reference is lost here.
     */
    public static void createFloatWindow(final Context context) {

        wmParams = new WindowManager.LayoutParams();
        mWindowManager = getWindowManager(context);
        mFloatLayout = new ForcedLockScreenView(context);
        /** 设置window type */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, overlays must use this type. Apps targeting O cannot use TYPE_PHONE.
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            String packName = context.getPackageName();
            boolean granted = context.getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, packName)
                    == PackageManager.PERMISSION_GRANTED ? true : false;
            if (granted) {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; //版本低于7.0，有权限
            } else {
                // On these versions, toast windows need no overlay permission.
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST; //版本低于7.0，没有权限的时候
            }
        }
        /** 设置屏幕方向 */
        wmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        /** 设置图片格式，效果为背景透明 */
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.format = PixelFormat.RGBA_8888;
        // NO_LIMITS lets the window extend over the system bars. NOT_TOUCH_MODAL passes touches
        // outside its bounds to the windows behind.
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        wmParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bar areas, so the window covers the whole physical
        // screen.
        mWindowManager.getDefaultDisplay().getRealMetrics(metrics);
        wmParams.width = metrics.widthPixels;
        wmParams.height = metrics.heightPixels;
        // Anchors x and y at the top-left corner.
        wmParams.gravity = Gravity.START | Gravity.TOP;
        mWindowManager.addView(mFloatLayout, wmParams);

        // Set only after addView returns, so it stays false if adding throws.
        mHasShown = true;

    }


    public static void removeFloatWindowManager() {
        if (mFloatLayout == null) {
            return;
        }
        boolean isAttachToWindow = true;
        // isAttachedToWindow exists only from KitKat. Older versions assume the view is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isAttachToWindow = mFloatLayout.isAttachedToWindow();
        }
        // All fields stay set after removal. A failing removeView is only printed.
        if (mHasShown && isAttachToWindow) {
            if (mWindowManager == null) {
                return;
            }
            try {
                mWindowManager.removeView(mFloatLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setBackground(int resID) {
        if (mFloatLayout != null) {
            mFloatLayout.setBackground(resID);
        }
    }

    public static ForcedLockScreenView getFloatView() {
        return mFloatLayout;
    }

    /**
     * Cached after the first call, so contexts passed later are ignored.
     */
    public static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * Only toggles visibility and leaves the window added. Here mHasShown tracks visibility, not
     * attachment.
     */
    public static void hide() {
        if (mHasShown && mFloatLayout != null) {
            if (mFloatLayout.getVisibility() == View.VISIBLE) {
                mFloatLayout.setVisibility(View.GONE);
            }
            mHasShown = false;
        }
    }

    public static void show() {
        // wmParams is non-null only after createFloatWindow has run.
        if (!mHasShown && mFloatLayout != null && wmParams != null) {
            if (mFloatLayout.getVisibility() == View.GONE) {
                mFloatLayout.setVisibility(View.VISIBLE);
                mFloatLayout.bringToFront();
            }
            mHasShown = true;
        }
    }
}
