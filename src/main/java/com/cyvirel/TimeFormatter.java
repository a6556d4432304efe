package com.cyvirel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatter {

    static final String PATTERN_24_HMS_FORMAT = "HH:mm:ss";
    static final String PATTERN_24_MS_FORMAT = "HH:mm";
    static final String PATTERN_M_FORMAT = "mm";
    static final String PATTERN_D_FORMAT = "dd";
    static final String PATTERN_24_TIME_FORMAT = "HH:mm:ss";
    static final String PATTERN_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    static final String PATTERN_DATE_WEEK_FORMAT = "yyyy-MM-dd EEEE";
    static final String PATTERN_DAY_FORMAT = "yyyyMMdd";

    /**
     * Every method resets the zone and pattern on this one shared format and date, so calls must
     * not run on several threads at once.
     */
    static final SimpleDateFormat format = new SimpleDateFormat();
    static final Date date = new Date();

    /**
     * GMT keeps the zone offset out, so a duration prints as elapsed time: 3725000 ms gives
     * "01:02:05". Spans of a day or more wrap, so 90000000 ms gives "01:00:00".
     */
    public static String format(long millis) {
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        format.applyLocalizedPattern(PATTERN_24_HMS_FORMAT);
        date.setTime(millis);
        return format.format(date);
    }

    /**
     * Gives the day of month in GMT, so 0 ms gives "01".
     */
    public static String getPatternDFormat(long millis) {
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        format.applyLocalizedPattern(PATTERN_D_FORMAT);
        date.setTime(millis);
        return format.format(date);
    }

    public static String getCurrentDate() {
        format.setTimeZone(TimeZone.getDefault());
        format.applyLocalizedPattern(PATTERN_DATE_WEEK_FORMAT);
        date.setTime(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * Gives eight digits for the calendar day in the device zone.
     */
    public static String formatDay(long millis) {
        format.setTimeZone(TimeZone.getDefault());
        format.applyLocalizedPattern(PATTERN_DAY_FORMAT);
        date.setTime(millis);
        return format.format(date);
    }

    /**
     * The same eight digits as formatDay: the focus totals and the weather cache key a day by it.
     */
    public static String formatDate(long millis) {
        return formatDay(millis);
    }

    public static String formatDateTime(long millis) {
        format.setTimeZone(TimeZone.getDefault());
        format.applyLocalizedPattern(PATTERN_DATE_FORMAT);
        date.setTime(millis);
        return format.format(date);
    }


    /**
     * Uses the device zone, unlike format(long), so this prints a clock time rather than a
     * duration.
     */
    public static String formatTime(long millis, boolean hasIn) {
        format.setTimeZone(TimeZone.getDefault());
        format.applyLocalizedPattern(PATTERN_24_HMS_FORMAT);
        date.setTime(millis);
        return format.format(date);
    }

    public static String formatTime(long millis) {
        format.setTimeZone(TimeZone.getDefault());
        format.applyLocalizedPattern(PATTERN_24_MS_FORMAT);
        date.setTime(millis);
        return format.format(date);
    }

    public static String getCurrentTime() {
        format.setTimeZone(TimeZone.getDefault());
        format.applyLocalizedPattern(PATTERN_24_TIME_FORMAT);
        date.setTime(System.currentTimeMillis());
        return format.format(date);
    }
}
