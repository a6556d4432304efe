package mellario.com.digitalclockdomo.utils.keyButton;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeWatcherTest {

    /**
     * The main clock closes when Home is pressed while it is in front: the home key reaches
     * onHomePressed, the recent-apps key recent, and nothing arrives once watching stopped.
     */
    @Test
    public void keysReachTheListenerWhileWatching() {
        Application app = RuntimeEnvironment.getApplication();
        final StringBuilder presses = new StringBuilder();
        HomeWatcher watcher = new HomeWatcher(app);
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                presses.append("home ");
            }

            @Override
            public void recent() {
                presses.append("recent ");
            }

            @Override
            public void onHomeLongPressed() {
                presses.append("long ");
            }
        });
        watcher.startWatch();
        press(app, "homekey");
        press(app, "recentapps");
        press(app, "globalactions");
        watcher.stopWatch();
        press(app, "homekey");

        assertEquals("home recent long ", presses.toString());
    }

    private static void press(Application app, String reason) {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        ShadowLooper.idleMainLooper();
    }
}
