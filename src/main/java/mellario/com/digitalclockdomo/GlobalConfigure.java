/*
 * A lazily built singleton keeps the clock app's display, alarm and widget settings in shared
 * preferences and resolves them into the values the UI needs. The first getInstance call in a
 * process runs the first-run initialisers. Each initialiser is guarded by its own flag key, so its
 * defaults are written once per install and later user choices are kept. The getters mostly read
 * those keys back. Some combine them with the preset and downloaded theme lists from
 * DigitalThemeManager to pick a skin colour, background or analog-dial drawable. The rest are
 * helpers for battery level, theme downloads, theme directories and a shared thread pool.
 */
package mellario.com.digitalclockdomo;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.Log;

import com.cysano.common.util.AppManager;
import com.mellario.linkworldclock.util.AppPrefs;
import com.wm.common.user.UserManager;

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
import mellario.com.digitalclockdomo.theme.DigitalTheme;
import mellario.com.digitalclockdomo.theme.DigitalThemeBackground;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.theme.PresetSimulationTheme;
import mellario.com.digitalclockdomo.theme.notworkthemeutils.DownLoaderTask;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.FileUtil;
import mellario.com.digitalclockdomo.utils.OKHttpHelper;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

/**
 * All state lives in preferences or in static fields, so the instance carries no data of its own
 * and exists only so callers go through getInstance, which seeds the defaults.
 */
@SuppressWarnings("ALL")
public class GlobalConfigure {

    /**
     * Assigned only after every initialiser has run, so a non-null value means the first-run
     * defaults have already been written in this process.
     */
    private static GlobalConfigure instance;
    private static final String TAG = GlobalConfigure.class.getCanonicalName();
    /**
     * Shared by every caller of getFiveThreadPool and created on the first request rather than at
     * class load.
     */
    private static ExecutorService fixedThreadPool;

    private GlobalConfigure() {
    }

    /**
     * Double-checked creation: the initialisers run inside the class lock, before the instance is
     * published, and are not called again in this process once it exists.
     */
    public static GlobalConfigure getInstance() {
        if (instance == null) {
            synchronized (GlobalConfigure.class) {
                if (instance == null) {
                    // Each initialiser checks its own flag first, so running this chain again in a
                    // later process changes nothing that an earlier run already wrote.
                    setup();
                    initTimereminder();
                    initFloatBall();
                    initFloatData();
                    initSecond();
                    instance = new GlobalConfigure();
                }
            }
        }
        return instance;
    }


    /**
     * Get the sound path that matches the current language
     *
     * @return 音频路径
     */
    public static String hasLocaleRing() {
        // Fallback prefix used when no language folder matches or asset listing fails; callers
        // append a suffix to complete a file name.
        String path = "voice/default/adidi/adidi_";
        try {
            //获取音频目录下的子目录
            String[] fileNames = MyApplication.getContext().getAssets().list("voice");
            //获取当前的语言码
            String language = (Locale.getDefault().getLanguage());
            //检测是否有与系统语言相对应的语音资源
            if (Arrays.asList(fileNames).contains(language)) {
                // Only the first entry of the language folder is used. For language "de" whose
                // first entry is "x", the result is "voice/de/x/x_".
                String[] filePath = MyApplication.getContext().getAssets().list("voice/" + language);
                //检测是否是默认音频 默认音频不符合后续的处理规则
                if (!filePath[0].equals("Default_01.m4a")) {
                    //获取具体名字
                    path = "voice/" + language + "/" + filePath[0] + "/" + filePath[0] + "_";
                }
            }
        } catch (IOException e) {
            // An IOException from listing assets leaves the default prefix in place.
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Turns the floating ball on once, at first use; later launches keep whatever the user chose.
     */
    private static void initFloatBall() {
        if (!SharePreferenceUtil.getBoolean("firstusefloatball")) {
            SharePreferenceUtil.putBoolean("firstusefloatball", true);
            SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW_BALL", true);
        }
    }

    /**
     * These defaults match the fallbacks in getFloatAlpha and getFloatFontAlpha: 0.95 for the
     * background and 1.0 for the font.
     */
    private static void initFloatData() {
        if (!SharePreferenceUtil.getBoolean("firstusefloatdata")) {
            SharePreferenceUtil.putBoolean("firstusefloatdata", true);
            SharePreferenceUtil.putFloat("FLOAT_WINDOW_BG_ALPHA", 0.95f);
            SharePreferenceUtil.putFloat("FLOAT_WINDOW_FONT_ALPHA", 1.0f);
        }
    }

    /**
     * Enables seconds display once; setup also writes HAS_SECOND, so either path leaves it on for
     * a new install.
     */
    private static void initSecond() {
        if (!SharePreferenceUtil.getBoolean("hasecond")) {
            SharePreferenceUtil.putBoolean("hasecond", true);
            SharePreferenceUtil.putBoolean("HAS_SECOND", true);
        }
    }

    /**
     * Seeds the hourly chime alarms on first use. The flag is written before the list check, so an
     * install that already has reminder times never gets the defaults or a RING_PATH from this
     * method.
     */
    public static void initTimereminder() {
        if (!SharePreferenceUtil.getBoolean("firstusetimereminder")) {
            SharePreferenceUtil.putBoolean("IS_REMINDER", false);
            SharePreferenceUtil.putBoolean("firstusetimereminder", true);

            List<String> list = SharePreferenceUtil.getList(ReminderActivity.REMINDER_TIMES_KEY);
            if (list != null && list.size() > 0) {
                // Existing reminder times are kept untouched, and because the flag is already set
                // this early exit is permanent.
                return;
            }
            //埋入默认的时间
            List<String> defaultTimes = new ArrayList<>(Arrays.asList("9", "10", "11", "12", "14", "15", "16", "17"));
            SharePreferenceUtil.putList(ReminderActivity.REMINDER_TIMES_KEY, defaultTimes);
            // The ring prefix is resolved from the current device language and stored, so a later
            // language change does not alter it.
            SharePreferenceUtil.putString("RING_PATH", hasLocaleRing());

            // Reads the list back from preferences and schedules from the stored copy rather than
            // the local list.
            List<String> timesList = SharePreferenceUtil.getList(ReminderActivity.REMINDER_TIMES_KEY);
            for (int i = 0; i < timesList.size(); i++) {
                String time = timesList.get(i);
                // Offsetting the hour by 200000 gives each chime a fixed id, e.g. "14" gives
                // 200014, kept apart from ids chosen elsewhere; the time is the hour in minutes,
                // so 14 gives 840.
                int alarmId = Integer.valueOf(time).intValue() + 200000;
                int alarmTime = Integer.valueOf(time).intValue() * 60;
                AlarmItem alarmItem = new AlarmItem(alarmId);
                alarmItem.setTime(alarmTime);
                // Single-digit hours get a leading zero in the tag, so "9" produces a tag ending
                // in "09".
                if (Integer.valueOf(time).intValue() <= 9) {
                    alarmItem.setTag("整点报时0" + time);
                } else {
                    alarmItem.setTag("整点报时" + time);
                }
                //每天都响
                alarmItem.setRepeatDay("0 1 2 3 4 5 6");
                alarmItem.setAlarmOn(true);
                // The alarm is saved before it is scheduled, so the stored item and the system
                // alarm share the same id.
                alarmItem.save();
                AlarmUtil.setAlarm(MyApplication.getContext(), alarmItem);
            }
        }
    }

    /**
     * Internal test mode is a plain preference flag and, through isVIP, unlocks paid features on
     * its own.
     */
    public static boolean internalTestIsopend() {
        return SharePreferenceUtil.getBoolean("INTERNAL_TEST");
    }

    /**
     * True if either internal test mode is on or UserManager reports a VIP user.
     */
    public static boolean isVIP() {
        //内部测试开启或会员用户 可使用付费功能
        return internalTestIsopend() || UserManager.getInstance().isVip();
    }

    /**
     * Writes the full default settings once, when FIRST_SETUP is unset. FIRST_SETUP is set
     * part-way through, but every write happens in this single call, so nothing is skipped.
     */
    private static void setup() {

        //初始化 供应用程序内部调用
        if (!SharePreferenceUtil.getBoolean(Constants.FIRST_SETUP)) {

            /*init Red*/
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, 131);

            /*init Green*/
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, 37);

            /*init Blue*/
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, 251);

            /*init Notice Later time in millions*/
            SharePreferenceUtil.putLong(Constants.NOTICE_LATER_TIME_IN_MILLIS, 10 * 60 * 1000);

            /*init Has shadow*/
            SharePreferenceUtil.putBoolean("HAS_SHADOW", true);

            /*init Has halo*/
            SharePreferenceUtil.putBoolean("HAS_HALO", false);

            /*init first setup complete*/
            SharePreferenceUtil.putBoolean(Constants.FIRST_SETUP, true);

            /*init shake*/
            SharePreferenceUtil.putBoolean(Constants.IS_SHAKE, true);

            /*init Show week*/
            SharePreferenceUtil.putBoolean("IS_SHOW_WEEK_STRING", true);

            /*init 24 hour style*/
            SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE", true);//24小时制 true

            /*init is f or c*/
            Locale locale = Locale.getDefault();
            // Only the country code "US" starts in Fahrenheit; every other country, including an
            // empty one, starts in Celsius.
            String country = locale.getCountry();
            if (country.equals("US")) {
                SharePreferenceUtil.putBoolean("IS_F_OR_C", true);// 化氏度 true
            } else {
                SharePreferenceUtil.putBoolean("IS_F_OR_C", false);// 化氏度 false
            }

            /*init Has landscape*/
            SharePreferenceUtil.putBoolean("HAS_LANDSCAPE", false);

            /*init Has power*/
            SharePreferenceUtil.putBoolean("HAS_POWER", true);

            /*init Has location*/
            SharePreferenceUtil.putBoolean("HAS_LOCATION", true);

            /*init ShowDateString*/
            SharePreferenceUtil.putBoolean("IS_SHOW_DATE_STRING", true);

            /*init ShowWeather*/
            SharePreferenceUtil.putBoolean("IS_SHOW_WEATHER", true);

            /*init HumitidyString*/
            SharePreferenceUtil.putBoolean("IS_SHOW_HUMITIDY", true);

            /*init TempertureString*/
            SharePreferenceUtil.putBoolean("IS_SHOW_TEMPERTURE", true);

            /*init ItalicTypeface*/
            SharePreferenceUtil.putBoolean("IS_ITALIC_TYPEFACE", true);

            //锁屏
            String abConfig = ABTest.getAbConfig();
            // The lock screen starts off only for the "lock_screen" test group; any other value,
            // including null, starts it on.
            if ("lock_screen".equals(abConfig)) {
                SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", false);//锁屏开关  默认关闭
            } else {
                SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", true);//锁屏开关  默认开启
            }


            /*init colorful*/
            SharePreferenceUtil.putBoolean(Constants.IS_COLORFUL, false);//彩色 false

            /*init Enableanimation*/
            SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION, false);//动画 false

            //初始化渐变设置
            SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_45);//45°角
            // Gradient defaults: a 45° angle, 1400 ms per colour step and single-colour mode.
            SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED, 1400);//1400ms一组颜色
            SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SINGLE);//单颜色
            //保存屏幕宽高

            SharePreferenceUtil.putInt(Constants.SCREEN_WIDTH, ViewSizeUtil.screenWidth(MyApplication.getContext()));
            SharePreferenceUtil.putInt(Constants.SCREEN_HEIGHT, ViewSizeUtil.screenHeight(MyApplication.getContext()));
            //选择默认主题
            AppPrefs.putString(AppPrefs.digitalOrClockKey, "true");//默认是数字时钟 true
            // Preset 12 is also the fallback used by getSelectedColorPosition and
            // getCurrentBgBitmap.
            SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION, 12);
            SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, false);//是否是自定义颜色 默认false
            // -1 marks "no background chosen" for both the type and the position.
            SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, -1);
            SharePreferenceUtil.putInt(Constants.SELECTED_BACKGROUND_POSITION, -1);
            SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG, false);//是否是自定义背景 默认false
            // The default background id, which getCurrentBgBitmap matches against theme ids only
            // when a custom background is on.
            SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, "presetDigitalTheme_seven");//设置id
            SharePreferenceUtil.putBoolean(Constants.NETWORK_LINK_STATE, false);//网络是否连接
            // Starts by assuming more network backgrounds are available; shouldShowAddButton
            // resets it to true when no cached list exists.
            SharePreferenceUtil.putBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE, true);//网络上的背景是否有更多的方案
            //默认亮度 为 0.7f;
            SharePreferenceUtil.putFloat(Constants.SCREEN_BRIGHTNESS, 0.7f);
            SharePreferenceUtil.putBoolean("HAS_SECOND", true);

        }
    }

    /**
     * Fetches the network theme list and downloads the first entry's data into the temp theme
     * directory, skipping the download when DownLoaderTask finds it already there.
     */
    public void downloadeNetworkTheme() {
        OKHttpHelper.getNetworkDigitalThemeList(new OKHttpHelper.ThemeDownloadUrls() {
            @Override
            public void downloadUrls(List<DigitalThemeModel> networkDigitalThemeList) {
                DigitalThemeModel dig = networkDigitalThemeList.get(0);
                String netImg = dig.getData();
                Log.e(TAG, "netImg" + netImg);
                // The singleton is reached from inside the callback because the callback may run
                // after this method returns.
                String filePath = GlobalConfigure.getInstance().getNotworkThemeFilePathIn().getPath();
                if (!DownLoaderTask.alreadyExits(netImg, filePath)) {
                    DownLoaderTask downLoaderTask = new DownLoaderTask(netImg, filePath, MyApplication.getContext());
                    downLoaderTask.execute();
                }
                for (int i = 0; i < networkDigitalThemeList.size(); i++) {
                    DigitalThemeModel netWork = networkDigitalThemeList.get(i);
                    String netImg1 = netWork.getData();
                    String filePath1 = GlobalConfigure.getInstance().getNotworkThemeFilePathIn().getPath();
                    //不存在则跳出循环
                    if (!DownLoaderTask.alreadyExits(netImg1, filePath1)) {
                        break;
                    }
                }
            }
        });
    }

    public int getAlarmId() {
        return SharePreferenceUtil.getInt(Constants.ALARM_ITEM_ID);
    }

    /**
     * Registering a null receiver for the sticky battery intent just returns the last broadcast.
     * Level 57 with scale 100 gives 0.57, and a missing intent gives 0.
     */
    public float getBattery() {
        Intent intent = AppManager.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return 0.0f;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return (float) level / scale;
    }

    public int getColorPickerBlue() {
        return SharePreferenceUtil.getInt(Constants.COLOR_PICKER_BLUE);
    }

    public int getColorPickerGreen() {
        return SharePreferenceUtil.getInt(Constants.COLOR_PICKER_GREEN);
    }

    public int getColorPickerRed() {
        return SharePreferenceUtil.getInt(Constants.COLOR_PICKER_RED);
    }

    /**
     * Picks the digital background in three cases. Without custom colour or the "guidefirst" flag,
     * the preset at the selected position is used. Without a custom background, the same preset is
     * used, with a negative position mapped to 12. Otherwise the background comes from the theme
     * whose id equals the stored background id.
     */
    public DigitalThemeBackground getCurrentBgBitmap() {
        int pos = getSelectedColorPosition();
        List<PresetDigitalTheme> presetTheme = DigitalThemeManager.getInstance().getPresetTheme();
        DigitalThemeBackground background;
        if (!isUseCustomColor() && !SharePreferenceUtil.getBoolean("guidefirst")) {
            background = presetTheme.get(pos).getDigittBackground();
        } else if (!isUseCustomBg()) {
            background = presetTheme.get(pos < 0 ? 12 : pos).getDigittBackground();
        } else {
            List<DigitalTheme> allDigitalThemes = DigitalThemeManager.getInstance().getAllDigitalThemes();
            background = null;
            // The loop does not stop at a match, so the last theme with the stored id wins; no
            // match leaves background null.
            for (int i = 0; i < allDigitalThemes.size(); i++) {
                String digitaId = allDigitalThemes.get(i).getDigitaId();
                if (getInstance().getCurrentBrackGroundId().equals(digitaId)) {
                    background = allDigitalThemes.get(i).getDigittBackground();
                }
            }
        }
        //没有找到时使用默认主题背景
        return background == null ? presetTheme.get(12).getDigittBackground() : background;
    }

    public String getCurrentBrackGroundId() {
        return SharePreferenceUtil.getString(Constants.CURRENT_BACKGROUND_ID);
    }

    public int getCurrentBrackGroundType() {
        return SharePreferenceUtil.getInt(Constants.BRACKGROUND_TYPE);
    }


    /**
     * Creates the custom-theme directory on demand; the result of mkdirs is not checked.
     */
    public File getCustomThemeFilePath() {
        File brackGroundFileDir = FileUtil.getBrackGroundFileDir("digitalTheme");
        if (!brackGroundFileDir.exists()) {
            brackGroundFileDir.mkdirs();
        }
        return brackGroundFileDir;
    }


    /**
     * Five worker threads, reused by every caller after the first.
     */
    public ExecutorService getFiveThreadPool() {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(5);
        }
        return fixedThreadPool;
    }

    public float getFloatAlpha() {
        // A stored alpha outside 0 to 1 is replaced by 0.95, so 1.3 returns 0.95 and 0.5 returns
        // 0.5.
        float bgAlpha = (SharePreferenceUtil.getFloat("FLOAT_WINDOW_BG_ALPHA") < 0.0f || SharePreferenceUtil.getFloat("FLOAT_WINDOW_BG_ALPHA") > 1.0f) ? 0.95f : SharePreferenceUtil.getFloat("FLOAT_WINDOW_BG_ALPHA");
        return bgAlpha;
    }

    public float getFloatFontAlpha() {
        // Same range rule as getFloatAlpha, but the fallback is fully opaque, 1.0.
        float fontAlpha = (SharePreferenceUtil.getFloat("FLOAT_WINDOW_FONT_ALPHA") < 0.0f || SharePreferenceUtil.getFloat("FLOAT_WINDOW_FONT_ALPHA") > 1.0f) ? 1.0f : SharePreferenceUtil.getFloat("FLOAT_WINDOW_FONT_ALPHA");
        return fontAlpha;
    }

    public int getGradientAngle() {
        // Gradients apply only to the digital clock, so analog mode reports angle 0.
        return isDigitalTheme() ? SharePreferenceUtil.getInt(Constants.GRADIENT_ANGLE) : 0;
    }

    public int getGradientMode() {
        // Analog mode, or a stored value of zero or below, resolves to single-colour mode.
        int mode = isDigitalTheme() ? SharePreferenceUtil.getInt(Constants.CURRENT_GRADIENTMODE) : Constants.GRADIENTMODE_SINGLE;
        if (mode <= 0) {
            mode = Constants.GRADIENTMODE_SINGLE;
        }

        return mode;
    }

    public int getGradientSpeed() {
        // Analog mode reports speed 0; digital mode returns the stored value, 1400 by default.
        return isDigitalTheme() ? SharePreferenceUtil.getInt(Constants.GRADIENT_SPEED) : 0;
    }

    public long getNoticeLaterTimeInMillions() {
        return SharePreferenceUtil.getLong(Constants.NOTICE_LATER_TIME_IN_MILLIS);
    }

    /**
     * The temp directory is where downloadeNetworkTheme saves fetched theme data.
     */
    public File getNotworkThemeFilePathIn() {
        File brackGroundFileDir = FileUtil.getNetWorkFileDir("temp");
        if (!brackGroundFileDir.exists()) {
            brackGroundFileDir.mkdirs();
        }
        return brackGroundFileDir;
    }

    /**
     * A separate network directory for backgrounds, created on demand like the temp one.
     */
    public File getNotworkThemeFilePathOut() {
        File brackGroundFileDir = FileUtil.getNetWorkFileDir("brackgound");
        if (!brackGroundFileDir.exists()) {
            brackGroundFileDir.mkdirs();
        }
        return brackGroundFileDir;
    }

    public int[] getPowerBgRes() {
        // Resolves the power_images array into a list of drawable ids through ResourceUtil.
        int[] powerBgRes = ResourceUtil.getArrayId(MyApplication.getContext(), R.array.power_images);
        return powerBgRes;
    }

    public int getPresetThemesCount() {
        return SharePreferenceUtil.getInt(Constants.PRESET_THEME_COUNT);
    }


    /**
     * Index in the full digital theme list whose id matches the stored background id. It returns
     * -1 in analog mode or when no id matches, and the last match wins if ids repeat.
     */
    public int getSelectedBgPosition() {
        int p = -1;
        List<DigitalTheme> allDigitalThemes = DigitalThemeManager.getInstance().getAllDigitalThemes();

        if (getInstance().isDigitalTheme()) {
            for (int i = 0; i < allDigitalThemes.size(); i++) {
                String digitaId = allDigitalThemes.get(i).getDigitaId();
                if (getInstance().getCurrentBrackGroundId().equals(digitaId)) {
                    p = i;
                }
            }
        }
        return p;
    }

    /**
     * A negative stored position becomes 12, and anything at or past the preset count is clamped
     * to count - 1. Stored 20 with 15 presets gives 14, and stored -1 with 10 presets gives 9.
     */
    public int getSelectedColorPosition() {
        int position = SharePreferenceUtil.getInt(Constants.SELECTED_COLOR_POSITION);
        if (position < 0) {
            position = 12;
        }

        return position >= getPresetThemesCount() ? getPresetThemesCount() - 1 : position;
    }

    public int getSelectedSimulationBgPosition() {
        List<PresetSimulationTheme> presetSimulationThemes = DigitalThemeManager.getInstance().getPresetSimulationThemes();

        // A stored index at or past the list size resets to 0, so 8 with six themes gives 0; the
        // next line also maps negatives to 0.
        int p = SharePreferenceUtil.getInt(Constants.SELECTED_SIMULATION_POSITION) >= presetSimulationThemes.size() ? 0 : SharePreferenceUtil.getInt(Constants.SELECTED_SIMULATION_POSITION);

        return p >= 0 ? p : 0;
    }

    /**
     * Turns the selected analog theme's background drawable name into a resource id through
     * BitmapUtil.
     */
    public int getSimulationBgRes(boolean isColorful) {
        int p = getSelectedSimulationBgPosition();
        List<PresetSimulationTheme> presetSimulationThemes = DigitalThemeManager.getInstance().getPresetSimulationThemes();
        String backgroundImageResourceName = presetSimulationThemes.get(p).getBackgroundImageResourceName();
        int backRes = BitmapUtil.getResourceByDrawable(backgroundImageResourceName);
        return backRes;
    }


    /**
     * The position is used as given, without the clamping that getSelectedSimulationBgPosition
     * applies; the same holds for the dial-part getters below.
     */
    public int getSimulationCenterPointRes(int pos) {
        List<PresetSimulationTheme> presetSimulationThemes = DigitalThemeManager.getInstance().getPresetSimulationThemes();
        String backgroundImageResourceName = presetSimulationThemes.get(pos).getSimulationDialogPointName();
        int backRes = BitmapUtil.getResourceByDrawable(backgroundImageResourceName);
        return backRes;
    }


    /**
     * Resolves the hour-hand drawable name of the analog theme at pos into a resource id.
     */
    public int getSimulationHourImageRes(int pos) {
        List<PresetSimulationTheme> presetSimulationThemes = DigitalThemeManager.getInstance().getPresetSimulationThemes();
        String backgroundImageResourceName = presetSimulationThemes.get(pos).getSimulationDialogHourName();
        int backRes = BitmapUtil.getResourceByDrawable(backgroundImageResourceName);
        return backRes;
    }


    public int getSimulationImageRes(int pos) {
        List<PresetSimulationTheme> presetSimulationThemes = DigitalThemeManager.getInstance().getPresetSimulationThemes();
        String backgroundImageResourceName = presetSimulationThemes.get(pos).getSimulationDialogImageName();
        int backRes = BitmapUtil.getResourceByDrawable(backgroundImageResourceName);
        return backRes;
    }


    /**
     * Resolves the minute-hand drawable name of the analog theme at pos into a resource id.
     */
    public int getSimulationMinImageRes(int pos) {
        List<PresetSimulationTheme> presetSimulationThemes = DigitalThemeManager.getInstance().getPresetSimulationThemes();
        String backgroundImageResourceName = presetSimulationThemes.get(pos).getSimulationDialogMinuteName();
        int backRes = BitmapUtil.getResourceByDrawable(backgroundImageResourceName);
        return backRes;
    }


    /**
     * Resolves the second-hand drawable name of the analog theme at pos into a resource id.
     */
    public int getSimulationSecImageRes(int pos) {
        List<PresetSimulationTheme> presetSimulationThemes = DigitalThemeManager.getInstance().getPresetSimulationThemes();
        String backgroundImageResourceName = presetSimulationThemes.get(pos).getSimulationDialogSecondName();
        int backRes = BitmapUtil.getResourceByDrawable(backgroundImageResourceName);
        return backRes;
    }


    /**
     * Returns the colour stored on the analog preset at pos.
     */
    public int getSimulationSkinColor(int pos) {
        List<PresetSimulationTheme> presetSimulationThemes = DigitalThemeManager.getInstance().getPresetSimulationThemes();
        int backgroundColor = presetSimulationThemes.get(pos).getSimulationColor();
        return backgroundColor;
    }

    /**
     * Chooses the clock colour from two flags, custom colour and digital mode. On each call it
     * also records a label for the chosen screen and skin under "everytimeiseeit".
     */
    public int getSkinColor() {
        int color;
        if (isUseCustomColor()) {
            if (isDigitalTheme()) {
                SharePreferenceUtil.putString("everytimeiseeit", "桌面时钟-主界面-数字时钟-自定义颜色");
                int r = getColorPickerRed();
                int g = getColorPickerGreen();
                int b = getColorPickerBlue();
                // Built from the three picker channels with full opacity; the defaults give
                // 0xFF8325FB.
                color = Color.rgb(r, g, b);
            } else {
                SharePreferenceUtil.putString("everytimeiseeit", "桌面时钟-主界面-指针时钟-自定义颜色");
                int pos = getSelectedSimulationBgPosition();
                color = getSimulationSkinColor(pos);
            }
        } else {
            if (isDigitalTheme()) {
                List<PresetDigitalTheme> presetTheme = DigitalThemeManager.getInstance().getPresetTheme();
                int pos = getSelectedColorPosition();
                if (pos >= 0 && pos < presetTheme.size()) {
                    // The label counts from one, so preset position 12 is recorded as clock 13.
                    SharePreferenceUtil.putString("everytimeiseeit", "桌面时钟-主界面-数字时钟-时钟" + (pos + 1));
                    color = presetTheme.get(pos).getDigitaColor();
                } else {
                    // An out-of-range preset position yields 0, fully transparent, and records no
                    // label.
                    color = 0;
                }
            } else {
                int pos = getSelectedSimulationBgPosition();
                SharePreferenceUtil.putString("everytimeiseeit", "桌面时钟-主界面-指针时钟-时钟" + (pos + 1));
                color = getSimulationSkinColor(pos);
            }
        }
        return color;
    }

    /**
     * Same as getSkinColor() but with its alpha replaced by the given value.
     */
    public int getSkinColor(int alpha) {
        int skinColor = getSkinColor();

        return getSkinColor(skinColor, alpha);
    }

    /**
     * Keeps the RGB channels and replaces only the alpha, so 0xFF8325FB with alpha 128 becomes
     * 0x808325FB.
     */
    public int getSkinColor(int skinColor, int alpha) {
        int red = Color.red(skinColor);
        int green = Color.green(skinColor);
        int blue = Color.blue(skinColor);
        skinColor = Color.argb(alpha, red, green, blue);
        return skinColor;
    }

    /**
     * Returns the selected preset's colour list, or the default rainbow_colors_default array when
     * the position is out of range.
     */
    public int[] getSkinColors() {
        List<PresetDigitalTheme> presetTheme = DigitalThemeManager.getInstance().getPresetTheme();
        int pos = getSelectedColorPosition();
        if (pos >= 0 && pos < presetTheme.size()) {
            PresetDigitalTheme digitalTheme = presetTheme.get(pos);
            return digitalTheme.getPresetThemeColors();
        }
        return MyApplication.getContext().getResources().getIntArray(R.array.rainbow_colors_default);
    }


    public String getTemperature() {
        String temp = SharePreferenceUtil.getString(Constants.TEMPERATURE_DATA);
        return temp;
    }

    /**
     * HAS_HALO starts false in setup.
     */
    public boolean hasHalo() {
        return SharePreferenceUtil.getBoolean("HAS_HALO");
    }

    public boolean hasLandscape() {
        return SharePreferenceUtil.getBoolean("HAS_LANDSCAPE");
    }

    public boolean hasLocation() {
        return SharePreferenceUtil.getBoolean("HAS_LOCATION");
    }

    public boolean hasPower() {
        return SharePreferenceUtil.getBoolean("HAS_POWER");
    }

    /**
     * Written true by both setup and initSecond on a new install.
     */
    public boolean hasSecond() {
        return SharePreferenceUtil.getBoolean("HAS_SECOND");
    }

    public boolean hasShadow() {
        return SharePreferenceUtil.getBoolean("HAS_SHADOW");
    }

    /**
     * Defaults to 24-hour style in setup.
     */
    public boolean is24HourStyle() {
        return SharePreferenceUtil.getBoolean("IS_24_HOUR_STYLE");
    }

    public boolean isAppAlive() {
        return SharePreferenceUtil.getBoolean(Constants.APP_IS_ALIVE);
    }

    /**
     * Colourful mode takes effect only on the digital clock, even when the flag is stored as true.
     */
    public boolean isColorful() {
        boolean colorful = SharePreferenceUtil.getBoolean(Constants.IS_COLORFUL);


        return isDigitalTheme() && colorful;
    }

    /**
     * Digital mode is stored as the string "true" in AppPrefs rather than as a boolean.
     */
    public boolean isDigitalTheme() {
        return AppPrefs.getString(AppPrefs.digitalOrClockKey).equals("true");
    }

    /**
     * Animation, like colourful mode, applies only to the digital clock.
     */
    public boolean isEnableanimation() {
        return isDigitalTheme() && SharePreferenceUtil.getBoolean(Constants.ENABLEANIMATION);
    }

    /**
     * true means Fahrenheit, as set in setup from the country code.
     */
    public boolean isFOrC() {
        return SharePreferenceUtil.getBoolean("IS_F_OR_C");
    }

    public boolean isItalicTypeface() {
        return SharePreferenceUtil.getBoolean("IS_ITALIC_TYPEFACE");
    }

    public boolean isLaterRingingOn() {
        return SharePreferenceUtil.getBoolean(Constants.IS_NOTICE_LATER_RINGING);
    }

    /**
     * Set false by setup; this getter only reads the stored value and does not check connectivity
     * itself.
     */
    public boolean isNetworkLinked() {
        return SharePreferenceUtil.getBoolean(Constants.NETWORK_LINK_STATE);
    }

    public boolean isOpenFloatWindow() {
        return SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
    }

    /**
     * Set true once by initFloatBall, while OPEN_FLOAT_WINDOW has no default written here.
     */
    public boolean isOpenFloatWindowBall() {
        return SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW_BALL");
    }

    public boolean isOpenLockScreen() {
        return SharePreferenceUtil.getBoolean("OPEN_LOCK_SCREEN");
    }


    public boolean isShake() {
        return SharePreferenceUtil.getBoolean(Constants.IS_SHAKE);
    }

    public boolean isShowDateString() {
        return SharePreferenceUtil.getBoolean("IS_SHOW_DATE_STRING");
    }

    public boolean isShowHumitidy() {
        return SharePreferenceUtil.getBoolean("IS_SHOW_HUMITIDY");
    }

    public boolean isShowWeather() {
        return SharePreferenceUtil.getBoolean("IS_SHOW_WEATHER");
    }

    public boolean isShowWeekString() {
        return SharePreferenceUtil.getBoolean("IS_SHOW_WEEK_STRING");
    }

    public boolean isShpwTemperture() {
        return SharePreferenceUtil.getBoolean("IS_SHOW_TEMPERTURE");
    }

    /**
     * Together with isUseCustomColor, this decides which branch getCurrentBgBitmap takes.
     */
    public boolean isUseCustomBg() {
        return SharePreferenceUtil.getBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG);
    }

    public boolean isUseCustomColor() {
        return SharePreferenceUtil.getBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR);
    }

    /**
     * Returns the height captured at first setup, not a live measurement.
     */
    public int screenHeight() {
        return SharePreferenceUtil.getInt(Constants.SCREEN_HEIGHT);
    }

    public int screenWidth() {
        return SharePreferenceUtil.getInt(Constants.SCREEN_WIDTH);
    }


    /**
     * With no cached themelist.json, or an empty one, it marks more network backgrounds as
     * available. Otherwise it passes the cached JSON to OKHttpHelper.parse with a null callback.
     */
    public void shouldShowAddButton() {

        String jsonStr = FileUtil.readStringFromFile(FileUtil.getNetWorkFileDir() + "/themelist.json");

        if (TextUtils.isEmpty(jsonStr)) {
            SharePreferenceUtil.putBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE, true);//是否有更多数据
            return;
        }
        OKHttpHelper.parse(jsonStr, null);
    }

    /**
     * Resolves the ISO currency code for the default locale, e.g. "USD" for Locale.US. A default
     * locale without a supported country makes Currency.getInstance throw
     * IllegalArgumentException.
     */
    public static class SubscriptionSelect {
        public static String getCurrencyString() {
            Currency currency = Currency.getInstance(Locale.getDefault());
            String currencyCode = currency.getCurrencyCode();
            return currencyCode;
        }
    }
}
