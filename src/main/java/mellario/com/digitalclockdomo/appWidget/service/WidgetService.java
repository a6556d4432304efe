/*
 * Keeps the widget ticking as a started service whose Timer broadcasts "appWidget.UPDATE_ALL" once
 * a second after a one-second delay. On Android O and later it first runs in the foreground with a
 * minimal notification and registers its own receiver for that broadcast. That receiver redraws
 * the clock bitmap the same way as AppWidgetProvider.upDateView and pushes it to every widget
 * instance. It reads the same ProviderUtil sizes and GlobalConfigure settings. AppWidgetProvider
 * starts it and stops it when the last widget is removed; onDestroy unregisters the receiver,
 * recycles the bitmap and cancels the timer.
 */
package mellario.com.digitalclockdomo.appWidget.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.appWidget.AppWidgetProvider;
import mellario.com.digitalclockdomo.appWidget.utils.ProviderUtil;

/**
 * 桌面插件动画实现
 * <p>在后台开启定时器，不停发送广播更新桌面插件</p>
 */

public class WidgetService extends Service {

    public WidgetService() {
    }

    /**
     * Used both as the initial delay and as the period, in milliseconds, so the first tick comes
     * one second after onCreate.
     */
    private static final int UPDATE_TIME = 1000;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private final String ACTION_UPDATE_ALL = "appWidget.UPDATE_ALL";
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Created only on Android O and later; stays null below that.
     */
    private IntentFilter mIntentFilter = null;
    private RemoteViews remoteViews;

    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private Typeface font;

    private GlobalConfigure globalConfigure=GlobalConfigure.getInstance();

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A service started with startForegroundService must call startForeground, so the channel
        // and notification are made only on these versions, and so is the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = "widget_service";
            String channelName = "桌面插件";
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel= new NotificationChannel(channelId, channelName, importance);
            nm.createNotificationChannel(notificationChannel);

            notificationChannel.setSound(null,null);
            notificationChannel.enableVibration(false);
            Notification notification=new NotificationCompat.Builder(getApplicationContext(),channelId)
                    .setOnlyAlertOnce(true)
                    .build();
            // The notification id is a random int derived from a fresh UUID on each onCreate.
            startForeground(UUID.randomUUID().hashCode(), notification);

            mIntentFilter = new IntentFilter(ACTION_UPDATE_ALL);
            myBroadcastReceiver = new MyBroadcastReceiver();
            registerReceiver(myBroadcastReceiver, mIntentFilter);
        }
        // The Timer runs its task on its own background thread; the task only broadcasts, so
        // drawing happens in the receiver.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                    Intent intent = new Intent(ACTION_UPDATE_ALL);
                    sendBroadcast(intent);
            }
        };
        mTimer.schedule(mTimerTask, UPDATE_TIME, UPDATE_TIME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null below Android O, where no receiver was registered, so nothing is unregistered
        // there.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
        if(bitmap!=null&&!bitmap.isRecycled())
            bitmap.recycle();
        // Cancelling the task and then the timer stops the broadcasts and ends the timer thread.
        mTimerTask.cancel();    //删除一个任务
        mTimer.cancel();        //终止此计时器，丢弃所有当前已安排的任务。

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the timer.
        return START_STICKY;
    }

    /**
     * Builds a new RemoteViews on every call, so each pushed update carries only the freshly drawn
     * bitmap.
     */
    public void upDateView(Context context) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(":ss");

        Date mydate = new Date(System.currentTimeMillis());

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // Each tick allocates a new bitmap, so the previous one is recycled first to release its
        // pixels.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(ProviderUtil.width, ProviderUtil.height, Bitmap.Config.ARGB_8888);

        // Font, canvas and paint are created once; the typeface setting is read only here, so
        // later changes to it are not picked up while these fields are set.
        if (canvas == null || paint == null) {

            String typefacePath="Digital-7Mono-Italic";
            if (GlobalConfigure.getInstance().isItalicTypeface()) {
                typefacePath="Digital-7Mono";
            }

            font = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + typefacePath + ".ttf");

            canvas = new Canvas(bitmap);

            paint = new Paint();
            paint.setTypeface(font);

            paint.setTextSize(ProviderUtil.textSize);
            paint.setColor(globalConfigure.getSkinColor());
            String timeS = simpleDateFormat.format(mydate);
            // The full height as baseline puts the digits on the bottom edge; measureText at the
            // large size gives where the half-size seconds begin.
            canvas.drawText(timeS, 0, ProviderUtil.height, paint);
            float x = paint.measureText(timeS);

            paint.setTextSize(ProviderUtil.secondTextSize);
            canvas.drawText(simpleDateFormat2.format(mydate), x, ProviderUtil.height, paint);

            remoteViews.setImageViewBitmap(R.id.widgetImageView, bitmap);

            canvas.save();

        } else {

            // The canvas still refers to the recycled bitmap, so it is pointed at the new one
            // before drawing.
            canvas.setBitmap(bitmap);
            paint.setTypeface(font);

            paint.setTextSize(ProviderUtil.textSize);
            paint.setColor(globalConfigure.getSkinColor());
            String timeS = simpleDateFormat.format(mydate);
            canvas.drawText(timeS, 0, ProviderUtil.height, paint);
            float x = paint.measureText(timeS);

            paint.setTextSize(ProviderUtil.secondTextSize);
            canvas.drawText(simpleDateFormat2.format(mydate), x, ProviderUtil.height, paint);

            remoteViews.setImageViewBitmap(R.id.widgetImageView, bitmap);

            canvas.save();

        }

        // Updates every instance of AppWidgetProvider's widget at once.
        ComponentName componentName = new ComponentName(context, AppWidgetProvider.class);
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
    }

    /**
     * Inner class so onReceive can call the service's upDateView and share its cached bitmap,
     * canvas and paint.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //更新时间
            upDateView(context);
        }
    }

}
