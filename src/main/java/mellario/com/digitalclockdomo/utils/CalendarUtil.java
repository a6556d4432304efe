/*
 * Builds display strings from the system clock: zero-padded times, unpadded dates, localized
 * weekday names, and a countdown to a target stored in shared preferences under "COUNTDOWN_DATE".
 * Each call reads the clock afresh through getCurrentCalendar, and the offset overloads shift it
 * by hours before formatting. getCurrentTimeId returns a small random number. getSchemeDay turns a
 * year, month and day into the string form of the calendar view library's date object.
 */
package mellario.com.digitalclockdomo.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;

public class CalendarUtil  {

    private static final String TAG = CalendarUtil.class.getName();

    public static String getCountdownString() {

        // The stored target is six underscore-separated numbers: year, month counted from 1, day,
        // hour, minute and second. The month is shifted down by one because Calendar months start
        // at 0, and a missing or non-numeric part throws.
        String countText = SharePreferenceUtil.getString("COUNTDOWN_DATE");
        String text = "0天  0时  0分  0秒";
        if(!TextUtils.isEmpty(countText)){
            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.valueOf(countText.split("_")[0]).intValue(), Integer.valueOf(countText.split("_")[1]).intValue()-1, Integer.valueOf(countText.split("_")[2]).intValue(), Integer.valueOf(countText.split("_")[3]).intValue(), Integer.valueOf(countText.split("_")[4]).intValue(), Integer.valueOf(countText.split("_")[5]).intValue());
            // Each unit is the whole remaining time truncated, so the shown part is that unit
            // minus the next larger one. Example: 90061000 ms gives 1 day, 25 hours, 1501 minutes
            // and 90061 seconds, shown as 1, 1, 1 and 1.
            long days = TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis()-System.currentTimeMillis());
            long hour = TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()-System.currentTimeMillis());
            long minute = TimeUnit.MILLISECONDS.toMinutes(calendar.getTimeInMillis()-System.currentTimeMillis());
            long seconds = TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis()-System.currentTimeMillis());
            text = days +"天  "+(hour-days*24)+"时  "+(minute-hour*60)+"分  "+(seconds-minute*60)+"秒";
        }
        return text;
    }



    public static String getCountdownString(long remainingTime) {

        // Reads the same stored target, but the reference instant is the parameter rather than the
        // clock, with a further 1000 ms subtracted. The text stays empty unless the target is more
        // than 1000 ms after that instant. Example: a target 5000 ms after the parameter shows 0
        // days, 0 hours, 0 minutes and 4 seconds.
        String countText = SharePreferenceUtil.getString("COUNTDOWN_DATE");
        String text = "";
        if(!TextUtils.isEmpty(countText)){

            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.valueOf(countText.split("_")[0]).intValue(), Integer.valueOf(countText.split("_")[1]).intValue()-1, Integer.valueOf(countText.split("_")[2]).intValue(), Integer.valueOf(countText.split("_")[3]).intValue(), Integer.valueOf(countText.split("_")[4]).intValue(), Integer.valueOf(countText.split("_")[5]).intValue());
            if((calendar.getTimeInMillis()-1000-remainingTime)>0) {
                long days = TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis() - remainingTime-1000);
                long hour = TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis() - remainingTime-1000);
                long minute = TimeUnit.MILLISECONDS.toMinutes(calendar.getTimeInMillis() - remainingTime-1000);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis() - remainingTime-1000);
                text = days + MyApplication.getContext().getString(R.string.tian) + "  " + (hour - days * 24) + MyApplication.getContext().getString(R.string.shi) + "  " + (minute - hour * 60) + MyApplication.getContext().getString(R.string.feng)+ "  " + (seconds - minute * 60) + MyApplication.getContext().getString(R.string.miao);

            }

        }
        return text;
    }

    /**
     * nextInt(200) gives 0 to 199, and % 191 folds 191 to 199 onto 0 to 8, so results run from 10
     * to 200. Example: 195 gives 10 + 4 = 14.
     */
    public static int getCurrentTimeId(){
        return 10+ (new Random().nextInt(200) % 191);
    }

    /**
     * Returns a fresh Calendar set to now on each call, so callers may change it freely.
     */
    public static Calendar getCurrentCalendar(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }

    public static String getCurrentTime(){

        Calendar calendar = getCurrentCalendar();
        String text = "";
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // Each branch zero-pads whichever of hour and minute is below 10, giving HH:mm in 24-hour
        // form; for example 9:05 becomes "09:05".
        if(hours<10&&min<10){
            text = "0"+hours +":0"+min;
        }else if(hours<10){
            text = "0"+hours +":"+min;
        }else if(min<10) {
            text = ""+hours +":0"+min;
        }else{
            text = ""+hours +":"+min;
        }

        return text;
    }

    public static String getCurrentDate(){
        Calendar calendar = getCurrentCalendar();
        // The month is shifted up by one from Calendar's 0-based value, and neither month nor day
        // is zero-padded.
        return ""+calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getCurrentDate(int offset){
        Calendar calendar = getCurrentCalendar();
        // The offset counts hours, not days, so 24 gives tomorrow and a few hours can cross
        // midnight in either direction.
        calendar.add(Calendar.HOUR_OF_DAY,offset);
        return ""+calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getCurrentTimeString(){

        Calendar calendar = getCurrentCalendar();
        String text = "";
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        if(hours<10&&min<10){
            // Uses the same padding as getCurrentTime plus seconds; for example 9:5:3 becomes
            // "09:05:03".
            text = "0"+hours +":0"+min+":"+(sec<10?"0"+sec:sec);
        }else if(hours<10){
            text = "0"+hours +":"+min+":"+(sec<10?"0"+sec:sec);
        }else if(min<10) {
            text = ""+hours +":0"+min+":"+(sec<10?"0"+sec:sec);
        }else{
            text = ""+hours +":"+min+":"+(sec<10?"0"+sec:sec);
        }

        return text;
    }

    @SuppressLint("SwitchIntDef")
    public static String getWeekString(){
        Calendar calendar = getCurrentCalendar();
        String am = "";
        Log.d(TAG, "getWeek: "+calendar.get(Calendar.DAY_OF_WEEK));
        // Maps DAY_OF_WEEK to the localized name from string resources; a value that matches no
        // case leaves the empty string.
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                am = ResourceUtil.getString(R.string.Sun);
                break;
            case Calendar.MONDAY:
                am = ResourceUtil.getString(R.string.Mon);
                break;
            case Calendar.TUESDAY:
                am = ResourceUtil.getString(R.string.Tue);
                break;
            case Calendar.WEDNESDAY:
                am = ResourceUtil.getString(R.string.Wed);
                break;
            case Calendar.THURSDAY:
                am = ResourceUtil.getString(R.string.Thu);
                break;
            case Calendar.FRIDAY:
                am = ResourceUtil.getString(R.string.Fri);
                break;
            case Calendar.SATURDAY:
                am = ResourceUtil.getString(R.string.Sat);
                break;
        }
        return am;
    }

    public static String getWeekString(int offset){
        Calendar calendar = getCurrentCalendar();
        // Applies the same hour offset as getCurrentDate(int), so the weekday follows the shifted
        // date.
        calendar.add(Calendar.HOUR_OF_DAY,offset);
        String am = "";
        Log.d(TAG, "getWeek: "+calendar.get(Calendar.DAY_OF_WEEK));
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                am = ResourceUtil.getString(R.string.Sun);
                break;
            case Calendar.MONDAY:
                am = ResourceUtil.getString(R.string.Mon);
                break;
            case Calendar.TUESDAY:
                am = ResourceUtil.getString(R.string.Tue);
                break;
            case Calendar.WEDNESDAY:
                am = ResourceUtil.getString(R.string.Wed);
                break;
            case Calendar.THURSDAY:
                am = ResourceUtil.getString(R.string.Thu);
                break;
            case Calendar.FRIDAY:
                am = ResourceUtil.getString(R.string.Fri);
                break;
            case Calendar.SATURDAY:
                am = ResourceUtil.getString(R.string.Sat);
                break;
        }
        return am;
    }

    public static String getWeekString(Calendar calendar){
        // A null calendar yields the empty string; otherwise the weekday of the given calendar is
        // named, not today's.
        if(calendar==null){
            return "";
        }
        String am = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                am = ResourceUtil.getString(R.string.Sun);
                break;
            case Calendar.MONDAY:
                am = ResourceUtil.getString(R.string.Mon);
                break;
            case Calendar.TUESDAY:
                am = ResourceUtil.getString(R.string.Tue);
                break;
            case Calendar.WEDNESDAY:
                am = ResourceUtil.getString(R.string.Wed);
                break;
            case Calendar.THURSDAY:
                am = ResourceUtil.getString(R.string.Thu);
                break;
            case Calendar.FRIDAY:
                am = ResourceUtil.getString(R.string.Fri);
                break;
            case Calendar.SATURDAY:
                am = ResourceUtil.getString(R.string.Sat);
                break;
        }
        return am;
    }

    /*
     * 获取日历上的标记信息
     */
    public static String getSchemeDay(int year, int month, int day) {
        // The calendar view library's date object is filled with the numbers as given, with the
        // month unchanged rather than shifted, and its string form is returned.
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar.toString();
    }
}
