/*
 * Part of the haibin CalendarView replacement (served by no registry): Chinese lunar dates and
 * festivals of a Gregorian day, computed with the platform's ICU ChineseCalendar.
 */
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

public class LunarCalendar {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TRADITIONAL_FESTIVALS = {"0101春节", "0115元宵节", "0505端午节", "0707七夕", "0815中秋节", "0909重阳节", "1208腊八节"};
    private static final String[] GREGORIAN_FESTIVALS = {"0101元旦", "0214情人节", "0308妇女节", "0501劳动节", "0601儿童节", "1001国庆节", "1225圣诞节"};

    /** The lunar month and day of a Gregorian date, as "正月初五" (a leap month as "闰四月初八"). */
    public static String getLunarText(int year, int month, int day) {
        ChineseCalendar lunar = lunar(year, month, day);
        return monthText(lunar) + dayText(lunar.get(ChineseCalendar.DAY_OF_MONTH));
    }

    /** The text under a day: the lunar day, or the month's name on its first day. */
    static String getLunarDayText(int year, int month, int day) {
        ChineseCalendar lunar = lunar(year, month, day);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        return lunarDay == 1 ? monthText(lunar) : dayText(lunarDay);
    }

    static String getTraditionalFestival(int year, int month, int day) {
        ChineseCalendar lunar = lunar(year, month, day);
        if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
            return "";
        }
        lunar.add(ChineseCalendar.DAY_OF_MONTH, 1);
        if (lunar.get(ChineseCalendar.MONTH) == 0 && lunar.get(ChineseCalendar.DAY_OF_MONTH) == 1) {
            return "除夕";
        }
        lunar.add(ChineseCalendar.DAY_OF_MONTH, -1);
        return festival(TRADITIONAL_FESTIVALS, lunar.get(ChineseCalendar.MONTH) + 1, lunar.get(ChineseCalendar.DAY_OF_MONTH));
    }

    static String getGregorianFestival(int month, int day) {
        return festival(GREGORIAN_FESTIVALS, month, day);
    }

    private static String festival(String[] festivals, int month, int day) {
        String date = String.format(java.util.Locale.ROOT, "%02d%02d", month, day);
        for (String festival : festivals) {
            if (festival.startsWith(date)) {
                return festival.substring(4);
            }
        }
        return "";
    }

    private static ChineseCalendar lunar(int year, int month, int day) {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        return lunar;
    }

    private static String monthText(ChineseCalendar lunar) {
        return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[lunar.get(ChineseCalendar.MONTH)];
    }

    private static String dayText(int day) {
        if (day == 20 || day == 30) {
            return UNITS[day / 10 - 1] + "十";
        }
        return TENS[(day - 1) / 10] + UNITS[(day - 1) % 10];
    }
}
