package mellario.com.digitalclockdomo.activity;

import static mellario.com.digitalclockdomo.StartTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;

import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.StartTestSupport;
import mellario.com.digitalclockdomo.activity.guide.GuideActivity;
import mellario.com.digitalclockdomo.activity.guide.GuideFirstActivity;
import mellario.com.digitalclockdomo.activity.guide.GuideSecondActivity;
import mellario.com.digitalclockdomo.activity.guide.GuideThirdActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void closeAll() throws Exception {
        StartTestSupport.closeAll();
    }

    @Before
    public void freshInstall() {
        FreshInstall.settings();
    }

    private static void pastSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    private static void pick(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.border_bg_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * First start: the splash, the guide (colour, background, location skipped), then the main
     * clock, which shows the current time in the colour picked (the second preset, #FF9500).
     */
    @Test
    public void firstStartRunsTheGuideThenShowsTheTimeInThePickedColour() {
        SplashActivity splash = StartTestSupport.open(SplashActivity.class).get();
        pastSplash();
        GuideActivity guide = next(splash, GuideActivity.class).get();

        GuideFirstActivity first = next(guide, GuideFirstActivity.class).get();
        pick(first.findViewById(R.id.guide_first_recycleview), 1);
        first.findViewById(R.id.guide_first_next).performClick();

        GuideSecondActivity second = next(first, GuideSecondActivity.class).get();
        pick(second.findViewById(R.id.guide_second_recycleview), 2);
        second.findViewById(R.id.guide_second_next).performClick();

        GuideThirdActivity third = next(second, GuideThirdActivity.class).get();
        third.findViewById(R.id.guide_third_skip).performClick();

        MainActivity main = next(third, MainActivity.class).get();
        StartTestSupport.startClockService();
        TextView time = main.findViewById(R.id.hour_and_minute_time_led_tv);
        StartTestSupport.untilShowsNow(time);
        assertEquals(0xFFFF9500, time.getCurrentTextColor());
    }

    /** The guide's last step marks it done where the splash looks, so the next start skips it. */
    @Test
    public void secondStartGoesStraightToTheClock() {
        GuideThirdActivity third = StartTestSupport.open(GuideThirdActivity.class).get();
        third.findViewById(R.id.guide_third_skip).performClick();
        assertTrue(third.isFinishing());

        SplashActivity splash = StartTestSupport.open(SplashActivity.class).get();
        pastSplash();
        next(splash, MainActivity.class);
    }

    /** The ad splash asks the ad module for a splash ad; with none it opens the guide and closes. */
    @Test
    public void adSplashWithNoAdGoesOnToTheGuide() {
        SplashAdActivity splash = StartTestSupport.open(SplashAdActivity.class).get();
        assertTrue(splash.isFinishing());
        next(splash, GuideThirdActivity.class);
    }
}
