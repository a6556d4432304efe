package mellario.com.digitalclockdomo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mellario.com.digitalclockdomo.utils.ActivityManager;
import mellario.com.digitalclockdomo.utils.AlarmUtil;

/**
 * Target of the "close alarm" notification that AlarmService posts: a tap stops the ringing alarm
 * and closes its dialog on the screen in front.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmUtil.closeDialog(context);
        AlarmUtil.closeAlarmDialog(ActivityManager.getInstance().getTopActivity());
    }
}
