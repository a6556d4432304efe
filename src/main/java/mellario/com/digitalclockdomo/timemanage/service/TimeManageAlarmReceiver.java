/*
 * Handles an alarm broadcast whose action carries a time-management event id. It opens
 * RemindActivity for that id, loads the matching TimeManageItem through LitePal, and posts it as a
 * high-priority notification. useNotification registers the channel on Android O and later and
 * plays the ring through MusicPlayUtil. It then schedules a timer that stops the ring after five
 * seconds and starts TimeManageAlarmService with the same action. Any exception in onReceive,
 * including a non-numeric action, is shown as a toast.
 */
package mellario.com.digitalclockdomo.timemanage.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.timemanage.RemindActivity;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;

import org.litepal.crud.DataSupport;

/**
 * Shows the reminder screen for a time-management alarm, and posts the reminder as a notification
 * with a short ring (useNotification). The broadcast's action is the event's id.
 */
public class TimeManageAlarmReceiver extends BroadcastReceiver {

    /** 本类的提醒闹钟对话框TAG */
    public static final String DIALOG_TAG = "TIME_MANAGE_REMIND";
    /** Notification的Channel id */
    private static final String ALARM_CHANNEL_ID = "alarm_channel";
    /**
     * Extra key under which createNotification stores the item's time as a string.
     */
    public static final String DATA = "data";
    /**
     * Extra key that is set to true on the notification's MainActivity intent.
     */
    public static final String DATA_STATUS = "data_status";
    /**
     * Task and timer for the five-second ring cutoff; set by useNotification and cleared by
     * release.
     */
    TimerTask mTask;
    Timer mTimer;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //启动提醒界面
            Intent it = new Intent(context,RemindActivity.class);
            // A receiver's context is not an activity, so this flag is required to start an
            // activity from it.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The action passes the event id on to RemindActivity unchanged.
            it.setAction(intent.getAction());
            context.startActivity(it);
            // A non-numeric action throws NumberFormatException here and ends in the toast below;
            // if find gives null, useNotification does nothing.
            useNotification(context, DataSupport.find(TimeManageItem.class, Long.parseLong(intent.getAction())), intent);
        }catch (Exception e){
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns null when item is null or building throws; both callers then skip posting.
     */
    private Notification createNotification(Context context, TimeManageItem item) {
        if(item == null){
            return null;
        }
        Notification notification = null;
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(Constants.ALARM_ITEM, item);
            intent.putExtra(DATA,item.getTime()+"");
            intent.putExtra(DATA_STATUS,true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // flags设置为FLAG_UPDATE_CURRENT，这样每次传入的intent都是最新的
            PendingIntent pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Auto-cancel is off, so tapping opens MainActivity but leaves the notification in
            // place.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, ALARM_CHANNEL_ID)
                            .setSmallIcon(R.mipmap.ic_icon)
                            .setAutoCancel(false)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_icon))
                            .setContentTitle(item.getTitle())
                            .setContentText(item.getContent())
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(pendingIntent);

            // Max priority and all defaults (sound, vibration, lights) apply before O; from O on,
            // the channel's importance governs instead.
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                // The same PendingIntent doubles as the full-screen intent, and public visibility
                // shows title and content on the lock screen.
                mBuilder.setFullScreenIntent(pendingIntent,false);
            }
            notification = mBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notification;
    }

    /**
     * Posting path below O, where no channel is needed; a random id posts each reminder separately
     * instead of replacing the last one.
     */
    private void sendNotification(Context context,TimeManageItem item) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Notification notification = createNotification(context, item);
            if(notification != null){
                notificationManager.notify(UUID.randomUUID().hashCode(), notification);
            }
        }
    }

    /**
     * 通知提醒
     */
    private void useNotification(Context context, TimeManageItem item, Intent intent) {
        // When the item could not be loaded, nothing is posted, rung or started.
        if (context != null && item!= null) {
            // 8.0及以上需要创建Channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel whose id already exists is allowed and keeps its settings, so
                // this simply repeats on every alarm.
                NotificationChannel channel = new NotificationChannel(ALARM_CHANNEL_ID,
                        "时间管理", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);

                Notification notification = createNotification(context, item);
                if(notification != null){
                    notificationManager.notify(UUID.randomUUID().hashCode(), notification);
                }
            }else{
                sendNotification(context,item);
            }
            //音乐提醒
            MusicPlayUtil.getInstance().playMusic(context);
            //5秒自动释放资源
            mTask = new TimerTask() {
                @Override
                public void run() {
                    //停止音乐播放
                    MusicPlayUtil.getInstance().stopMusic();
                    release();
                }
            };
            mTimer = new Timer("auto_release");
            mTimer.schedule(mTask,5000);
            //启动service
            Intent clickIntent = new Intent(context, TimeManageAlarmService.class);
            // The service receives the same event id as its action.
            clickIntent.setAction(intent.getAction());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // From O on, the service must call startForeground shortly after being started
                // this way.
                context.startForegroundService(clickIntent);
            } else {
                context.startService(clickIntent);
            }
        }
    }

    /**
     * 释放定时器资源
     */
    void release() {
        // Cancelling the Timer from inside its own task lets the current run finish and ends the
        // timer thread; nulling both fields makes a second call do nothing.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mTask != null){
            mTask.cancel();
            mTask = null;
        }
    }
}
