package mellario.com.digitalclockdomo.googleioclock.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import mellario.com.digitalclockdomo.server.TimeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandardTimeEventTest {

    private TimeServer server;

    @Before
    public void startServer() throws Exception {
        server = TimeServer.start();
        System.setProperty("time.server", server.address());
    }

    @After
    public void stopServer() {
        System.clearProperty("time.server");
        server.stop();
    }

    @Test
    public void standardTimeIsTheTimeTheNetworkSourceSends() throws Exception {
        StandardTimeEvent.getInstance().setmHourTenDigits(9);
        StandardTimeEvent.getChinaUpdateEvent(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        while ((server.answered() == 0 || StandardTimeEvent.getInstance().getHourTenDigits() == 9)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, server.answered());
        StandardTimeEvent event = StandardTimeEvent.getInstance();
        int seconds = (event.getHourTenDigits() * 10 + event.getHourSingleDigits()) * 3600
                + (event.getMinTenDigits() * 10 + event.getMinSingleDigits()) * 60
                + event.getSecTenDigits() * 10 + event.getSecSingleDigits();
        Calendar now = Calendar.getInstance();
        int nowSeconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        assertTrue(Math.abs(nowSeconds - seconds) <= 2 || Math.abs(nowSeconds - seconds) >= 24 * 3600 - 2);
    }
}
