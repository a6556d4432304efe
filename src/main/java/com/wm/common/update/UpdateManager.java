/*
 * A singleton that checks a server for a newer app release and, if one exists, shows a bottom
 * update dialog. update fetches the version JSON through HttpUtil, parses it into a VersionBean
 * with Gson, and compares its versionCode with the installed one. showUpdateDialog lists the
 * release notes, and its buttons open the store page through AppRater. When isForce is true, every
 * path ends in exactly one callback.onDismiss.
 */
package com.wm.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cysano.common.rate.AppRater;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.bean.VersionBean;
import com.wm.common.util.AppInfoUtil;
import com.wm.np.util.HttpUtil;

public final class UpdateManager {
    public static final String TAG = "UpdateManager";


    private UpdateManager() {

    }

    /**
     * The holder class is initialized on first access, so the instance is created lazily and the
     * JVM's class initialization makes that thread-safe.
     */
    public static UpdateManager getInstance() {
        return UpdateManagerHolder.INSTANCE;
    }

    /**
     * Asks the update server for the newest release (GET {update.server}/version.json; the app
     * names no address, so the system property update.server gives it, for example
     * http://127.0.0.1:8080) and shows the update dialog, with its update and cancel buttons, when
     * that release's versionCode is above the installed one. Otherwise (no server, no newer
     * release, an error) the callback hears onDismiss.
     */
    public void update(final Activity activity, final Callback callback) {
        String server = System.getProperty("update.server");
        if (server == null || server.isEmpty()) {
            callback.onDismiss();
            return;
        }
        HttpUtil.get(server + "/version.json", null, new HttpUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                VersionBean version;
                try {
                    // Gson returns null for an empty response, and a malformed one is caught; both
                    // cases fall through to onDismiss below.
                    version = new Gson().fromJson(response, VersionBean.class);
                } catch (JsonParseException e) {
                    version = null;
                }
                // Skips the dialog when the activity is finishing, because its window can no
                // longer show one.
                if (version != null && version.getVersionCode() > AppInfoUtil.getVersionCode(activity) && !activity.isFinishing()) {
                    // update always passes true, so the branch with both buttons is the one used
                    // here.
                    showUpdateDialog(activity, version, true, callback);
                } else {
                    callback.onDismiss();
                }
            }

            @Override
            public void onError() {
                callback.onDismiss();
            }
        });
    }

    private AlertDialog showUpdateDialog(final Activity activity, final VersionBean version, final boolean isForce, final Callback callback) {
        StringBuilder builder = new StringBuilder();
        // Joins the notes with newlines and then drops the last one, so ["a","b"] becomes "a\nb".
        // A single empty note leaves "\n", which the length check keeps.
        if (version.getUpdateLogs().size() > 0) {
            for (int i = 0; i < version.getUpdateLogs().size(); i++) {
                builder.append(version.getUpdateLogs().get(i));
                builder.append("\n");
            }
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        String updateLogs = builder.toString();

        View view = LayoutInflater.from(CommonConfig.getInstance().getContext()).inflate(R.layout.wm_dialog_update, null);
        final AlertDialog updateDialog = new AlertDialog.Builder(activity).setView(view).create();
        // Back and outside taps do not close the dialog, so only the buttons below can end it.
        updateDialog.setCancelable(false);
        // The window exists only once the dialog is shown, so the layout tweaks come after show.
        updateDialog.show();

        if (updateDialog.getWindow() != null) {
            updateDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
            WindowManager.LayoutParams params = updateDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            // The padding is in raw pixels, not dp.
            updateDialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        }

        TextView tvUpdateLogs = (TextView) view.findViewById(R.id.tv_update_logs);
        tvUpdateLogs.setText(updateLogs);
        tvUpdateLogs.setMovementMethod(ScrollingMovementMethod.getInstance());

        Button btnUpdate = (Button) view.findViewById(R.id.btn_update);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        if (isForce) {
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then opens the store, then tells the caller the flow is
                    // over.
                    updateDialog.dismiss();
                    toUpdate(activity);
                    callback.onDismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    callback.onDismiss();
                }
            });
        } else {
            // In this branch the cancel option is hidden and the update button neither dismisses
            // the dialog nor calls the callback, so the dialog stays up.
            tvCancel.setVisibility(View.GONE);
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toUpdate(activity);
                }
            });
        }

        return updateDialog;
    }

    private void toUpdate(Activity activity) {
        AppRater.defaultAppRater.openStorePage(activity);
    }

    public interface Callback {
        void onDismiss();
    }

    public static final class UpdateManagerHolder {
        public static final UpdateManager INSTANCE = new UpdateManager();
    }
}
