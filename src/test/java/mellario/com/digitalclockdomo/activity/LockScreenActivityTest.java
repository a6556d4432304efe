package mellario.com.digitalclockdomo.activity;

import android.location.Address;
import android.view.View;
import android.widget.TextView;

import com.cyvirel.TimeFormatter;

import java.util.Locale;

import mellario.com.digitalclockdomo.AlarmTestSupport;
import mellario.com.digitalclockdomo.Constants;

import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.StartTestSupport;
import mellario.com.digitalclockdomo.fragment.LockScreenClockFragement;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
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

    /** Today's stored weather names a humidity that the saved clock item lacks: it is shown. */
    @Test
    public void theWeatherForTheFoundPlaceShowsItsHumidity() {
        FreshInstall.settings();
        SharePreferenceUtil.putString(Constants.WEATHER_CREATION_TIME_KEY, TimeFormatter.formatDate(System.currentTimeMillis()));
        SharePreferenceUtil.putString(Constants.WEATHER_DATA, "sunny");
        SharePreferenceUtil.putString(Constants.TEMPERATURE_DATA, "20");
        SharePreferenceUtil.putString(Constants.HUMIDITY, "55%");
        LockScreenActivity lockScreen = StartTestSupport.open(LockScreenActivity.class).get();
        LockScreenClockFragement clock = (LockScreenClockFragement) lockScreen.getSupportFragmentManager().getFragments().get(0);
        Address place = new Address(Locale.CHINA);
        place.setLocality("Beijing");
        place.setCountryName("China");
        clock.setAddress(place);

        TextView humidity = lockScreen.findViewById(R.id.digital_weather_humidity_tv);
        AlarmTestSupport.until(() -> "55%".equals(humidity.getText().toString()));
        assertEquals(View.VISIBLE, lockScreen.findViewById(R.id.digital_humidity_container).getVisibility());
    }
}
