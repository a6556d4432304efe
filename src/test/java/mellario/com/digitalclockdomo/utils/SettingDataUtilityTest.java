package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Map;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingDataUtilityTest {

    private static boolean rowIsOn(int title) {
        String text = RuntimeEnvironment.getApplication().getString(title);
        for (Object group : SettingDataUtility.getSettingData(RuntimeEnvironment.getApplication())) {
            for (Object item : (ArrayList) ((Map) group).get(SettingDataUtility.GROUP_DATA)) {
                if (((SimpleSwitchItem) item).getTitle().equals(text)) {
                    return ((SimpleSwitchItem) item).isOn();
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void humidityAndTemperatureRowsShowTheirOwnSettings() {
        GlobalConfigure.getInstance();
        SharePreferenceUtil.putBoolean("IS_SHOW_HUMITIDY", true);
        SharePreferenceUtil.putBoolean("IS_SHOW_TEMPERTURE", false);
        assertEquals(true, rowIsOn(R.string.is_show_humidity_string));
        assertEquals(false, rowIsOn(R.string.is_show_temperture_string));

        SharePreferenceUtil.putBoolean("IS_SHOW_HUMITIDY", false);
        SharePreferenceUtil.putBoolean("IS_SHOW_TEMPERTURE", true);
        assertEquals(false, rowIsOn(R.string.is_show_humidity_string));
        assertEquals(true, rowIsOn(R.string.is_show_temperture_string));
    }
}
