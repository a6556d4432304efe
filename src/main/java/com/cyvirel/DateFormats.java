/*
 * Formats millisecond timestamps into fixed text patterns, and reads the system clock for the two
 * "current" methods. Every method shares one static SimpleDateFormat and one static Date. Each
 * call first sets the time zone, then the pattern, then the date's time, and only then formats.
 * This way no result depends on what an earlier call left behind, as long as calls never overlap
 * across threads.
 */
package com.cyvirel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormats {
    /**
     * Shared by every method. Its zone and pattern are overwritten on each call, so no method may
     * skip the two setup lines.
     */
    static final SimpleDateFormat formatter = new SimpleDateFormat();
    static final Date date = new Date();


    /* "20:10:45" */
    public static String formatGmtTime(long timestamp) {
        // GMT+0 makes the result the UTC clock time whatever the device zone is; timestamp 0 gives
        // "00:00:00", and 3600000 gives "01:00:00".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        formatter.applyLocalizedPattern("HH:mm:ss");

        // The shared Date is reused by setting its millisecond value rather than allocating a new
        // one.
        date.setTime(timestamp);
        return formatter.format(date);
    }

    /* "2017-01-11 Wednesday" */
    public static String formatCurrentDate() {
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern("yyyy-MM-dd EEEE");

        date.setTime(System.currentTimeMillis());
        return formatter.format(date);
    }

    /* "20150630" */
    public static String formatCompactDate(long timestamp) {
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern("yyyyMMdd");

        date.setTime(timestamp);
        return formatter.format(date);
    }

    /* "2016-05-17 12:09" */
    public static String formatDateMinutes(long timestamp) {
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern("yyyy-MM-dd HH:mm");

        date.setTime(timestamp);
        return formatter.format(date);
    }

    /* "15:03:11"; the flag is not used */
    public static String formatTimeWithFlag(long timestamp, boolean mShow24Hour) {
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern("HH:mm:ss");
        date.setTime(timestamp);
        return formatter.format(date);
    }

    /* "17:59" */
    public static String formatHourMinute(long timestamp) {
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern("HH:mm");

        date.setTime(timestamp);
        return formatter.format(date);
    }

    /* "15:01:11" */
    public static String formatCurrentTime() {
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern("HH:mm:ss");

        date.setTime(System.currentTimeMillis());
        return formatter.format(date);
    }

}
