package mellario.com.digitalclockdomo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Deque;

import mellario.com.digitalclockdomo.googleioclock.service.LyClockService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Shared steps of the start tests: following the screens that a screen starts, the clock service
 * that ticks the clocks, and the current time as the clocks show it.
 */
public final class StartTestSupport {

    /** What a test opened: the app's state is static, so each screen and service is closed after. */
    private static final Deque<AutoCloseable> OPEN = new ArrayDeque<>();

    private StartTestSupport() {
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return open(Robolectric.buildActivity(type).setup());
    }

    private static <T extends Activity> ActivityController<T> open(ActivityController<T> controller) {
        OPEN.push(controller);
        return controller;
    }

    /** The clock service, running as the main screen starts it (or as it runs for the lock screen). */
    public static void clockService(Intent intent) {
        ServiceController<LyClockService> service = Robolectric.buildService(LyClockService.class, intent);
        OPEN.push(() -> service.destroy());
        service.create().startCommand(0, 1);
    }

    /** Destroys the screens and services the test opened, last first. */
    public static void closeAll() throws Exception {
        while (!OPEN.isEmpty()) OPEN.pop().close();
    }

    /** Builds the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return open(Robolectric.buildActivity(expected, intent).setup());
    }

    /** Starts the clock service that the screens asked for, so the clocks tick. */
    public static void startClockService() {
        Intent intent;
        while ((intent = shadowOf(AlarmTestSupport.app()).getNextStartedService()) != null) {
            if (LyClockService.class.getName().equals(intent.getComponent().getClassName())) {
                clockService(intent);
                return;
            }
        }
        throw new AssertionError("the clock service was not started");
    }

    /** Waits for the ticks until the view shows the current hour and minute. */
    public static void untilShowsNow(TextView time) {
        AlarmTestSupport.until(() -> {
            String digits = time.getText().toString().replaceAll("[^0-9]", "");
            return digits.startsWith(hhmm(0)) || digits.startsWith(hhmm(-1));
        });
    }

    /** Hour and minute now (or some minutes from now), in the app's 24- or 12-hour style. */
    private static String hhmm(int minutes) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, minutes);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (!GlobalConfigure.getInstance().is24HourStyle() && hour > 12) hour -= 12;
        return String.format("%02d%02d", hour, now.get(Calendar.MINUTE));
    }
}
