package mellario.com.digitalclockdomo.service;

import static mellario.com.digitalclockdomo.AlarmTestSupport.app;
import static mellario.com.digitalclockdomo.AlarmTestSupport.dialogOn;
import static mellario.com.digitalclockdomo.AlarmTestSupport.fire;
import static mellario.com.digitalclockdomo.AlarmTestSupport.idle;
import static mellario.com.digitalclockdomo.AlarmTestSupport.minuteNow;
import static mellario.com.digitalclockdomo.AlarmTestSupport.ringing;
import static mellario.com.digitalclockdomo.AlarmTestSupport.runStartedAlarmService;
import static mellario.com.digitalclockdomo.AlarmTestSupport.scheduled;
import static mellario.com.digitalclockdomo.AlarmTestSupport.storedAlarm;
import static mellario.com.digitalclockdomo.AlarmTestSupport.tonesPlayable;
import static mellario.com.digitalclockdomo.AlarmTestSupport.vibrating;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.NotificationClickReceiver;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.Howitactivity;
import mellario.com.digitalclockdomo.activity.LockScreenActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    private Howitactivity screen;

    @Before
    public void anAlarmIsSet() {
        tonesPlayable();
        AlarmUtil.setAlarm(app(), storedAlarm(31, (minuteNow() + 60) % 1440, "", 0, null));
    }

    private void ringOverAScreen() {
        screen = Robolectric.buildActivity(Howitactivity.class).setup().get();
        fire(31);
        runStartedAlarmService();
    }

    @Test
    public void atItsTimeTheAlarmRingsAndShowsItsDialogOverTheCurrentScreen() {
        ringOverAScreen();

        assertTrue(ringing());
        assertTrue(vibrating());
        assertNotNull(dialogOn(screen));
        assertTrue(dialogOn(screen).getDialog().isShowing());
    }

    @Test
    public void inTheBackgroundTheLockScreenClockShowsTheAlarm() {
        // Another alarm, added last, so that the app notes its id as the latest.
        AlarmItem added = storedAlarm(32, (minuteNow() + 120) % 1440, "", 0, null);
        added.setTag("Nap");
        added.updateAll("alarmId = ?", "32");
        SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, 32);
        fire(31);
        runStartedAlarmService();

        assertTrue(ringing());
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        idle();
        assertEquals("Wake up", ((TextView) dialogOn(lockScreen).getView().findViewById(R.id.tag_text)).getText().toString());
    }

    @Test
    public void theNotificationsCloseActionStopsTheRing() throws Exception {
        ringOverAScreen();

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent close = shadowOf(notifications).getNotification(1).contentIntent;
        assertEquals(NotificationClickReceiver.class.getName(),
                shadowOf(close).getSavedIntent().getComponent().getClassName());
        close.send();
        idle();

        assertFalse(ringing());
        assertFalse(vibrating());
        assertNull(dialogOn(screen));
    }

    @Test
    public void snoozeStopsTheRingAndRingsAgainLater() {
        ringOverAScreen();
        long snoozed = System.currentTimeMillis();

        dialogOn(screen).getView().findViewById(R.id.left_btn).performClick();
        idle();

        assertFalse(ringing());
        assertNull(dialogOn(screen));
        long later = scheduled(Integer.MAX_VALUE - 1).triggerAtTime - snoozed;
        long snooze = GlobalConfigure.getInstance().getNoticeLaterTimeInMillions();
        assertTrue(later >= snooze && later < snooze + 5000);

        fire(Integer.MAX_VALUE - 1);
        runStartedAlarmService();
        assertTrue(ringing());
        assertNotNull(dialogOn(screen));
    }
}
