package mellario.com.digitalclockdomo.googleioclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mellario.com.digitalclockdomo.activity.LockScreenActivity;
import mellario.com.digitalclockdomo.googleioclock.event.EmptyEvent;
import mellario.com.digitalclockdomo.googleioclock.event.StandardTimeEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.server.TimeServer;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LyClockServiceTest {

    /** Stands where the clock pages stand: it takes the ticks the service posts. */
    public static class Clock {
        final List<Integer> seconds = new ArrayList<>();

        @Subscribe
        public void onEvent(EmptyEvent event) {
            TimeUpdateEvent time = (TimeUpdateEvent) event;
            synchronized (seconds) {
                seconds.add((time.getHourTenDigits() * 10 + time.getHourSingleDigits()) * 3600
                        + (time.getMinTenDigits() * 10 + time.getMinSingleDigits()) * 60
                        + time.getSecTenDigits() * 10 + time.getSecSingleDigits());
            }
        }
    }

    @Test
    public void clocksTickFromTheNetworkTime() throws Exception {
        TimeServer server = TimeServer.start();
        String runServer = System.getProperty("time.server");
        System.setProperty("time.server", server.address());
        Clock clock = new Clock();
        EventBus.getDefault().register(clock);
        ServiceController<LyClockService> service = null;
        try {
            StandardTimeEvent.getInstance().setmHourTenDigits(9);
            // as the main screen does on start: ask the network time, then start the ticking
            StandardTimeEvent.getChinaUpdateEvent(RuntimeEnvironment.getApplication());
            long end = System.currentTimeMillis() + 10000;
            while (StandardTimeEvent.getInstance().getHourTenDigits() == 9 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(1, server.answered());
            service = Robolectric.buildService(LyClockService.class).create();
            end = System.currentTimeMillis() + 10000;
            while (clock.seconds.size() < 3 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            synchronized (clock.seconds) {
                assertTrue(clock.seconds.size() >= 3);
                assertEquals(clock.seconds.get(0) + 1, (int) clock.seconds.get(1));
                assertEquals(clock.seconds.get(1) + 1, (int) clock.seconds.get(2));
                Calendar now = Calendar.getInstance();
                int nowSeconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
                int last = clock.seconds.get(clock.seconds.size() - 1);
                assertTrue(Math.abs(nowSeconds - last) <= 2 || Math.abs(nowSeconds - last) >= 24 * 3600 - 2);
            }
        } finally {
            EventBus.getDefault().unregister(clock);
            if (service != null) {
                service.destroy();
            }
            System.setProperty("time.server", runServer);
            server.stop();
        }
    }

    @Test
    public void aServiceDestroyedBeforeItsClockStartsNeverTicks() throws Exception {
        Clock clock = new Clock();
        EventBus.getDefault().register(clock);
        try {
            Robolectric.buildService(LyClockService.class).create().destroy();
            Thread.sleep(1500); // past the second after which the clock would start
            assertTrue(clock.seconds.isEmpty());
        } finally {
            EventBus.getDefault().unregister(clock);
        }
    }

    @Test
    public void screenOffOpensTheLockScreenClockOnlyWhenItsSwitchIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LyClockService> service = Robolectric.buildService(LyClockService.class).create();
        Thread.sleep(1500); // the clock starts ticking a second after the service

        SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lockScreen.getComponent().getClassName());
        assertTrue((lockScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        service.destroy();
    }
}
