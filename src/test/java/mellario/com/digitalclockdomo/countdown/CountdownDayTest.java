package mellario.com.digitalclockdomo.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.WheelTurner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownDayTest {

    private static String text(CountdownDay screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWhatIsLeftUntilATitledFutureDateAndStoresItForTheClockPage() {
        CountdownDay screen = Robolectric.buildActivity(CountdownDay.class).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ((EditText) screen.findViewById(R.id.countdown_title)).setText("Exam");
        WheelTurner.turn(screen.findViewById(R.id.countdown_year), 1, 5);
        WheelTurner.turn(screen.findViewById(R.id.countdown_minute), 1, 5);
        shadowOf(Looper.getMainLooper()).idle();

        // the screen counts down to the picked date
        String[] picked = {text(screen, R.id.count_day_tv), text(screen, R.id.count_hour_tv),
                text(screen, R.id.count_mint_tv), text(screen, R.id.count_second_tv)};
        screen.findViewById(R.id.countdown_ok).performClick();
        assertTrue(screen.isFinishing());

        String[] date = SharePreferenceUtil.getString("COUNTDOWN_DATE").split("_");
        assertEquals(String.valueOf(year + 1), date[0]);
        assertEquals("Exam", SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));
        Calendar target = Calendar.getInstance();
        target.set(year + 1, Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]),
                Integer.parseInt(date[3]), Integer.parseInt(date[4]), 0);
        long left = target.getTimeInMillis() - System.currentTimeMillis();
        long days = TimeUnit.MILLISECONDS.toDays(left);
        assertTrue(days >= 364);
        assertEquals(String.valueOf(days), picked[0]);
        assertEquals(String.valueOf(TimeUnit.MILLISECONDS.toHours(left) - days * 24), picked[1]);
        for (String part : picked) {
            assertTrue(Integer.parseInt(part) >= 0 && Integer.parseInt(part) < 366);
        }
        // the clock page shows the same days and hours
        String page = CalendarUtil.getCountdownString(System.currentTimeMillis());
        assertTrue(page, page.startsWith(days + screen.getString(R.string.tian) + "  " + picked[1]
                + screen.getString(R.string.shi)));
    }

    /** Opened at minute 59, the screen counts down to the next full hour, and OK saves that hour. */
    @Test
    public void openedAtMinute59ItCountsDownToTheNextHour() {
        TimeZone zone = TimeZone.getDefault();
        long hour = 3_600_000L;
        long toMinute59 = (59 * 60_000L + 1000 - System.currentTimeMillis() % hour + hour) % hour;
        TimeZone.setDefault(new SimpleTimeZone((int) toMinute59, "minute 59"));
        try {
            CountdownDay screen = Robolectric.buildActivity(CountdownDay.class).setup().get();
            int nextHour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
            assertTrue(Integer.parseInt(text(screen, R.id.count_second_tv)) > 0);
            screen.findViewById(R.id.countdown_ok).performClick();
            String[] date = SharePreferenceUtil.getString("COUNTDOWN_DATE").split("_");
            assertEquals(nextHour + "_0", date[3] + "_" + date[4]);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
