package com.wm.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading dialog at a time over the current screen.
 */
public final class LoadingUtil {

    private static ProgressDialog loading;

    private LoadingUtil() {
    }

    public static void showLoading(Activity activity, String message) {
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loading = new ProgressDialog(activity);
        loading.setMessage(message);
        loading.setCancelable(false);
        loading.show();
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
        loading = null;
    }
}
