/*
 * Turns the system broadcast that closes system dialogs into key callbacks. A receiver registered
 * through the given Context reads the broadcast's reason extra and calls the listener for the home
 * key, recent-apps key or global-actions menu. setOnHomePressedListener creates that receiver, so
 * it must run before startWatch. startWatch and stopWatch then register and unregister it.
 */
package mellario.com.digitalclockdomo.utils.keyButton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeWatcher {

    private Context mContext;
    private OnHomePressedListener mListener;
    private HomeKeyReceiver mReceiver;
    private IntentFilter mFilter;

    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * Builds a new receiver on each call. Call it before startWatch and not again until stopWatch,
     * since stopWatch unregisters only the receiver that is current at that moment.
     */
    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        mReceiver = new HomeKeyReceiver();
    }

    public void startWatch() {
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so call this only after startWatch.
     */
    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String globalActionsReason = "globalactions";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // Broadcasts without a reason extra are ignored, as are reasons other than the
                // three recognised ones.
                if (reason != null) {
                    Log.e("HomeWatcher", "action:" + action + ",reason:" + reason);
                    if (mListener != null) {
                        if (reason.equals(homeKeyReason)) {
                            mListener.onHomePressed();
                        } else if (reason.equals(recentAppsReason)) {
                            mListener.recent();
                        } else if (reason.equals(globalActionsReason)) {
                            mListener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }

    /**
     * recent is the recent-apps key; onHomeLongPressed the global-actions menu that a long press
     * opens.
     */
    public interface OnHomePressedListener {
        void onHomePressed();

        void recent();

        void onHomeLongPressed();
    }
}
