package com.cyvirel;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class TimeFormatterTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void durationsIgnoreTheZoneAndDaysAndClockTimesFollowIt() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 5, 0, 30, 15);
        long halfPastMidnight = calendar.getTimeInMillis();

        assertEquals("00:25:00", TimeFormatter.format(25 * 60 * 1000L));
        assertEquals("02:05:00", TimeFormatter.format(125 * 60 * 1000L));
        assertEquals("20240305", TimeFormatter.formatDate(halfPastMidnight));
        assertEquals("20240305", TimeFormatter.formatDay(halfPastMidnight));
        assertEquals("00:30:15", TimeFormatter.formatTime(halfPastMidnight, true));
        assertEquals("2024-03-05 00:30", TimeFormatter.formatDateTime(halfPastMidnight));
    }
}
