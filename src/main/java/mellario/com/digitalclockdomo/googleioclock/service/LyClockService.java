/*
 * Keeps two six-digit clocks running in a started service. One set of digits is seeded from the
 * device clock. The other is seeded from the StandardTimeEvent singleton and falls back to the
 * device digits when that singleton holds all zeros. A one-second Timer advances both sets, writes
 * them into the StandardTimeEvent and LocalTimeEvent singletons and posts a TimeUpdateEvent on the
 * default EventBus, while a second Timer calls StandardTimeEvent.getChinaUpdateEvent every half
 * hour. Screen-on, time or zone changes and the APP_IS_ALIVE notification restart the clocks
 * through startTimer, and screen-off stops both timers and may open LockScreenActivity.
 */
package mellario.com.digitalclockdomo.googleioclock.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cysano.common.util.AppManager;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.activity.LockScreenActivity;
import mellario.com.digitalclockdomo.googleioclock.event.LocalTimeEvent;
import mellario.com.digitalclockdomo.googleioclock.event.StandardTimeEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.utils.NotificationCenter;

import org.greenrobot.eventbus.EventBus;

public class LyClockService extends Service {
    private static final String TAG = "LyClockService";
    /**
     * Must match the id passed to the NotificationCompat.Builder in onCreate, or the foreground
     * notification has no channel.
     */
    private static final String CLOCK_CHANNEL_ID = "clock_channel_new_id";
    private int mLocalHourSingleDigits;// 小时个位数
    private int mLocalHourTenDigits;// 小时十位数
    private int mLocalMinSingleDigits;// 分钟个位数
    private int mLocalMinTenDigits;// 分钟十位数
    private int mLocalSecSingleDigits;// 秒钟个位数
    private int mLocalSecTenDigits;// 秒钟十位数

    /**
     * Standard-time digits: seeded by initTime, advanced by updateTime and copied back into
     * StandardTimeEvent on every tick.
     */
    private int mHourSingleDigits;
    private int mHourTenDigits;
    private int mMinSingleDigits;
    private int mMinTenDigits;
    private int mSecSingleDigits;
    private int mSecTenDigits;

    /**
     * mTimer drives the one-second tick, mStandardTimer the half-hour refresh, and mStartTimer the
     * delayed start; mDestroyed lets a delayed start that fires after onDestroy do nothing.
     */
    private Timer mTimer;
    private Timer mStandardTimer;
    private Timer mStartTimer;
    private boolean mDestroyed;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");

        // On Android O and later the service runs in the foreground, with a minimal-importance
        // notification on its own channel.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel Channel = new NotificationChannel(CLOCK_CHANNEL_ID, "锁屏", NotificationManager.IMPORTANCE_MIN);// id需要和builder里的一致
            manager.createNotificationChannel(Channel);
            Channel.setSound(null, null); // 去除通知声音
            Channel.enableVibration(false); // 去除震动
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CLOCK_CHANNEL_ID)
                    .setOnlyAlertOnce(true);
            Notification notification = builder.build();
            // 1000 is the notification id for this foreground notification.
            startForeground(1000, notification);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen-on reseeds and restarts the clock through startTimer.
        registerReceiver(mReceiver, intentFilter);

        IntentFilter intentFilterOff = new IntentFilter();
        intentFilterOff.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off stops the tick and refresh timers.
        registerReceiver(screenOffReceiver, intentFilterOff);

        //系统时间/时区发生改变
        IntentFilter timechangeIntentFilter = new IntentFilter();
        timechangeIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timechangeIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timechangeReceiver, timechangeIntentFilter);

        wakePhoneAndUnlock();
        // beginClock runs on the start timer's background thread one second after creation, so
        // every later timer is created off the main thread.
        beginClockInASecond();
        // Removed again in onDestroy, so the observer lives exactly as long as the service.
        NotificationCenter.defaultCenter().addObserver(Constants.APP_IS_ALIVE, onStartTimer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts the clock a second from now, in place of a start that is still waiting; onDestroy
     * cancels it, so that no clock starts for a destroyed service.
     */
    private synchronized void beginClockInASecond() {
        // A start that is still pending is cancelled, so triggers less than a second apart
        // collapse into one. For example, screen-on followed 300 ms later by a time change gives a
        // single beginClock, run 1000 ms after the second trigger.
        if (mStartTimer != null) {
            mStartTimer.cancel();
        }
        mStartTimer = new Timer();
        mStartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                beginClock();
            }
        }, 1000);
    }

    /**
     * Runs on mStartTimer's thread. Holding the instance lock with onDestroy means either
     * mDestroyed is already seen, or the timers are created before onDestroy cancels them.
     */
    private synchronized void beginClock() {
        if (mDestroyed) {
            return;
        }
        // The device digits are read first because initTime copies them when the standard digits
        // are all zero.
        initLocalTime();
        initTime();
        // Any previous refresh timer is cancelled so only one runs; both branches schedule the
        // same task, first 30 minutes after start and then every 30 minutes.
        if (null != mStandardTimer) {
            mStandardTimer.cancel();
            mStandardTimer = null;
            mStandardTimer = new Timer();
            mStandardTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    StandardTimeEvent.getChinaUpdateEvent(getApplicationContext());
                }
            }, 30 * 60 * 1000, 30 * 60 * 1000);// 每半个小时一次
        } else {
            mStandardTimer = new Timer();
            mStandardTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    StandardTimeEvent.getChinaUpdateEvent(getApplicationContext());
                }
            }, 30 * 60 * 1000, 30 * 60 * 1000);// 每半个小时一次
        }

        // The old tick timer is cancelled before a new one starts, so the digits are never
        // advanced twice per second; the first tick runs at once.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Device digits advance first because updateTime ends by publishing both sets.
                    updateLocalTime();
                    updateTime();
                }
            }, 0, 1000);
        } else {

            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    updateLocalTime();
                    updateTime();
                }
            }, 0, 1000);
        }


    }

    /**
     * 初始化当前时间
     */
    private void initLocalTime() {
        // For 14:07:38 in the default time zone, the hour digits become 1 and 4, the minute digits
        // 0 and 7, and the second digits 3 and 8.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);// 小时
        mLocalHourSingleDigits = hour % 10;// 小时个位数
        mLocalHourTenDigits = hour / 10;// 小时十位数
        int min = mCalendar.get(Calendar.MINUTE);// 分钟
        mLocalMinSingleDigits = min % 10;// 分钟个位数
        mLocalMinTenDigits = min / 10;// 分钟十位数
        int sec = mCalendar.get(Calendar.SECOND);// 秒钟
        mLocalSecSingleDigits = sec % 10;// 秒钟个位数
        mLocalSecTenDigits = sec / 10;// 秒钟十位数
        Log.d("LocalTimeEvent", "" + mLocalHourTenDigits + mLocalHourSingleDigits + ":" + mLocalMinTenDigits + mLocalMinSingleDigits + ":" + mLocalSecTenDigits + mLocalSecSingleDigits);
    }

    /**
     * One tick of the device-time digits: one second on, carried into minutes and hours and
     * wrapped at midnight.
     */
    private void updateLocalTime() {
        // The time is advanced by counting ticks, not by rereading the clock, until beginClock
        // reseeds it. For example, 09:59:59 gives 9*3600+59*60+59+1 = 36000, which splits back
        // into 10:00:00.
        int next = nextSecondOfDay(mLocalHourTenDigits * 10 + mLocalHourSingleDigits,
                mLocalMinTenDigits * 10 + mLocalMinSingleDigits, mLocalSecTenDigits * 10 + mLocalSecSingleDigits);
        mLocalHourTenDigits = next / 3600 / 10;
        mLocalHourSingleDigits = next / 3600 % 10;
        mLocalMinTenDigits = next / 60 % 60 / 10;
        mLocalMinSingleDigits = next / 60 % 60 % 10;
        mLocalSecTenDigits = next % 60 / 10;
        mLocalSecSingleDigits = next % 60 % 10;
    }

    /**
     * One tick of the standard-time digits, then both sets are published and the clocks told.
     */
    private void updateTime() {
        // Uses the same arithmetic as updateLocalTime, applied to the standard digits.
        int next = nextSecondOfDay(mHourTenDigits * 10 + mHourSingleDigits,
                mMinTenDigits * 10 + mMinSingleDigits, mSecTenDigits * 10 + mSecSingleDigits);
        mHourTenDigits = next / 3600 / 10;
        mHourSingleDigits = next / 3600 % 10;
        mMinTenDigits = next / 60 % 60 / 10;
        mMinSingleDigits = next / 60 % 60 % 10;
        mSecTenDigits = next % 60 / 10;
        mSecSingleDigits = next % 60 % 10;
        sendEvent();
    }

    /**
     * The second of the day one second after hour:minute:second; 23:59:59 gives 0.
     */
    static int nextSecondOfDay(int hour, int minute, int second) {
        return (hour * 3600 + minute * 60 + second + 1) % (24 * 3600);
    }

    private void initTime() {
        // sendEvent writes these same singleton values on every tick, so a restart continues from
        // the last published standard time unless the singleton has since been changed.
        mHourSingleDigits = StandardTimeEvent.getInstance().getHourSingleDigits();// 小时个位数
        mHourTenDigits = StandardTimeEvent.getInstance().getHourTenDigits();// 小时十位数
        mMinSingleDigits = StandardTimeEvent.getInstance().getMinSingleDigits();// 分钟个位数
        mMinTenDigits = StandardTimeEvent.getInstance().getMinTenDigits();// 分钟十位数
        mSecSingleDigits = StandardTimeEvent.getInstance().getSecSingleDigits();// 秒钟个位数
        mSecTenDigits = StandardTimeEvent.getInstance().getSecTenDigits();// 秒钟十位数

        // A zero sum, as when all six digits are zero, is treated as "no standard time" and the
        // device digits are used; a real 00:00:00 takes this path too.
        if (mHourSingleDigits + mHourTenDigits + mMinSingleDigits + mMinTenDigits + mSecSingleDigits + mSecTenDigits == 0) {
            mHourSingleDigits = mLocalHourSingleDigits;// 小时个位数
            mHourTenDigits = mLocalHourTenDigits;// 小时十位数
            mMinSingleDigits = mLocalMinSingleDigits;// 分钟个位数
            mMinTenDigits = mLocalMinTenDigits;// 分钟十位数
            mSecSingleDigits = mLocalSecSingleDigits;// 秒钟个位数
            mSecTenDigits = mLocalSecTenDigits;// 秒钟十位数
        }
    }


    /**
     * 设置标记发送event
     */
    private void sendEvent() {

        // The singletons are filled before the post, so subscribers that read them when the event
        // arrives see this tick's digits.
        StandardTimeEvent standardTimeEvent = StandardTimeEvent.getInstance();
        standardTimeEvent.setmHourTenDigits(mHourTenDigits);
        standardTimeEvent.setmHourSingleDigits(mHourSingleDigits);
        standardTimeEvent.setmMinTenDigits(mMinTenDigits);
        standardTimeEvent.setmMinSingleDigits(mMinSingleDigits);
        standardTimeEvent.setmSecTenDigits(mSecTenDigits);
        standardTimeEvent.setmSecSingleDigits(mSecSingleDigits);


        LocalTimeEvent localTimeEvent = LocalTimeEvent.getInstance();
        localTimeEvent.setmHourTenDigits(mLocalHourTenDigits);
        localTimeEvent.setmHourSingleDigits(mLocalHourSingleDigits);
        localTimeEvent.setmMinTenDigits(mLocalMinTenDigits);
        localTimeEvent.setmMinSingleDigits(mLocalMinSingleDigits);
        localTimeEvent.setmSecTenDigits(mLocalSecTenDigits);
        localTimeEvent.setmSecSingleDigits(mLocalSecSingleDigits);

        TimeUpdateEvent event = TimeUpdateEvent.getStandardTimeUpdateEvent();
        // Posted from the Timer thread, not the main thread.
        EventBus.getDefault().post(event);
    }


    /**
     * 停止更新钟表指针
     */
    private void stopTimer() {

        // mStartTimer is left alone, so a start still pending from the last second will run and
        // restart the clock.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }

        if (null != mStandardTimer) {
            mStandardTimer.cancel();
            mStandardTimer = null;
        }


    }

    private void wakePhoneAndUnlock() {

        // Disables the keyguard through the KeyguardLock API; the lock object is not kept.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("Lock");
        lock.disableKeyguard();
    }


    /**
     * Fired by NotificationCenter for Constants.APP_IS_ALIVE.
     */
    private Observer onStartTimer = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            startTimer();
        }
    };


    private void startTimer() {
        // Requests a StandardTimeEvent update, then restarts the clock one second later.
        StandardTimeEvent.getChinaUpdateEvent(getApplicationContext());
        beginClockInASecond();
    }

    @Override
    public void onDestroy() {
        // Takes the same lock as beginClock. mStartTimer is never null here because onCreate
        // always calls beginClockInASecond.
        synchronized (this) {
            mDestroyed = true;
            mStartTimer.cancel();
            if (null != mTimer) {
                mTimer.cancel();
            }

            if (null != mStandardTimer) {
                mStandardTimer.cancel();
            }
        }
        Log.d(TAG, "onDestroy: ");

        // Each of the three receivers is registered once in onCreate and unregistered here.
        unregisterReceiver(mReceiver);
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(timechangeReceiver);
        NotificationCenter.defaultCenter().removeObserver(Constants.APP_IS_ALIVE, onStartTimer);
        super.onDestroy();
    }


    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            startTimer();
        }
    };

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 开启锁屏的方法
            Log.d(TAG, "onReceive: 开启锁屏的方法1");
            // When the lock-screen setting is on, LockScreenActivity is opened.
            // FLAG_ACTIVITY_NEW_TASK is needed because it is started from a context that is not an
            // activity.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (GlobalConfigure.getInstance().isOpenLockScreen()) {
                    Intent intent1 = new Intent(MyApplication.getContext(), LockScreenActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On O and later the activity is started from the application context, before
                    // O from the receiver's context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        MyApplication.getContext().startActivity(intent1);
                        Log.d(TAG, "onReceive: 开启锁屏的方法2");
                    } else {
                        context.startActivity(intent1);
                        Log.d(TAG, "onReceive: 开启锁屏的方法3");
                    }
                    boolean isOnForeground = AppManager.getLifecycleCallbacks().isForeground();
                    // Records whether the app was in the foreground when the lock screen opened.
                    EventTrackingConfigure.CoreEvent.trackLockScreen(context, isOnForeground == true ? "forenground" : "background");

                }
                // The clock stops on screen-off whether or not the lock screen was opened.
                stopTimer();
            }
        }
    };

    //广播监听系统时间/时区发生改变
    private BroadcastReceiver timechangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions fall through to the same branch, which restarts the clock only while
            // GlobalConfigure reports the app as alive.
            switch (action) {
                //系统时间被修改
                case Intent.ACTION_TIME_CHANGED:
                    //系统时区发生改变
                case Intent.ACTION_TIMEZONE_CHANGED:
                    if (GlobalConfigure.getInstance().isAppAlive()) {
                        startTimer();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
