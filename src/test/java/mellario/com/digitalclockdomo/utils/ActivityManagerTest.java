package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

    /**
     * A ringing alarm shows its dialog over the activity in front, and the full-screen alarm
     * when none of the app's activities is.
     */
    @Test
    public void topActivityIsTheResumedOneAndNoneInTheBackground() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), ActivityManager.getInstance().getTopActivity());

        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        assertSame(second.get(), ActivityManager.getInstance().getTopActivity());

        second.pause().stop();
        assertNull(ActivityManager.getInstance().getTopActivity());
    }
}
