package mellario.com.digitalclockdomo.activity;

import static mellario.com.digitalclockdomo.AlarmTestSupport.app;
import static mellario.com.digitalclockdomo.AlarmTestSupport.calendarAllowed;
import static mellario.com.digitalclockdomo.AlarmTestSupport.idle;
import static mellario.com.digitalclockdomo.AlarmTestSupport.scheduled;
import static mellario.com.digitalclockdomo.AlarmTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import mellario.com.digitalclockdomo.AlarmTestSupport;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.alarm_off.CharacterOffActivity;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.view.MyLoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class AddAlarmActivityTest {

    private static View row(Activity activity, int recycler, int position) {
        return ((RecyclerView) activity.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static MaterialDialog openDialogOfRow(AddAlarmActivity add, int position) {
        row(add, R.id.recycler_view, position).findViewById(R.id.root_view).performClick();
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The screen opens the next one for a result and gets back what that one returns.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen, ShadowActivity.IntentForResult[] request) {
        request[0] = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, request[0].intent).setup().get();
    }

    private static void returnTo(Activity from, ShadowActivity.IntentForResult request, Activity screen) {
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * Turns the wheel a row at a time, as a finger drags it up and lets go, until it shows the
     * value.
     */
    private static void turnTo(Activity activity, int wheel, int value) {
        MyLoopView view = activity.findViewById(wheel);
        for (int i = 0; i < 60 && view.getSelectedItem() != value; i++) {
            long down = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 120, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, 20, 80, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 20, 80, 0));
        }
        assertEquals(value, view.getArrayList().get(view.getSelectedItem()));
    }

    @Test
    public void aNewAlarmKeepsEveryChoiceAndIsListedAndArmed() {
        calendarAllowed();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AlarmMenuActivity list = Robolectric.buildActivity(AlarmMenuActivity.class).setup().get();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        shadowOf(list).clickMenuItem(R.id.action_add);
        AddAlarmActivity add = next(list, AddAlarmActivity.class, request);
        ShadowActivity.IntentForResult addRequest = request[0];

        turnTo(add, R.id.hour_picker, 6);
        turnTo(add, R.id.minute_picker, 45);
        MaterialDialog days = openDialogOfRow(add, 1);
        days.setSelectedIndices(new Integer[]{1, 3});
        days.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog label = openDialogOfRow(add, 2);
        label.getInputEditText().setText("Gym");
        label.getActionButton(DialogAction.POSITIVE).performClick();
        row(add, R.id.recycler_view, 3).findViewById(R.id.root_view).performClick();
        next(add, RingToneSelectActivity.class, request);
        shadowOf(add).receiveResult(request[0].intent, Activity.RESULT_OK,
                new Intent().putExtra("path", "content://media/internal/audio/media/7").putExtra("title", "Bells"));
        row(add, R.id.recycler_view, 4).findViewById(R.id.switch_sc).performClick();
        row(add, R.id.recycler_view, 5).findViewById(R.id.switch_sc).performClick();
        row(add, R.id.recycler_view, 6).findViewById(R.id.root_view).performClick();
        AlarmCloseListActivity ways = next(add, AlarmCloseListActivity.class, request);
        ShadowActivity.IntentForResult waysRequest = request[0];
        row(ways, R.id.recycler_view, 3).findViewById(R.id.item_layout).performClick();
        CharacterOffActivity text = next(ways, CharacterOffActivity.class, request);
        ((EditText) text.findViewById(R.id.edit_text)).setText("good morning world");
        text.findViewById(R.id.sure_button).performClick();
        returnTo(ways, request[0], text);
        returnTo(add, waysRequest, ways);
        assertEquals("Mon Wed", ((TextView) row(add, R.id.recycler_view, 1).findViewById(R.id.sub_title_tv)).getText().toString());
        add.findViewById(R.id.save_tv).performClick();
        returnTo(list, addRequest, add);

        final List<AlarmItem> saved = DataSupport.where("tag = ?", "Gym").find(AlarmItem.class);
        AlarmItem alarm = saved.get(0);
        assertEquals(6 * 60 + 45, alarm.getTime());
        assertEquals("1 3", alarm.getRepeatDay());
        assertEquals("content://media/internal/audio/media/7", alarm.getRingTonePath());
        assertTrue(alarm.isNoticeLater());
        assertTrue(alarm.isVibrator());
        assertEquals(5, alarm.getAlarmType());
        AlarmCloseInfo way = DataSupport.where("mId = ?", "" + alarm.getId()).find(AlarmCloseInfo.class).get(0);
        assertEquals("good morning world", way.getmCtext());
        assertTrue(alarm.isAlarmOn());
        until(() -> scheduled(saved.get(0).getId()) != null && !AlarmTestSupport.Calendar.events.isEmpty());
        assertEquals(AlarmUtil.getTriggerAtMills(alarm), scheduled(alarm.getId()).triggerAtTime);
        assertEquals("FREQ=WEEKLY;UNTIL=20401230T235959Z;WKST=MO;BYDAY=MO,WE",
                AlarmTestSupport.Calendar.events.get(0).getAsString(CalendarContract.Events.RRULE));
        assertEquals("06:45", ((TextView) row(list, R.id.recycler_view, 0).findViewById(R.id.alarm_time_tv)).getText().toString());
    }
}
