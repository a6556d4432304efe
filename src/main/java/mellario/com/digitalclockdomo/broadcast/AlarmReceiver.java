/*
 * Handles alarm broadcasts by working out which alarm fired and passing it to AlarmService. The
 * alarm comes from the intent's parcelable extra, or from parsing the intent action as an alarmId
 * and looking it up with LitePal. A timer item is used instead when the whole seconds since the
 * stored timer start equal the stored timer duration. After starting the service, a non-timer
 * alarm with no repeat days is switched off in the database, and a repeating one is scheduled
 * again through AlarmUtil. The notification helpers build a notification that opens MainActivity
 * with the item attached.
 */
package mellario.com.digitalclockdomo.broadcast;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.service.AlarmService;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.crud.DataSupport;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmManager.class.getName();
    /**
     * Survives between calls on this instance, so a failed parse leaves the previous value in
     * place, which is 0 on a fresh instance.
     */
    private int alarmId;

    @Override
    public void onReceive(Context context, Intent intent) {
        long currentTime = System.currentTimeMillis();
        long timeTick = SharePreferenceUtil.getLong(Constants.ALARM_CURRENT_TIME);
        int timerTime = SharePreferenceUtil.getInt(Constants.TIMER_SECOND_RING_TIME);
        AlarmItem alarmItem = null;
        if (intent != null) {
            alarmItem = intent.getParcelableExtra(Constants.ALARM_ITEM);
            if (alarmItem == null) {
                try {
                    alarmId = Integer.parseInt(intent.getAction());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "onReceive: " + alarmId);
                // LitePal query on the alarmId column. Only the first matching row is used.
                List<AlarmItem> alarmItemList = DataSupport.where("alarmId = ?", alarmId + "").find(AlarmItem.class);
                if (alarmItemList != null && alarmItemList.size() > 0) {
                    alarmItem = alarmItemList.get(0);
                }
            }

        }
        // Whole seconds elapsed since the stored timer start, each time truncated before
        // subtracting. For example, 1,000,030,500 ms against 1,000,000,200 ms gives 1000030 -
        // 1000000 = 30.
        long timerCount = (currentTime / 1000 - timeTick / 1000);
        // A timer match replaces any alarm resolved above: the timer's own item (id
        // Integer.MAX_VALUE), or a broadcast at the exact second the timer was set for.
        if (timerCount == timerTime || (alarmItem != null && alarmItem.getId() == Integer.MAX_VALUE)) {
            Log.d(TAG, "currentTime: " + currentTime + "uuu" + timeTick + "kkk" + timerTime + "mmm" + timerCount);
            alarmItem = new AlarmItem();
            alarmItem.setAlarmId(Integer.MAX_VALUE);
            alarmItem.setTag(ResourceUtil.getString(R.string.digital_clock_timer_finish));
            alarmItem.setRingTonePath(SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH));
            // The preference flags written here and below are left for other code to read.
            SharePreferenceUtil.putBoolean("is_timer", true);
        }
        // With no extra, no matching row and no timer match, nothing is started.
        if (alarmItem == null) return;
        SharePreferenceUtil.putBoolean("auto_start", true);
        Intent serviceIntent = new Intent(context, AlarmService.class);
        serviceIntent.putExtra(Constants.ALARM_ITEM, alarmItem);
        // From Android O on, a service started from the background must use startForegroundService
        // and then call startForeground soon after.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(serviceIntent);
        } else {
            context.startForegroundService(serviceIntent);
        }
        // Only broadcasts whose elapsed seconds differ from the timer duration are treated as
        // alarms to close or re-arm. Timer matches skip this step.
        if ((currentTime - timeTick) / 1000 != timerTime) {
            closeOnceAlarm(alarmItem);
            // A repeating alarm is armed again for its next day.
            if (!TextUtils.isEmpty(alarmItem.getRepeatDay())) {
                AlarmUtil.setAlarm(context, alarmItem);
            }
        }
    }

    /**
     * 关闭当前时间对应的闹钟（无重复日时），并写回数据库
     */
    private void closeOnceAlarm(AlarmItem alarmItem) {
        // The alarm that fired is written back to its own stored row (by alarmId).
        if (alarmItem == null) alarmItem = new AlarmItem();
        // Only alarms with no repeat days are turned off. setToDefault makes updateAll write the
        // field's default value.
        if (TextUtils.isEmpty(alarmItem.getRepeatDay())) {
            alarmItem.setToDefault("isAlarmOn");
        }
        alarmItem.updateAll("alarmId = ?", alarmItem.getId() + "");
    }

    /**
     * Converts the current time to minutes of the day (07:30 gives 7*60+30 = 450) and compares it
     * with each stored alarm's getTime(). Returns the list index of the last match, not its
     * alarmId. It returns 0 when nothing matches, which is the same value as a match at index 0.
     */
    private int getCurrentAlarmId() {
        int currentAlarmId = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        AlarmItem alarmItem = new AlarmItem();
        List<AlarmItem> alarmItems = DataSupport.findAll(AlarmItem.class);
        if (alarmItems != null && alarmItems.size() > 0) {
            for (int i = 0; i < alarmItems.size(); i++) {
                alarmItem = alarmItems.get(i);
                if (alarmItem.getTime() - currentTime == 0) {
                    currentAlarmId = i;
                }
            }
        }
        return currentAlarmId;
    }

    private void sendNotification(Context context, AlarmItem alarmItem) {
        String title = ResourceUtil.getString(R.string.app_name);
        String tag = "";
        if (!TextUtils.isEmpty(alarmItem.getTag())) {
            tag = alarmItem.getTag();
        }
        // A fixed id of 0 means each call replaces the notification posted before it.
        int alarmId = 0;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            Notification notification = createNotification(context, title, tag, alarmItem);
            notificationManager.notify(alarmId, notification);
        }
    }

    private Notification createNotification(Context context, String title, String text,
                                            AlarmItem alarmItem) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(Constants.ALARM_ITEM, alarmItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the latest alarm item.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, "ClassNotification").setSmallIcon(
                R.mipmap.ic_icon)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_icon)).setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentIntent(contentIntent).build();
    }
}
