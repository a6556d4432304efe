package mellario.com.digitalclockdomo.timemanage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;

import org.litepal.crud.DataSupport;

/**
 * Started by TimeManageAlarmReceiver when a schedule reminder fires (as a foreground service from
 * Android O), with the event's id as the action: it comes to the foreground with the event's title
 * and content on the reminder channel, as such a service must, and stops.
 */
public class TimeManageAlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TimeManageItem item = DataSupport.find(TimeManageItem.class, Long.parseLong(intent.getAction()));
        startForeground(startId, new NotificationCompat.Builder(this, "alarm_channel")
                .setSmallIcon(R.mipmap.ic_icon)
                .setContentTitle(item != null ? item.getTitle() : getString(R.string.app_name))
                .setContentText(item != null ? item.getContent() : null)
                .build());
        stopForeground(true);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
