/*
 * Turns a time offset in hours into a whole hour count or into localized text. The text form keeps
 * one decimal digit and picks its string resource by the sign of the offset.
 */
package com.mellario.linkworldclock.util;

import com.mellario.LCDWatch.Pro.R;

import java.util.Locale;

public class TimeOffsetFormatter {
    /**
     * Cuts toward zero for both signs, since multiplying by 10 and dividing again leaves the value
     * as it was: 5.5 gives 5 and -5.5 gives -5.
     */
    public static int toHourOffset(double timeOffset) {
        if (timeOffset < 0) {
            timeOffset *= -1;
            timeOffset = (int)((timeOffset*10)/10);
            timeOffset *= -1;
            return (int) timeOffset;
        } else if (timeOffset > 0) {
            return (int)((timeOffset*10)/10);
        } else {
            return 0;
        }
    }

    public static String formatTimeOffset(double timeOffset) {
        // A negative offset is made positive and then formatted with the later_hour string.
        if (timeOffset < 0) {
            timeOffset *= -1;
            timeOffset *= 10;
            int int_hour = (int)(timeOffset/10);
            // Keeps only the first decimal digit: 5.5 becomes 55, which gives hour 5 and digit 5,
            // so "5.5"; 5.75 becomes 57.5, which gives "5.7"; and 3.0 gives just "3".
            int int_min = (int)(timeOffset%10);

            String time = "";
            if (int_min == 0) {
                time = int_hour + time;
            } else {
                time = int_hour + "." + int_min;
            }

            return String.format(Locale.getDefault(),CityResources.getString(R.string.later_hour), time);
        } else if (timeOffset > 0) {
            timeOffset *= 10;
            int int_hour = (int)(timeOffset/10);
            int int_min = (int)(timeOffset%10);

            String time = "";
            if (int_min == 0) {
                time = int_hour + time;
            } else {
                time = int_hour + "." + int_min;
            }
            // A positive offset uses the earlier_hour string, and an offset of exactly zero uses
            // equal_to_current_time.
            return String.format(Locale.getDefault(),CityResources.getString(R.string.earlier_hour), time);
        } else {
            return CityResources.getString(R.string.equal_to_current_time);
        }
    }
}
