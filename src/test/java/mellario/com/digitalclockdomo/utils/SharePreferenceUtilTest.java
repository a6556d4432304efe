package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharePreferenceUtilTest {
    /**
     * ReminderActivity.REMINDER_TIMES_KEY: the hourly chime's hours.
     */
    private static final String REMINDER_TIMES_KEY = "REMINDER_TIMES_KEY_";

    @Test
    public void chimeHoursComeBackAsStoredAndTheirCountReadsAsInt() {
        List<String> hours = Arrays.asList("9", "10", "11", "12", "14", "15", "16", "17");
        SharePreferenceUtil.putList(REMINDER_TIMES_KEY, hours);

        assertEquals(hours, SharePreferenceUtil.getList(REMINDER_TIMES_KEY));
        // the clock pages show the chime icon when getInt(REMINDER_TIMES_KEY) > 0
        assertEquals(8, SharePreferenceUtil.getInt(REMINDER_TIMES_KEY));

        SharePreferenceUtil.putList(REMINDER_TIMES_KEY, Arrays.asList("8", "20"));
        assertEquals(Arrays.asList("8", "20"), SharePreferenceUtil.getList(REMINDER_TIMES_KEY));
        assertEquals("", SharePreferenceUtil.getString(REMINDER_TIMES_KEY + 2));

        SharePreferenceUtil.putList(REMINDER_TIMES_KEY, Arrays.<String>asList());
        assertEquals(0, SharePreferenceUtil.getInt(REMINDER_TIMES_KEY));
        SharePreferenceUtil.getList(REMINDER_TIMES_KEY).add("9");
    }

    @Test
    public void unsetKeysReadAsAFirstStart() {
        // the splash sends a first start to the guide while SKIN_DIALOG reads false
        assertFalse(SharePreferenceUtil.getBoolean("SKIN_DIALOG"));
        assertEquals(0, SharePreferenceUtil.getInt("SELECTED_COLOR_POSITION"));
        assertEquals(0L, SharePreferenceUtil.getLong("NOTICE_LATER_TIME_IN_MILLIS"));
        assertEquals("", SharePreferenceUtil.getString("CURRENT_BACKGROUND_ID"));
        assertEquals(0, SharePreferenceUtil.getList("REMINDER_TIMES_KEY_").size());
    }
}
