package com.wm.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.wm.common.R;

/**
 * Runtime permissions: whether one must still be asked for, and a tip that tells why before the
 * system asks.
 */
public final class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return true while the permission is not granted, so that it must be asked for
     */
    public boolean checkPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the tip; its button calls {@link Callback#onSure()}.
     */
    public void showPermissionTipDialog(Activity activity, String tip, final Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_permission_name)
                .setMessage(tip)
                .setPositiveButton(R.string.dialog_permission_button, (dialog, which) -> callback.onSure())
                .show();
    }

    public interface Callback {
        void onSure();
    }
}
