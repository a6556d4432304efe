/*
 * Central access point for the app's stored settings. It is a lazily built singleton whose first
 * creation writes default preference values, each group guarded by its own flag, and whose getters
 * then read those values back through PrefsUtils and PreferenceUtils. Many getters branch on
 * isUnlocked, which compares a stored string to "true". When it holds, they read stored mode
 * values and the digital-theme list; otherwise they return fixed fallbacks or use the
 * simulation-theme list from ThemeManager. Index getters clamp stored positions before list
 * lookups, and directory getters create their folders on demand. Static helpers pick the voice
 * asset path, the currency code and the premium state.
 */
package mellario.com.digitalclockdomo;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.cysano.common.base.ContextProvider;
import com.cysano.paycommon.PriceConfig;
import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.timezone.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.DigitalThemeModel;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.theme.DigitalTheme;
import mellario.com.digitalclockdomo.theme.SimulationTheme;
import mellario.com.digitalclockdomo.theme.ThemeManager;
import mellario.com.digitalclockdomo.theme.ThemeModel;
import mellario.com.digitalclockdomo.theme.ThemeResource;
import mellario.com.digitalclockdomo.theme.download.FileDownloadTask;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.FileUtils;
import mellario.com.digitalclockdomo.utils.PrefsUtils;
import mellario.com.digitalclockdomo.utils.ResourceUtils;
import mellario.com.digitalclockdomo.utils.ScreenUtils;
import mellario.com.digitalclockdomo.utils.WeatherApi;

/**
 * Holds no instance fields; all state lives in preferences, apart from the shared static executor.
 */
public class AppConfig {

    private static final String TAG = AppConfig.class.getName();


    /**
     * Assigned only after the first-run default blocks in getInstance have run.
     */
    private static AppConfig instance = null;
    /**
     * Shared by all callers and created on the first getThreadPool call.
     */
    private static ExecutorService executor = null;

    private AppConfig() {

    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner one stops a caller that waited on the lock from repeating the setup. Each
     * first-run block writes its defaults and sets its own flag, so each block runs only while its
     * flag still reads false, independently of the others.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    // Main defaults; firstSetupKey is set true inside this block, so later process
                    // starts skip it.
                    if (!PrefsUtils.getBoolean3(PrefKeys.firstSetupKey)) {
                        PrefsUtils.putInt(PrefKeys.colorPickerRedKey, 0x83);
                        PrefsUtils.putInt(PrefKeys.colorPickerGreenKey, 0x25);
                        PrefsUtils.putInt(PrefKeys.colorPickerBlueKey, 0xfb);
                        // 10 * 60 * 1000 = 600000 milliseconds, stored as a long and read back by
                        // getTimerInterval.
                        PrefsUtils.putLongFromInt(PrefKeys.noticeLaterTimeKey, 10 * 60 * 1000);
                        //是否有阴影
                        PrefsUtils.putBoolean("HAS_SHADOW",true);
                        //光晕
                        PrefsUtils.putBoolean("HAS_HALO",false);
                        PrefsUtils.putBoolean(PrefKeys.firstSetupKey, true);
                        PrefsUtils.putBoolean(PrefKeys.shakeKey, true);
                        PrefsUtils.putBoolean("IS_SHOW_WEEK_STRING", true);
                        PrefsUtils.putBoolean("IS_24_HOUR_STYLE", true);
                        // Fahrenheit defaults to true only when the default locale's country is
                        // US; any other country, including an empty one, gets false.
                        if (Locale.getDefault().getCountry().equals("US")) {
                            PrefsUtils.putBoolean("IS_F_OR_C", true);
                        } else {
                            PrefsUtils.putBoolean("IS_F_OR_C", false);
                        }
                        PrefsUtils.putBoolean("HAS_LANDSCAPE", false);
                        PrefsUtils.putBoolean("HAS_POWER", true);
                        PrefsUtils.putBoolean("HAS_LOCATION", true);
                        PrefsUtils.putBoolean("IS_SHOW_DATE_STRING", true);
                        PrefsUtils.putBoolean("IS_SHOW_WEATHER", true);
                        PrefsUtils.putBoolean("IS_SHOW_HUMITIDY", true);
                        PrefsUtils.putBoolean("IS_SHOW_TEMPERTURE", true);
                        PrefsUtils.putBoolean("IS_ITALIC_TYPEFACE", true);

                        // Exactly "lock_screen" from the A/B config turns the lock screen off by
                        // default; any other value, including null, turns it on.
                        if (("lock_screen".equals(AppHelper.getAbTestConfig()))) {
                            PrefsUtils.putBoolean("OPEN_LOCK_SCREEN", false);
                        } else {
                            PrefsUtils.putBoolean("OPEN_LOCK_SCREEN", true);
                        }
                        PrefsUtils.putBoolean(PrefKeys.isColorfulKey, false);         //默认彩色
                        PrefsUtils.putBoolean(PrefKeys.enableAnimationKey, false);    //默认背景动画


                        PrefsUtils.putInt(PrefKeys.gradientAngleKey, PrefKeys.angleDiagonal);
                        PrefsUtils.putInt(PrefKeys.gradientSpeedKey, 1400);
                        PrefsUtils.putInt(PrefKeys.currentGradientModeKey, PrefKeys.requestCode1);
                        // Screen size is captured once here; getScreenWidth and getScreenHeight
                        // return these stored values rather than measuring again.
                        PrefsUtils.putInt(PrefKeys.screenWidthKey, ScreenUtils.getScreenWidth(MyApplication.getAppContext2()));
                        PrefsUtils.putInt(PrefKeys.screenHeightKey, ScreenUtils.getScreenHeight(MyApplication.getAppContext2()));
                        // Storing "true" makes isUnlocked return true until this key changes.
                        PreferenceUtils.putString(PreferenceUtils.KEY_DIGITAL_OR_CLOCK, "true");// true： 数字，   false：指针

                        // Position 12 is the same default that getSelectedThemeIndex and
                        // getCurrentTheme fall back to.
                        PrefsUtils.putInt(PrefKeys.selectedColorPositionKey, 12);

                        PrefsUtils.putBoolean(PrefKeys.weatherUseCustomColorKey, false);
                        PrefsUtils.putInt(PrefKeys.backgroundTypeKey, -1);
                        PrefsUtils.putInt(PrefKeys.selectedBackgroundPositionKey, -1);
                        PrefsUtils.putBoolean(PrefKeys.weatherUseCustomBgKey, false);
                        // This id is what getThemeName returns and what getCurrentTheme matches
                        // against theme names.
                        PrefsUtils.putString(PrefKeys.currentBackgroundIdKey, "presetDigitalTheme_seven");
                        PrefsUtils.putBoolean(PrefKeys.networkLinkStateKey, false); //默认网络链接失败
                        PrefsUtils.putBoolean(PrefKeys.backgroundNetworkHaveMoreKey, true);
                        PrefsUtils.putFloat(PrefKeys.screenBrightnessKey, 0.7f);               //默认亮度
                        PrefsUtils.putBoolean("HAS_SECOND", true);

                    }
                    // The flag is set before the list check, so this block never runs again, even
                    // when reminder hours already existed and no alarms were created.
                    if (!PrefsUtils.getBoolean3("firstusetimereminder")) {
                        PrefsUtils.putBoolean("IS_REMINDER", true);

                        PrefsUtils.putBoolean("firstusetimereminder", true);
                        List<String> strings = PrefsUtils.getStringList(ReminderActivity.reminderTimesKey);
                        if (strings == null || strings.size() <= 0) {
                            // Default hours are 9 to 12 and 14 to 17, stored as strings and parsed
                            // back below.
                            PrefsUtils.putStringList(ReminderActivity.reminderTimesKey, new ArrayList<>(Arrays.asList("9", "10", "11", "12", "14", "15", "16", "17")));
                            PrefsUtils.putString("RING_PATH", getVoicePath());

                            List<String> stringList = PrefsUtils.getStringList(ReminderActivity.reminderTimesKey);
                            for (int i =0; i<stringList.size();i++) {
                                String s=stringList.get(i);
                                // Ids are 200000 plus the hour, so hour 9 becomes 200009 and hour
                                // 17 becomes 200017; the hour times 60 gives the minutes value, so
                                // 9 gives 540.
                                int id = 200000+Integer.valueOf(s);
                                //小时转分钟
                                int minutes = (Integer.valueOf(s)) * 60;
                                AlarmItem alarmItem = new AlarmItem(id);
                                alarmItem.setTime(minutes);
                                // Single-digit hours are zero-padded in the tag, so 9 gives a tag
                                // ending in 09, while 14 ends in 14.
                                if (Integer.valueOf(s) <= 9) {
                                    alarmItem.setTag("整点报时" + "0" + s);
                                } else {
                                    alarmItem.setTag("整点报时" + s);
                                }
                                // All seven day numbers, 0 to 6, are listed, and each item is
                                // saved before it is scheduled.
                                alarmItem.setRepeatDay("0 1 2 3 4 5 6");
                                alarmItem.setAlarmOn(true);
                                alarmItem.save();
                                AlarmUtil.scheduleAlarm(MyApplication.getAppContext2(), alarmItem);
                            }

                        }
                    }
                    // Each block below follows the same pattern: set its own flag, then write one
                    // or two defaults.
                    if (!PrefsUtils.getBoolean3("firstusefloatball")) {
                        PrefsUtils.putBoolean("firstusefloatball", true);
                        PrefsUtils.putBoolean("OPEN_FLOAT_WINDOW_BALL", true);

                    }
                    if (!PrefsUtils.getBoolean3("firstusefloatdata")) {
                        PrefsUtils.putBoolean("firstusefloatdata", true);
                        // Both values lie inside the 0..1 range that getBgAlpha and getFontAlpha
                        // accept.
                        PrefsUtils.putFloat("FLOAT_WINDOW_BG_ALPHA", 0.95f);
                        PrefsUtils.putFloat("FLOAT_WINDOW_FONT_ALPHA", 1.0f);

                    }
                    // HAS_SECOND is also written by the first block; this separate flag writes it
                    // true once even when firstSetupKey was already set.
                    if (!PrefsUtils.getBoolean3("hasecond")) {
                        PrefsUtils.putBoolean("hasecond", true);
                        PrefsUtils.putBoolean("HAS_SECOND", true);

                    }

                    instance = new AppConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Creates a fixed pool of five threads on the first call and returns that same static pool
     * afterwards.
     */
    public ExecutorService getThreadPool() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(5);
        }
        return executor;
    }


    public boolean isFirstRun() {
        return PrefsUtils.getBoolean3(PrefKeys.appAliveKey);
    }

    /**
     * Keeps the RGB channels of color and replaces its alpha; 0xFF112233 with alpha 0x80 gives
     * 0x80112233. Alpha is expected in 0..255.
     */
    public int toArgb(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getThemeIndex() {
        return PrefsUtils.getInt3(PrefKeys.alarmItemIdKey);
    }

    /**
     * getSelectedThemeIndex clamps the stored position against this stored count.
     */
    public int getThemeCount() {
        return PrefsUtils.getInt3(PrefKeys.presetThemeCountKey);
    }

    public int getScreenWidth() {
        return PrefsUtils.getInt3(PrefKeys.screenWidthKey);
    }

    public int getScreenHeight() {
        return PrefsUtils.getInt3(PrefKeys.screenHeightKey);
    }

    /**
     * True only when the string stored under KEY_DIGITAL_OR_CLOCK equals "true"; several getters
     * below return fixed fallbacks when it is false.
     */
    public boolean isUnlocked() {
        return PreferenceUtils.getString(PreferenceUtils.KEY_DIGITAL_OR_CLOCK).equals("true");
    }

    /**
     * Reads isColorfulKey but forces false whenever isUnlocked is false.
     */
    public boolean isShadowOn() {
        boolean b = PrefsUtils.getBoolean3(PrefKeys.isColorfulKey);
        if (!isUnlocked()) {
            b = false;
        }
        return b;
    }

    /**
     * Returns requestCode1 when isUnlocked is false; otherwise returns the stored
     * currentGradientModeKey value, with any value of zero or below replaced by requestCode1.
     */
    public int getFontSize() {
        int i;
        if (!isUnlocked()) {
            i = PrefKeys.requestCode1;
        } else {
            i = PrefsUtils.getInt3(PrefKeys.currentGradientModeKey);
        }
        return i <= 0 ? PrefKeys.requestCode1 : i;
    }

    public boolean isHaloOn() {
        return isUnlocked() ? PrefsUtils.getBoolean3(PrefKeys.enableAnimationKey) : false;
    }

    /**
     * Returns 0 when isUnlocked is false; otherwise the stored angle, whose first-run default is
     * angleDiagonal. getSecondIndex does the same with the stored speed, default 1400.
     */
    public int getPowerIndex() {
        return !isUnlocked() ? 0 : PrefsUtils.getInt3(PrefKeys.gradientAngleKey);
    }

    public int getSecondIndex() {
        return !isUnlocked() ? 0 : PrefsUtils.getInt3(PrefKeys.gradientSpeedKey);
    }

    /**
     * Picks one of four sources. With a custom colour and isUnlocked it uses Color.rgb of the
     * picker channels, so the defaults 0x83, 0x25, 0xfb give 0xFF8325FB. With a custom colour but
     * not unlocked, it uses the simulation theme's colour. Without a custom colour it uses the
     * selected digital theme's first colour, 0 if that index is out of range, or the simulation
     * theme colour. Every branch except the out-of-range one records a label under
     * everytimeiseeit.
     */
    public int getClockColor() {
        int color;
        if (isCustomColor()) {
            if (isUnlocked()) {
                PrefsUtils.putString("everytimeiseeit", "桌面时钟-主界面-数字时钟-自定义颜色");
                color = Color.rgb(getCustomRed(), getCustomGreen(), getCustomBlue());

            } else {
                PrefsUtils.putString("everytimeiseeit","桌面时钟-主界面-指针时钟-自定义颜色");
                color = getColorF(getThemeModelIndex());
            }

        } else {
            if (isUnlocked()) {
                List<DigitalTheme> themeList = ThemeManager.getInstance().getThemes();
                int index = getSelectedThemeIndex();
                if (index >= 0 && index < themeList.size()) {
                    // The recorded label is one-based, so index 12 is recorded as 13.
                    PrefsUtils.putString("everytimeiseeit","桌面时钟-主界面-数字时钟-时钟" + (index + 1));
                    DigitalTheme digitalTheme = themeList.get(index);
                    color = digitalTheme.getFirstColor();
                } else {
                    color = 0;
                }
            } else {
                int index = getThemeModelIndex();
                PrefsUtils.putString("everytimeiseeit","桌面时钟-主界面-指针时钟-时钟" + (index + 1));
                color = getColorF(index);
            }


        }
        return color;
    }

    /**
     * Falls back to the rainbow_colors_default resource array when the selected index lies outside
     * the theme list, for example when that list is empty.
     */
    public int[] getRainbowColors() {
        List<DigitalTheme> themeList = ThemeManager.getInstance().getThemes();
        int index = getSelectedThemeIndex();
        if (index >= 0 && index < themeList.size()) {
            DigitalTheme digitalTheme = themeList.get(index);
            return digitalTheme.getColors();
        }
        return MyApplication.getAppContext2().getResources().getIntArray(R.array.rainbow_colors_default);
    }

    /**
     * With a custom colour or guidefirst set: before the guide is done it takes the digital theme
     * at the selected index; afterwards it searches all themes for the stored theme name, and the
     * last match wins. Otherwise it takes the selected digital theme. A null result, such as when
     * no name matches, falls back to theme 12, so the digital list needs at least 13 entries.
     */
    public ThemeResource getCurrentTheme() {
        ThemeResource result = null;
        int index = getSelectedThemeIndex();
        List<DigitalTheme> themeList = ThemeManager.getInstance().getThemes();

        if (isCustomColor() || PrefsUtils.getBoolean3("guidefirst")) {//自定义
            if (!isThemeGuideDone()) {
                // getSelectedThemeIndex goes negative only when the stored theme count is zero or
                // less; this resets such a value to 12.
                if (index < 0) {
                    index = 12;
                }
                result = themeList.get(index).getResource();
            } else {
                List<ThemeModel> allThemeList = ThemeManager.getInstance().getAllThemes();
                for (int a = 0; a < allThemeList.size(); a++) {
                    String name = allThemeList.get(a).getName();
                    if (AppConfig.getInstance().getThemeName().equals(name)) {
                        result = allThemeList.get(a).getResource();
                    }
                }
            }
        } else {
            result = themeList.get(index).getResource();
        }
        if (result == null) {
            result = themeList.get(12).getResource();
        }
        return result;
    }

    /**
     * Each directory getter creates its folder, parents included, when the folder does not exist
     * yet, before returning it.
     */
    public File getDigitalThemeDir() {
        File dir = FileUtils.getThemeDir("digitalTheme");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getTempDir() {
        File dir = FileUtils.getNetworkThemeDir("temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getBackgroundDir() {
        File dir = FileUtils.getNetworkThemeDir("brackgound");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void loadThemeList() {

        // The listener ignores an empty list; otherwise it downloads the first entry's data URL
        // into the temp directory unless that file is already present there.
        WeatherApi.requestThemeList(new WeatherApi.ThemeListListener() {
            @Override
            public void onThemeListLoaded(List<DigitalThemeModel> themeList) {

                if (themeList.isEmpty()) {
                    return;
                }
                String guideThemeUrl = themeList.get(0).getData();
                String saveDir = AppConfig.getInstance().getTempDir().getPath();
                if (!FileDownloadTask.isAlreadyDownloaded(guideThemeUrl, saveDir)) {
                    FileDownloadTask task = new FileDownloadTask(guideThemeUrl, saveDir, MyApplication.getAppContext2());
                    task.execute();
                }
                for (int a = 0; a < themeList.size(); ++a) {
                    String url = themeList.get(a).getData();
                    if (!FileDownloadTask.isAlreadyDownloaded(url, AppConfig.getInstance().getTempDir().getPath())) {
                        break;
                    }
                }

            }
        });


    }

    public void loadThemeListFromFile() {

        // Null or empty cached content sets backgroundNetworkHaveMoreKey to true; any other text
        // is handed to WeatherApi.parseThemeList with no listener.
        String listPath = FileUtils.getThemeCachePath() + "/themelist.json";
        String content = FileUtils.readFileAsString(listPath);
        if (TextUtils.isEmpty(content)) {
            PrefsUtils.putBoolean(PrefKeys.backgroundNetworkHaveMoreKey, true);

        } else {
            WeatherApi.parseThemeList(content, null);
        }

    }

    public String getThemeName() {

        // The first-run default here is presetDigitalTheme_seven.
        return PrefsUtils.getString5(PrefKeys.currentBackgroundIdKey);

    }

    public int getPowerColor(boolean prime) {
        // Maps the background image name of the simulation theme at getThemeModelIndex to a
        // drawable resource id.
        int index = getThemeModelIndex();
        List<SimulationTheme> simulationThemes = ThemeManager.getInstance().getSimulationThemes();
        String drawableName = simulationThemes.get(index).getBackgroundImageName();
        return BitmapUtil.getDrawableResId(drawableName);
    }

    public int[] getPowerImages() {
        return ResourceUtils.obtainResourceIds(MyApplication.getAppContext2(), R.array.power_images);
    }

    // 表盘图片
    public int getColorA(int index) {
        // getColorA to getColorE each turn one image name of the simulation theme at index into a
        // drawable id. The index must lie within the list, which getThemeModelIndex guarantees for
        // a non-empty list.
        List<SimulationTheme> simulationThemes = ThemeManager.getInstance().getSimulationThemes();
        String drawableName = simulationThemes.get(index).getDialogImageName();
        return BitmapUtil.getDrawableResId(drawableName);
    }

    // 时针图片
    public int getColorB(int index) {
        List<SimulationTheme> simulationThemes = ThemeManager.getInstance().getSimulationThemes();
        String drawableName = simulationThemes.get(index).getHourHandName();
        return BitmapUtil.getDrawableResId(drawableName);
    }

    // 分针图片
    public int getColorC(int index) {
        List<SimulationTheme> simulationThemes = ThemeManager.getInstance().getSimulationThemes();
        String drawableName = simulationThemes.get(index).getMinuteHandName();
        return BitmapUtil.getDrawableResId(drawableName);
    }

    // 秒针图片
    public int getColorD(int index) {
        List<SimulationTheme> simulationThemes = ThemeManager.getInstance().getSimulationThemes();
        String drawableName = simulationThemes.get(index).getSecondHandName();
        return BitmapUtil.getDrawableResId(drawableName);
    }

    // 中心图片
    public int getColorE(int index) {
        List<SimulationTheme> simulationThemes = ThemeManager.getInstance().getSimulationThemes();
        String drawableName = simulationThemes.get(index).getCenterNutName();
        return BitmapUtil.getDrawableResId(drawableName);
    }

    // 主题颜色
    public int getColorF(int index) {
        List<SimulationTheme> simulationThemes = ThemeManager.getInstance().getSimulationThemes();
        // Returns the theme's colour value directly, with no resource lookup.
        return simulationThemes.get(index).getColor();
    }

    /* 数据设置 */
    public long getTimerInterval() {
        // Milliseconds; the first-run default is 600000.
        return PrefsUtils.getLong2(PrefKeys.noticeLaterTimeKey);
    }

    /**
     * From here through isItalicTypeface, each getter reads one flag written by the first-run
     * blocks, except OPEN_FLOAT_WINDOW, which those blocks never set.
     */
    public boolean isLandscape() {
        return PrefsUtils.getBoolean3("HAS_LANDSCAPE");
    }

    public boolean isLocationOn() {
        return PrefsUtils.getBoolean3("HAS_LOCATION");
    }

    public boolean isPowerOn() {
        return PrefsUtils.getBoolean3("HAS_POWER");
    }

    public boolean isDateShown() {
        return PrefsUtils.getBoolean3("IS_SHOW_DATE_STRING");
    }

    public boolean isWeekShown() {
        return PrefsUtils.getBoolean3("IS_SHOW_WEEK_STRING");
    }

    public boolean isWeatherShown() {
        return PrefsUtils.getBoolean3("IS_SHOW_WEATHER");
    }

    public boolean isHumidityShown() {
        return PrefsUtils.getBoolean3("IS_SHOW_HUMITIDY");
    }

    public boolean isTemperatureShown() {
        return PrefsUtils.getBoolean3("IS_SHOW_TEMPERTURE");
    }

    public boolean isFahrenheit() {
        // True means Fahrenheit; the default follows the locale's country, as set in getInstance.
        return PrefsUtils.getBoolean3("IS_F_OR_C");
    }

    //悬浮窗
    public boolean isFloatWindowOn() {
        return PrefsUtils.getBoolean3("OPEN_FLOAT_WINDOW");
    }

    //悬浮球
    public boolean isFloatBallOn() {
        return PrefsUtils.getBoolean3("OPEN_FLOAT_WINDOW_BALL");
    }
    //锁屏
    public boolean isLockScreenOn() {
        return PrefsUtils.getBoolean3("OPEN_LOCK_SCREEN");
    }

    //秒针
    public boolean isSecondShown() {
        return PrefsUtils.getBoolean3("HAS_SECOND");
    }

    //阴影
    public boolean isShadowEnabled() {
        return PrefsUtils.getBoolean3("HAS_SHADOW");
    }
    //光晕
    public boolean isHaloEnabled() {
        return PrefsUtils.getBoolean3("HAS_HALO");
    }

    public boolean is24HourStyle() {
        return PrefsUtils.getBoolean3("IS_24_HOUR_STYLE");
    }

    public boolean isItalicTypeface() {
        return PrefsUtils.getBoolean3("IS_ITALIC_TYPEFACE");
    }

    public String getLanguageTag() {
        return PrefsUtils.getString5(PrefKeys.temperatureDataKey);
    }

    /**
     * Set false on first run, so theme colours apply until this flag is turned on.
     */
    public boolean isCustomColor() {
        return PrefsUtils.getBoolean3(PrefKeys.weatherUseCustomColorKey);
    }

    public int getCustomRed() {
        return PrefsUtils.getInt3(PrefKeys.colorPickerRedKey);
    }

    public int getCustomGreen() {
        return PrefsUtils.getInt3(PrefKeys.colorPickerGreenKey);
    }

    public int getCustomBlue() {
        return PrefsUtils.getInt3(PrefKeys.colorPickerBlueKey);
    }

    public int getSelectedThemeIndex() {
        // Negative positions become 12, and positions at or beyond the theme count clamp to count
        // minus one; with 10 themes, -1 becomes 12 and then 9.
        int index = PrefsUtils.getInt3(PrefKeys.selectedColorPositionKey);
        if (index < 0) {
            index = 12;
        }
        if (index >= getThemeCount()) {
            index = getThemeCount() - 1;
        }
        return index;
    }

    public boolean isThemeGuideDone() {
        return PrefsUtils.getBoolean3(PrefKeys.weatherUseCustomBgKey);
    }

    public int getThemeModelIndex() {
        // Out-of-range stored positions fall back to 0; with three simulation themes, 5 and -2
        // both become 0, while 2 is kept.
        List<SimulationTheme> simulationThemes = ThemeManager.getInstance().getSimulationThemes();
        int index;
        if (PrefsUtils.getInt3(PrefKeys.selectedSimulationThemePositionKey) >= simulationThemes.size()) {
            index = 0;
        } else {
            index = PrefsUtils.getInt3(PrefKeys.selectedSimulationThemePositionKey);
        }
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    /**
     * Get the current battery level.
     */
    public float getBatteryLevel() {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last intent without keeping a receiver; a null intent yields 0.
        Intent batteryIntent = ContextProvider.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) {
            return 0f;
        }

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        // Level divided by scale gives a 0..1 fraction, so 45 over 100 gives 0.45; a missing level
        // reads 0 and a missing scale defaults to 100.
        return ((float) level / (float) scale);
    }

    //获取报时语音的路径
    public static String getVoicePath() {
        // If the voice assets hold a folder named after the default language, the first entry
        // inside it decides the prefix: Default_01.m4a keeps the default, and any other name N
        // gives voice/<language>/N/N_. An IOException also keeps the default.
        String path = "voice/default/adidi/adidi_";
        try {
            String[] voiceList = MyApplication.getAppContext2().getAssets().list("voice");
            String language = Locale.getDefault().getLanguage();
            if (Arrays.asList(voiceList).contains(language)) {
                String[] languageList = MyApplication.getAppContext2().getAssets().list("voice/" + language);
                if (languageList[0].equals("Default_01.m4a")) {
                    path = "voice/default/adidi/adidi_";
                } else {
                    path = "voice/" + language + "/" + languageList[0] + "/" + languageList[0] + "_";
                }
            } else {
                path = "voice/default/adidi/adidi_";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    //内部测试

    //true: 内部测试
    //false：外部版本
    public static boolean isInternalTest() {
        // The first-run blocks never set this flag.
        return PrefsUtils.getBoolean3("INTERNAL_TEST");
    }

    public float getBgAlpha() {
        // Values outside 0..1 are replaced by 0.95, so a stored 1.3 gives 0.95; getFontAlpha
        // applies the same rule with fallback 1.
        return PrefsUtils.getFloat2("FLOAT_WINDOW_BG_ALPHA") < 0 || PrefsUtils.getFloat2("FLOAT_WINDOW_BG_ALPHA") > 1 ? 0.95f : PrefsUtils.getFloat2("FLOAT_WINDOW_BG_ALPHA");
    }

    public float getFontAlpha() {
        return PrefsUtils.getFloat2("FLOAT_WINDOW_FONT_ALPHA") < 0 || PrefsUtils.getFloat2("FLOAT_WINDOW_FONT_ALPHA") > 1 ? 1f : PrefsUtils.getFloat2("FLOAT_WINDOW_FONT_ALPHA");
    }

    /**
     * 获取当前币种
     */
    public static class CurrencyHelper {

        public static String getCurrencyCode2() {
            // The two literals differ, so this comparison is always false and the code returns the
            // currency code for the default locale; Currency.getInstance throws
            // IllegalArgumentException for an unsupported country.
            if ("xiaomi".equalsIgnoreCase("googlePlay")) {
                return "USD";
            } else {
                Locale locale = Locale.getDefault();
                Currency currency = Currency.getInstance(locale);
                String currencyCode = currency.getCurrencyCode();
                return currencyCode;
            }
        }
    }

    /**
     * 是否已解锁
     */
    public static boolean isPremium() {
        // As in getCurrencyCode2, the literal comparison is false, so the result is true when
        // INTERNAL_TEST is set and otherwise comes from PriceConfig's VIP check.
        if ("xiaomi".equalsIgnoreCase("googlePlay")) {
            if (AppConfig.isInternalTest()) {
                return true;
            }
            return GooglePayManager.getInstance().isIsVip()||GooglePayManager.getInstance().isUnclockVIP();
        } else {
            if (AppConfig.isInternalTest()) {//内部包 直接开放
                return true;
            }
            return PriceConfig.Companion.isVip(MyApplication.getAppContext2());
        }
    }

}
