package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertEquals;
import static mellario.com.digitalclockdomo.AlarmTestSupport.app;
import static mellario.com.digitalclockdomo.AlarmTestSupport.scheduled;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.bean.AlarmItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmUtilTest {

    private TimeZone zone;

    @Before
    public void noSummerTime() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static AlarmItem alarm(int time, String repeatDay) {
        return new AlarmItem(time, repeatDay, "", "", false, false, 0, "", 0);
    }

    /**
     * The first instant after now at the alarm's hour and minute on one of the days (0 = Sunday);
     * no days means any day.
     */
    private static long nextOccurrence(int time, Integer... days) {
        Calendar candidate = Calendar.getInstance();
        long now = candidate.getTimeInMillis();
        candidate.set(Calendar.HOUR_OF_DAY, time / 60);
        candidate.set(Calendar.MINUTE, time % 60);
        candidate.set(Calendar.SECOND, 0);
        candidate.set(Calendar.MILLISECOND, 0);
        List<Integer> on = Arrays.asList(days);
        while (candidate.getTimeInMillis() <= now
                || !(on.isEmpty() || on.contains(candidate.get(Calendar.DAY_OF_WEEK) - 1))) {
            candidate.add(Calendar.DAY_OF_MONTH, 1);
        }
        return candidate.getTimeInMillis();
    }

    @Test
    public void nextOccurrenceFallsOnTheChosenDaysCountedFromSunday() {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int later = (minute + 90) % 1440;
        int earlier = (minute + 1440 - 90) % 1440;
        int today = now.get(Calendar.DAY_OF_WEEK) - 1;
        int tomorrow = (today + 1) % 7;

        assertEquals(nextOccurrence(later), AlarmUtil.getTriggerAtMills(alarm(later, "")));
        assertEquals(nextOccurrence(earlier), AlarmUtil.getTriggerAtMills(alarm(earlier, "")));
        assertEquals(nextOccurrence(earlier, today), AlarmUtil.getTriggerAtMills(alarm(earlier, "" + today)));
        assertEquals(nextOccurrence(earlier, tomorrow), AlarmUtil.getTriggerAtMills(alarm(earlier, "" + tomorrow)));
        assertEquals(nextOccurrence(later, 1, 3), AlarmUtil.getTriggerAtMills(alarm(later, "1 3")));
        assertEquals(nextOccurrence(earlier, 0, 6), AlarmUtil.getTriggerAtMills(alarm(earlier, "0 6")));
        assertEquals(nextOccurrence(earlier, 0, 1, 2, 3, 4, 5, 6),
                AlarmUtil.getTriggerAtMills(alarm(earlier, "0 1 2 3 4 5 6")));
    }

    @Test
    public void snoozeAndTimerKeepTheirOwnPendingAlarms() {
        AlarmUtil.setTimerAlarm(app(), 60000, "");
        AlarmUtil.setRelativeAlarm(app(), 600000);
        assertNotNull(scheduled(Integer.MAX_VALUE));
        assertNotNull(scheduled(Integer.MAX_VALUE - 1));

        AlarmUtil.cancelAlarm(app(), new AlarmItem(Integer.MAX_VALUE));
        assertNull(scheduled(Integer.MAX_VALUE));
        assertNotNull(scheduled(Integer.MAX_VALUE - 1));
    }
}
