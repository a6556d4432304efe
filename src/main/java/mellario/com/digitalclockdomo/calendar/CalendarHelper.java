package mellario.com.digitalclockdomo.calendar;

import android.app.Activity;
import android.icu.util.ChineseCalendar;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Month and day lists for the date picker popup, Gregorian ("1".."12", "1".."31") or Chinese lunar
 * ("正月".."腊月" with a leap month such as "闰四月" after its month, "初一".."三十"), and the
 * conversion of picker positions between the two, computed with the platform's ICU
 * ChineseCalendar. A lunar year is the one that begins in that Gregorian year. Year positions
 * count from the picker's startYear.
 */
public class CalendarHelper {

    /** ICU's Chinese extended year of the lunar year that begins in Gregorian year 0. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /** "month": the twelve months of the Gregorian year; "day": a list of day numbers per month. */
    public static HashMap<String, Object> getMonthDayData(String year) {
        List<String> months = new ArrayList<>();
        List<List<String>> days = new ArrayList<>();
        for (int month = 0; month < 12; month++) {
            months.add(String.valueOf(month + 1));
            List<String> monthDays = new ArrayList<>();
            for (int day = 1; day <= new GregorianCalendar(Integer.parseInt(year), month, 1).getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
                monthDays.add(String.valueOf(day));
            }
            days.add(monthDays);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("month", months);
        data.put("day", days);
        return data;
    }

    /** "month": the months of the lunar year; "day": a list of lunar day names per month. */
    public static HashMap<String, Object> getMonthDayData(String year, int startYear) {
        List<String> months = new ArrayList<>();
        List<List<String>> days = new ArrayList<>();
        for (ChineseCalendar month : lunarMonths(Integer.parseInt(year))) {
            months.add((month.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[month.get(ChineseCalendar.MONTH)]);
            List<String> monthDays = new ArrayList<>();
            for (int day = 1; day <= month.getActualMaximum(ChineseCalendar.DAY_OF_MONTH); day++) {
                monthDays.add(day == 20 || day == 30 ? UNITS[day / 10 - 1] + "十" : TENS[(day - 1) / 10] + UNITS[(day - 1) % 10]);
            }
            days.add(monthDays);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("month", months);
        data.put("day", days);
        return data;
    }

    /** The lunar lists of the Gregorian date's lunar year, and the date's lunar positions. */
    public static HashMap<String, Object> toLunarPositions(String year, int monthPosition, int dayPosition, int startYear) {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(new GregorianCalendar(Integer.parseInt(year), monthPosition, dayPosition + 1, 12, 0).getTimeInMillis());
        int lunarYear = lunar.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
        List<ChineseCalendar> months = lunarMonths(lunarYear);
        int lunarMonthPosition = 0;
        while (months.get(lunarMonthPosition).get(ChineseCalendar.MONTH) != lunar.get(ChineseCalendar.MONTH)
                || months.get(lunarMonthPosition).get(ChineseCalendar.IS_LEAP_MONTH) != lunar.get(ChineseCalendar.IS_LEAP_MONTH)) {
            lunarMonthPosition++;
        }
        HashMap<String, Object> data = getMonthDayData(String.valueOf(lunarYear), startYear);
        data.put("yearPosition", lunarYear - startYear);
        data.put("monthPosition", lunarMonthPosition);
        data.put("dayPosition", lunar.get(ChineseCalendar.DAY_OF_MONTH) - 1);
        return data;
    }

    /** The Gregorian positions of a lunar year, month position (leap months counted) and day position. */
    public static HashMap<String, Object> toGregorianPositions(String year, int monthPosition, int dayPosition, int startYear) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(lunarMonths(Integer.parseInt(year)).get(monthPosition).getTimeInMillis());
        date.add(Calendar.DAY_OF_MONTH, dayPosition);
        HashMap<String, Object> data = new HashMap<>();
        data.put("yearPosition", date.get(Calendar.YEAR) - startYear);
        data.put("monthPosition", date.get(Calendar.MONTH));
        data.put("dayPosition", date.get(Calendar.DAY_OF_MONTH) - 1);
        return data;
    }

    /** The first day of each month of the lunar year that begins in the Gregorian year. */
    private static List<ChineseCalendar> lunarMonths(int year) {
        ChineseCalendar month = new ChineseCalendar();
        month.clear();
        month.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        month.set(ChineseCalendar.MONTH, 0);
        month.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        month.set(ChineseCalendar.DAY_OF_MONTH, 1);
        List<ChineseCalendar> months = new ArrayList<>();
        while (month.get(ChineseCalendar.EXTENDED_YEAR) == year + EXTENDED_YEAR_OFFSET) {
            months.add((ChineseCalendar) month.clone());
            month.add(ChineseCalendar.MONTH, 1);
        }
        return months;
    }
}
