/*
 * Schedules, cancels and presents alarms through the platform AlarmManager, keying every alarm by
 * a broadcast PendingIntent to AlarmReceiver whose request code and action both come from the
 * item's id. getTriggerAtMills turns an item's hour, minute and space-separated repeat days into
 * the next firing instant, with getAlarmCalendar, getWeekFlag and getTriggerTime doing the day
 * arithmetic. setAlarm passes that instant to setAlarmExact, which picks the exact-set call for
 * the running API level. The timer and snooze paths build throwaway items with the fixed ids
 * Integer.MAX_VALUE and Integer.MAX_VALUE - 1, so each replaces its own earlier pending alarm.
 * getLatestAlarm scans enabled items on a pool thread and hands a listener the soonest one due
 * within a day. The dialog helpers show the ringing dialog under one fragment tag, wire its snooze
 * and close buttons, and stop the shared music and vibration singletons.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cysano.common.BaseActivity;

import java.util.Calendar;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.broadcast.AlarmReceiver;
import mellario.com.digitalclockdomo.view.AlarmFragmentDialog;

import org.litepal.crud.DataSupport;

public class AlarmUtil {

    private static final String TAG = AlarmUtil.class.getName();

    /**
     * Builds today's date at the item's hour and minute with seconds and milliseconds zeroed,
     * whether or not that moment has passed; callers add whole days to it. Example: at 10:30 an
     * item set to 07:00 yields today 07:00, already behind the clock.
     */
    private static Calendar getAlarmCalendar(AlarmItem alarmItem) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, alarmItem.getHour());
        calendar.set(Calendar.MINUTE, alarmItem.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    /**
     * 获取最近一次闹钟响起的毫秒数
     */
    public static long getTriggerAtMills(AlarmItem alarmItem) {

        // A null item yields 0 instead of a time.
        if (alarmItem == null) {
            return 0;
        }

        Calendar alarmCalendar = getAlarmCalendar(alarmItem);
        // Only the weekday of this calendar is read, to place today among the repeat days.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        // weekFlag counts Sunday as 0 through Saturday as 6, the numbering stored in repeatDay.
        int weekFlag = getWeekFlag(currentCalendar.get(Calendar.DAY_OF_WEEK)); //获取当前星期几
        long triggerAtMills;


        String dayItem = alarmItem.getRepeatDay();
        if (TextUtils.isEmpty(dayItem)) { //单次
            // A time exactly equal to now is kept, and only a strictly earlier one moves ahead 24
            // hours. Example: at 10:30 an alarm at 07:00 becomes tomorrow 07:00, while one at
            // 11:00 stays today.
            if (alarmCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                triggerAtMills = alarmCalendar.getTimeInMillis() + 86400000L; //只响一次闹钟则设置响铃时间为第二天
            } else {
                triggerAtMills = alarmCalendar.getTimeInMillis();
            }

        } else {
            // Several days are stored space-separated, e.g. "0 3 5". Each gets its own next
            // trigger and the earliest wins. Example: on Tuesday (flag 2) after the alarm time,
            // day 0 is +5 days, 3 is +1 and 5 is +3, so Wednesday is chosen.
            if (dayItem.contains(" ")) { //多天重复 如0 3 5
                // Every token must parse as an int, or getIntArray throws NumberFormatException.
                int[] days = getIntArray(dayItem);
                long[] triggers = new long[days.length];
                for (int i = 0; i < days.length; i++) {
                    triggers[i] = getTriggerTime(alarmCalendar, currentCalendar, weekFlag, days[i]);
                }
                long min = Long.MAX_VALUE;
                for (long triggerTime : triggers) {
                    if (triggerTime < min)
                        min = triggerTime;
                }
                triggerAtMills = min;

            } else {
                // A single day such as "3" goes straight to getTriggerTime, and a non-numeric
                // string throws here.
                triggerAtMills = getTriggerTime(alarmCalendar, currentCalendar, weekFlag, Integer.parseInt(dayItem));
            }
        }

        return triggerAtMills;
    }

    /**
     * Receives the calendar moved to the trigger instant and the matching item, or two nulls when
     * there is nothing to show.
     */
    public interface OnResultListener {

        /**
         * 结果
         *
         * @param calendar       闹钟日历
         * @param latestAlarmItem 闹钟
         */
        void onResult(Calendar calendar, AlarmItem latestAlarmItem);
    }

    /**
     * Reads enabled items inside a Runnable given to the shared pool and calls the listener from
     * that Runnable, so the callback runs on the thread the pool supplies, not necessarily the
     * caller's.
     */
    public static void getLatestAlarm(final OnResultListener onResultListener) {

        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                // Enabled items are stored with isAlarmOn equal to "1"; this is the persistence
                // library's where clause.
                List<AlarmItem> alarmItems = DataSupport.where("isAlarmOn = ?", "1").find(AlarmItem.class);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                // Long.MAX_VALUE and Integer.MAX_VALUE mark that no candidate has been chosen yet.
                long latestAlarmMills = Long.MAX_VALUE;
                int latestRightPosition = Integer.MAX_VALUE;

                // A null or empty result reports two nulls and skips the scan.
                if (alarmItems == null || alarmItems.size() == 0) {
                    if (onResultListener != null) {
                        onResultListener.onResult(null, null);
                    }
                    return;
                }

                for (int i = 0; i < alarmItems.size(); i++) {
                    AlarmItem alarmItem = alarmItems.get(i);
                    long triggerMills = getTriggerAtMills(alarmItem); //闹钟响铃的毫秒数

                    if (TextUtils.isEmpty(alarmItem.getRepeatDay())) { //单次
                        //如果小于当前时间，表示已经过去，跳过
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTimeInMillis(triggerMills);
                        if (calendar1.before(calendar)) {
                            continue;
                        }
                    }

                    // The strict comparison keeps the first of several items due at the same
                    // instant.
                    if (triggerMills < latestAlarmMills) {
                        latestAlarmMills = triggerMills;
                        latestRightPosition = i;
                    }
                }

                // The value stays at the sentinel when no item produced an earlier instant, for
                // example when every one-shot item was skipped above.
                if (latestAlarmMills == Long.MAX_VALUE) {  //没有闹钟
                    if (onResultListener != null) {
                        onResultListener.onResult(null, null);
                    }

                } else if (latestAlarmMills > System.currentTimeMillis() + 86400000L) {
                    //闹钟在一天之外

                } else {  //闹钟在一天之内
                    // The shared calendar is reused to carry the chosen instant to the listener.
                    calendar.setTimeInMillis(latestAlarmMills);
                    if (onResultListener != null) {
                        //ID在200000到200024之间的闹钟只记录ID，不返回结果
                        AlarmItem alarmItem = alarmItems.get(latestRightPosition);
                        // An item in this range is reported exactly like the no-alarm case, so the
                        // listener cannot tell the two apart; only the stored preference shows
                        // which id it was.
                        if (200000 <= alarmItem.getId() && alarmItem.getId() <= 200024) {
                            SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, alarmItem.getId());
                            onResultListener.onResult(null, null);
                        } else {
                            onResultListener.onResult(calendar, alarmItem);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取最近一次的闹钟
     */
    public static AlarmItem getLatestAlarmItem() {
        int alarmId = GlobalConfigure.getInstance().getAlarmId();
        //判断是否为空
        if (GlobalConfigure.getInstance() != null) {
            // Matches the alarmId column against the id held by GlobalConfigure, not the getId()
            // value used as the PendingIntent request code. If several rows match, the first row
            // the query returns is used.
            List<AlarmItem> itemList = DataSupport.where("alarmId = ?", alarmId + "").find(AlarmItem.class);
            if (itemList != null && itemList.size() > 0) {
                return itemList.get(0);
            }
        }
        return null;
    }

    /**
     * 如星期三，闹钟设置 周二，周一，则返回下一周时间
     */
    private static long getTriggerTime(Calendar alarmCalendar, Calendar currentCalendar, int weekFlag, int alarmWeek) {
        // alarmWeek and weekFlag both use Sunday=0 to Saturday=6. The day offset is int arithmetic.
        // At most 6 * 86400000 = 518400000, which stays within int range.
        long triggerAtMills;

        // On the same weekday, a time still ahead today is returned as is, while a time that is
        // passed or exactly now moves a full week ahead (604800000 ms is 7 × 86400000). Example:
        // on Monday at 09:00, a Monday 08:00 alarm gives next Monday 08:00.
        if (alarmWeek == weekFlag) {  //同一天
            if (alarmCalendar.getTimeInMillis() > System.currentTimeMillis()) {
                return alarmCalendar.getTimeInMillis();
            }
            triggerAtMills = alarmCalendar.getTimeInMillis() + 604800000L;

        } else if (alarmWeek > weekFlag) {
            // A later weekday this week is reached by adding the gap in days. Example: Tuesday (2)
            // to Friday (5) adds 3 × 86400000 ms.
            triggerAtMills = alarmCalendar.getTimeInMillis() + (alarmWeek - weekFlag) * 24 * 3600 * 1000;

        } else if (alarmWeek < weekFlag) {
            // An earlier weekday wraps into next week. Example: Wednesday (3) to Monday (1) is 1 -
            // 3 + 7 = 5 days.
            triggerAtMills = alarmCalendar.getTimeInMillis() + (alarmWeek - weekFlag + 7) * 24 * 3600 * 1000;

        } else {
            return 0;
        }

        return triggerAtMills;
    }

    /**
     * 取消闹钟
     */
    public static void removeAlarm(Context context, AlarmItem alarmItem) {
        Log.d("MTAG2", "removeAlarm");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rebuilding the PendingIntent from the same id gives the same request code and action, so
        // AlarmManager matches it to the one registered by setAlarm and cancels it. Extras are not
        // part of that match.
        PendingIntent pendingIntent = createPendingIntent(context, alarmItem);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }

        //同时关闭当前播放的歌曲
        MusicPlayUtil.getInstance().stopMusic();
        VibratorUtil.getInstance().stopVibrate(context);
    }

    /**
     * Cancels the item's pending alarm only; a ring already playing goes on.
     */
    public static void cancelAlarm(Context context, AlarmItem alarmItem) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createPendingIntent(context, alarmItem));
    }

    /**
     * Run by the dialog's close button. It stops sound, clears the snooze flag, announces the
     * close by broadcast and stops vibration, but it does not dismiss any dialog itself.
     */
    public static void closeDialog(Context context) {
        //统计
        if (!SharePreferenceUtil.getBoolean("is_timer")) {
            EventTrackingConfigure.AlarmUseEvent.closeAlarm(context);
        }
        MusicPlayUtil.getInstance().stopMusic();
        // Undoes the flag that the snooze button sets to true.
        SharePreferenceUtil.putBoolean(Constants.IS_NOTICE_LATER_RINGING, false);


        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction(Constants.CLOSE_ALARM_NOTIFICATION);
        context.sendBroadcast(intentBroadcast);

        VibratorUtil.getInstance().stopVibrate(context);
    }

    /**
     * 设置闹钟
     */
    public static void setAlarm(Context context, AlarmItem alarmItem) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context, alarmItem);
        // Registers one exact, non-repeating firing, so a repeating item gets only its next
        // occurrence from this call.
        long triggerTime = getTriggerAtMills(alarmItem);

        //下闹钟
        setAlarmExact(alarmManager, pendingIntent, triggerTime, AlarmManager.RTC_WAKEUP);
    }

    /**
     * type is the alarm type; AlarmManager.RTC_WAKEUP is wall-clock time that wakes the device.
     */
    private static void setAlarmExact(AlarmManager alarmManager, PendingIntent pendingIntent,
                                      long triggerAtMillis, int type) {


        // Before KitKat, set() already fires at the exact time. From KitKat on, set() may be
        // batched, so setExact is used, and from Marshmallow setExactAndAllowWhileIdle also fires
        // while the device is in Doze.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(type, triggerAtMillis, pendingIntent);
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //6.0
                    alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, pendingIntent);
                } else {  //4.4 - 5.1
                    alarmManager.setExact(type, triggerAtMillis, pendingIntent);
                }
            } catch (Exception e) {
                // Any exception is printed and swallowed, so the caller is not told when the alarm
                // was not registered.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置相对当前时间的稍后提醒闹钟
     */
    public static void setRelativeAlarm(Context context, long millions) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The snooze has its own id, so it and the timer (Integer.MAX_VALUE) each keep their own
        // PendingIntent.
        AlarmItem alarmItem = new AlarmItem(Integer.MAX_VALUE - 1);
        // The snooze flag set here travels inside the item extra that createPendingIntent
        // attaches.
        alarmItem.setNoticeLater(true);
        PendingIntent pendingIntent = createPendingIntent(context, alarmItem);
        // The long parameter is added to the current wall-clock time as a millisecond offset.
        // Because the id is fixed, a second call replaces the first pending snooze.
        setAlarmExact(alarmManager, pendingIntent, System.currentTimeMillis() + millions, AlarmManager.RTC_WAKEUP);
    }

    /**
     * 设置计时结束的响铃
     */
    public static void setTimerAlarm(Context context, long timer, String ringpath) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Both setTimerAlarm overloads use this id, so starting a timer replaces any pending timer
        // alarm set by either overload.
        AlarmItem alarmItem = new AlarmItem(Integer.MAX_VALUE);
        alarmItem.setRingTonePath(ringpath);
        PendingIntent pendingIntent = createPendingIntent(context, alarmItem);
        // The duration is saved in whole seconds, truncated (90500 ms gives 90), alongside the
        // moment the timer started.
        SharePreferenceUtil.putInt(Constants.TIMER_SECOND_RING_TIME, (int) (timer / 1000));
        SharePreferenceUtil.putLongValue(Constants.ALARM_CURRENT_TIME, System.currentTimeMillis());
        Log.d(TAG, "onReceive:timesave " + (int) (timer / 1000));
        Log.d(TAG, "onReceive:set_time "+System.currentTimeMillis());
        setAlarmExact(alarmManager, pendingIntent, System.currentTimeMillis() + timer, AlarmManager.RTC_WAKEUP);
    }

    /**
     * 设置定时响铃
     */
    public static void setTimerAlarm(Context context,long triggerTime,
            long startTime,String ringTonePath,String title){
        // Unlike the overload above, triggerTime is an absolute wall-clock instant, and the start
        // time comes from the caller instead of the clock.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmItem alarmItem = new AlarmItem(Integer.MAX_VALUE);
        alarmItem.setAlarmTitle(title);
        alarmItem.setRingTonePath(ringTonePath);
        SharePreferenceUtil.putInt(Constants.TIMER_SECOND_RING_TIME, (int) (triggerTime / 1000));
        SharePreferenceUtil.putLongValue(Constants.ALARM_CURRENT_TIME, startTime);
        Log.d(TAG, "onReceive:set_time "+System.currentTimeMillis());
        PendingIntent pendingIntent = createPendingIntent(context, alarmItem);
        setAlarmExact(alarmManager, pendingIntent, triggerTime, AlarmManager.RTC_WAKEUP);
    }

    /**
     * 创建PendingIntent
     */
    private static PendingIntent createPendingIntent(Context context, AlarmItem alarmItem) {

        long alarmId = alarmItem.getId();
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The action is the id as text, so intents for different ids differ even before request
        // codes are compared.
        intent.setAction("" + alarmItem.getId());
        intent.putExtra(Constants.ALARM_ITEM, alarmItem);
        // The item travels as an extra, and setting its class loader lets the receiving side
        // unpack the AlarmItem type.
        intent.setExtrasClassLoader(AlarmItem.class.getClassLoader());

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per id and replaces its extras with this
        // item's, so the latest data reaches the receiver.
        return PendingIntent.getBroadcast(context, (int) alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static int[] getIntArray(String alarmItemRepeatDay) {

        // Splits on single spaces. Integer.parseInt throws NumberFormatException for any token
        // that is not an int, such as the empty token that two adjacent spaces produce.
        String[] split = alarmItemRepeatDay.split(" ");
        int[] ints = new int[split.length];
        int i = 0;

        for (String s : split) {
            ints[i] = Integer.parseInt(s);
            i++;
        }
        return ints;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday=1 to Saturday=7) to Sunday=0 to Saturday=6, as the repeat
     * days are stored. Sunday and any other value give 0.
     */
    public static int getWeekFlag(int currentWeek) {

        switch (currentWeek) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
        }
        return 0;
    }

    public static void setAlarmListener(final Context context, final AlarmFragmentDialog alarmFragmentDialog) {

        // The snooze handler stops the music, schedules the snooze alarm the configured delay from
        // now, marks a snooze as pending, broadcasts NOTICE_LATER_NOTIFICATION and stops
        // vibration. The close handler is chained onto the result of this setter.
        alarmFragmentDialog.setOnNoticeLaterClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "onClick: 点击了稍后提醒");

                MusicPlayUtil.getInstance().stopMusic();

                long noticeLaterTimeInMillions = GlobalConfigure.getInstance().getNoticeLaterTimeInMillions();
                setRelativeAlarm(context, noticeLaterTimeInMillions);
                SharePreferenceUtil.putBoolean(Constants.IS_NOTICE_LATER_RINGING, true);

                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction(Constants.NOTICE_LATER_NOTIFICATION);
                context.sendBroadcast(intentBroadcast);

                VibratorUtil.getInstance().stopVibrate(context);
            }
        }).setOnCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close delegates to closeDialog with the context captured when the listeners were
                // attached.
                closeDialog(context);
            }
        });
    }


    public static void showAlarmDialog(Context context, AlarmCloseInfo curAlarmItem) {

        // A context that is not a BaseActivity shows nothing. The dialog is added under
        // ALARM_DIALOG_TAG, the tag that resetAlarmListener and closeAlarmDialog use to find it.
        if (context instanceof BaseActivity) {
            FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
            AlarmFragmentDialog alarmFragmentDialog = new AlarmFragmentDialog()
                    .setShowNoticeLaterButton(curAlarmItem);
            setAlarmListener(context, alarmFragmentDialog);
            alarmFragmentDialog.show(fragmentManager, Constants.ALARM_DIALOG_TAG);
        }
    }

    public static void showAlarmDialog(Context context, AlarmItem curAlarmItem, boolean isNoticeLater) {
        if (context instanceof BaseActivity) {
            // The usage event counts only first rings, not rings after a snooze.
            if (!isNoticeLater) {
                EventTrackingConfigure.AlarmUseEvent.working(context);
            }
            FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
            AlarmFragmentDialog alarmFragmentDialog = new AlarmFragmentDialog()
                    .setShowNoticeLaterButton(curAlarmItem, isNoticeLater);
            setAlarmListener(context, alarmFragmentDialog);
            alarmFragmentDialog.show(fragmentManager, Constants.ALARM_DIALOG_TAG);
        }
    }

    /**
     * 在手机重启后，获取右上的闹钟后需要手动获取一下，然后给dialog添加监听
     */
    public static void resetAlarmListener(AppCompatActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG);
        // Listeners set through anonymous classes are not restored with a recreated fragment, so
        // they are attached again here. Any fragment under this tag is assumed to be an
        // AlarmFragmentDialog.
        if (fragment != null) {
            AlarmFragmentDialog d = (AlarmFragmentDialog) fragment;
            setAlarmListener(activity, d);
        }
    }

    public static void closeAlarmDialog(Context context) {
        if (context instanceof BaseActivity) {
            FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(Constants.ALARM_DIALOG_TAG);
            // Nothing happens when no dialog with the tag is present.
            if (fragment instanceof AlarmFragmentDialog) {
                ((AlarmFragmentDialog) fragment).dismiss();
            }
        }
    }
}
