package mellario.com.digitalclockdomo.broadcast;

import static mellario.com.digitalclockdomo.AlarmTestSupport.app;
import static mellario.com.digitalclockdomo.AlarmTestSupport.fire;
import static mellario.com.digitalclockdomo.AlarmTestSupport.minuteNow;
import static mellario.com.digitalclockdomo.AlarmTestSupport.scheduled;
import static mellario.com.digitalclockdomo.AlarmTestSupport.storedAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private static boolean isOn(int alarmId) {
        return DataSupport.where("alarmId = ?", "" + alarmId).find(AlarmItem.class).get(0).isAlarmOn();
    }

    private static AlarmItem startedItem() {
        Intent started = shadowOf(app()).getNextStartedService();
        return started.getParcelableExtra(Constants.ALARM_ITEM);
    }

    @Test
    public void aOneShotAlarmThatRangIsSwitchedOffAndNoOther() {
        AlarmItem fired = storedAlarm(11, (minuteNow() + 120) % 1440, "", 0, null);
        storedAlarm(12, minuteNow(), "", 0, null);
        AlarmUtil.setAlarm(app(), fired);

        fire(11);

        assertFalse(isOn(11));
        assertTrue(isOn(12));
        assertEquals(11, startedItem().getId());

        // the alarm of a row deleted meanwhile still rings
        AlarmUtil.setAlarm(app(), fired);
        DataSupport.deleteAll(AlarmItem.class);
        fire(11);
        assertEquals(11, startedItem().getId());
    }

    @Test
    public void aRepeatingAlarmIsArmedForItsNextDayWhenItRings() {
        AlarmItem daily = storedAlarm(21, minuteNow(), "0 1 2 3 4 5 6", 0, null);
        AlarmUtil.setAlarm(app(), daily);

        fire(21);

        assertNotNull(scheduled(21));
        long ahead = scheduled(21).triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 23 * 3600000L && ahead <= 24 * 3600000L);
        assertTrue(isOn(21));
    }

    @Test
    public void aTimerRingingSecondsLateIsStillTheTimer() {
        AlarmUtil.setTimerAlarm(app(), 60000, "content://media/timer");
        SharePreferenceUtil.putLongValue(Constants.ALARM_CURRENT_TIME, System.currentTimeMillis() - 65000);

        fire(Integer.MAX_VALUE);

        AlarmItem item = startedItem();
        assertEquals(app().getString(R.string.digital_clock_timer_finish), item.getTag());
        assertTrue(SharePreferenceUtil.getBoolean("is_timer"));
    }
}
