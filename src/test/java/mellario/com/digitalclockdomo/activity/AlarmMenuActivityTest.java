package mellario.com.digitalclockdomo.activity;

import static mellario.com.digitalclockdomo.AlarmTestSupport.allow;
import static mellario.com.digitalclockdomo.AlarmTestSupport.app;
import static mellario.com.digitalclockdomo.AlarmTestSupport.calendarAllowed;
import static mellario.com.digitalclockdomo.AlarmTestSupport.idle;
import static mellario.com.digitalclockdomo.AlarmTestSupport.scheduled;
import static mellario.com.digitalclockdomo.AlarmTestSupport.storedAlarm;
import static mellario.com.digitalclockdomo.AlarmTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmMenuActivityTest {

    private ActivityController<AlarmMenuActivity> screen;
    private AlarmMenuActivity list;

    @Before
    public void setUp() {
        calendarAllowed();
    }

    private View openListAndRow(final String time) {
        screen = Robolectric.buildActivity(AlarmMenuActivity.class).setup();
        list = screen.get();
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        until(() -> rows.findViewHolderForAdapterPosition(0) != null
                && time.equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.alarm_time_tv)).getText().toString()));
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    private static AlarmItem stored(int alarmId) {
        List<AlarmItem> rows = DataSupport.where("alarmId = ?", "" + alarmId).find(AlarmItem.class);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void firstOpenAsksToWriteThenReadTheCalendarAndStaysOpenOnceBothAreAllowed() {
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        list = Robolectric.buildActivity(AlarmMenuActivity.class).setup().get();
        for (String permission : new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}) {
            ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
            assertEquals(permission, asked.requestedPermissions[0]);
            allow(list, asked.requestCode, permission);
        }
        assertFalse(list.isFinishing());
        assertNull("no \"permission needed\" dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void theListShowsTheStoredAlarmsAndExplainsHowTheyRing() {
        storedAlarm(51, 7 * 60 + 30, "1 3", 0, null);

        View row = openListAndRow("07:30");

        assertEquals("Wake up", ((TextView) row.findViewById(R.id.alarm_tag)).getText().toString());
        assertEquals("MON WED", ((TextView) row.findViewById(R.id.alarm_repeat_day_tv)).getText().toString());
        list.findViewById(R.id.more_guide).performClick();
        assertEquals(Howitactivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlarmIsSwitchedOffAndOnEditedAndDeleted() throws InterruptedException {
        AlarmItem alarm = storedAlarm(52, 7 * 60 + 30, "", 0, new AlarmCloseInfo());
        AlarmUtil.setAlarm(app(), alarm);
        View row = openListAndRow("07:30");

        row.findViewById(R.id.is_alarm_on_switch).performClick();
        idle();
        assertFalse(stored(52).isAlarmOn());
        assertNull(scheduled(52));
        row.findViewById(R.id.is_alarm_on_switch).performClick();
        idle();
        assertTrue(stored(52).isAlarmOn());
        assertNotNull(scheduled(52));

        row.findViewById(R.id.background_ib).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        screen.pause().stop();
        AddAlarmActivity editor = Robolectric.buildActivity(AddAlarmActivity.class, edit.intent).setup().get();
        editor.onTimeChanged(8, 15, 0);
        editor.findViewById(R.id.save_tv).performClick();
        screen.restart();
        // Back in front, the list gets the result after its start, and any reload begun there has
        // read the database by then.
        Thread.sleep(500);
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        screen.resume();
        until(() -> scheduled(52) != null && scheduled(52).triggerAtTime == AlarmUtil.getTriggerAtMills(stored(52)));
        assertEquals(8 * 60 + 15, stored(52).getTime());
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        until(() -> "08:15".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.alarm_time_tv)).getText().toString()));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        idle();
        assertNull(stored(52));
        assertTrue(DataSupport.where("mId = ?", "52").find(AlarmCloseInfo.class).isEmpty());
        assertNull(scheduled(52));
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.haveclcok).getVisibility());
    }

    @Test
    public void anAlarmAddedWhileTheListWasRecreatedIsSavedAndTheAnsweredSurveyStaysHidden() {
        AlarmMenuActivity first = Robolectric.buildActivity(AlarmMenuActivity.class).setup().get();
        first.findViewById(R.id.is_satisfied).performClick();
        shadowOf(first).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult add = shadowOf(first).getNextStartedActivityForResult();
        AddAlarmActivity editor = Robolectric.buildActivity(AddAlarmActivity.class, add.intent).setup().get();
        editor.findViewById(R.id.save_tv).performClick();
        int alarms = DataSupport.findAll(AlarmItem.class).size();

        // the list was recreated meanwhile: the result comes before its resume loads the alarms
        list = Robolectric.buildActivity(AlarmMenuActivity.class).create().start().get();
        list.onActivityResult(add.requestCode, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        assertEquals(alarms + 1, DataSupport.findAll(AlarmItem.class).size());
        assertEquals(View.GONE, list.findViewById(R.id.alarm_satisfied).getVisibility());
    }
}
