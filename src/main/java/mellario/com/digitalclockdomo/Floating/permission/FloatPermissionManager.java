package mellario.com.digitalclockdomo.Floating.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import mellario.com.digitalclockdomo.R;

/**
 * The overlay ("draw over other apps") permission that the floating clock needs.
 */
public class FloatPermissionManager {

    private static final FloatPermissionManager sInstance = new FloatPermissionManager();

    private FloatPermissionManager() {
    }

    public static FloatPermissionManager getInstance() {
        return sInstance;
    }

    public boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Returns true when the permission is already granted. Otherwise it asks the user; a yes
     * reports true and opens the system's overlay page for this app, a no reports false.
     */
    public boolean applyFloatWindow(final Context context, final OnConfirmResult result) {
        if (checkPermission(context)) {
            return true;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.float_permission_ask)
                .setPositiveButton(R.string.float_permission_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirmResult(true);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName()));
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirmResult(false);
                    }
                })
                .show();
        return false;
    }

    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }
}
