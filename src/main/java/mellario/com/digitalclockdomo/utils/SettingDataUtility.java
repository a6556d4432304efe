/*
 * Builds the grouped rows for two toggle-list screens: one for the floating window and lock
 * screen, one for clock display settings. Each method returns a list whose entries are maps
 * holding a list of SimpleSwitchItem rows under GROUP_DATA, and sometimes a GROUP_TITLE; list
 * order is group order. Each row pairs a label from string resources with its current on/off state
 * read from the GlobalConfigure singleton. The result is therefore a snapshot and has to be
 * rebuilt to show later changes.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;

public class SettingDataUtility {
    /**
     * Map key for a group's heading. Every heading set here is an empty string, and some groups
     * get no heading key at all, so reading it returns null for those.
     */
    public static final String GROUP_TITLE = "GROUP_TITLE";
    /**
     * Map key for a group's row list; every group built in this class has one.
     */
    public static final String GROUP_DATA = "GROUP_DATA";


    /**
     * Returns two groups in order: the floating-window rows, then a one-row lock screen group.
     * Neither group gets a GROUP_TITLE entry.
     */
    public static ArrayList getFloatWindowData(Context context) {
        ArrayList listData = new ArrayList();
        Map floatWindowMap = new HashMap<>();
        Map lockScreenMap = new HashMap<>();
        ArrayList floatWindowData = new ArrayList<>();
        ArrayList lockScreenData = new ArrayList<>();

        floatWindowData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.float_window_switch),
                GlobalConfigure.getInstance().isOpenFloatWindowBall()));
        floatWindowData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.float_window),
                GlobalConfigure.getInstance().isOpenFloatWindow()));
        // This background alpha row, and the foreground alpha row below, take their initial state
        // from the float window flag rather than from a flag of their own, so both show as on
        // exactly when the float window is on.
        floatWindowData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.brackground_alpha),
                GlobalConfigure.getInstance().isOpenFloatWindow()));
        // The foreground alpha row is added only for the digital theme, so this group has four
        // rows in that theme and three otherwise; anything that picks rows by position sees
        // different indices.
        if (GlobalConfigure.getInstance().isDigitalTheme())
            floatWindowData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.front_alpha),
                    GlobalConfigure.getInstance().isOpenFloatWindow()));
        lockScreenData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.lock_screen),
                GlobalConfigure.getInstance().isOpenLockScreen()));

        floatWindowMap.put(GROUP_DATA, floatWindowData);
        lockScreenMap.put(GROUP_DATA, lockScreenData);
        listData.add(floatWindowMap);
        listData.add(lockScreenMap);

        return listData;
    }

    /**
     * Returns four groups in order: orientation (one row), the information group (location, date,
     * week, seconds, weather, power), temperature (three rows) and style (three rows). The first
     * group has no GROUP_TITLE; the other three get an empty one.
     */
    public static ArrayList getSettingData(Context context) {
        ArrayList listData = new ArrayList();
        Map portraitMap = new HashMap<>();
        Map locationMap = new HashMap<>();
        Map temperatureMap = new HashMap<>();
        Map styleMap = new HashMap<>();

        ArrayList portraitData = new ArrayList<>();
        ArrayList locationData = new ArrayList<>();
        ArrayList temperatureData = new ArrayList<>();
        ArrayList styleData = new ArrayList<>();

        portraitData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.has_landscape),
                GlobalConfigure.getInstance().hasLandscape()));

        locationMap.put(GROUP_TITLE, "");
        locationData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.has_location),
                GlobalConfigure.getInstance().hasLocation()));
        locationData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_show_date_string),
                GlobalConfigure.getInstance().isShowDateString()));
        locationData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_show_week_string),
                GlobalConfigure.getInstance().isShowWeekString()));
        locationData.add(new SimpleSwitchItem(context.getString(R.string.display_second),
                GlobalConfigure.getInstance().hasSecond()));
        locationData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_show_weather_string),
                GlobalConfigure.getInstance().isShowWeather()));
        locationData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.has_power),
                GlobalConfigure.getInstance().hasPower()));

        temperatureMap.put(GROUP_TITLE, "");
        temperatureData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_show_temperture_string),
                GlobalConfigure.getInstance().isShpwTemperture()));
        temperatureData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_show_humidity_string),
                GlobalConfigure.getInstance().isShowHumitidy()));
        temperatureData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_c_or_f),
                GlobalConfigure.getInstance().isFOrC()));

        styleMap.put(GROUP_TITLE, "");
        styleData.add(new SimpleSwitchItem(context.getResources().getString(R.string.shadow),
                GlobalConfigure.getInstance().hasShadow()));
        styleData.add(new SimpleSwitchItem(context.getResources().getString(R.string.halo),
                GlobalConfigure.getInstance().hasHalo()));
        styleData.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_italic_typeface),
                GlobalConfigure.getInstance().isItalicTypeface()));

        portraitMap.put(GROUP_DATA, portraitData);
        locationMap.put(GROUP_DATA, locationData);
        temperatureMap.put(GROUP_DATA, temperatureData);
        styleMap.put(GROUP_DATA, styleData);
        // The order of these adds fixes the order in which the caller receives the groups.
        listData.add(portraitMap);
        listData.add(locationMap);
        listData.add(temperatureMap);
        listData.add(styleMap);

        return listData;
    }
}
