package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellario.linkworldclock.bean.ClockItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mellario.com.digitalclockdomo.server.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OKHttpHelperTest {

    @Test
    public void weatherOfACityAndOfTheNearestPlaceComesFromTheWeatherService() throws Exception {
        WeatherServer server = WeatherServer.start(WeatherServer.DATA);
        System.setProperty("weather.server", server.address());
        final List<String> answers = new ArrayList<>();
        OKHttpHelper.WeatherResult result = new OKHttpHelper.WeatherResult() {
            @Override
            public void onWeatherResult(String weather, String sunrise, String sunset, String createTime, String temperature, String humidity) {
                answers.add(weather + "|" + sunrise + "|" + sunset + "|" + createTime + "|" + temperature + "|" + humidity);
            }
        };
        try {
            OKHttpHelper.getWeatherInformation("Shanghai", "China", result);
            OKHttpHelper.getWeatherInformation(new ClockItem(5213, "", "39.95,116.31", ""), result);
            OKHttpHelper.getWeatherInformation("Atlantis", "", result);
            long end = System.currentTimeMillis() + 10000;
            while (answers.size() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("weather.server");
            server.stop();
        }
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(2, answers.size());
        assertTrue(answers.contains("小雨|5:52 am|6:02 pm|" + today + "|21|78%"));
        assertTrue(answers.contains("多云|6:12 am|6:31 pm|" + today + "|18|45%"));
    }
}
