/*
 * Watches the close-system-dialogs broadcast, whose reason extra tells why dialogs closed. On a
 * Home key press it opens the floating window through FloatActionController. This happens only
 * when the saved preference enables the window and the overlay permission check passes. It stores
 * a preference flag first, marking that the opening came from the Home key. The recent-apps and
 * lock reasons are only logged, and any other reason is ignored.
 */
package mellario.com.digitalclockdomo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class HomeWatcherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // The reason extra may be absent, and then nothing happens.
            if (reason != null) {
                if (reason.equals("homekey")) {

                    boolean openFw = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
                    boolean hasPermission = FloatPermissionManager.getInstance().checkPermission(context);
                    // Both conditions must hold. Otherwise the Home press leaves the window closed
                    // and sets no flag.
                    if (openFw && hasPermission) {
                        SharePreferenceUtil.putBoolean("openfloatWindowFromhomeButtom", true);
                        //在点击home按钮时打开悬浮窗
                        FloatActionController.getInstance().startMonkServer(context);
                    }

                } else if (reason.equals("recentapps")) {
                    Log.i("HomeWatcherReceiver", "long press home key or activity switch");
                } else if (reason.equals("lock")) {
                    Log.i("HomeWatcherReceiver", "lock");
                }
            }
        }
    }
}
