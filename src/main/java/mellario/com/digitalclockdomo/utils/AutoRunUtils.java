package mellario.com.digitalclockdomo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import mellario.com.digitalclockdomo.R;

/**
 * Asks the user to let the app start on its own, so that alarms and the hourly chime ring while
 * it is closed. Device makers keep that switch in different places; the app's own settings page
 * leads to it.
 */
public class AutoRunUtils {
    /**
     * Once the user goes to the settings, "open_permission" is 1 and the callers stop asking.
     */
    public static final String KEY_OPEN_PERMISSION = "open_permission";

    public static void openPermission(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.auto_run_title)
                .setMessage(R.string.auto_run_message)
                .setPositiveButton(R.string.auto_run_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharePreferenceUtil.putInt(KEY_OPEN_PERMISSION, 1);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }
                })
                .setNegativeButton(R.string.auto_run_later, null)
                .show();
    }
}
