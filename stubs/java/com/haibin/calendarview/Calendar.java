/*
 * Part of the haibin CalendarView replacement (served by no registry): one day of the calendar,
 * with the scheme (mark text and colour) that the app sets on it. toString() gives "yyyyMMdd",
 * the key of CalendarView.setSchemeDate's map.
 */
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private String scheme;
    private int schemeColor;
    private String lunar;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Whether the day belongs to the month that the calendar shows. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    /** Whether the day is today. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    boolean hasScheme() {
        return scheme != null && !scheme.isEmpty();
    }

    /** The text under the day: a festival's name, else the lunar day. */
    public String getLunar() {
        if (lunar == null) {
            lunar = getTraditionalFestival();
            lunar = lunar.isEmpty() ? getGregorianFestival() : lunar;
            lunar = lunar.isEmpty() ? LunarCalendar.getLunarDayText(year, month, day) : lunar;
        }
        return lunar;
    }

    public String getGregorianFestival() {
        return LunarCalendar.getGregorianFestival(month, day);
    }

    public String getTraditionalFestival() {
        return LunarCalendar.getTraditionalFestival(year, month, day);
    }

    /** The day's local midnight. */
    public long getTimeInMillis() {
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Calendar && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
