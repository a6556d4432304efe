/*
 * Works out on GlobalConfigure's five-thread pool whether it is daytime and reports the answer
 * through a callback on that worker thread. Times such as "6:00 pm" go through normalizeTime to a
 * 24-hour "h:mm" string, then through parseTimeSeconds to seconds since midnight, and are compared
 * against a half-open window. checkIsDaytime also tests a city's offset-adjusted time against the
 * clock item's own sunrise and sunset, or 6:00 to 18:00 when that item's data has expired.
 * checkIsDaytimeNow tests only the device clock.
 */
package com.mellario.linkworldclock.util;

import android.text.TextUtils;

import com.mellario.linkworldclock.bean.ClockItem;

import java.util.Calendar;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;

public class DayTimeChecker {

    public interface DayTimeCallback {
        void onResult(boolean isDayTimeNow, boolean isDayTime);
    }

    /**
     * isDayTimeNow compares the device clock with a fixed 6:00–18:00 window. isDayTime uses the
     * offset-adjusted time from TimeUpdateEvent, and stays true when timeOffset is empty.
     */
    public static void checkIsDaytime(ClockItem clockItem, String timeOffset, DayTimeCallback callback) {
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                // These defaults work out to "6:00" = 21600 and "18:00" = 64800 seconds since
                // midnight.
                long sunriseTime = parseTimeSeconds(normalizeTime("6:00 am"));
                long sunSetTime = parseTimeSeconds(normalizeTime("6:00 pm"));

                Calendar nowTime = Calendar.getInstance();
                nowTime.setTimeInMillis(System.currentTimeMillis());
                boolean isDayTimeNow = false;
                // The window is half-open: 06:00:00 counts as daytime and 18:00:00 does not.
                long nowTimeSecond = nowTime.get(Calendar.HOUR_OF_DAY)*3600 + nowTime.get(Calendar.MINUTE)*60 + nowTime.get(Calendar.SECOND);
                if (nowTimeSecond >= sunriseTime
                        && nowTimeSecond < sunSetTime) {
                    isDayTimeNow = true;
                }

                boolean isDayTime = true;
                if (!TextUtils.isEmpty(timeOffset)) {
                    TimeUpdateEvent localTime = TimeUpdateEvent.getStandardTimeUpdateEvent();
                    // timeOffset must be numeric text such as "5.5"; other text makes parseDouble
                    // throw inside the worker.
                    double span = Double.parseDouble(timeOffset);
                    localTime =  TimeUpdateEvent.setTimeOffset(span);

                    // The digit fields are joined into seconds since midnight. For example, 1,4 |
                    // 3,0 | 1,5 gives 14*3600 + 30*60 + 15 = 52215.
                    long hours = localTime.getHourTenDigits()*10 + localTime.getHourSingleDigits();
                    long hourSeconds = hours*3600;
                    long minutes =  localTime.getMinTenDigits()*10 + localTime.getMinSingleDigits();
                    long minuteSeconds = minutes*60;
                    long seconds = localTime.getSecTenDigits()*10 + localTime.getSecSingleDigits();
                    long allSecounds = hourSeconds+minuteSeconds+seconds;

                    // 判断是否跨天
                    boolean isSpan = WeatherUtil.isDateExpired(clockItem.getCreateTime());
                    if (!isSpan) {
                        String sunrise = clockItem.getSunrise();
                        String sunset = clockItem.getSunset();
                        sunriseTime = parseTimeSeconds(normalizeTime(sunrise));
                        sunSetTime = parseTimeSeconds(normalizeTime(sunset));
                    }

                    // The window is assumed to lie inside one calendar day; a sunset that falls
                    // after midnight gives a window that nothing can satisfy.
                    isDayTime = allSecounds >= sunriseTime
                            && allSecounds < sunSetTime;
                }

                if (callback != null) {
                    callback.onResult(isDayTimeNow, isDayTime);
                }
            }
        });

    }

    /**
     * Both callback arguments carry the same device-clock result, so this callback shape matches
     * checkIsDaytime.
     */
    public static void checkIsDaytimeNow( DayTimeCallback callback) {
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                long sunriseTime = parseTimeSeconds(normalizeTime("6:00 am"));
                long sunSetTime = parseTimeSeconds(normalizeTime("6:00 pm"));


                Calendar nowTime = Calendar.getInstance();
                nowTime.setTimeInMillis(System.currentTimeMillis());
                boolean isDayTimeNow = false;
                long nowTimeSecond = nowTime.get(Calendar.HOUR_OF_DAY)*3600 + nowTime.get(Calendar.MINUTE)*60 + nowTime.get(Calendar.SECOND);
                if (nowTimeSecond >= sunriseTime
                        && nowTimeSecond < sunSetTime) {
                    isDayTimeNow = true;
                }


                if (callback != null) {
                    callback.onResult(isDayTimeNow, isDayTimeNow);
                }
            }
        });

    }


    /**
     * 判断是否是同一天
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        // Either argument null gives false; each calendar's fields are read in its own time zone,
        // so the same instant in two zones can compare as different days.
        if (calendar1 == null || calendar2 == null) {
            return false;
        }

        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);

        int year2 = calendar2.get(Calendar.YEAR);
        int month2 = calendar2.get(Calendar.MONTH);
        int day2 = calendar2.get(Calendar.DAY_OF_MONTH);

        return year1 == year2 && month1 == month2 && day1 == day2;
    }


    /**
     * Turns "h:mm" into h*3600 + m*60, for example "18:30" gives 66600; any seconds part is
     * ignored, text without a colon gives 0, and non-numeric parts throw NumberFormatException.
     */
    private static long parseTimeSeconds(String sunriseTime) {
        if (!TextUtils.isEmpty(sunriseTime) && sunriseTime.contains(":")) {
            String[] parts = sunriseTime.split(":");
            String hour = parts[0];
            String minutes = parts[1];
            int hourNumber = TextUtils.isEmpty(hour) ? 0 : Integer.parseInt(hour);
            int minutesNumber = TextUtils.isEmpty(minutes) ? 0 : Integer.parseInt(minutes);

            return hourNumber * 60 * 60 + minutesNumber * 60;
        } else {
            return 0;
        }
    }


    /**
     * Needs "h:mm am" or "h:mm pm" with a single space and a lowercase suffix; "7:45 pm" gives
     * "19:45" and "7:45 am" gives "7:45". Input with no space, or any other suffix such as "PM",
     * returns "", which parseTimeSeconds reads as 0.
     */
    private static String normalizeTime(String time) {

        if (TextUtils.isEmpty(time)) {
            return "";
        }

        String[] parts = time.split(" ");
        if (parts.length >= 2) {
            String part1 = parts[0];
            String part2 = parts[1];

            if (part2.equals("am")) {
                return part1;
            } else if (part2.equals("pm")) {
                if (!TextUtils.isEmpty(part1)) {
                    String[] hourAndMinutes = part1.split(":");
                    String hour = hourAndMinutes[0]; // hour
                    String minutes = hourAndMinutes[1]; // minutes
                    if (!TextUtils.isEmpty(hour)) {
                        int hourNumber = Integer.parseInt(hour);
                        hourNumber += 12;
                        // Keeps the hour below 24: "12:10 pm" gives 24, which wraps to "0:10",
                        // while "12:10 am" is returned unchanged as "12:10".
                        if (hourNumber >= 24) {
                            hourNumber -= 24;
                        }
                        return hourNumber + ":" + minutes;
                    }
                }

                return part1;
            }

        }

        return "";
    }
}
