/*
 * Date helpers for the clock. They convert between Calendar and "yyyy-MM-dd HH:mm" strings,
 * compare days, and classify a moment as day or night against a sunrise/sunset window. Sunrise and
 * sunset arrive as 12-hour strings such as "6:00 pm". twelveTo24Unit turns that into "18:00", and
 * timeToSecond turns it into seconds since midnight (64800). A time counts as day when sunrise <=
 * t < sunset. Both public getDayOrNight overloads run on GlobalConfigure's five-thread pool and
 * report through OnResult on that worker thread. setResult applies the same test with Calendar
 * comparisons instead of seconds.
 */
package com.mellario.linkworldclock.util;

import android.text.TextUtils;
import android.util.Log;

import com.mellario.linkworldclock.bean.ClockItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;

public class DateUtil {
    private final static String TAG = "DateUtil";

    /**
     * Receives two flags. The first is for device-local time and the second for the world clock's
     * time. True means the time falls inside the sunrise-to-sunset window.
     */
    public interface OnResult{
        void onResult(boolean isCurrentDayOrNight, boolean isWorldDayOrNight);
    }

    /**
     * calendar转String
     */
    public static String calendarToString(Calendar calendar) {
        // Month counts from 1, as stringToCalendar reads it. Fields are not zero-padded, so 9:05
        // prints as "9:5". Null gives "".
        if (calendar == null) {
            return "";
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Log.d(TAG, "calendarToString: "+year+"-"+month+"-"+day+" "+hour+":"+minute);
        return year + "-" + month + "-" + day + " " + hour + ":" + minute;
    }

    /**
     * 判断是否同一天
     */
    public static boolean isSameDay(Calendar oneCalendar, Calendar twoCalendar) {
        // Null on either side counts as different days. Fields are read in each Calendar's own
        // time zone, so one instant held in two zones can compare as different days.
        if (oneCalendar == null || twoCalendar == null) {
            return false;
        }
        int oneYear = oneCalendar.get(Calendar.YEAR);
        int oneMonth = oneCalendar.get(Calendar.MONTH);
        int oneDay = oneCalendar.get(Calendar.DAY_OF_MONTH);

        int towYear = twoCalendar.get(Calendar.YEAR);
        int towMonth = twoCalendar.get(Calendar.MONTH);
        int towDay = twoCalendar.get(Calendar.DAY_OF_MONTH);

        return oneYear == towYear && oneMonth == towMonth && oneDay == towDay;
    }

    /**
     * String转Calendar
     */
    public static Calendar stringToCalendar(String dateStr) {
        // Empty or null input gives null. A string that fails to parse gives a Calendar set to the
        // current time, because stringToDate returns null and setTime is then skipped.
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        Date date = stringToDate(dateStr);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }


    /**
     * 获取当前时间，月份减一
     */
    private static Calendar getCurrentCalendar() {
        Calendar currentCalendar = Calendar.getInstance();
        long time = System.currentTimeMillis();
        currentCalendar.setTimeInMillis(time);

        // Moves the month back by one. Calendar rolls the year, so in January the result lands in
        // December of the previous year.
        int month=currentCalendar.get(Calendar.MONTH);
        currentCalendar.set(Calendar.MONTH,month-1);
        return currentCalendar;
    }


    /**
     * String转Date
     */
    private static Date stringToDate(String strTime) {
        Date date = null;
        try {
            // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe. Parse errors are caught and yield null, and lenient parsing also
            // accepts unpadded fields such as "9:5".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            date = formatter.parse(strTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * 获取日出时间
     * 注意：只是单纯的获取6点，而不是去获取真实的当地的日出时间
     */
    public static Calendar getSunriseCalendar() {

        // Builds today at 06:00:00 in the default time zone. Milliseconds keep the value from the
        // current time, so two calls differ slightly.
        Calendar sunriseCalendar=Calendar.getInstance();
        long time = System.currentTimeMillis();
        sunriseCalendar.setTimeInMillis(time);
        sunriseCalendar.set(Calendar.HOUR_OF_DAY,6);
        sunriseCalendar.set(Calendar.MINUTE,0);
        sunriseCalendar.set(Calendar.SECOND,0);
        return sunriseCalendar;
    }

    /**
     * 获取日落时间
     * 注意：只是单纯的获取18点，而不是去获取真实的当地的日落时间
     */
    private static  Calendar getSunsetCalendar(){
        // Built the same way as getSunriseCalendar, but at 18:00:00.
        Calendar sunsetCalendar=Calendar.getInstance();
        long time = System.currentTimeMillis();
        sunsetCalendar.setTimeInMillis(time);
        sunsetCalendar.set(Calendar.HOUR_OF_DAY,18);
        sunsetCalendar.set(Calendar.MINUTE,0);
        sunsetCalendar.set(Calendar.SECOND,0);
        return sunsetCalendar;
    }

    /**
     * 获取anyCalendar时间
     * @param year 年
     * @param month 月
     * @param day 日
     */
    public static Calendar getCalendar(int year,int month,int day){
        // month is zero-based as in Calendar.set (0 is January). Hour, minute and second stay at
        // the current time of day.
        Calendar anyCalendar=Calendar.getInstance();
        anyCalendar.set(year,month,day);
        return anyCalendar;
    }

    /**
     * 获取主时钟与世界时钟的白天或者黑夜
     */
    public static void getDayOrNight(final ClockItem clockItem, final String timeOffset, final OnResult onResult) {
        // The work runs on a pool thread, and onResult is invoked there, not on the caller's
        // thread.
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean isCurrentDayOrNight, isWorldDayOrNight;
                String defaultSunrise = "6:00 am";
                String defaultSunset = "6:00 pm";

                // The fixed window comes first: "6:00 am" stays "6:00" and gives 21600 s, while
                // "6:00 pm" becomes "18:00" and gives 64800 s.
                long defaultSunriseSeconds = timeToSecond(twelveTo24Unit(defaultSunrise));
                long defaultSunsetSeconds = timeToSecond(twelveTo24Unit(defaultSunset));
                Calendar defaultCurrentTime = Calendar.getInstance();
                defaultCurrentTime.setTimeInMillis(System.currentTimeMillis());
                int hour = defaultCurrentTime.get(Calendar.HOUR_OF_DAY);
                int min = defaultCurrentTime.get(Calendar.MINUTE);
                int second = defaultCurrentTime.get(Calendar.SECOND);
                // Device-local seconds since midnight. For example, 07:15:30 gives 26130, which is
                // inside the window, so the local flag is true.
                long defaultSeconds = hour * 3600 + min * 60 + second;

                if (defaultSeconds >= defaultSunriseSeconds
                        && defaultSeconds < defaultSunsetSeconds) {
                    isCurrentDayOrNight = true;
                } else {
                    isCurrentDayOrNight = false;
                }
                // Without an offset, the world flag defaults to day (true).
                if (!TextUtils.isEmpty(timeOffset)) {
                    TimeUpdateEvent timeUpdateEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();
                    // The offset is parsed as a double. A non-numeric string throws
                    // NumberFormatException inside the task, and onResult is then never called.
                    timeUpdateEvent = timeUpdateEvent.setTimeOffset(Double.parseDouble(timeOffset));
                    // World time is rebuilt from the event's decimal digits. Hour digits 1,9,
                    // minute digits 3,0 and second digits 0,0 give 19*3600 + 30*60 = 70200 s.
                    long hourSeconds = (timeUpdateEvent.getHourTenDigits()*10+timeUpdateEvent.getHourSingleDigits()) * 3600;
                    long minSeconds = (timeUpdateEvent.getMinTenDigits()*10+timeUpdateEvent.getMinSingleDigits()) * 60;
                    long mSecSeconds = timeUpdateEvent.getSecTenDigits()*10+timeUpdateEvent.getSecSingleDigits();
                    // The item's own sunrise and sunset replace the 6:00/18:00 window only while
                    // WeatherUtil.isDateExpired reports its creation time as not expired. They
                    // must be in "h:mm am|pm" form, because an unknown unit makes twelveTo24Unit
                    // return "" and timeToSecond return 0.
                    if (!WeatherUtil.isDateExpired(clockItem.getCreateTime())) {
                        defaultSunrise = clockItem.getSunrise();
                        defaultSunset = clockItem.getSunset();
                        defaultSunriseSeconds = timeToSecond(twelveTo24Unit(defaultSunrise));
                        defaultSunsetSeconds = timeToSecond(twelveTo24Unit(defaultSunset));
                    }
                    long worldSeconds = hourSeconds + minSeconds+mSecSeconds;
                    // In the 19:30 example, 70200 is not below 64800, so the world flag is false
                    // (night).
                    if (worldSeconds >= defaultSunriseSeconds
                            && worldSeconds < defaultSunsetSeconds) {
                        isWorldDayOrNight = true;
                    } else {
                        isWorldDayOrNight = false;
                    }
                } else {
                    isWorldDayOrNight = true;
                }
                if(onResult!=null){
                    onResult.onResult(isCurrentDayOrNight,isWorldDayOrNight);
                }
            }
        });
    }

    /**
     * 按默认日出日落时间获取当前的白天或者黑夜
     */
    public static void getDayOrNight(final OnResult onResult){
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String defaultSunrise = "6:00 am";
                String defaultSunset = "6:00 pm";

                long defaultSunriseSeconds = timeToSecond(twelveTo24Unit(defaultSunrise));
                long defaultSunsetSeconds = timeToSecond(twelveTo24Unit(defaultSunset));
                Calendar defaultCurrentTime = Calendar.getInstance();
                defaultCurrentTime.setTimeInMillis(System.currentTimeMillis());
                int hour = defaultCurrentTime.get(Calendar.HOUR_OF_DAY);
                int min = defaultCurrentTime.get(Calendar.MINUTE);
                int second = defaultCurrentTime.get(Calendar.SECOND);
                long defaultSeconds = hour * 3600 + min * 60 + second;
                // Uses only the fixed 6:00-18:00 window and device time, and passes the same flag
                // as both arguments.
                boolean clockSaverOrNight;

                if (defaultSeconds >= defaultSunriseSeconds
                        && defaultSeconds < defaultSunsetSeconds) {
                    clockSaverOrNight = true;
                } else {
                    clockSaverOrNight = false;
                }
                if(onResult!=null){
                    onResult.onResult(clockSaverOrNight,clockSaverOrNight);
                }
            }
        });
    }

    /**
     * 设置出日时间和日落时间
     */
    private static void setSunriseTimeAndSunsetTime(final String timeOffset, final OnResult onResult) {

        // Builds the three calendars and hands them to setResult. setResult invokes the callback
        // synchronously on the calling thread.
        Calendar currentCalendar = getCurrentCalendar();

        Calendar sunriseCalendar = getSunriseCalendar();

        Calendar sunsetCalendar = getSunsetCalendar();

        setResult(currentCalendar, sunriseCalendar, sunsetCalendar, timeOffset, onResult);


    }

    /**
     * 时间转秒
     */
    private static long timeToSecond(String formatTime) {
        // Only the text before and after the first colon counts, so a seconds field is ignored.
        // Empty, null or colon-free input gives 0, and a non-numeric part throws
        // NumberFormatException. For example, "18:00" gives 64800.
        if (!TextUtils.isEmpty(formatTime)) {
            if (formatTime.contains(":")) {
                String[] split = formatTime.split(":");
                String hour = split[0];
                String minute = split[1];
                int hourInt = 0, minuteInt = 0;
                if (!TextUtils.isEmpty(hour)) {
                    hourInt = Integer.parseInt(hour);
                }
                if (!TextUtils.isEmpty(minute)) {
                    minuteInt = Integer.parseInt(minute);
                }
                return hourInt * 3600 + minuteInt * 60;
            }
        }
        return 0;
    }

    /**
     * 12小时转24小时
     */
    private static String twelveTo24Unit(String formatTime) {
        if (TextUtils.isEmpty(formatTime)) {
            return "";
        }
        // Expects "<h:mm> <am|pm>" with a single space and a lowercase unit. Fewer than two parts,
        // or any other unit, returns "", which timeToSecond turns into 0.
        String[] split = formatTime.split(" ");
        if(split.length>=2){
            String defaultHour = "";
            defaultHour = split[0];
            String defaultUnit = split[1];
            // am values pass through unchanged.
            if (defaultUnit.equals("am")) {
                return defaultHour;
            } else if (defaultUnit.equals("pm")) {
                if (!TextUtils.isEmpty(defaultHour)) {
                    String[] hourAndMin = defaultHour.split(":");
                    String hour = hourAndMin[0];
                    String min = hourAndMin[1];
                    if (!TextUtils.isEmpty(hour)) {
                        // pm adds 12 to the hour and keeps the minute text, so "6:00 pm" becomes
                        // "18:00".
                        int i = Integer.parseInt(hour) + 12;
                        if (i >= 24) {
                            i = i - 24;
                        }
                        return i + ":" + min;
                    }
                }
                return defaultHour;
            }
        }
        return "";
    }

    /**
     * 判断当前时间是在日出和日落之间还是外面
     */
    private static void setResult(Calendar currentCalendar, Calendar sunriseCalendar, Calendar sunsetCalendar, String timeOffset, OnResult onResult) {
        boolean isCurrentDayOrNight, isWorldDayOrNight;
        // A time exactly equal to sunrise or sunset is neither before nor after it, so those
        // instants count as day.
        if (currentCalendar.after(sunsetCalendar)
                || currentCalendar.before(sunriseCalendar)) {//在日出和日落之间为白天
            isCurrentDayOrNight = false;
        } else {
            isCurrentDayOrNight = true;
        }

        // With an offset, currentCalendar is changed in place. Its time of day becomes the world
        // time while its date fields stay, and the same window test then runs again. Without an
        // offset, both flags come out equal.
        if (!TextUtils.isEmpty(timeOffset)) {
            TimeUpdateEvent timeUpdateEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();
            timeUpdateEvent = timeUpdateEvent.setTimeOffset(Double.parseDouble(timeOffset));
            // Digits are joined as text, so "0" and "9" parse to 9.
            int hour = Integer.parseInt(timeUpdateEvent.getHourTenDigits() + "" + timeUpdateEvent.getHourSingleDigits());
            int min = Integer.parseInt(timeUpdateEvent.getMinTenDigits() + "" + timeUpdateEvent.getMinSingleDigits());
            int second = Integer.parseInt(timeUpdateEvent.getSecTenDigits() + "" + timeUpdateEvent.getSecSingleDigits());
            currentCalendar.set(Calendar.HOUR_OF_DAY, hour);
            currentCalendar.set(Calendar.MINUTE, min);
            currentCalendar.set(Calendar.SECOND, second);
        }
        if (currentCalendar.after(sunsetCalendar)
                || currentCalendar.before(sunriseCalendar)) {//在日出和日落之间为白天
            isWorldDayOrNight = false;
        } else {
            isWorldDayOrNight = true;
        }

        if (onResult != null) {
            onResult.onResult(isCurrentDayOrNight, isWorldDayOrNight);
        }
    }

    /**
     * 判断当前时间是否已过指定日期
     */
    public static boolean isReachDate(String installDate) {
        boolean isReach = false;
        if (!TextUtils.isEmpty(installDate)) {
            try {
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis(System.currentTimeMillis());

                // The parsed value is midnight at the start of the given day, so the result turns
                // true once that midnight has passed, which includes the named day itself. Empty
                // input or a parse failure yields false.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date endDate = formatter.parse(installDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate);

                isReach = currentCalendar.after(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isReach;
    }
}
