/*
 * Collects shared string keys, request codes and numeric option values so that every reader and
 * writer of a setting uses the same literal. Four keys are built by appending a suffix to
 * PACKAGE_NAME; the rest are bare strings, most of them equal to their field name. Changing a
 * key's string means lookups under it no longer find anything stored under the old string. Many
 * String and int fields here are not final, so code can reassign them at run time.
 */
package mellario.com.digitalclockdomo;

public class Constants {

    /**
     * Prefix for the four keys that follow; LOCATION_DATA_EXTRA, for example, resolves to
     * "com.mellario.ledwatch.LOCATION_DATA_EXTRA".
     */
    public static final String PACKAGE_NAME =
            "com.mellario.ledwatch";

    /**
     * The {@link Intent} extra key name for a location object.
     */
    public static final String LOCATION_DATA_EXTRA =
            PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    /**
     * Like the key above, this one and the next two are the package prefix, a dot and the field's
     * own name.
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";

    public static final String RESULT_DATA_KEY = PACKAGE_NAME +
            ".RESULT_DATA_KEY";

    public static final String RESULT_ADDRESS_DATA_KEY = PACKAGE_NAME +
            ".RESULT_ADDRESS_DATA_KEY";

    public static final String HAS_SECOND = "HAS_SECOND";//是否显示秒

    /**
     * The string drops the _KEY suffix, so search for SKIN_COLOR when tracing where it is stored.
     */
    public static String SKIN_COLOR_KEY = "SKIN_COLOR";

    public static String FIRST_SETUP = "FIRST_SETUP";

    /**
     * The field name and its string differ here: NEWVERSION holds IS_NEW_VERSION.
     */
    public static String NEWVERSION = "IS_NEW_VERSION";

    public static String APP_IS_ALIVE = "APP_IS_ALIVE";//app是否存活了

    public static String FLOATWINDOW_IS_ALIVE = "FLOATWINDOW_IS_ALIVE";//悬浮窗是否开启

    public static final String OPEN_FLOAT_WINDOW = "OPEN_FLOAT_WINDOW";//是否开启悬浮窗

    public static final String OPEN_FLOAT_WINDOW_BALL = "OPEN_FLOAT_WINDOW_BALL";//是否开启悬浮小球

    public static String NOTICE_LATER_TIME_IN_MILLIS = "NOTICE_LATER_TIME_IN_MILLIS";//稍后提醒时间点

    public static String IS_SHAKE = "IS_SHAKE";//是否摇动切换

    public static final String OPEN_LOCK_SCREEN = "OPEN_LOCK_SCREEN";//是否开启锁屏
    public static String IS_LOCK_SCREEN_STATUS = "IS_LOCK_SCREEN_STATUS";//是否处于锁屏状态
    public static final String OPEN_LOCK_SCREEN_TIPE = "OPEN_LOCK_SCREEN_TIPE"; //锁屏教程

    /**
     * The three request codes are distinct, so a handler can tell which screen returned from the
     * code alone; a new code must not reuse 939, 329 or 9391.
     */
    public static final int START_ADD_CITY_ACTIVITY_CODE = 939;//打开添加城市界面的跳转code
    public static final int START_MENU_ACTIVITY_CODE = 329;//打开菜单界面的跳转code
    public static final int START_TIME_ZONE = 9391;

    /**
     * Success is 0 and failure is 1, so checks must compare against these constants rather than
     * treat any non-zero value as success.
     */
    public static final int FAILURE_RESULT = 1;
    public static final int SUCCESS_RESULT = 0;
    public static String SKIN_DIALOG = "SKIN_DIALOG";
    public static String NETWORK_LINK_STATE = "NETWORK_LINK_STATE";
    public static String SCREEN_BRIGHTNESS = "SCREEN_BRIGHTNESS";//屏幕亮度
    public static String SCREEN_WIDTH = "SCREEN_WIDTH";//屏幕宽度
    public static String SCREEN_HEIGHT = "SCREEN_HEIGHT";//屏幕高度
    public static String COLOR_PICKER_RED = "COLOR_PICKER_RED";
    public static String COLOR_PICKER_GREEN = "COLOR_PICKER_GREEN";
    public static String COLOR_PICKER_BLUE = "COLOR_PICKER_BLUE";  //记录上次拾色器的RGB值
    public static String SELECTED_COLOR_POSITION = "SELECTED_COLOR_POSITION";//当前选中的颜色(单色或平面)
    public static String SELECTED_BACKGROUND_POSITION = "SELECTED_BACKGROUND_POSITION";//当前选中的背景
    public static String SELECTED_SIMULATION_POSITION = "SELECTED_SIMULATION_POSITION";//当前选中的模拟背景
    public static String WEATHER_TO_USE_CUSTOM_COLOR = "WEATHER_TO_USE_CUSTOM_COLOR";//是否随着天气变化而更换颜色
    public static String WEATHER_TO_USE_CUSTOM_BG = "WEATHER_TO_USE_CUSTOM_BG";//是否随着天气变化而更换背景
    public static String PRESET_THEME_COUNT = "PRESET_THEME_COUNT";

    public static String BRACKGROUND_TYPE = "BRACKGROUND_TYPE";//当前的背景状态 1-预设 2-云端 3-自定义
    public static final String NOTIFICATION_SETTINGS_CHANGED = "NOTIFICATION_SETTINGS_CHANGED";
    public static final String NOTIFICATION_ADD_CITY = "NOTIFICATION_ADD_CITY";

    public static String CURRENT_BACKGROUND_ID = "CURRENT_BACKGROUND_ID";
    //网络进度开始
    public static String BRACKGROUND_NETWORK_PROGRESS = "BRACKGROUND_NETWORK_PROGRESS";
    //云端背景还有吗
    public static String BRACKGROUND_NETWORK_HAVEMORE = "BRACKGROUND_NETWORK_HAVEMORE";

    public static String IS_COLORFUL = "IS_COLORFUL";//是否是多彩状态

    //背景模式状态
    public static String CURRENT_GRADIENTMODE = "CURRENT_GRADIENTMODE";
    /**
     * The five mode codes run from 151 to 155 and none is zero, so an int default of 0 never
     * matches a mode.
     */
    public static int GRADIENTMODE_SINGLE = 151;
    public static int GRADIENTMODE_LINEAR = 152;
    public static int GRADIENTMODE_RADIAL = 153;
    public static int GRADIENTMODE_SWEEP = 154;

    public static int GRADIENTMODE_OVERALL = 155;

    //点阵模拟否启用动画
    public static String ENABLEANIMATION = "ENABLEANIMATION";
    //线性模式的角度,单选
    public static String GRADIENT_ANGLE = "GRADIENT_ANGLE";
    /**
     * Four angles in degrees, 45 apart, covering 0 to 135.
     */
    public static int ANGLE_0 = 0;
    public static int ANGLE_90 = 90;
    public static int ANGLE_45 = 45;
    public static int ANGLE_135 = 135;

    //动画速度
    public static String GRADIENT_SPEED = "GRADIENT_SPEED";

    //路径皮肤默认选中状态
    public static final String NOTIFICATION_LED_CLOCK_SELECTED = "NOTIFICATION_LED_CLOCK_SELECTED";
    public static final String NOTIFICATION_LED_CUSTOM_SELECTED = "NOTIFICATION_LED_CUSTOM_SELECTED";
    public static final String NOTIFICATION_SIMULATION_SELECTED = "NOTIFICATION_SIMULATION_SELECTED";
    public static String POST_UPDATE_GRADIENTCOLOR = "POST_UPDATE_GRADIENTCOLOR";

    public static final String HAS_LOCATION = "HAS_LOCATION";
    public static final String HAS_POWER = "HAS_POWER";
    public static final String HAS_HALO = "HAS_HALO";
    public static String WEATHER_DATA = "WEATHER_DATA";
    public static String TEMPERATURE_DATA = "TEMPERATURE_DATA";
    public static String HUMIDITY = "HUMIDITY";
    public static String DAY_OR_NIGHT_KEY = "DAY_OR_NIGHT_KEY";
    public static String WEATHER_CREATION_TIME_KEY = "WEATHER_CREATION_TIME_KEY";
    public static String SUNRISE_TIME_KEY = "SUNRISE_TIME_KEY";
    public static String SUNSET_TIME_KEY = "SUNSET_TIME_KEY";
    public static final String RING_PATH = "RING_PATH";
    public static final String FLOAT_WINDOW_BG_ALPHA = "FLOAT_WINDOW_BG_ALPHA";
    public static final String FLOAT_WINDOW_FONT_ALPHA = "FLOAT_WINDOW_FONT_ALPHA";

    public static final String FLOAT_WINDOW_NOT_PROMPT = "FLOAT_WINDOW_NOT_PROMPT"; //是否已经开启过了

    /**
     * Numeric values for the background type, following the 1 preset, 2 cloud, 3 custom scheme
     * noted on BRACKGROUND_TYPE.
     */
    public static final int BRACKGROUND_TYPE_PRESET = 1;
    public static final int BRACKGROUND_TYPE_NETWORK = 2;
    public static final int BRACKGROUND_TYPE_CUSTOM = 3;


    //闹钟列表
    public static String ALARM_ITEM = "ALARM_ITEM";
    /**
     * Keys for one alarm entry's id, hour-and-minute and weekdays; like ALARM_ITEM, each value
     * equals its field name.
     */
    public static String ALARM_ITEM_ID = "ALARM_ITEM_ID";
    public static String ALARM_HOUR_MINUTE = "ALARM_HOUR_MINUTE";
    public static String ALARM_WEEK = "ALARM_WEEK";
    public static String IS_SHOW_ALARM_INFO = "IS_SHOW_ALARM_INFO";

    public static final String IS_SHOW_HUMITIDY = "IS_SHOW_HUMITIDY";
    public static final String IS_SHOW_TEMPERTURE = "IS_SHOW_TEMPERTURE";
    public static final String IS_SHOW_WEATHER = "IS_SHOW_WEATHER";
    public static final String IS_F_OR_C = "IS_F_OR_C";   //温度用F或C
    public static final String IS_24_HOUR_STYLE = "IS_24_HOUR_STYLE";
    public static final String IS_SHOW_WEEK_STRING = "IS_SHOW_WEEK_STRING";
    public static final String IS_SHOW_DATE_STRING = "IS_SHOW_DATE_STRING";

    public static final String IS_ITALIC_TYPEFACE = "IS_ITALIC_TYPEFACE";     //是否是斜体
    public static final String IS_FROM_BACKGROUND = "IS_FROM_BACKGROUND";     //是否是后台显示

    public static final String IS_REMINDER = "IS_REMINDER";   //是否是行程规划

    public static final String COUNTDOWN_DATE ="COUNTDOWN_DATE";  //倒计时日的日期
    public static final String COUNTDOWN_DATE_TITLE="COUNTDOWN_DATE_TITLE";    //倒计时日的标题

    public static String TIMER_TONE_PATH = "TIMER_TONE_PATH";   //闹钟铃声
    public static String TIMER_TONE_TITLE = "TIMER_TONE_TITLE";
    public static String ALARM_CURRENT_TIME ="ALARM_CURRENT_TIME";  //闹钟延迟时间   分钟
    public static String TIMER_SECOND_RING_TIME ="TIMER_SECOND_RING_TIME";  //闹钟几分钟以后再次启动

    public static String CURRENT_PAGE_POSITION ="CURRENT_PAGE_POSITION";    //当前在主页面第几个

    public static String IS_NOTICE_LATER_RINGING ="IS_NOTICE_LATER_RINGING";    //当前是否是稍后提醒在响

    public static final String SUBSCRIPTION_USING_SINGLE_DIALOG = "SUBSCRIPTION_USING_SINGLE_DIALOG";   //使用单个订阅弹窗

    /**
     * Unlike most keys here, this string and the one below are lowercase and differ from their
     * field names, so trace them by the string rather than by the field name.
     */
    public static String CLOSE_ALARM_NOTIFICATION = "close_alarm_notification";  //关闭倒计时闹钟

    public static String NOTICE_LATER_NOTIFICATION = "notice_later_notification";  //稍后提醒闹钟

    public static String ALARM_DIALOG_TAG = "ALARM_DIALOG_TAG";   //能否显示闹钟弹窗

    public static final String HAS_LANDSCAPE = "HAS_LANDSCAPE"; //能否横屏

    public static final String HAS_SHADOW = "HAS_SHADOW"; //是否显示阴影

    public static final int CURRENT_LOCATION_CLOCK_ITEM_FLAG = 5213; //当前位置的时钟实体标记

    public static final String INTERNAL_TEST = "INTERNAL_TEST";//是否在内测阶段

    public static final int ALPHA = 34;
    public static final int SHADOW_RADIUS= 25;


}
