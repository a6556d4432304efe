package mellario.com.digitalclockdomo.activity;

import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvirel.CountdownEvent;
import com.cyvirel.TimeFormatter;

import java.util.Locale;

import mellario.com.digitalclockdomo.AlarmTestSupport;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.StartTestSupport;
import mellario.com.digitalclockdomo.fragment.LockScreenClockFragement;
import mellario.com.digitalclockdomo.googleioclock.event.LocalTimeEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

    /** Landscape, 12-hour time without seconds: when PM turns to AM, the AM mark shows. */
    @Test
    @Config(qualifiers = "land")
    public void theLandscapeClockMarksAmAfterPm() {
        FreshInstall.settings();
        SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE", false);
        SharePreferenceUtil.putBoolean("HAS_SECOND", false);
        LockScreenActivity lockScreen = StartTestSupport.open(LockScreenActivity.class).get();

        tick(23, 59);
        assertEquals(View.GONE, lockScreen.findViewById(R.id.am_led_tv_hengping).getVisibility());
        tick(0, 0);
        assertEquals(View.VISIBLE, lockScreen.findViewById(R.id.am_led_tv_hengping).getVisibility());
    }

    /** With no countdown day set, a running focus session still shows after turning the phone. */
    @Test
    public void theFocusTimeStaysInSightWhenThePhoneTurns() {
        FreshInstall.settings();
        ActivityController<LockScreenActivity> lockScreen = StartTestSupport.open(LockScreenActivity.class);
        EventBus.getDefault().post(new CountdownEvent("24:59"));
        RuntimeEnvironment.setQualifiers("+land");
        lockScreen.configurationChange();

        TextView focus = lockScreen.get().findViewById(R.id.digital_zhuanzhu_date_hengping);
        assertEquals("24:59", focus.getText().toString());
        assertEquals(View.VISIBLE, focus.getVisibility());
    }

    /** The weekday row that the user switched off stays hidden when the lock screen comes back. */
    @Test
    public void theWeekdaysSwitchedOffStayHiddenOnResume() {
        FreshInstall.settings();
        SharePreferenceUtil.putBoolean("IS_SHOW_WEEK_STRING", false);
        ActivityController<LockScreenActivity> lockScreen = StartTestSupport.open(LockScreenActivity.class);
        lockScreen.pause().resume();

        assertEquals(View.GONE, lockScreen.get().findViewById(R.id.current_week_container).getVisibility());
    }

    private static void tick(int hour, int minute) {
        LocalTimeEvent time = LocalTimeEvent.getInstance();
        time.setmHourTenDigits(hour / 10);
        time.setmHourSingleDigits(hour % 10);
        time.setmMinTenDigits(minute / 10);
        time.setmMinSingleDigits(minute % 10);
        EventBus.getDefault().post(TimeUpdateEvent.getInstance());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
