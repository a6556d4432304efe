package mellario.com.digitalclockdomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cysano.common.util.AppManager;
import com.mellario.linkworldclock.bean.ClockItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mellario.com.digitalclockdomo.utils.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * What the start path needs from the application: the database with the default cities
     * (the main clock shows the first, the current location), the A/B settings, and the
     * tracking of the activity in front and of the app being in the foreground.
     */
    @Test
    public void startPreparesCitiesAbTestAndActivityTracking() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());

        List<ClockItem> cities = DataSupport.findAll(ClockItem.class);
        Set<Integer> indexes = new HashSet<>();
        for (ClockItem city : cities) {
            indexes.add(city.getIndex());
        }
        assertEquals(new HashSet<>(Arrays.asList(5213, 166, 40, 243, 80)), indexes);
        assertEquals(Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG, cities.get(0).getIndex());

        assertFalse(ABTest.isOneDayAfter());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), ActivityManager.getInstance().getTopActivity());
        assertTrue(AppManager.getLifecycleCallbacks().isForeground());
    }
}
