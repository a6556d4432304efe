package org.litepal.crud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import mellario.com.digitalclockdomo.bean.AlarmItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSupportTest {

    @Before
    public void openStore() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    private static AlarmItem alarm(int alarmId, int time, boolean on) {
        AlarmItem item = new AlarmItem(time, "1 3 5", "", "ring.mp3", false, true, 2, "alarm " + alarmId, 0);
        item.setAlarmId(alarmId);
        item.setAlarmOn(on);
        return item;
    }

    @Test
    public void switchedOnAlarmsAreReadBackByConditionAndOrder() {
        assertTrue(alarm(3, 480, true).save());
        assertTrue(alarm(1, 420, false).save());
        assertTrue(alarm(2, 450, true).save());

        List<AlarmItem> on = DataSupport.where("isAlarmOn = ?", "1").order("time desc").find(AlarmItem.class);

        assertEquals(2, on.size());
        assertEquals(3, on.get(0).getAlarmId());
        assertEquals(2, on.get(1).getAlarmId());
        assertEquals("alarm 2", on.get(1).getAlarmTitle());
        assertEquals("1 3 5", on.get(1).getRepeatDay());
        assertTrue(on.get(1).isVibrator());
        assertFalse(on.get(1).isNoticeLater());
        assertEquals(3, DataSupport.findAll(AlarmItem.class).size());
    }

    @Test
    public void updateWritesChangedFieldsAndSetToDefaultOnly() {
        alarm(7, 480, true).save();
        alarm(8, 500, true).save();

        AlarmItem change = new AlarmItem();
        change.setTime(510);
        change.setAlarmOn(false);
        assertEquals(1, change.updateAll("alarmId = ?", "7"));
        assertTrue(DataSupport.where("alarmId = ?", "7").find(AlarmItem.class).get(0).isAlarmOn());

        change.setToDefault("isAlarmOn");
        assertEquals(1, change.updateAll("alarmId = ?", "7"));

        AlarmItem stored = DataSupport.where("alarmId = ?", "7").find(AlarmItem.class).get(0);
        assertEquals(510, stored.getTime());
        assertFalse(stored.isAlarmOn());
        assertEquals("alarm 7", stored.getAlarmTitle());
        assertEquals("ring.mp3", stored.getRingTonePath());
        assertTrue(stored.isVibrator());
        // the application's own hourly-chime alarms (ids from 200000 on) are on as well
        assertEquals(1, DataSupport.where("isAlarmOn = ? and alarmId < ?", "1", "200000").find(AlarmItem.class).size());
    }
}
