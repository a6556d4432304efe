package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyvirel.zhuanzhu.ZhuanZhuActivity;

import java.time.Duration;
import java.util.Calendar;

import mellario.com.digitalclockdomo.AlarmTestSupport;
import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.StartTestSupport;
import mellario.com.digitalclockdomo.timemanage.TimeManageActivity;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void closeAll() throws Exception {
        StartTestSupport.closeAll();
    }

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() {
        FreshInstall.settings();
        controller = StartTestSupport.open(MainActivity.class);
        main = controller.get();
        idle(Duration.ofMillis(100));
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        main.findViewById(R.id.cvp_view_pager_main).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private float brightness() {
        return main.getWindow().getAttributes().screenBrightness;
    }

    /** Dragging up on the clock page brightens the screen, dragging down dims it. */
    @Test
    public void swipingTheClockPageUpAndDownChangesTheBrightness() {
        touch(MotionEvent.ACTION_DOWN, 20, 300);
        for (int y = 290; y > 200; y -= 10) touch(MotionEvent.ACTION_MOVE, 20, y);
        touch(MotionEvent.ACTION_UP, 20, 200);
        float up = brightness();

        touch(MotionEvent.ACTION_DOWN, 20, 200);
        for (int y = 210; y < 260; y += 10) touch(MotionEvent.ACTION_MOVE, 20, y);
        touch(MotionEvent.ACTION_UP, 20, 260);

        assertTrue(up > 0);
        assertEquals(up - 5 / 255f, brightness(), 0.5f / 255);
    }

    /** A tap shows the arrows of config mode, which closes by itself 3 s later. */
    @Test
    public void aTapOpensConfigModeWhichClosesAfterThreeSeconds() {
        View toRight = main.findViewById(R.id.ib_to_right_main);
        touch(MotionEvent.ACTION_DOWN, 20, 300);
        touch(MotionEvent.ACTION_UP, 20, 300);
        idle(Duration.ofMillis(1000));
        assertEquals(0.5f, toRight.getAlpha(), 0.01f);

        idle(Duration.ofMillis(2500));
        assertEquals(0f, toRight.getAlpha(), 0.01f);
    }

    private Class<?> opened(int tab) throws Exception {
        main.findViewById(tab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Class.forName(intent.getComponent().getClassName());
    }

    /** The five tabs open focus, schedule, hourly chime, more and (leaving the clock) settings. */
    @Test
    public void theBottomTabsOpenTheirScreens() throws Exception {
        assertEquals(ZhuanZhuActivity.class, opened(R.id.ib_countdown_main_container));
        assertEquals(TimeManageActivity.class, opened(R.id.ib_alarm_setting_main_container));
        assertEquals(ReminderActivity.class, opened(R.id.id_alarm_stopwatch_container));
        assertEquals(MoreActivity.class, opened(R.id.ib_more_container));
        assertEquals(SettingsActivity.class, opened(R.id.ib_setting_main_container));
        assertTrue(main.isFinishing());
    }

    /**
     * Picking an analog skin on the skin screen and coming back, the clock page is the analog
     * clock, its hands set to the time.
     */
    @Test
    public void theAnalogSkinShowsTheAnalogClock() {
        main.findViewById(R.id.sink_icon_fast_container).performClick();
        controller.pause().stop();
        SkinActivity skin = StartTestSupport.next(main, SkinActivity.class).get();
        skin.findViewById(R.id.ll_simulation_container_skin).performClick();
        RecyclerView analogSkins = (RecyclerView) skin.getSupportFragmentManager().findFragmentById(R.id.simulationFragment).getView();
        idle(Duration.ofMillis(100));
        analogSkins.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.border_bg_btn).performClick();
        skin.onBackPressed();
        shadowOf(main).receiveResult(skin.getIntent(), shadowOf(skin).getResultCode(), null);
        controller.restart().resume();
        idle(Duration.ofMillis(100));

        StartTestSupport.startClockService();
        ImageView minuteHand = main.findViewById(R.id.middle_minute_iv);
        assertNotNull(minuteHand.getDrawable());
        AlarmTestSupport.until(() -> {
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            return minuteHand.getRotation() == 6 * minute || minuteHand.getRotation() == 6 * ((minute + 59) % 60);
        });
        assertEquals(null, main.findViewById(R.id.hour_and_minute_time_led_tv));
    }
}
