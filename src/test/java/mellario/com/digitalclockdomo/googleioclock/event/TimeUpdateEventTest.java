package mellario.com.digitalclockdomo.googleioclock.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUpdateEventTest {

    private static String shifted(int hour, int minute, double hours) {
        new TimeUpdateEvent(hour / 10, hour % 10, minute / 10, minute % 10, 3, 7);
        return TimeUpdateEvent.setTimeOffset(hours).getHourAndMinute();
    }

    @Test
    public void timeOffsetWrapsAroundMidnight() {
        assertEquals("00:00", shifted(22, 0, 2.0));
        assertEquals("01:00", shifted(23, 0, 2.0));
        assertEquals("00:30", shifted(19, 0, 5.5));
        assertEquals("22:00", shifted(1, 0, -3.0));
        assertEquals(7, TimeUpdateEvent.getInstance().getSecSingleDigits());
    }
}
