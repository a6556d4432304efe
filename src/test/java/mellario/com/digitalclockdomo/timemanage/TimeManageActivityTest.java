package mellario.com.digitalclockdomo.timemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirel.TimeFormatter;
import com.haibin.calendarview.CalendarView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.adapter.TabFragmentAdapter;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.timemanage.service.TimeManageAlarmReceiver;
import mellario.com.digitalclockdomo.utils.CalendarUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeManageActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String today = TimeFormatter.formatDay(System.currentTimeMillis());

    @Before
    public void openStore() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the condition holds (the store answers from its own thread). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static TimeManageItem event(String title, String day, int hour, int priority) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        TimeManageItem item = new TimeManageItem(time.getTimeInMillis(), priority, title, "", TimeManageItem.STATUS_NONE, 0, day);
        item.save();
        return item;
    }

    /** The schedule reminders set with the alarm manager. */
    private List<ShadowAlarmManager.ScheduledAlarm> reminders() {
        List<ShadowAlarmManager.ScheduledAlarm> reminders = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(TimeManageAlarmReceiver.class.getName())) {
                reminders.add(alarm);
            }
        }
        return reminders;
    }

    private static TimeManageActivity open() {
        TimeManageActivity activity = Robolectric.buildActivity(TimeManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView page(TimeManageActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView list = (RecyclerView) ((TabFragmentAdapter) pager.getAdapter()).getItem(page).getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The titles that a page (0 to do, 1 done) lists, in order. */
    private static List<String> titles(TimeManageActivity activity, int page) {
        RecyclerView list = page(activity, page);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static View row(TimeManageActivity activity, int page, int index) {
        return page(activity, page).getChildAt(index);
    }

    /** Taps the cell of that day of the shown month, as a finger would. */
    private static void tapDay(CalendarView calendarView, int day) {
        View monthView = calendarView.getChildAt(0);
        monthView.draw(new Canvas(Bitmap.createBitmap(monthView.getWidth(), monthView.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float width = monthView.getWidth() / 7f;
        float height = Math.round(56 * calendarView.getResources().getDisplayMetrics().density);
        float x = (cell % 7 + 0.5f) * width;
        float y = (cell / 7 + 0.5f) * height;
        long now = SystemClock.uptimeMillis();
        calendarView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendarView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAddedEventShowsOnItsDayWhichGetsAMarkAndItsReminderIsSet() throws Exception {
        TimeManageActivity activity = open();
        CalendarView calendarView = activity.findViewById(R.id.calendarView);
        int lastDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        tapDay(calendarView, lastDay);
        activity.findViewById(R.id.fab_add_event).performClick();
        Intent addIntent = shadowOf(activity).getNextStartedActivityForResult().intent;

        AddTimeEventActivity add = Robolectric.buildActivity(AddTimeEventActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("Dentist");
        add.findViewById(R.id.rl_priority_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_high).performClick();
        add.findViewById(R.id.rl_remind_layout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 59);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(add::isFinishing);

        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, lastDay);
        TimeManageItem saved = DataSupport.findAll(TimeManageItem.class).get(0);
        assertEquals("Dentist", saved.getTitle());
        assertEquals(TimeManageItem.HIGH_PRIORITY_INDEX, saved.getPriorityIndex());
        assertEquals(TimeFormatter.formatDay(day.getTimeInMillis()), saved.getDayString());
        assertEquals("23:59", TimeFormatter.formatTime(saved.getTime()));
        ShadowAlarmManager.ScheduledAlarm alarm = reminders().get(0);
        assertEquals(saved.getTime(), alarm.getTriggerAtMs());
        assertEquals(String.valueOf(saved.getId()), shadowOf(alarm.operation).getSavedIntent().getAction());

        shadowOf(activity).receiveResult(addIntent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Dentist]", titles(activity, 0).toString());

        // Once another day is selected, the event's day is drawn with the scheme's ring.
        tapDay(calendarView, 1);
        View monthView = calendarView.getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(monthView.getWidth(), monthView.getHeight(), Bitmap.Config.ARGB_8888));
        monthView.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        int rings = 0;
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            rings += drawn.getDrawnCircle(i).paint.getStyle() == Paint.Style.STROKE ? 1 : 0;
        }
        assertEquals(1, rings);
    }

    @Test
    public void aDoneEventMovesToTheFinishedPageAndItsReminderStillFindsIt() throws Exception {
        TimeManageItem item = event("Call mum", today, 9, TimeManageItem.LOW_PRIORITY_INDEX);
        TimeManageActivity activity = open();
        assertEquals("[Call mum]", titles(activity, 0).toString());

        row(activity, 0, 0).findViewById(R.id.iv_priority).performClick();
        idleUntil(() -> titles(activity, 0).isEmpty());
        activity.findViewById(R.id.tv_finished).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Call mum]", titles(activity, 1).toString());
        assertEquals(TimeManageItem.STATUS_COMPLETED, DataSupport.find(TimeManageItem.class, item.getId()).getCompleted());

        context.sendBroadcast(new Intent(context, TimeManageAlarmReceiver.class).setAction(String.valueOf(item.getId())));
        shadowOf(Looper.getMainLooper()).idle();
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertFalse(remind.isFinishing());
        assertEquals("Call mum", ((TextView) remind.findViewById(R.id.tv_remind_title)).getText().toString());
    }

    @Test
    public void editingAnEventKeepsItsPriority() throws Exception {
        TimeManageItem item = event("Gym", today, 18, TimeManageItem.HIGH_PRIORITY_INDEX);
        TimeManageActivity activity = open();
        row(activity, 0, 0).findViewById(R.id.ll_content_layout).performClick();
        AddTimeEventActivity edit = Robolectric.buildActivity(AddTimeEventActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Gym", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_content)).setText("legs");
        edit.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(edit::isFinishing);

        TimeManageItem saved = DataSupport.find(TimeManageItem.class, item.getId());
        assertEquals("legs", saved.getContent());
        assertEquals(TimeManageItem.HIGH_PRIORITY_INDEX, saved.getPriorityIndex());
    }

    private static void sortBy(TimeManageActivity activity, int option) {
        activity.findViewById(R.id.tv_sort).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventsSortByTimePriorityAndTitleEachWayInTurn() {
        event("b", today, 10, TimeManageItem.LOW_PRIORITY_INDEX);
        event("a", today, 12, TimeManageItem.HIGH_PRIORITY_INDEX);
        event("c", today, 8, TimeManageItem.MIDDLE_PRIORITY_INDEX);
        TimeManageActivity activity = open();

        sortBy(activity, R.id.layout_sort_by_time);
        assertEquals("[c, b, a]", titles(activity, 0).toString());
        sortBy(activity, R.id.layout_sort_by_time);
        assertEquals("[a, b, c]", titles(activity, 0).toString());
        sortBy(activity, R.id.layout_sort_by_priority);
        assertEquals("[b, c, a]", titles(activity, 0).toString());
        sortBy(activity, R.id.layout_sort_by_title);
        assertEquals("[a, b, c]", titles(activity, 0).toString());
        sortBy(activity, R.id.layout_sort_by_title);
        assertEquals("[c, b, a]", titles(activity, 0).toString());
    }

    @Test
    public void deletingAnEventCancelsItsReminder() {
        TimeManageItem item = event("Train", today, 7, TimeManageItem.NORMAL_PRIORITY_INDEX);
        // armed as the add screen arms a reminder
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, item.getTime(), PendingIntent.getBroadcast(context, 100,
                new Intent(context, TimeManageAlarmReceiver.class).setAction("" + item.getId()), PendingIntent.FLAG_UPDATE_CURRENT));
        TimeManageActivity activity = open();
        assertEquals(1, reminders().size());

        row(activity, 0, 0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(reminders().isEmpty());
        assertTrue(DataSupport.findAll(TimeManageItem.class).isEmpty());
        assertTrue(titles(activity, 0).isEmpty());
    }

    @Test
    public void atTheReminderTimeTheReminderScreenShowsTheEvent() {
        TimeManageItem item = event("Pick up Sam", today, 15, TimeManageItem.NORMAL_PRIORITY_INDEX);

        context.sendBroadcast(new Intent(context, TimeManageAlarmReceiver.class).setAction(String.valueOf(item.getId())));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, started).setup().get();
        assertEquals("Pick up Sam", ((TextView) remind.findViewById(R.id.tv_remind_title)).getText().toString());
        assertEquals("15:00", ((TextView) remind.findViewById(R.id.tv_remind_time)).getText().toString());
        assertNotNull(shadowOf((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0));
    }

    @Test
    public void anEventWithoutATitleIsRefused() {
        Intent intent = new Intent(context, AddTimeEventActivity.class).putExtra(TimeManageActivity.SELECTED_DATE, new int[]{2024, 3, 5});
        AddTimeEventActivity add = Robolectric.buildActivity(AddTimeEventActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("   ");
        add.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(context.getString(R.string.biaotibuenng), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(DataSupport.findAll(TimeManageItem.class).isEmpty());
    }

    /** The events' day key, the calendar's day string and the marks' query key are one format. */
    @Test
    public void theDayFilterKeysADayAsEightDigitsOnEverySide() {
        Calendar march5 = Calendar.getInstance();
        march5.set(2024, Calendar.MARCH, 5, 23, 30);
        com.haibin.calendarview.Calendar selected = new com.haibin.calendarview.Calendar();
        selected.setYear(2024);
        selected.setMonth(3);
        selected.setDay(5);
        assertEquals("20240305", TimeFormatter.formatDay(march5.getTimeInMillis()));
        assertEquals("20240305", selected.toString());
        assertEquals("20240305", CalendarUtil.getSchemeDay(2024, 3, 5));
    }
}
