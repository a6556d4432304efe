/*
 * Re-registers every stored alarm whose isAlarmOn column is "1", handing each one to
 * AlarmUtil.setAlarm, then stops itself. On Android O and later it first creates a
 * minimum-importance notification channel and calls startForeground with a blank notification
 * built on it. The database query, the alarm loop and stopSelf all run on a shared worker pool, so
 * onStartCommand returns at once.
 */
package mellario.com.digitalclockdomo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.List;
import java.util.UUID;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;

import org.litepal.crud.DataSupport;

/**
 * 重新注册所有已开启的闹钟
 */
public class SetAlarmService extends Service {
    private static final String TAG = SetAlarmService.class.getName();
    final static String SET_ALARM_CHANNEL_ID = "set_alarm_channel_new_id";// 普通闹钟通知渠道id

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelName = "闹钟";
            NotificationChannel mChannel = new NotificationChannel(SET_ALARM_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(mChannel);
            mChannel.setSound(null, null);
            mChannel.enableVibration(false);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), SET_ALARM_CHANNEL_ID).setOnlyAlertOnce(true).build();
            // The notification id is a random int from a fresh UUID's hash, drawn anew on each
            // creation.
            startForeground(UUID.randomUUID().hashCode(), notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Rows store the flag as 1 when on, so only enabled alarms are matched.
                List<AlarmItem> alarmItems = DataSupport.where("isAlarmOn = ?", "1").find(AlarmItem.class);
                for (AlarmItem alarmItem : alarmItems) {
                    AlarmUtil.setAlarm(getApplicationContext(), alarmItem);
                }
                // Runs after the loop, including when the query found no rows.
                stopSelf();
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }


}
