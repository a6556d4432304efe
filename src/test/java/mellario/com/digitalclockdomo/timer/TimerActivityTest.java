package mellario.com.digitalclockdomo.timer;

import static mellario.com.digitalclockdomo.AlarmTestSupport.alarms;
import static mellario.com.digitalclockdomo.AlarmTestSupport.dialogOn;
import static mellario.com.digitalclockdomo.AlarmTestSupport.ringing;
import static mellario.com.digitalclockdomo.AlarmTestSupport.runStartedAlarmService;
import static mellario.com.digitalclockdomo.AlarmTestSupport.scheduled;
import static mellario.com.digitalclockdomo.AlarmTestSupport.tonesPlayable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mellario.LCDWatch.Pro.R;

import java.time.Duration;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.broadcast.AlarmReceiver;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.WheelTurner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    private Application app;
    private ActivityController<TimerActivity> controller;
    private TimerActivity activity;

    @Before
    public void openTheTimer() {
        app = RuntimeEnvironment.getApplication();
        tonesPlayable();
        controller = Robolectric.buildActivity(TimerActivity.class).setup();
        activity = controller.get();
    }

    private void pick(int hours, int minutes, int seconds) {
        int[] ids = {R.id.hour_picker, R.id.minute_picker, R.id.second_picker};
        int[] rows = {hours, minutes, seconds};
        for (int i = 0; i < 3; i++) {
            if (rows[i] > 0) {
                WheelTurner.turn(activity.findViewById(ids[i]), rows[i], 9);
            }
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean shows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The timer's pending alarm (the app may have set others, such as the hourly chimes).
     */
    private static ScheduledAlarm timerAlarm() {
        return scheduled(Integer.MAX_VALUE);
    }

    private Intent startedService() {
        return shadowOf(app).peekNextStartedService();
    }

    @Test
    public void takesHoursMinutesAndSecondsAndArmsTheRingForTheirSum() {
        pick(1, 2, 3);
        long before = System.currentTimeMillis();
        click(R.id.start_button);
        long after = System.currentTimeMillis();

        ScheduledAlarm alarm = timerAlarm();
        assertTrue(alarm.triggerAtTime >= before + 3723000 && alarm.triggerAtTime <= after + 3723000);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shows(R.id.circle_view) && shows(R.id.parse_button));
        assertTrue(!shows(R.id.pick_view) && !shows(R.id.start_button));
    }

    @Test
    public void pausesResumesAndResets() {
        pick(0, 0, 10);
        click(R.id.start_button);
        idle(4000);
        click(R.id.parse_button);
        assertNull(timerAlarm());
        idle(10000);
        assertTrue(shows(R.id.circle_view) && shows(R.id.start_button));
        assertNull(startedService());

        // resuming arms the ring again for what was left at the last tick: 6.5 s (7 s on a
        // slow machine, whose last tick may come half a second late)
        long before = System.currentTimeMillis();
        click(R.id.start_button);
        long after = System.currentTimeMillis();
        ScheduledAlarm alarm = timerAlarm();
        assertTrue(alarm.triggerAtTime >= before + 6000 && alarm.triggerAtTime <= after + 7000);

        click(R.id.restart_button);
        assertNull(timerAlarm());
        assertTrue(shows(R.id.pick_view) && !shows(R.id.circle_view) && shows(R.id.start_button));
        assertEquals(0, SharePreferenceUtil.getLong("save_temp_time"));
        idle(10000);
        assertNull(startedService());

        // and it stays reset when the screen is left and opened again
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
        assertTrue(shows(R.id.pick_view) && !shows(R.id.circle_view));
    }

    @Test
    public void ringsAtZeroOnTheScreen() {
        pick(0, 0, 3);
        click(R.id.start_button);
        // under 5 s no system alarm is set: the screen starts the ring itself
        assertNull(timerAlarm());
        idle(3000);
        assertNull(startedService());
        idle(600);

        AlarmItem item = startedService().getParcelableExtra(Constants.ALARM_ITEM);
        assertEquals(activity.getString(R.string.digital_clock_timer_finish), item.getTag());
        assertTrue(SharePreferenceUtil.getBoolean("is_timer"));
        assertTrue(shows(R.id.pick_view) && !shows(R.id.circle_view));
        runStartedAlarmService();
        assertNotNull(dialogOn(activity));
        assertTrue(ringing());
    }

    @Test
    public void ringsAtZeroWhenTheScreenWasLeft() throws InterruptedException {
        // the alarm receiver knows the timer by the whole seconds since it was set
        while (System.currentTimeMillis() % 1000 > 400) {
            Thread.sleep(10);
        }
        pick(0, 0, 5);
        click(R.id.start_button);
        ScheduledAlarm alarm = timerAlarm();
        controller.pause().stop().destroy();

        Thread.sleep(Math.max(0, alarm.triggerAtTime - System.currentTimeMillis()) + 20);
        alarms().fireAlarm(alarm);
        idle(100);
        runStartedAlarmService();
        assertTrue(ringing());

        // with no screen in front the ring opens the timer screen, which shows the ring dialog
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), reopen.getComponent().getClassName());
        TimerActivity reopened = Robolectric.buildActivity(TimerActivity.class, reopen).setup().get();
        assertNotNull(dialogOn(reopened));
        // and the ring stays on after the countdowns' time
        idle(6000);
        assertTrue(ringing());
    }

    /** A left screen's countdown does not cancel the alarm of a timer started after it. */
    @Test
    public void aLeftScreensCountdownLeavesANewerTimersAlarmArmed() {
        pick(0, 0, 10);
        click(R.id.start_button);
        idle(100);
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
        click(R.id.restart_button);
        pick(0, 1, 0);
        click(R.id.start_button);
        idle(11000);
        assertNotNull(timerAlarm());
    }

    @Test
    public void refusesAZeroDuration() {
        click(R.id.start_button);
        assertTrue(shows(R.id.pick_view) && shows(R.id.start_button));
        assertTrue(!shows(R.id.circle_view) && !shows(R.id.parse_button));
        assertNull(timerAlarm());
        idle(2000);
        assertNull(startedService());
    }

    /**
     * A running countdown that is reopened goes on from what was left less the time away (read
     * from the wall clock); a paused one goes on from what was left.
     */
    @Test
    public void reopenedCountdownTakesOffTheTimeAwayUnlessPaused() throws InterruptedException {
        pick(0, 0, 10);
        click(R.id.start_button);
        idle(3000);
        controller.pause().stop();
        Thread.sleep(2000);
        controller.destroy();
        activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
        assertTrue(shows(R.id.circle_view) && shows(R.id.parse_button));
        // 7.5 s were left, 2 s or a little more went by away: it ends by 6 s on, not 8 s on
        idle(4000);
        assertTrue(shows(R.id.circle_view));
        idle(2500);
        assertTrue(shows(R.id.pick_view) && !shows(R.id.circle_view));

        controller = Robolectric.buildActivity(TimerActivity.class).setup();
        activity = controller.get();
        pick(0, 0, 10);
        click(R.id.start_button);
        idle(3000);
        click(R.id.parse_button);
        controller.pause().stop();
        Thread.sleep(2000);
        controller.destroy();
        activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
        assertTrue(shows(R.id.circle_view) && shows(R.id.start_button));
        click(R.id.start_button);
        // the ring is armed for what was left, though the reopened picker reads 0
        assertNotNull(timerAlarm());
        // about 7.5 s were left: it ends by 8.5 s on, not 10.5 s on
        idle(7000);
        assertTrue(shows(R.id.circle_view));
        idle(1500);
        assertTrue(shows(R.id.pick_view));
    }
}
