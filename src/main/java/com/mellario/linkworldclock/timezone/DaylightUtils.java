/*
 * Decides whether it is day or night, first by the device clock against fixed 6:00 am and 6:00 pm
 * bounds, and in checkDaylight also by a city's local time against that city's stored sunrise and
 * sunset. Both checks run in a task on the shared pool and report through DaylightCallback. Times
 * are reduced to seconds since midnight: to24HourTime turns "7:45 pm" into "19:45", and
 * parseTimeToSeconds turns that into 71100. A moment counts as day when it lies in [sunrise,
 * sunset). WeatherUtils.isNotToday, which is built on isSameDay, decides whether an item's stored
 * sunrise and sunset are used.
 */
package com.mellario.linkworldclock.timezone;

import android.text.TextUtils;

import com.mellario.linkworldclock.bean.ClockItem;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;

import java.util.Calendar;

public class DaylightUtils {
    /**
     * true:白天
     * false:黑夜
     *
     * 1.获取北京时间：
     * 2.获取当地时间：
     * 3.获取当地日出和日落：
     * 4.用北京时间 调整到 当地时间
     * 5.判断调整到当地实现后，是否在日出日落之间
     */
    public static void checkDaylight(final ClockItem item, final String timeOffset, final DaylightCallback callback) {
        // The work is submitted and the method returns at once. Results arrive only through the
        // callback, so a null callback means the computation has no visible effect.
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                //日出日落，北京时间
                String sunrise = "6:00 am";
                String sunset = "6:00 pm";

                //获取北京时间
                long sunriseTimesss = parseTimeToSeconds(to24HourTime(sunrise));
                // The defaults convert as "6:00 am" to 21600 s and "6:00 pm" to "18:00", which is
                // 64800 s, so the device-clock check reports day from 06:00:00 up to 17:59:59.
                long sunsetTimesss = parseTimeToSeconds(to24HourTime(sunset));

                //唯一健时间 北京时间 直接用秒来表示 不用调整
                Calendar mCalendar = Calendar.getInstance();
                // Calendar.getInstance uses the device's default time zone, so these are the
                // device's local wall-clock fields. Seconds are counted here, while the sunrise
                // and sunset bounds carry only hours and minutes.
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                int hourBJ = mCalendar.get(Calendar.HOUR_OF_DAY);
                int minuteBJ = mCalendar.get(Calendar.MINUTE);
                int SecondBJ = mCalendar.get(Calendar.SECOND);
                long currentTimesss = (hourBJ * 3600 + minuteBJ * 60 + SecondBJ);

                long allTimeBJ = currentTimesss;
                //按北京时间判断白天还是黑夜
                boolean isDaylight = (allTimeBJ >= sunriseTimesss && allTimeBJ < sunsetTimesss);
                //当地时间的判断结果，没有偏移时默认为白天
                boolean isLocalDaylight = true;

                //判断是否为地理位置
                if (!TextUtils.isEmpty(timeOffset)) {
                    // The string is parsed as a double and passed to setTimeOffset. A non-numeric
                    // value throws inside the task, and the callback is then never called.
                    TimeUpdateEvent localTime = TimeUpdateEvent.setTimeOffset(Double.parseDouble(timeOffset));
                    // The event gives each field as a tens digit and a units digit. Each pair is
                    // rebuilt into a number and the fields are summed as seconds; for example, 1,9
                    // : 4,5 : 0,0 gives 19*3600 + 45*60 = 71100.
                    long currentTimessss = (localTime.getHourTenDigits() * 10 + localTime.getHourSingleDigits()) * 3600
                            + (localTime.getMinTenDigits() * 10 + localTime.getMinSingleDigits()) * 60
                            + (localTime.getSecTenDigits() * 10 + localTime.getSecSingleDigits());

                    //判断是否为今天
                    if (!WeatherUtils.isNotToday(item.getCreateTime())) {
                        // The stored sunrise and sunset replace the 6:00 defaults only when
                        // isNotToday is false, which also holds for a createTime without a "T";
                        // otherwise the local check keeps 6:00 am to 6:00 pm. A string that
                        // to24HourTime cannot read becomes "" and then 0 seconds.
                        sunrise = item.getSunrise();
                        sunset = item.getSunset();

                        sunriseTimesss = parseTimeToSeconds(to24HourTime(sunrise));
                        sunsetTimesss = parseTimeToSeconds(to24HourTime(sunset));
                    }
                    //再判断一下 白天还是夜晚
                    allTimeBJ = currentTimessss;
                    // When timeOffset is empty this block is skipped and isLocalDaylight stays
                    // true.
                    isLocalDaylight = (allTimeBJ >= sunriseTimesss && allTimeBJ < sunsetTimesss);
                }
                if (callback != null) {
                    callback.onResult(isDaylight, isLocalDaylight);
                }
            }
        });
    }
    /**
     * Compares only year, month and day of month as each Calendar reports them, ignoring the time
     * of day. A null on either side gives false.
     */
    public static boolean isSameDay(Calendar alarmTimeCal, Calendar calTime) {
        if(alarmTimeCal != null && calTime != null) {
            int alarmTimeY = alarmTimeCal.get(Calendar.YEAR);
            int alarmTimeM = alarmTimeCal.get(Calendar.MONTH);
            int alarmTimeD = alarmTimeCal.get(Calendar.DAY_OF_MONTH);
            int nowTimeY = calTime.get(Calendar.YEAR);
            int nowTimeM = calTime.get(Calendar.MONTH);
            int nowTimeD = calTime.get(Calendar.DAY_OF_MONTH);
            return alarmTimeY == nowTimeY && alarmTimeM == nowTimeM && alarmTimeD == nowTimeD;
        } else {
            return false;
        }
    }
    /**
     * Runs the same device-clock test as the first half of checkDaylight and reports that one
     * result in both callback arguments, since no city data is involved.
     */
    public static void checkDaylightNow(final DaylightCallback callback) {
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                //日出日落，北京时间
                String sunrise = "6:00 am";
                String sunset = "6:00 pm";

                //获取北京时间
                long sunriseTimesss = parseTimeToSeconds(to24HourTime(sunrise));
                long sunsetTimesss = parseTimeToSeconds(to24HourTime(sunset));

                //唯一健时间 北京时间 直接用秒来表示 不用调整
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                int hourBJ = mCalendar.get(Calendar.HOUR_OF_DAY);
                int minuteBJ = mCalendar.get(Calendar.MINUTE);
                int SecondBJ = mCalendar.get(Calendar.SECOND);
                long currentTimesss = (hourBJ * 3600 + minuteBJ * 60 + SecondBJ);

                long allTimeBJ = currentTimesss;
                //按北京时间判断白天还是黑夜
                boolean isDaylight = (allTimeBJ >= sunriseTimesss && allTimeBJ < sunsetTimesss);

                if (callback != null) {
                    callback.onResult(isDaylight,isDaylight);
                }
            }
        });
    }

    public interface DaylightCallback {
        /**
         * @param currentTime        根据当前北京时间，判断白天还是黑夜,true:白天 false:黑夜
         * @param currentLocaltionTime 根据当前当地时间且考虑了日出日落之间,true:白天 false:黑夜
         */
        void onResult(boolean currentTime, boolean currentLocaltionTime);
    }

    /**
     * Returns seconds since midnight from "H:MM"; any seconds field is ignored, and empty or
     * colon-less input gives 0. Example: "19:45" gives 19*3600 + 45*60 = 71100.
     */
    private static long parseTimeToSeconds(String time) {
        long timesss = 0;
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] timeStrs = time.split(":");
            String hour = timeStrs[0];
            String minute = timeStrs[1];
            long hourTimes = (!TextUtils.isEmpty(hour)) ? Integer.parseInt(hour) * 3600 : 0;
            long minuteTimes = (!TextUtils.isEmpty(minute)) ? Integer.parseInt(minute) * 60 : 0;
            timesss = hourTimes + minuteTimes;
        }
        return timesss;
    }

    /**
     * The input needs a space between the time and a suffix that is exactly lowercase "am" or
     * "pm"; anything else yields "". With "am" the time passes through unchanged. With "pm" the
     * hour gets 12 added, minus 24 if that reaches 24, so "7:45 pm" becomes "19:45".
     */
    private static String to24HourTime(String time) {
        String hour24 = "";
        if (TextUtils.isEmpty(time)) {
            return hour24;
        }
        String[] times = time.split(" ");
        if (times.length >= 2) {
            String timeInt = times[0];
            String timeAEPM = times[1];
            if (timeAEPM.equals("am")) {
                hour24 = timeInt;
            } else if (timeAEPM.equals("pm")) {
                if (!TextUtils.isEmpty(timeInt)) {
                    String[] timeIntSub = timeInt.split(":");
                    String hour = timeIntSub[0];
                    String minute = timeIntSub[1];
                    if (!TextUtils.isEmpty(hour)) {
                        int hourS = Integer.parseInt(hour);
                        hourS = hourS + 12;
                        if (hourS >= 24) {
                            hourS = hourS - 24;
                        }
                        hour24 = hourS + ":" + minute;
                    }else{
                        hour24 = timeInt;
                    }
                }else{
                    hour24 = timeInt;
                }
            }
        }
        return hour24;
    }
}
