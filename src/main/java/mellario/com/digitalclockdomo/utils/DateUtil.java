/*
 * Static date and time helpers built on Calendar and SimpleDateFormat; the Calendars they create
 * use the default time zone. Date strings of the form yyyy-MM-dd are parsed to midnight of that
 * day and compared with the current moment, and Calendars are printed back as unpadded
 * year-month-day hour:minute text. isCurrentTimeDayOrNight passes 12-hour sunrise and sunset
 * strings through twelveTo24Unit and then timeToSecond to get seconds since midnight, and checks
 * where now falls between them. Date parse failures are caught and printed, giving null, false or
 * an empty string.
 */
package mellario.com.digitalclockdomo.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String TAG = "DateUtil";


    /**
     * 查询接口结果
     */
    public interface OnResult
    {
        void onResult(boolean result);
    }


    /**
     * 把Calendar对象转化为字符串
     */
    public static String calendarToString(Calendar calendar)
    {
        // Month counts from 1, as stringToCalendar reads it, and nothing is padded, so 9:07
        // prints as "9:7".
        if(calendar == null)
            return "";
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Log.d(TAG, "calendarToString: "+year+"-"
                +month+"-"
                +dayOfMonth+" "
                +hour+":"
                +minute);
        return year+"-"
                +month+"-"
                +dayOfMonth+" "
                +hour+":"
                +minute;
    }

    /**
     * 判断两个是不是在同一天
     */
    public static boolean isSameDay(Calendar calendar1,Calendar calendar2)
    {
        if(calendar1 == null || calendar2==null)
            return false;
        boolean isSameDay = false;
        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int dayOfMonth1 = calendar1.get(Calendar.DATE);
        int year2 = calendar2.get(Calendar.YEAR);
        int month2 = calendar2.get(Calendar.MONTH);
        int dayOfMonth2 = calendar2.get(Calendar.DATE);
        // Each field is read in its calendar's own time zone, so two Calendars in different zones
        // are compared by their local dates.
        if(year1 == year2 && month1==month2 && dayOfMonth1==dayOfMonth2)
        {
            isSameDay = true;
        }

        return isSameDay;
    }

    /**
     * yyyy-MM-dd 字符串格式转化为Calendar对象
     */
    public static Calendar stringToCalendar(String time)
    {
        if(TextUtils.isEmpty(time))
            return null;
        Date date = stringToDate(time);
        // The formatter keeps only the date, so the result is midnight at the start of that day in
        // the default time zone. An unparseable string gives null.
        Calendar calendar = Calendar.getInstance();
        if(date != null)
            calendar.setTime(date);
        else
            return null;

        return calendar;
    }

    /**
     * //解析yyyy-MM-dd格式的字符只取年月日
     * @param strTime
     * @return
     */
    private static Date stringToDate(String strTime)
    {
        Date strtodate = null;

        if (!TextUtils.isEmpty(strTime))
        {
            try {
                // Only the text before the first T is kept, so a value shaped like
                // yyyy-MM-ddTHH:mm:ss parses as its date part alone.
                strTime = strTime.contains("T")?strTime.split("T")[0]:strTime;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // On failure the error is printed and null is left, which stringToCalendar turns
                // into a null result.
                strtodate = formatter.parse(strTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return strtodate;
    }



    /**
     * 获取当前时间往前一个月的日历对象
     */
    private static Calendar getCurrentCalendar()
    {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        // In January this sets the month to -1, which the lenient Calendar normalizes to December
        // of the previous year.
        currentCalendar.set(Calendar.MONTH,currentMonth - 1);
        return currentCalendar;
    }

    /**
     * 设置日出时间 6:00:00
     */
    public static Calendar getSunriseCalendar()
    {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        // Keeps today's date in the default time zone and moves only the hours, minutes and
        // seconds.
        currentCalendar.set(Calendar.HOUR_OF_DAY,6);
        currentCalendar.set(Calendar.MINUTE,0);
        currentCalendar.set(Calendar.SECOND,0);
        return currentCalendar;
    }

    /**
     * 设置日落时间 18:00:00
     */
    private static Calendar getSunsetCalendar()
    {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        currentCalendar.set(Calendar.HOUR_OF_DAY,18);
        currentCalendar.set(Calendar.MINUTE,0);
        currentCalendar.set(Calendar.SECOND,0);
        return currentCalendar;
    }

    /**
     * 获取日历对象
     */
    public static Calendar getCalendar(int year, int month, int day)
    {
        Calendar calendar = Calendar.getInstance();
        // month is the zero-based Calendar field, so 0 means January, unlike the one-based month
        // that calendarToString prints. The time of day stays at the current time.
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * //把时间（00：00）字符串 转换为 秒
     * @param time ：（00：00）
     * @return second（秒）
     */
    private static long timeToSecond(String time) {
        long second = 0;
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] times = time.split(":");
            String timeHour = times[0];
            String timeMinute = times[1];
            int hour = 0;
            int minute = 0;
            if (!TextUtils.isEmpty(timeHour))
                hour = Integer.parseInt(timeHour);
            if (!TextUtils.isEmpty(timeMinute))
                minute = Integer.parseInt(timeMinute);

            // Any seconds part is ignored. For example "18:30" gives 18*3600 + 30*60 = 66600, and
            // a string with no colon, including the empty string twelveTo24Unit can return, gives
            // 0.
            second = hour * 60 * 60 + minute * 60;
        }

        return second;
    }


    /**
     * @param time 12小时制：(hh:mm am) || (hh:mm pm)
     * @return 24小时制：(HH:mm)，pm的小时数加12
     */
    private static String twelveTo24Unit(String time) {

        String[] times = time.split(" ");
        String timeHour;
        String timeMinute;
        String unit;
        // Input must be a time and a unit separated by a space. Fewer parts, or a unit other than
        // lowercase am or pm, yields the empty string.
        if (times.length >= 2) {
            time = times[0];
            unit = times[1];
            if (unit.equals("am")) {
                return time;
            } else if (unit.equals("pm")) {
                if (!TextUtils.isEmpty(time)) {
                    String[] times2 = time.split(":");
                    timeHour = times2[0];
                    timeMinute = times2[1];
                    if (!TextUtils.isEmpty(timeHour)) {
                        int hour = Integer.parseInt(timeHour);
                        // For example, "6:00 pm" becomes "18:00".
                        hour = hour + 12;
                        if (hour >= 24)
                            hour = hour - 24;

                        return hour + ":" + timeMinute;
                    } else
                        return time;
                } else
                    return time;
            }
        }
        return "";
    }

    /**
     * 判断时间是否到达设定时间
     *
     * @param dateString yyyy-MM-dd
     */
    public static boolean isReachDate(String dateString) {
        boolean isReachDate = false;
        if (!TextUtils.isEmpty(dateString)) {
            try {

                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis(System.currentTimeMillis());

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date endDate = formatter.parse(dateString);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                // endCalendar sits at the midnight that starts the given day, and after is strict,
                // so the result turns true just after that midnight and stays true. An unparseable
                // string gives false.
                isReachDate = currentCalendar.after(endCalendar);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isReachDate;
    }


    /**
     * 判断当前时间是白天还是晚上
     *
     * @return 返回true是白天 ，false是晚上
     */
    public static boolean isCurrentTimeDayOrNight(String sunrise,String sunset) {

        // Empty inputs default to 6:00 am and 6:00 pm, which become 21600 and 64800 seconds.
        sunrise = TextUtils.isEmpty(sunrise)?"6:00 am":sunrise;
        sunset = TextUtils.isEmpty(sunset)?"6:00 pm":sunset;
        long sunriseTime = timeToSecond(twelveTo24Unit(sunrise));
        long sunsetTime = timeToSecond(twelveTo24Unit(sunset));

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = currentCalendar.get(Calendar.MINUTE);
        int second = currentCalendar.get(Calendar.SECOND);
        long currentTime = hour*60*60+minute*60+second;
        // Day is the half-open span from sunrise up to but not including sunset, so 18:00:00 with
        // the defaults counts as night. An unrecognized sunset string becomes 0 seconds, which
        // makes every moment night.
        if(currentTime>=sunriseTime && currentTime <sunsetTime)
        {
            return true;
        }

        return false;

    }



    /**
     * 日期转时间戳
     *
     * @param date   日期
     * @param format 日期格式
     * @return 时间戳
     */
    public static String date2TimeStamp(String date, String format) {
        String time = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Returns epoch milliseconds as a decimal string in the default locale's parsing. A
            // null or unparseable date, or an invalid pattern, is caught and leaves the empty
            // string.
            time = String.valueOf(sdf.parse(date).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
