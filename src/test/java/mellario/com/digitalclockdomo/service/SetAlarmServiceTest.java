package mellario.com.digitalclockdomo.service;

import static mellario.com.digitalclockdomo.AlarmTestSupport.scheduled;
import static mellario.com.digitalclockdomo.AlarmTestSupport.storedAlarm;
import static mellario.com.digitalclockdomo.AlarmTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetAlarmServiceTest {

    @Test
    public void atTheAppsStartTheSwitchedOnAlarmsAreArmedAgain() {
        final AlarmItem on = storedAlarm(61, 6 * 60, "1 2 3 4 5", 0, null);
        AlarmItem off = new AlarmItem(7 * 60, "", "", "", false, false, 0, "", 0);
        off.setAlarmId(62);
        off.setAlarmOn(false);
        off.save();

        final SetAlarmService service = Robolectric.buildService(SetAlarmService.class).create().startCommand(0, 1).get();

        until(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(AlarmUtil.getTriggerAtMills(on), scheduled(61).triggerAtTime);
        assertNull(scheduled(62));
    }
}
