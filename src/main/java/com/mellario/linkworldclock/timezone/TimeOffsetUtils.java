/*
 * Turns an hour offset into display text and a whole-hour value. Negative offsets use the
 * later_hour format, positive ones earlier_hour, and zero the equal_to_current_time string. The
 * number shown is the absolute offset with at most one decimal digit.
 */
package com.mellario.linkworldclock.timezone;

import com.mellario.LCDWatch.Pro.R;

import java.util.Locale;

public class TimeOffsetUtils {
    public static String formatTimeOffset(double offset) {
        String str = "";
        if (offset < 0) {
            double timeOffset = -1.0f * offset;
            // Multiplying by 10 and then dividing by 10 leaves the value unchanged, so the cast
            // just truncates to whole hours, and % 10 keeps only the first decimal digit. For
            // example, -5.5 shows "5.5", 9.75 shows "9.7" and 3.0 shows "3".
            int intpart = (int) (timeOffset * 10 / 10);
            int decimal = (int) (timeOffset * 10 % 10);
            String hoursText = "";
            if (decimal == 0) {
                hoursText = "" + intpart;
            } else {
                hoursText = intpart + "." + decimal;
            }
            str = String.format(Locale.getDefault(), CityResources.getString(R.string.later_hour), hoursText);
        } else if (offset > 0) {
            double timeOffset = offset;
            int intpart = (int) (timeOffset * 10 / 10);
            int decimal = (int) (timeOffset * 10 % 10);
            String hoursText = "";
            if (decimal == 0) {
                hoursText = "" + intpart;
            } else {
                hoursText = intpart + "." + decimal;
            }
            str = String.format(Locale.getDefault(), CityResources.getString(R.string.earlier_hour), hoursText);
        } else {
            str = CityResources.getString(R.string.equal_to_current_time);
        }
        return str;
    }

    /**
     * Truncates toward zero and keeps the sign: -5.5 gives -5, 5.75 gives 5, and 0 gives 0.
     */
    public static int getHourOffset(double offset) {
        int offsetHour = 0;
        if (offset < 0) {
            double timeOffset = -1.0f * offset;
            offsetHour = -(int) (timeOffset * 10 / 10);
        } else if (offset > 0) {
            double timeOffset = offset;
            offsetHour = (int) (timeOffset * 10 / 10);
        }
        return offsetHour;
    }
}
