/*
 * Formats the current clock time as display strings: dates, zero-padded times, weekday names from
 * string resources and a countdown to a stored target. Each method builds a fresh Calendar through
 * getCalendar, so results follow the device's default time zone at the moment of the call, and no
 * state is kept between calls.
 */
package mellario.com.digitalclockdomo.utils;

import android.text.TextUtils;
import android.util.Log;

import com.mellario.LCDWatch.Pro.R;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {
    private static final String TAG = DateTimeUtils.class.getName();

    /**
     * Calendar.getInstance already holds the current time; setting it again from currentTimeMillis
     * pins it to one explicit reading.
     */
    public static Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        return calendar;
    }

    /**
     * The month comes from the zero-based Calendar.MONTH, hence the +1. No field is zero-padded,
     * so month 3 and day 7 come out as "-3-7".
     */
    public static String getDateString() {
        Calendar instance = getCalendar();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);

        StringBuilder date = new StringBuilder();
        date.append(year).append("-").append(month).append("-").append(day);
        return date.toString();
    }

    public static String getTimeString() {
        Calendar instance = getCalendar();
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);

        StringBuilder date = new StringBuilder();
        // Each branch pads a single-digit hour or minute with a leading zero, so 9:05 becomes
        // "09:05" and 14:30 stays "14:30". The four branches cover every mix of one- and two-digit
        // values.
        if (hour < 10 && minute < 10) {
            date.append("0").append(hour).append(":0").append(minute);
        } else if (hour < 10) {
            date.append("0").append(hour).append(":").append(minute);
        } else if (minute < 10) {
            date.append(hour).append(":0").append(minute);
        } else {
            date.append(hour).append(":").append(minute);
        }
        return date.toString();
    }

    public static int getRandomNumber() {
        Random random = new Random();
        int temp = random.nextInt(200);
        // nextInt(200) yields 0..199. Values 191..199 wrap to 0..8 under % 191, and +10 shifts the
        // range to 10..200 inclusive, so for example 195 gives 4 + 10 = 14.
        int result = temp % 191 + 10;
        return result;
    }

    public static String getTimeWithSeconds() {
        Calendar instance = getCalendar();
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        int second = instance.get(Calendar.SECOND);
        StringBuilder date = new StringBuilder();
        // This uses the same padding scheme as getTimeString, with seconds padded separately by
        // the ternary, so 9:05:03 becomes "09:05:03".
        if (hour < 10 && minute < 10) {
            date.append("0").append(hour).append(":0").append(minute).append(":").append(second < 10 ? "0" + second : second);
        } else if (hour < 10) {
            date.append("0").append(hour).append(":").append(minute).append(":").append(second < 10 ? "0" + second : second);
        } else if (minute < 10) {
            date.append(hour).append(":0").append(minute).append(":").append(second < 10 ? "0" + second : second);
        } else {
            date.append(hour).append(":").append(minute).append(":").append(second < 10 ? "0" + second : second);
        }
        return date.toString();
    }

    /**
     * Returns an empty string when no target is stored or when the target is less than a second
     * after the given instant.
     */
    public static String getCountdown(long milliseconds){
        String countdownDate = PrefsUtils.getString5("COUNTDOWN_DATE");
        String countdownTime= "";
        if(!TextUtils.isEmpty(countdownDate)){
            Calendar ca = Calendar.getInstance();
            // The stored value must be year_month_day_hour_minute_second with a one-based month,
            // converted here to Calendar's zero-based month. Fewer than six parts, or a
            // non-numeric part, throws.
            ca.set(Integer.valueOf(countdownDate.split("_")[0]), Integer.valueOf(countdownDate.split("_")[1])-1,
                    Integer.valueOf(countdownDate.split("_")[2]), Integer.valueOf(countdownDate.split("_")[3]),
                    Integer.valueOf(countdownDate.split("_")[4]), Integer.valueOf(countdownDate.split("_")[5]));
            // One second is taken off the remaining time before every conversion, so the shown
            // figure is a second below the raw difference.
            if(ca.getTimeInMillis() - 1000 - milliseconds > 0) {
                long day = TimeUnit.MILLISECONDS.toDays(ca.getTimeInMillis() - milliseconds - 1000);
                long hour = TimeUnit.MILLISECONDS.toHours(ca.getTimeInMillis() - milliseconds - 1000);
                long minute = TimeUnit.MILLISECONDS.toMinutes(ca.getTimeInMillis() - milliseconds - 1000);
                long second = TimeUnit.MILLISECONDS.toSeconds(ca.getTimeInMillis() - milliseconds - 1000);
                // Each unit is its total minus the next larger unit's total. For example,
                // 90,061,000 ms gives 1 day, 25 - 24 = 1 hour, 1501 - 1500 = 1 minute and 90061 -
                // 90060 = 1 second.
                countdownTime = day + "天  " + (hour- day*24) + "时  " + (minute - hour*60) + "分  " + (second - minute*60) + "秒";
            }
        }
        return countdownTime;
    }

    public static String getDateAfterHours(int hoursAdd) {
        Calendar instance = getCalendar();
        // Adding hours lets Calendar roll over the day, month and year, so hoursAdd 24 yields the
        // next day's date in getDateString's unpadded format.
        instance.add(Calendar.HOUR_OF_DAY, hoursAdd);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        StringBuilder date = new StringBuilder();
        date.append(year).append("-").append(month).append("-").append(day);
        return date.toString();
    }

    public static String getWeekday(int hoursAdd) {
        Calendar instance = getCalendar();
        instance.add(Calendar.HOUR_OF_DAY, hoursAdd);
        String weekStr = "";
        Log.d(TAG, "getWeek: " + instance.get(Calendar.DAY_OF_WEEK));
        // The shifted day of week is mapped to a name from string resources; weekStr stays empty
        // only if no case matches.
        switch (instance.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekStr = ResourceUtils.getString(R.string.Sun);
                break;
            case Calendar.MONDAY:
                weekStr = ResourceUtils.getString(R.string.Mon);
                break;
            case Calendar.TUESDAY:
                weekStr = ResourceUtils.getString(R.string.Tue);
                break;
            case Calendar.WEDNESDAY:
                weekStr = ResourceUtils.getString(R.string.Wed);
                break;
            case Calendar.THURSDAY:
                weekStr = ResourceUtils.getString(R.string.Thu);
                break;
            case Calendar.FRIDAY:
                weekStr = ResourceUtils.getString(R.string.Fri);
                break;
            case Calendar.SATURDAY:
                weekStr = ResourceUtils.getString(R.string.Sat);
                break;
        }
        return weekStr;
    }
}
