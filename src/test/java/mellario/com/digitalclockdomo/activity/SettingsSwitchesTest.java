package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class SettingsSwitchesTest {

    /** What the main clock reads for each switch of the display list, by its title. */
    private static Map<String, BooleanSupplier> clockSettings(Activity activity) {
        final GlobalConfigure settings = GlobalConfigure.getInstance();
        Map<String, BooleanSupplier> map = new HashMap<>();
        map.put(activity.getString(R.string.has_landscape), settings::hasLandscape);
        map.put(activity.getString(R.string.has_location), settings::hasLocation);
        map.put(activity.getString(R.string.is_show_date_string), settings::isShowDateString);
        map.put(activity.getString(R.string.is_show_week_string), settings::isShowWeekString);
        map.put(activity.getString(R.string.display_second), settings::hasSecond);
        map.put(activity.getString(R.string.is_show_weather_string), settings::isShowWeather);
        map.put(activity.getString(R.string.has_power), settings::hasPower);
        map.put(activity.getString(R.string.is_show_temperture_string), settings::isShpwTemperture);
        map.put(activity.getString(R.string.is_show_humidity_string), settings::isShowHumitidy);
        map.put(activity.getString(R.string.is_c_or_f), settings::isFOrC);
        map.put(activity.getString(R.string.shadow), settings::hasShadow);
        map.put(activity.getString(R.string.halo), settings::hasHalo);
        map.put(activity.getString(R.string.is_italic_typeface), settings::isItalicTypeface);
        return map;
    }

    /**
     * Turns every switch of the list over (the °C/°F and typeface rows by their other radio
     * button) and checks that the clock's setting follows; returns the new states by title.
     */
    private static Map<String, Boolean> flipAll(Activity activity) {
        Map<String, BooleanSupplier> settings = clockSettings(activity);
        Map<String, Boolean> flipped = new HashMap<>();
        for (View row : rows(activity)) {
            String title = ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
            boolean before = settings.get(title).getAsBoolean();
            SwitchCompat switchCompat = row.findViewById(R.id.switch_sc);
            if (switchCompat.getVisibility() == View.VISIBLE) {
                assertEquals(title, before, switchCompat.isChecked());
                switchCompat.performClick();
            } else {
                RadioGroup radio = row.findViewById(R.id.radio_btn);
                assertEquals(title, before, radio.getCheckedRadioButtonId() == R.id.radio_btn_right);
                ((RadioButton) row.findViewById(before ? R.id.radio_btn_left : R.id.radio_btn_right)).performClick();
            }
            assertEquals(title, !before, settings.get(title).getAsBoolean());
            flipped.put(title, !before);
        }
        assertEquals(settings.keySet(), flipped.keySet());
        return flipped;
    }

    private static java.util.List<View> rows(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = activity.findViewById(R.id.my_expandableListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.title_tv) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static void assertShown(Activity activity, Map<String, Boolean> states) {
        for (View row : rows(activity)) {
            String title = ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
            SwitchCompat switchCompat = row.findViewById(R.id.switch_sc);
            boolean shown = switchCompat.getVisibility() == View.VISIBLE ? switchCompat.isChecked()
                    : ((RadioGroup) row.findViewById(R.id.radio_btn)).getCheckedRadioButtonId() == R.id.radio_btn_right;
            assertEquals(title, states.get(title), shown);
        }
    }

    @Test
    public void displaySwitchesChangeTheClockAndSurviveARestart() {
        Map<String, Boolean> states = flipAll(Robolectric.buildActivity(SettingShowActivity.class).setup().get());
        assertShown(Robolectric.buildActivity(SettingShowActivity.class).setup().get(), states);
        // the settings screen holds the same switches with its own handler, and shows them as set
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertShown(settings, states);
        Map<String, Boolean> back = flipAll(settings);
        assertShown(Robolectric.buildActivity(SettingsActivity.class).setup().get(), back);
    }

    /** On the default 320x470 dp screen a finger drawn up the settings brings the first switch of the list into view. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aSwipeUpBringsTheSwitchesIntoView() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 160, 300, 0));
        for (int y = 280; y >= 0; y -= 20) {
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 160, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        View firstSwitch = settings.findViewById(R.id.my_expandableListView).findViewById(R.id.switch_sc);
        Rect shown = new Rect();
        assertTrue(firstSwitch.getGlobalVisibleRect(shown));
        assertEquals(firstSwitch.getHeight(), shown.height());
    }

    @Test
    public void floatingBallAndLockScreenSwitchesAreKept() {
        SettingFloatWindowActivity activity = Robolectric.buildActivity(SettingFloatWindowActivity.class).setup().get();
        String ball = activity.getString(R.string.float_window_switch);
        String lockScreen = activity.getString(R.string.lock_screen);
        boolean ballBefore = GlobalConfigure.getInstance().isOpenFloatWindowBall();
        boolean lockBefore = GlobalConfigure.getInstance().isOpenLockScreen();
        for (View row : rows(activity)) {
            String title = ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
            if (title.equals(ball) || title.equals(lockScreen)) {
                row.findViewById(R.id.switch_sc).performClick();
            }
        }
        assertEquals(!ballBefore, GlobalConfigure.getInstance().isOpenFloatWindowBall());
        assertEquals(!lockBefore, GlobalConfigure.getInstance().isOpenLockScreen());
        Map<String, Boolean> shown = new HashMap<>();
        for (View row : rows(Robolectric.buildActivity(SettingFloatWindowActivity.class).setup().get())) {
            shown.put(((TextView) row.findViewById(R.id.title_tv)).getText().toString(),
                    ((SwitchCompat) row.findViewById(R.id.switch_sc)).isChecked());
        }
        assertEquals(!ballBefore, shown.get(ball));
        assertEquals(!lockBefore, shown.get(lockScreen));
    }

    @Test
    public void twentyFourHourSwitchChangesTheClockAndSurvivesARestart() {
        SettingDateActivity activity = Robolectric.buildActivity(SettingDateActivity.class).setup().get();
        SwitchCompat hours24 = activity.findViewById(R.id.switch_sc);
        boolean before = GlobalConfigure.getInstance().is24HourStyle();
        assertEquals(before, hours24.isChecked());
        hours24.performClick();
        assertEquals(!before, GlobalConfigure.getInstance().is24HourStyle());
        SettingDateActivity again = Robolectric.buildActivity(SettingDateActivity.class).setup().get();
        assertEquals(!before, ((SwitchCompat) again.findViewById(R.id.switch_sc)).isChecked());
    }
}
