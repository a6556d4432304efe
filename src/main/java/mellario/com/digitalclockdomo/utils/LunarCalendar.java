package mellario.com.digitalclockdomo.utils;

import java.util.Calendar;

/**
 * Today's Chinese lunar date for the clock screens, as "正月初五", and today's festival (a
 * traditional one such as 春节, else a Gregorian one such as 元旦), through the calendar library's
 * lunar dates. getFestival() gives the lunar date on a day without a festival.
 */
public class LunarCalendar {

    private static LunarCalendar instance;

    public static synchronized LunarCalendar getInstance() {
        if (instance == null) {
            instance = new LunarCalendar();
        }
        return instance;
    }

    private static com.haibin.calendarview.Calendar today() {
        Calendar now = Calendar.getInstance();
        com.haibin.calendarview.Calendar today = new com.haibin.calendarview.Calendar();
        today.setYear(now.get(Calendar.YEAR));
        today.setMonth(now.get(Calendar.MONTH) + 1);
        today.setDay(now.get(Calendar.DAY_OF_MONTH));
        return today;
    }

    public String getLunarDate() {
        com.haibin.calendarview.Calendar today = today();
        return com.haibin.calendarview.LunarCalendar.getLunarText(today.getYear(), today.getMonth(), today.getDay());
    }

    public boolean isHasFestival() {
        com.haibin.calendarview.Calendar today = today();
        return !today.getTraditionalFestival().isEmpty() || !today.getGregorianFestival().isEmpty();
    }

    public String getFestival() {
        com.haibin.calendarview.Calendar today = today();
        String festival = today.getTraditionalFestival().isEmpty() ? today.getGregorianFestival() : today.getTraditionalFestival();
        return festival.isEmpty() ? getLunarDate() : festival;
    }
}
