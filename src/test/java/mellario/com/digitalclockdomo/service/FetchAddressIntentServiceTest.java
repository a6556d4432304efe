package mellario.com.digitalclockdomo.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mellario.com.digitalclockdomo.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FetchAddressIntentServiceTest.PlaceGeocoder.class)
public class FetchAddressIntentServiceTest {

    /** The platform geocoder answers from the network; here it knows one place for every fix. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static List<Address> places;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }
    }

    @Test
    public void theAddressOfALocationGoesBackToTheClockPage() {
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "Tiananmen Square");
        place.setAddressLine(1, "Beijing");
        PlaceGeocoder.places = Collections.singletonList(place);
        final Bundle[] answer = new Bundle[1];
        final int[] code = {-1};
        Location location = new Location("gps");
        location.setLatitude(39.90);
        location.setLongitude(116.40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetchAddressIntentService.class)
                .putExtra(Constants.LOCATION_DATA_EXTRA, location)
                .putExtra(Constants.RECEIVER, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        code[0] = resultCode;
                        answer[0] = resultData;
                    }
                });

        Robolectric.buildService(FetchAddressIntentService.class, intent).create().get().onHandleIntent(intent);

        assertEquals(0, code[0]);
        assertEquals("Tiananmen Square Beijing", answer[0].getString(Constants.RESULT_DATA_KEY));
        assertEquals("Beijing", ((Address) answer[0].getParcelable(Constants.RESULT_ADDRESS_DATA_KEY)).getAddressLine(1));
    }
}
