package mellario.com.digitalclockdomo.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;

import java.util.Calendar;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.LunarCalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class CalendarActivityTest {

    private static String text(CalendarActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Moves a wheel by that many rows (a finger moving up turns it to later items). */
    private static void turn(View picker, int rows) {
        float row = Math.max(1, picker.getHeight() / 5);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 500 - rows * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
    }

    @Test
    public void showsTodayWithItsLunarDateAndWeekThenJumpsToAPickedDateAndBack() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        assertEquals(String.valueOf(year), text(activity, R.id.tv_year));
        assertEquals(month + "-" + day, text(activity, R.id.tv_month_day));
        assertEquals("第" + today.get(Calendar.WEEK_OF_YEAR) + "周 " + LunarCalendarUtil.getInstance().cyclical(year, month, day),
                text(activity, R.id.tv_lunar_detail).split("  ")[0]);

        activity.findViewById(R.id.ll_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        turn(popup.findViewById(R.id.ssp_year), 2024 - year);
        turn(popup.findViewById(R.id.ssp_month), 2 - month);
        turn(popup.findViewById(R.id.ssp_day), 10 - Math.min(day, 29));
        popup.findViewById(R.id.iv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2024", text(activity, R.id.tv_year));
        assertEquals("2-10", text(activity, R.id.tv_month_day));
        assertEquals("甲辰年正月初一", text(activity, R.id.tv_lunar));
        assertEquals("【农历】正月初一", text(activity, R.id.tv_lunar_day));
        assertEquals("第6周 甲辰  [龙]  ", text(activity, R.id.tv_lunar_detail));

        activity.findViewById(R.id.tv_current_day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(year), text(activity, R.id.tv_year));
        assertEquals(month + "-" + day, text(activity, R.id.tv_month_day));
    }

    @Test
    public void swipingToTheNextMonthUpdatesTheHeader() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CalendarView calendarView = activity.findViewById(R.id.calendarView);

        long now = SystemClock.uptimeMillis();
        calendarView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 100, 0));
        calendarView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 400, 100, 0));
        calendarView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
        calendarView.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(String.valueOf(next.get(Calendar.YEAR)), text(activity, R.id.tv_year));
        assertEquals((next.get(Calendar.MONTH) + 1) + "-1", text(activity, R.id.tv_month_day));
    }
}
