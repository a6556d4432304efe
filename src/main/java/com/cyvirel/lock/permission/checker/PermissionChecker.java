package com.cyvirel.lock.permission.checker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The forced lock screen draws over other apps: this checks that permission and, when it is
 * missing, opens the system page that grants it.
 */
public class PermissionChecker {

    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Returns whether the app may draw over others now; the callback hears the same answer.
     */
    public boolean requestPermission(Activity activity, ResultCallback callback) {
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
        if (!granted) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
        callback.confirmResult(granted);
        return granted;
    }

    public interface ResultCallback {
        void confirmResult(boolean resultCode);
    }
}
