/*
 * Runs in the foreground, and when a start request arrives with the "auto_start" preference set,
 * picks one alarm item. The item comes from the intent, from a built timer item when "is_timer" is
 * set, or from the latest stored alarm. Items with ids 200001-200024 are hourly chimes: when
 * reminders are on and the hour matches, a chime asset plays. Any other item shows the alarm,
 * either by starting TimerActivity or LockScreenActivity when no activity is on top or as a dialog
 * on the top activity. It then plays the ring, may vibrate, and sends a broadcast. Preferences
 * shared with the rest of the app carry the one-shot flags between calls.
 */
package mellario.com.digitalclockdomo.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.NotificationClickReceiver;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.LockScreenActivity;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.timer.TimerActivity;
import mellario.com.digitalclockdomo.utils.ActivityManager;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BuriedPoint;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.VibratorUtil;

public class AlarmService extends Service {
    static final String CLOCK_CHANNEL_ID = "alarm_channel_new_id2";
    /**
     * Used for the silent foreground notification in onCreate and for the foreground notification
     * posted when no alarm item is found.
     */
    static final String FLOAT_CLOCK_CHANNEL_ID = "alarm_channel_new_id";
    private static final String TAG = AlarmService.class.getName();

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
     * FLAG_UPDATE_CURRENT makes the newest item's extras replace those of the
     * request-code-0 intent. The item's own title wins when it is non-null. Returns null if
     * building throws.
     */
    private Notification createNotification(Context context, String title, String content, AlarmItem alarmItem) {
        Notification notification = null;
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(Constants.ALARM_ITEM, alarmItem);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new NotificationCompat.Builder(context, "ClassNotification").setSmallIcon(R.mipmap.ic_icon).setAutoCancel(true).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_icon)).setContentTitle(alarmItem.getAlarmTitle() != null ? alarmItem.getAlarmTitle() : title).setContentText(content).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS).setAutoCancel(true).setContentIntent(pendingIntent).build();
            return notification;
        } catch (Exception e) {
            e.printStackTrace();
            return notification;
        }
    }

    /**
     * Uses the app name as the title and the item's tag as the text, or empty text when the tag is
     * empty. It posts with id 0, so each alarm replaces the previous alarm notification. Only the
     * pre-API-26 path calls it.
     */
    private void sendNotification(Context context, AlarmItem alarmItem) {
        String title = ResourceUtil.getString(R.string.app_name);
        String content = "";
        if (!TextUtils.isEmpty(alarmItem.getTag())) {
            content = alarmItem.getTag();
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no manager, or when createNotification returned null, nothing is posted.
        if (nm != null) {
            Notification notification = createNotification(context, title, content, alarmItem);
            if (notification != null) {
                nm.notify(0, notification);
            }
        }
    }

    /**
     * Posts the "close alarm" notification with id 1 on a high-importance channel. The request
     * code is the time in seconds, so calls in different seconds get separate PendingIntents.
     */
    private void showtongzhi() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so calling
            // this again on every alarm is harmless.
            nm.createNotificationChannel(new NotificationChannel("channel_id_1", "channel_name_1", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "channel_id_1");
        Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.mipmap.ic_icon).setContentTitle("闹钟关闭").setContentIntent(pendingIntent).setContentText("点击关闭闹钟").setAutoCancel(true);
        // Id 1 is also the id onStartCommand passes to startForeground when it finds no alarm
        // item, so the two notifications replace each other.
        nm.notify(1, builder.build());
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService on API 26+, so it goes foreground at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is random, so each start gets its own foreground id.
            NotificationChannel notificationChannel = new NotificationChannel(FLOAT_CLOCK_CHANNEL_ID, "位置", NotificationManager.IMPORTANCE_MIN);
            nm.createNotificationChannel(notificationChannel);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), FLOAT_CLOCK_CHANNEL_ID).setOnlyAlertOnce(true).build();
            startForeground(UUID.randomUUID().hashCode(), notification);
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Work happens only while "auto_start" is true. The flag is cleared before anything else,
        // so one setting of the flag triggers at most one alarm, and later starts fall through
        // until it is set again.
        if (!SharePreferenceUtil.getBoolean("auto_start")) {
            return super.onStartCommand(intent, flags, startId);
        }
        SharePreferenceUtil.putBoolean("auto_start", false);
        AlarmItem mAlarmItem = null;
        // The intent is null when the system restarts the service after killing it, and then the
        // item comes from the later fallbacks.
        if (intent != null) {
            mAlarmItem = (AlarmItem) intent.getParcelableExtra(Constants.ALARM_ITEM);
        }
        // A null top activity means there is no screen to show a dialog on, so an activity is
        // started instead.
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // A finished timer replaces any item from the intent with a built item. Its id is
        // Integer.MAX_VALUE, its tag is the timer-finished text and its ring is the saved timer
        // tone.
        if (SharePreferenceUtil.getBoolean("is_timer")) {
            Log.d(TAG, "currentTimeonStartCommand1: ");
            mAlarmItem = new AlarmItem(Integer.MAX_VALUE);
            mAlarmItem.setAlarmId(Integer.MAX_VALUE);
            mAlarmItem.setTag(ResourceUtil.getString(R.string.digital_clock_timer_finish));
            mAlarmItem.setRingTonePath(SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH));
        }
        if (mAlarmItem == null) {
            mAlarmItem = AlarmUtil.getLatestAlarmItem();
        }
        if (mAlarmItem == null) {
            // With nothing to ring, it still calls startForeground with id 1 on the silent channel
            // before returning.
            startForeground(1, new NotificationCompat.Builder(getApplicationContext(), FLOAT_CLOCK_CHANNEL_ID).build());
            return super.onStartCommand(intent, flags, startId);
        }
        // hourly chime items: the last two chars of the tag hold the hour
        if (mAlarmItem.getId() > 200000 && mAlarmItem.getId() < 200025) {
            if (SharePreferenceUtil.getBoolean("IS_REMINDER")) {
                // Takes the last two characters of the tag, so the tag must be at least two
                // characters long and must end in digits for parseInt below.
                String hour = mAlarmItem.getTag().substring(mAlarmItem.getTag().length() - 2);
                // An empty RING_PATH uses the value of hasLocaleRing() as the whole path.
                // Otherwise the hour and ".m4a" are appended, so prefix "p/" with hour "07" gives
                // "p/07.m4a".
                String path = TextUtils.isEmpty(SharePreferenceUtil.getString("RING_PATH")) ? GlobalConfigure.getInstance().hasLocaleRing() : SharePreferenceUtil.getString("RING_PATH") + hour + ".m4a";
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(System.currentTimeMillis());
                int hours = calendar1.get(Calendar.HOUR_OF_DAY);
                int minute = calendar1.get(Calendar.MINUTE);
                // time1 is only used to label the tracking event.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                String time1 = format.format(date);
                // Plays only when the tag's hour ("07", "24" for midnight) is the current hour.
                if (Integer.parseInt(hour) % 24 == hours) {
                    try {
                        BuriedPoint.sendEvent("Tellthetime", "thehour", "time" + time1);
                        AssetFileDescriptor afd1 = getAssets().openFd(path);
                        MusicPlayUtil.getInstance().startRes(afd1);
                    } catch (IOException e) {
                        // If the asset fails to open, RING_PATH is set back to hasLocaleRing()'s
                        // value and the path is built once more. A second failure is only printed,
                        // and no chime plays.
                        SharePreferenceUtil.putString("RING_PATH", GlobalConfigure.getInstance().hasLocaleRing());
                        try {
                            String path2 = TextUtils.isEmpty(SharePreferenceUtil.getString("RING_PATH")) ? GlobalConfigure.getInstance().hasLocaleRing() : SharePreferenceUtil.getString("RING_PATH") + hour + ".m4a";
                            AssetFileDescriptor afd2 = getAssets().openFd(path2);
                            MusicPlayUtil.getInstance().startRes(afd2);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                    try {
                        // After a chime, the next alarm is looked up and its id saved under
                        // ALARM_ITEM_ID. A null result leaves the saved id as it was.
                        AlarmUtil.getLatestAlarm(new AlarmUtil.OnResultListener() {
                            @Override // mellario.com.digitalclockdomo.utils.AlarmUtil.OnResultListener
                            public void onResult(Calendar startCalendar, AlarmItem alarmItem) {
                                if (alarmItem != null) {
                                    SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, alarmItem.getId());
                                }
                            }
                        });
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } else {
            // The two branches differ at the end: API 26+ posts the close-alarm notification
            // through showtongzhi(), while older versions post the alarm notification through
            // sendNotification when no activity is on top.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (topActivity == null) {
                    String title = ResourceUtil.getString(R.string.app_name);
                    String content = "";
                    if (!TextUtils.isEmpty(mAlarmItem.getTag())) {
                        content = mAlarmItem.getTag();
                    }
                    createNotification(getApplicationContext(), title, content, mAlarmItem);
                    // A timer opens TimerActivity with "from_timer" set to 1 and clears
                    // "is_timer", so the next start is not treated as a timer.
                    if (SharePreferenceUtil.getBoolean("is_timer")) {
                        Log.d(TAG, "currentTimeonStartCommand5: ");
                        Intent intent1 = new Intent(getBaseContext(), TimerActivity.class);
                        SharePreferenceUtil.putInt("from_timer", 1);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent1);
                        SharePreferenceUtil.putBoolean("is_timer", false);
                    } else {
                        Log.d(TAG, "currentTimeonStartCommand6: ");
                        // A normal alarm opens the lock-screen activity with the item and sets
                        // "IS_FROM_BACKGROUND" to 1.
                        Intent intent1 = new Intent(getBaseContext(), LockScreenActivity.class);
                        intent1.putExtra(Constants.ALARM_ITEM, mAlarmItem);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SharePreferenceUtil.putInt("IS_FROM_BACKGROUND", 1);
                        getApplication().startActivity(intent1);
                    }
                } else if (SharePreferenceUtil.getBoolean("is_timer")) {
                    // The true argument marks the dialog as a timer, and "is_timer" is then
                    // cleared. In the non-timer branch the flag is already false.
                    AlarmUtil.showAlarmDialog(topActivity, mAlarmItem, true);
                    SharePreferenceUtil.putBoolean("is_timer", false);
                } else {
                    AlarmUtil.showAlarmDialog(topActivity, mAlarmItem, false);
                }
                showtongzhi();
            } else {
                if (topActivity == null) {
                    sendNotification(getApplicationContext(), mAlarmItem);
                    if (SharePreferenceUtil.getBoolean("is_timer")) {
                        Log.d(TAG, "currentTimeonStartCommand5: ");
                        Intent intent1 = new Intent(getBaseContext(), TimerActivity.class);
                        SharePreferenceUtil.putInt("from_timer", 1);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent1);
                        SharePreferenceUtil.putBoolean("is_timer", false);
                    } else {
                        Intent intent1 = new Intent(getBaseContext(), LockScreenActivity.class);
                        intent1.putExtra(Constants.ALARM_ITEM, mAlarmItem);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SharePreferenceUtil.putInt("IS_FROM_BACKGROUND", 1);
                        getApplication().startActivity(intent1);
                    }
                } else if (SharePreferenceUtil.getBoolean("is_timer")) {
                    AlarmUtil.showAlarmDialog(topActivity, mAlarmItem, true);
                    SharePreferenceUtil.putBoolean("is_timer", false);
                } else {
                    AlarmUtil.showAlarmDialog(topActivity, mAlarmItem, false);
                }
            }
            // An empty ringtone path plays the default music. Any other path is parsed as a Uri
            // and played as the ring.
            if (TextUtils.isEmpty(mAlarmItem.getRingTonePath())) {
                MusicPlayUtil.getInstance().playMusic(this);
            } else {
                MusicPlayUtil.getInstance().startRing(Uri.parse(mAlarmItem.getRingTonePath()), this);
            }
            // Vibration starts only when isVibrator() returns false, with the pattern {1000,
            // 3000}.
            if (!mAlarmItem.isVibrator()) {
                Log.d(TAG, "onStartCommand: 震动开始");
                VibratorUtil.getInstance().vibrate(getApplicationContext(), new long[]{1000, 3000}, true);
            }
            // Sent on every non-chime alarm, whether or not it was shown as an activity or a
            // dialog.
            Intent intent2 = new Intent("com.nangch.broadcasereceiver.MYRECEIVER");
            // A null tag, or a tag with neither word, sends the broadcast with no
            // "hello" extra.
            if (mAlarmItem.getTag() != null && mAlarmItem.getTag().contains("闹钟")) {
                intent2.putExtra("hello", "闹钟");
            } else if (mAlarmItem.getTag() != null && mAlarmItem.getTag().contains("计时")) {
                intent2.putExtra("hello", "计时器");
            }
            sendBroadcast(intent2);
        }
        // Every path returns the base class's result.
        return super.onStartCommand(intent, flags, startId);
    }
}
