package mellario.com.digitalclockdomo.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatLedClockViewTest {

    private static String shown(FloatLedClockView clock, int hour, int minute) {
        new TimeUpdateEvent(hour / 10, hour % 10, minute / 10, minute % 10, 0, 0);
        clock.updateColorSkin();
        return ((TextView) clock.findViewById(R.id.hour_and_minute_time_led_tv)).getText().toString();
    }

    @Test
    public void twelveHourClockShowsNoonAsTwelve() {
        Context app = RuntimeEnvironment.getApplication();
        FreshInstall.settings();
        SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE", false);
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        FloatLedClockView clock = new FloatLedClockView(app);
        windowManager.addView(clock, new WindowManager.LayoutParams());
        try {
            assertEquals("12:30", shown(clock, 12, 30));
            assertEquals("01:05", shown(clock, 13, 5));
            assertEquals("00:45", shown(clock, 0, 45));
            SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE", true);
            assertEquals("13:05", shown(clock, 13, 5));
        } finally {
            windowManager.removeView(clock);
        }
    }
}
