package mellario.com.digitalclockdomo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mellario.linkworldclock.util.AppPrefs;

import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.AlarmTestSupport;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.StartTestSupport;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.service.FetchAddressIntentService;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Rules of the main screen's clock pages. */
@RunWith(RobolectricTestRunner.class)
public class ClockPagesTest {

    @After
    public void closeAll() throws Exception {
        StartTestSupport.closeAll();
    }

    @Before
    public void freshInstall() {
        FreshInstall.settings();
    }

    private static Object page(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.cvp_view_pager_main);
        return pager.getAdapter().instantiateItem(pager, 0);
    }

    /** A page stopped (another screen in front) takes the clock ticks again when it comes back. */
    @Test
    public void aPageBackFromAnotherScreenTakesTheTicksAgain() {
        ActivityController<MainActivity> controller = StartTestSupport.open(MainActivity.class);
        Object page = page(controller.get());
        assertTrue(EventBus.getDefault().isRegistered(page));

        controller.pause().stop();
        assertFalse(EventBus.getDefault().isRegistered(page));
        controller.restart().resume();
        assertTrue(EventBus.getDefault().isRegistered(page));
    }

    /** The digits' halo, as the settings chose it, is still there when the page comes back. */
    @Test
    public void theHaloStaysAfterAnotherScreen() {
        SharePreferenceUtil.putBoolean("HAS_HALO", true);
        ActivityController<MainActivity> controller = StartTestSupport.open(MainActivity.class);
        TextView time = controller.get().findViewById(R.id.hour_and_minute_time_led_tv);
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, shadowOf(time.getPaint()).getShadowRadius(), 0);
    }

    /**
     * The page asks the address service for its location's place under the keys the service
     * reads, and shows the place that comes back under the service's answer keys. (The platform's
     * geocoder finds nothing here, so the found place is handed to the answer the same way.)
     */
    @Test
    public void theAddressServiceAnswersThePageThatAsked() {
        MainActivity main = StartTestSupport.open(MainActivity.class).get();
        Location location = new Location("network");
        location.setLatitude(39.8);
        location.setLongitude(-89.6);

        ((DigitalClockFragment) page(main)).startIntentService(location);
        Intent request;
        do {
            request = shadowOf(AlarmTestSupport.app()).getNextStartedService();
        } while (!FetchAddressIntentService.class.getName().equals(request.getComponent().getClassName()));
        Robolectric.buildService(FetchAddressIntentService.class, request).create().startCommand(0, 1);
        assertEquals(39.8, ((Location) request.getParcelableExtra(Constants.LOCATION_DATA_EXTRA)).getLatitude(), 0);

        Address address = new Address(Locale.US);
        address.setLocality("Springfield");
        Bundle found = new Bundle();
        found.putParcelable(Constants.RESULT_ADDRESS_DATA_KEY, address);
        ((ResultReceiver) request.getParcelableExtra(Constants.RECEIVER)).send(0, found);
        TextView place = main.findViewById(R.id.location_led_tv);
        AlarmTestSupport.until(() -> "Springfield".equals(place.getText().toString()));
    }

    /** In the 12-hour style the clock ticking at half past noon shows 12, not 00. */
    @Test
    public void theTwelveHourStyleShowsTheHourAfterNoonAsTwelve() {
        TimeZone zone = TimeZone.getDefault();
        long day = 86_400_000L;
        long toNoon = ((12 * 60 + 30) * 60_000L - System.currentTimeMillis() % day + day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (toNoon >= day / 2 ? toNoon - day : toNoon), "half past noon"));
        try {
            SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE", false);
            MainActivity main = StartTestSupport.open(MainActivity.class).get();
            StartTestSupport.startClockService();
            TextView time = main.findViewById(R.id.hour_and_minute_time_led_tv);
            time.setText(""); // what it shows next comes from a tick
            AlarmTestSupport.until(() -> time.getText().length() > 0);
            assertTrue(time.getText().toString(), time.getText().toString().startsWith("12"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Tapping the analog page's weather switches °C and °F, shown as the setting says. */
    @Test
    public void theAnalogPageShowsTheTemperatureInTheUnitItStores() {
        AppPrefs.putString(AppPrefs.digitalOrClockKey, "false"); // the analog skin, picked earlier
        MainActivity main = StartTestSupport.open(MainActivity.class).get();
        TextView temperature = main.findViewById(R.id.weather_temperature_led_tv);

        for (int tap = 0; tap < 2; tap++) {
            main.findViewById(R.id.weather_container_led).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String unit = SharePreferenceUtil.getBoolean("IS_F_OR_C") ? "°F" : "°C";
            assertTrue(temperature.getText() + " in " + unit, temperature.getText().toString().endsWith(unit));
        }
    }
}
