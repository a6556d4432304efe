package mellario.com.digitalclockdomo.activity;

import android.widget.TextView;

import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.StartTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    @After
    public void closeAll() throws Exception {
        StartTestSupport.closeAll();
    }

    /** With the clock service running, the lock-screen clock shows the current time. */
    @Test
    public void theLockScreenClockShowsTheTime() {
        FreshInstall.settings();
        StartTestSupport.clockService(null);
        LockScreenActivity lockScreen = StartTestSupport.open(LockScreenActivity.class).get();
        StartTestSupport.untilShowsNow((TextView) lockScreen.findViewById(R.id.hour_and_minute_time_led_tv));
    }
}
