/*
 * Base for login dialogs. Subclasses supply a layout id, wire the inflated view to account
 * adapters and a result callback, and persist the chosen login way. This class only shows and
 * dismisses the shared AlertDialog. The static loginWayType keeps the last selected way for all
 * instances, and LoginType lists its integer codes.
 */
package com.wm.common.user.view.loginDialog.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.wm.common.CommonConfig;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserManager;

import java.util.Map;

public abstract class AbstractLoginDialog {

    /**
     * Static, so every dialog instance reads and writes the same value. It starts as verification
     * login until a click handler changes it.
     */
    public static int loginWayType = LoginType.VERIFICATION_LOGIN;
    /**
     * Stays null until something assigns it; show and dismiss do nothing while it is null.
     */
    public AlertDialog loginDialog;


    /**
     * 获取布局文件
     */
    public abstract int getDialogLayout();


    /**
     * 初始化view
     */
    public abstract void initView(Activity activity, View view, Map<String, AccountAdapter> adapters, UserManager.Callback callback);

    /**
     * 保存登录方式
     */
    public abstract void saveLoginType(int loginWay);

    /**
     * 显示弹框
     */
    public void show() {
        if (loginDialog != null) {
            loginDialog.show();
            if (loginDialog.getWindow() != null) {
                DisplayMetrics metrics = CommonConfig.getInstance().getContext().getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                // Portrait screens (width < height) wrap content both ways. Otherwise the height
                // is capped at 80% of the screen: 1080 pixels tall gives 1080 * 8 / 10 = 864.
                if (width < height) {
                    loginDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    loginDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height * 8 / 10);
                }

            }

        }
    }


    /**
     * 隐藏弹框
     */
    public void dismiss(Activity activity) {
        // Dismissal is skipped once the activity is finishing or destroyed, since dismissing a
        // dialog whose window is gone can throw on Android.
        if (loginDialog != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            loginDialog.dismiss();
        }
    }

    /**
     * Integer codes stored in loginWayType and passed to saveLoginType. ThirdLoginDialog maps
     * codes 3 to 6 to third-party adapter keys.
     */
    public interface LoginType {
        int VERIFICATION_LOGIN = 0;
        int PASSWORD_LOGIN = 1;
        int ONE_KEY_LOGIN = 2;
        int WEIXIN_LOGIN = 3;
        int ZHIFUBAO_LOGIN = 4;
        int WEIBO_LOGIN = 5;
        int QQ_LOGIN = 6;
    }

}
