package com.cyvirel.forcedlockscreen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.cyvirel.forcedlockscreen.UpdateTimeEvent;
import com.cyvirel.forcedlockscreen.floating.FloatWindowManager;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ForcedLockScreenService extends Service {
    static final String TAG = "ForcedLockService ";
    public static final String FORCED_LOCK_SCREEN_CHANNEL_ID = "FLSS";
    public static final int FORCED_LOCK_SCREEN_NOTIFICATION_ID = 1001;

    Timer mTimer;
    TimerTask mTimerTask;

    @Override
    public void onCreate() {
        super.onCreate();

        // On O and later the channel must exist before the notification uses it. startForeground
        // must follow a startForegroundService call, or the system stops the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(FORCED_LOCK_SCREEN_CHANNEL_ID, "锁机", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), FORCED_LOCK_SCREEN_CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_lock_lock).build();
            startForeground(1, notification);
        }
        // The overlay is added in onCreate, so it appears once per service instance, not once per
        // start command.
        FloatWindowManager.createFloatWindow(this);
        initTimer();
    }

    private void initTimer() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                updateTime();
            }
        };
        mTimer = new Timer("timer");
        // Runs at once and then every 1000 ms on the Timer's own thread, so UpdateTimeEvent is
        // posted off the main thread.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void updateTime() {
        EventBus.getDefault().post(new UpdateTimeEvent(System.currentTimeMillis()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it is killed. onCreate then
        // adds the overlay and timer again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "flss destroy");
        FloatWindowManager.removeFloatWindowManager();
        cancelTimer();
    }

    /**
     * A cancelled Timer cannot be rescheduled, so initTimer always builds a new Timer and task.
     */
    void cancelTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
