package com.wm.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

/**
 * One loading dialog at a time over the current screen.
 */
public final class LoadingUtil {

    private static Dialog loading;

    private LoadingUtil() {
    }

    public static void showLoading(Activity activity, String message) {
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loading = new ProgressDialog(activity);
        ((ProgressDialog) loading).setMessage(message);
        loading.setCancelable(false);
        loading.show();
    }

    /**
     * A loading dialog whose text the caller sets (an upload's progress); null when the screen is
     * closing.
     */
    public static TextView showProgressLoading(Activity activity) {
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        TextView text = new TextView(activity);
        text.setPadding(48, 48, 48, 48);
        loading = new AlertDialog.Builder(activity).setView(text).setCancelable(false).show();
        return text;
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
