package mellario.com.digitalclockdomo;

import android.view.VelocityTracker;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test helper that Robolectric runs before each test's application starts (it is named in
 * META-INF/services): every test is a new install, as in a new process, but static state is kept
 * once per JVM. Two kinds of it would carry the last test into this one, and are dropped here:
 * <ul>
 * <li>the app's thread pool (GlobalConfigure.getFiveThreadPool): the work that the last test's
 * app left on it, such as the offset lookups that each start queues, is stopped, so that it cannot
 * write into the new install's database; the new app gets a new pool;</li>
 * <li>the two used velocity trackers that the framework keeps: Robolectric's tracker keeps the
 * samples of an earlier long drag, and as every test's clock starts at the same time they would
 * count in the speed of this test's first swipes; the next gestures get new trackers.</li>
 * </ul>
 */
public class NewProcessPerTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field field = GlobalConfigure.class.getDeclaredField("fixedThreadPool");
            field.setAccessible(true);
            ExecutorService pool = (ExecutorService) field.get(null);
            if (pool != null) {
                pool.shutdownNow();
                if (!pool.awaitTermination(10, TimeUnit.SECONDS)) {
                    throw new AssertionError("the last test's pool work did not stop");
                }
                field.set(null, null);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        VelocityTracker.obtain();
        VelocityTracker.obtain();
    }
}
