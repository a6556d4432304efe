package mellario.com.digitalclockdomo.googleioclock.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUpdateEventTest {

    /**
     * A city's clock is the standard time moved by the city's offset in hours (tenths are
     * six minutes), wrapped around midnight either way; the seconds stay.
     */
    @Test
    public void cityTimeIsTheStandardTimeMovedByTheOffset() {
        assertEquals("00:00 AM 15", cityTime(23, 0, 1.0));
        assertEquals("05:29 AM 15", cityTime(23, 59, 5.5));
        assertEquals("21:30 PM 15", cityTime(1, 0, -3.5));
        assertEquals("12:00 PM 15", cityTime(12, 0, 0));
    }

    private static String cityTime(int hour, int minute, double offset) {
        StandardTimeEvent standard = StandardTimeEvent.getInstance();
        standard.setmHourTenDigits(hour / 10);
        standard.setmHourSingleDigits(hour % 10);
        standard.setmMinTenDigits(minute / 10);
        standard.setmMinSingleDigits(minute % 10);
        standard.setmSecTenDigits(1);
        standard.setmSecSingleDigits(5);
        TimeUpdateEvent.getStandardTimeUpdateEvent();
        TimeUpdateEvent event = TimeUpdateEvent.setTimeOffset(offset);
        return event.getHourAndMinute() + " " + event.getCurrentTimeUnit() + " "
                + event.getSecTenDigits() + event.getSecSingleDigits();
    }
}
