package mellario.com.digitalclockdomo.utils;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * The sexagenary (干支) name and the zodiac animal of the Chinese lunar year that a Gregorian date
 * falls in, computed with the platform's ICU ChineseCalendar: 2024-02-10 gives "甲辰" and "龙",
 * 2024-02-09 (before that new year) "癸卯" and "兔". Month is 1-based.
 */
public class LunarCalendarUtil {

    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    private static LunarCalendarUtil instance;

    public static synchronized LunarCalendarUtil getInstance() {
        if (instance == null) {
            instance = new LunarCalendarUtil();
        }
        return instance;
    }

    public String cyclical(int year, int month, int day) {
        int cycleYear = cycleYear(year, month, day);
        return STEMS[cycleYear % 10] + BRANCHES[cycleYear % 12];
    }

    public String animalsYear(int year, int month, int day) {
        return ANIMALS[cycleYear(year, month, day) % 12];
    }

    /** The lunar year's place in the sixty-year cycle, 0 for 甲子. */
    private static int cycleYear(int year, int month, int day) {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        return lunar.get(ChineseCalendar.YEAR) - 1;
    }
}
