package mellario.com.digitalclockdomo.calendar;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;

import mellario.com.digitalclockdomo.utils.LunarCalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lunar years and dates of known days: the calendar's header and its Gregorian/lunar picker. */
@RunWith(RobolectricTestRunner.class)
public class LunarDatesTest {

    @Test
    public void yearNameAndAnimalChangeAtTheLunarNewYearNotOnJanuaryFirst() {
        assertEquals("癸卯", LunarCalendarUtil.getInstance().cyclical(2024, 2, 9));
        assertEquals("兔", LunarCalendarUtil.getInstance().animalsYear(2024, 2, 9));
        assertEquals("甲辰", LunarCalendarUtil.getInstance().cyclical(2024, 2, 10));
        assertEquals("龙", LunarCalendarUtil.getInstance().animalsYear(2024, 2, 10));
        assertEquals("甲子", LunarCalendarUtil.getInstance().cyclical(1984, 6, 1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickerPositionsConvertBetweenGregorianAndLunarWithLeapMonths() {
        // 2023-03-22 is 闰二月初一: the leap month is the third of that lunar year's thirteen.
        HashMap<String, Object> lunar = CalendarHelper.toLunarPositions("2023", 2, 21, 1971);
        assertEquals(2023 - 1971, lunar.get("yearPosition"));
        assertEquals(2, lunar.get("monthPosition"));
        assertEquals(0, lunar.get("dayPosition"));
        List<String> months = (List<String>) lunar.get("month");
        assertEquals(13, months.size());
        assertEquals("闰二月", months.get(2));
        assertEquals("初一", ((List<List<String>>) lunar.get("day")).get(2).get(0));

        // 2024-01-05 still lies in lunar 2023 (冬月廿四), and converts back to itself.
        lunar = CalendarHelper.toLunarPositions("2024", 0, 4, 1971);
        assertEquals(2023 - 1971, lunar.get("yearPosition"));
        assertEquals("冬月", ((List<String>) lunar.get("month")).get((int) lunar.get("monthPosition")));
        assertEquals(23, lunar.get("dayPosition"));
        HashMap<String, Object> gregorian = CalendarHelper.toGregorianPositions("2023", (int) lunar.get("monthPosition"), 23, 1971);
        assertEquals(2024 - 1971, gregorian.get("yearPosition"));
        assertEquals(0, gregorian.get("monthPosition"));
        assertEquals(4, gregorian.get("dayPosition"));

        // Gregorian lists carry the month lengths, February of a leap year included.
        HashMap<String, Object> data = CalendarHelper.getMonthDayData("2024");
        assertEquals("2", ((List<String>) data.get("month")).get(1));
        assertEquals(29, ((List<List<String>>) data.get("day")).get(1).size());
    }
}
