/*
 * Turns an hour offset held as a double into a localized phrase, or into whole hours. Negative
 * offsets use the later-hour string, positive ones the earlier-hour string, and zero the
 * equal-to-current-time string.
 */
package com.mellario.linkworldclock.util;

import com.mellario.LCDWatch.Pro.R;

import java.util.Locale;

public class TimeStringUtil {

    public static String makeTimeOffsetString(double timeOffset){
        if(timeOffset < 0){
            // Scaling by 10 keeps one decimal, truncated: -5.5 gives 55, so hour 5 and digit 5 and
            // the text "5.5", while -3.0 gives "3".
            int temp = (int) (-1 * timeOffset * 10);
            int mStartHour = temp / 10;
            int mStartMinute = temp % 10;
            String text = mStartMinute == 0 ? mStartHour + "" : mStartHour + "."+ mStartMinute;
            return String.format(Locale.getDefault(), ResourceUtil.getString(R.string.later_hour), text);
        } else if(timeOffset > 0){
            int temp = (int) (timeOffset * 10);
            int mStartHour = temp / 10;
            int mStartMinute = temp % 10;
            String text = mStartMinute == 0 ? mStartHour + "" : mStartHour + "."+ mStartMinute;
            return String.format(Locale.getDefault(), ResourceUtil.getString(R.string.earlier_hour), text);
        }
        return ResourceUtil.getString(R.string.equal_to_current_time);
    }

    public static int makeTimeOffset(double timeOffset){
        if(timeOffset < 0){
            int temp = (int) (-1 * timeOffset * 10);
            // The sign is restored after truncation, so -5.5 yields -5, not -6.
            return -(temp / 10);
        } else if(timeOffset > 0){
            int temp = (int) (timeOffset * 10);
            return temp / 10;
        }
        return 0;
    }
}
