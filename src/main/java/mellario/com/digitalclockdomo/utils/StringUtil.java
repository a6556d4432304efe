/*
 * Formats timestamps and weekday repeat lists into display strings; dateString feeds a millisecond
 * value through calendar.
 */
package mellario.com.digitalclockdomo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mellario.com.digitalclockdomo.R;

public class StringUtil {

    public static String calendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
         // The time part uses hyphens rather than colons, so every field is hyphen-separated, and
         // the output is formatted in the default time zone.
         SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    //根据毫秒生成日期时间字符串
    public static String dateString(long timeStampe){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(timeStampe);
        String str=calendar(calendar);
        return str;
    }
    public static String makeRepeatTimeString(Integer[] repeatTimes) {
        int length = repeatTimes.length;
        // Any array of exactly seven entries yields the every-day label without checking which
        // days they are; an empty array yields an empty string.
        if (length == 7) return ResourceUtil.getString(R.string.every_day);
        String[] weekStringArray = ResourceUtil.getStringArray(R.array.week_string_array_short);
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            // Each entry is used directly as an index into the short weekday names, and the names
            // are joined by single spaces; for example {1, 3} gives the names at positions 1 and 3
            // with one space between them.
            int index = repeatTimes[i];
            if (i == 0) {
                stringBuilder.append(weekStringArray[index]);
            } else {
                stringBuilder.append(" ");
                stringBuilder.append(weekStringArray[index]);
            }
        }
        return stringBuilder.toString();
    }
}
