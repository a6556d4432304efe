package mellario.com.digitalclockdomo.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.time.Duration;
import java.util.List;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StopWatchActivityTest {

    private StopWatchActivity activity;

    @Before
    public void openTheStopwatch() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(StopWatchActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The stopwatch reads the wall clock on its own thread, so the test lets real time go by
     * until the screen shows the given total.
     */
    private void runTo(int hundredths) throws InterruptedException {
        do {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        } while (shownHundredths() < hundredths);
    }

    private int shownHundredths() {
        String[] parts = shown().split("[:.]");
        return Integer.parseInt(parts[0]) * 6000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
    }

    private String shown() {
        return text(R.id.min_text) + text(R.id.sec_text) + text(R.id.minsec_text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private TextView lapTime(int row) {
        RecyclerView laps = activity.findViewById(R.id.count_recycler);
        return laps.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.time_txt);
    }

    private static String format(int hundredths) {
        return String.format("%02d:%02d.%02d", hundredths / 6000 % 60, hundredths / 100 % 60, hundredths % 100);
    }

    /** Leaves through the screen's back button, then opens the stopwatch again. */
    private void reopen() {
        click(R.id.more_back);
        activity = Robolectric.buildActivity(StopWatchActivity.class).setup().get();
    }

    @Test
    public void startsTakesLapsWithTheLongestRedAndTheShortestGreenStopsAndResets() throws InterruptedException {
        click(R.id.start_button);
        runTo(40);
        click(R.id.count_button);
        runTo(50);
        click(R.id.count_button);
        runTo(75);
        click(R.id.count_button);
        click(R.id.stop_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.count_recycler)).getAdapter().getItemCount());
        // newest first: lap 3, lap 2 (shortest), lap 1 (longest)
        int white = activity.getResources().getColor(R.color.white);
        assertEquals(white, lapTime(0).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.colorGreen), lapTime(1).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.colorRed), lapTime(2).getCurrentTextColor());
        assertTrue(SharePreferenceUtil.getInt("stoptime") >= 75);

        click(R.id.restart_button);
        assertEquals("00:00.00", shown());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.count_recycler)).getAdapter().getItemCount());
        assertTrue(DataSupport.findAll(StopWatchCount.class).isEmpty());
        assertEquals(0, SharePreferenceUtil.getInt("stoptime"));
    }

    @Test
    public void keepsItsTotalWhenLeftRunningAndReopened() throws InterruptedException {
        click(R.id.start_button);
        runTo(30);

        reopen();
        int total = SharePreferenceUtil.getInt("stoptime");
        assertTrue(total >= 30);
        assertEquals(format(total), shown());
        click(R.id.start_button);
        runTo(total + 20);
        click(R.id.stop_button);
        assertTrue(SharePreferenceUtil.getInt("stoptime") >= total + 20);
    }

    /**
     * On the default 320x470 dp screen the time fits one line, measured in the clock's own font (the
     * test's graphics give text no real width), and the full-screen button sits below it.
     */
    @Test
    public void theTimeFitsOneLineAboveTheFullScreenButton() throws Exception {
        TextView time = activity.findViewById(R.id.minute_and_second_bg_led);
        View line = (View) time.getParent();
        Font font = Font.createFont(Font.TRUETYPE_FONT, activity.getAssets().open("fonts/Digital-7Mono.ttf"));
        double width = font.deriveFont(time.getTextSize()).getStringBounds(time.getText().toString(), new FontRenderContext(null, false, true)).getWidth();
        assertTrue(width <= line.getWidth() - line.getPaddingLeft() - line.getPaddingRight());
        int[] timeAt = new int[2], buttonAt = new int[2];
        time.getLocationOnScreen(timeAt);
        activity.findViewById(R.id.switch_button).getLocationOnScreen(buttonAt);
        assertTrue(buttonAt[1] >= timeAt[1] + time.getHeight());
    }

    /**
     * After reopening, the next lap counts from the last lap taken, not from zero.
     */
    /** The screen closed while running (neither stop nor back): the next lap goes on from the last one. */
    @Test
    public void aLapAfterTheScreenWasClosedRunningCountsOnFromTheLastLap() throws InterruptedException {
        ActivityController<StopWatchActivity> running = Robolectric.buildActivity(StopWatchActivity.class).setup();
        activity = running.get();
        click(R.id.start_button);
        runTo(30);
        click(R.id.count_button);
        running.pause().stop().destroy();

        activity = Robolectric.buildActivity(StopWatchActivity.class).setup().get();
        click(R.id.start_button);
        runTo(shownHundredths() + 10);
        click(R.id.count_button);
        click(R.id.stop_button);
        assertTrue(DataSupport.findAll(StopWatchCount.class).get(1).getmMSecs() >= 10);
    }

    @Test
    public void firstLapAfterReopeningCountsFromTheLastLap() throws InterruptedException {
        click(R.id.start_button);
        runTo(30);
        click(R.id.count_button);
        runTo(60);
        click(R.id.stop_button);
        reopen();
        click(R.id.start_button);
        runTo(90);
        click(R.id.count_button);
        click(R.id.stop_button);

        List<StopWatchCount> laps = DataSupport.findAll(StopWatchCount.class);
        assertEquals(2, laps.size());
        int first = laps.get(0).getmMSecs();
        int second = laps.get(1).getmMSecs();
        assertTrue(first + second >= 90);
        assertTrue(first + second <= SharePreferenceUtil.getInt("stoptime"));
        assertEquals(format(second), laps.get(1).getmValue());
    }
}
