/*
 * Sends user-action analytics events from static helpers grouped by feature into nested classes:
 * guide screens, alarms, floating window, theme background, font and theme, subscription, and lock
 * screen and widget. Simple events pass an event id and a Chinese label to the three-argument
 * onEvent, which reports to both Baidu Mobile Statistics and TalkingData. The floating-window
 * group keeps state across calls. showFloatWindow stores a start time in shared preferences and
 * starts a Baidu timed event. A later closeFloatWindow reads and clears that time, ends the timed
 * event, and sends start, end and seconds through the seven-argument onEvent, which reports to
 * TalkingData only.
 */
package mellario.com.digitalclockdomo;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/**
 * Holds no instance state and every helper is static, so callers invoke e.g.
 * EventTrackingConfigure.AlarmUseEvent.addAlarm(context) directly with only a Context.
 */
public class EventTrackingConfigure {
    //TAG
    private static final String TAG = "EventTrackingConfigure";



    /**
     * Reports one event to two services under the same id: the map holds a single entry keyed by
     * the event id, so TalkingData receives e.g. {alarm_add=<label>} as parameters, while Baidu
     * gets the label as a plain string.
     */
    private static void onEvent(Context context, String eventId, String value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(eventId, value);
        StatService.onEvent(context, eventId, value);
        // The numeric argument is fixed at 0.0, so TalkingData gets no amount for these events;
        // the label reaches it only through the map.
        TalkingDataSDK.onEvent(context, eventId, 0.0, map);
    }

    /**
     * 带参数的单点，只上报到 TalkingData
     */
    private static void onEvent(Context context, String eventId, String type, Map<String, String> value, int duration, Bundle bundle, Map extra) {
        // Writes the event id and type into the caller's map, so the map passed in is changed; for
        // float_window_use_time it ends up with start, end, duration and float_window_use_time
        // keys.
        value.put(eventId, type);
        // The raw cast lets the Map<String, String> go where TalkingData's call takes an
        // object-valued map; this overload sends nothing to Baidu.
        TalkingDataSDK.onEvent(context, eventId, 0.0, (Map) value);
    }


    /**
     * 引导页的统计事件
     */
    public static class GuideEvent {

        /**
         * 单点：引导页-设置背景
         */

        public static void setThemeBg(Context context) {
            // The event id is what both services receive as the event identifier; the second
            // argument is only the readable label, so editing a label keeps reports under the same
            // event.
            EventTrackingConfigure.onEvent(context, "guide_setbrackground", "功能引导-设置背景");
        }

        /**
         * 单点：引导页-设置字体
         */

        public static void setThemeColor(Context context) {
            EventTrackingConfigure.onEvent(context, "guide_setcolor", "功能引导-设置字体");
        }

        /**
         * 单点：引导页-关于定位
         */

        public static void setPosition(Context context) {
            EventTrackingConfigure.onEvent(context, "guide_position_open", "功能引导-跳过定位");
        }

        /**
         * 单点：定位准不准
         */

        public static void cancelPosition(Context context) {
            EventTrackingConfigure.onEvent(context, "guide_position_cancel", "闹钟_选择关闭方式");
        }

        /**
         * 单点：引导页-体验锁屏
         */

        public static void tryLockscreen(Context context) {
            EventTrackingConfigure.onEvent(context, "guide_try_lockscreen", "功能引导-体验锁屏");
        }


    }

    /**
     * 闹钟的事件
     */
    public static class AlarmUseEvent {
        /**
         * 添加闹钟
         */
        public static void addAlarm(Context context) {
            // Alarm events follow the same pattern: a fixed id plus label through the two-service
            // onEvent, with nothing taken from the alarm itself.
            EventTrackingConfigure.onEvent(context, "alarm_add", "闹钟_添加");
        }

        /**
         * 关闭闹钟
         */
        public static void closeAlarm(Context context) {
            EventTrackingConfigure.onEvent(context, "alarm_close", "闹钟_关闭");
        }

        /**
         * 保存闹钟
         */
        public static void savedAlarm(Context context) {
            EventTrackingConfigure.onEvent(context, "alarm_saved", "闹钟_保存");
        }

        /**
         * 闹钟响起
         */
        public static void working(Context context) {
            EventTrackingConfigure.onEvent(context, "alarm_working", "闹钟_响起");
        }
        /**
         * 设置响铃时间
         */
        public static void changeTime(Context context) {
            EventTrackingConfigure.onEvent(context, "alarm_change_time", "闹钟_设置时间");
        }
        /**
         * 选择闹钟铃声
         */
        public static void changeRing(Context context) {
            EventTrackingConfigure.onEvent(context, "alarm_change_ring", "闹钟_选择铃声");
        }
        /**
         * 选择闹钟关闭方式
         */
        public static void changeMode(Context context) {
            EventTrackingConfigure.onEvent(context, "alarm_change_close_mode", "闹钟_选择关闭方式");
        }
    }

    /**
     * Pairs showFloatWindow with closeFloatWindow through two preference keys:
     * FLOAT_WINDOW_START_TIME holds formatted text from CalendarUtil, and
     * FLOAT_WINDOW_START_TIME_VALUE holds epoch milliseconds. They also share Baidu's timed event
     * float_window_use_time. The move and scale methods and the two open methods are one-off
     * counts.
     */
    public static class FloatUseEvent {
        public static void openFloatWindowFromHome(Context context) {
//            统计悬浮窗首页快捷键开启
            onEvent(context, "float_window_open_home", "悬浮窗_主页快捷开启");
        }

        public static void openFloatWindowFromSet(Context context) {
//            统计从设置界面开启悬浮窗
            onEvent(context, "float_window_open_set", "悬浮窗_设置界面开启");
        }

        public static void showFloatWindow(Context context) {
//            统计悬浮窗展示
            onEvent(context, "float_window_show", "悬浮窗_展示");
            // Opens Baidu's timer for float_window_use_time; closeFloatWindow ends it with the
            // same id and label.
            StatService.onEventStart(context, "float_window_use_time", "悬浮窗_使用时长");
            //记录本次的开始时间

            String start_time = CalendarUtil.getCurrentTimeString();
            // Millisecond timestamp taken just after the formatted string, so both describe nearly
            // the same moment; only this one is used for the duration arithmetic.
            long start_time_value = System.currentTimeMillis();
            SharePreferenceUtil.putString("FLOAT_WINDOW_START_TIME", start_time);
            // A second showFloatWindow before any close overwrites both keys, so the measured
            // session runs from the latest show.
            SharePreferenceUtil.putLongValue("FLOAT_WINDOW_START_TIME_VALUE", start_time_value);
        }

        public static void moveFloatWindow(Context context) {
//            统计悬浮窗移动
            onEvent(context, "float_window_move", "悬浮窗_移动");
        }

        public static void scaleFloatWindow(Context context) {
//            统计悬浮窗缩放
            onEvent(context, "float_window_scale", "悬浮窗_缩放");

        }

        /**
         * Does nothing unless a show has stored a positive start value; when it has, it reports
         * the close, ends the Baidu timer and sends start, end and elapsed seconds to TalkingData.
         */
        public static void closeFloatWindow(Context context) {
//            统计发生悬浮窗关闭，并计算使用时长

            //没有记录开始时间则不统计
            long start_time_value = SharePreferenceUtil.getLong("FLOAT_WINDOW_START_TIME_VALUE");
            // Zero marks no open session because the line below writes zero, so calling close
            // twice after one show reports only once.
            if(start_time_value <= 0){
                return;
            }

            // Cleared before anything is reported, so if a later call throws, the same session is
            // not counted again on the next close.
            SharePreferenceUtil.putLongValue("FLOAT_WINDOW_START_TIME_VALUE", 0);
            onEvent(context, "float_window_close", "悬浮窗_关闭");

            //结束使用时长的统计
            StatService.onEventEnd(context, "float_window_use_time", "悬浮窗_使用时长");

            // Text form of the start time, stored by showFloatWindow alongside the millisecond
            // value.
            String start_time = SharePreferenceUtil.getString("FLOAT_WINDOW_START_TIME");
            String end_time = CalendarUtil.getCurrentTimeString();
            // The cast applies to the millisecond difference before the division, which then
            // truncates toward zero: a show at 1,000,000 ms and a close at 1,095,500 ms give
            // 95,500 / 1000 = 95 seconds.
            int delay = (int)(System.currentTimeMillis() - start_time_value) / 1000;

            // The three containers below carry identical start, end and duration strings; the map
            // is the one that becomes TalkingData's parameters.
            Map<String, String> map = new HashMap<String, String>();
            map.put("start", start_time);
            map.put("end", end_time);
            map.put("duration", String.valueOf(delay));

            Bundle bundle = new Bundle();
            bundle.putString("start", start_time);
            bundle.putString("end", end_time);
            bundle.putString("duration", String.valueOf(delay));

            Map extra = new HashMap();
            extra.put("start", start_time);
            extra.put("end", end_time);
            extra.put("duration", String.valueOf(delay));
            // Goes to the TalkingData-only overload, which adds the float_window_use_time entry to
            // map before sending; delay is passed as an int while the map holds it as text.
            onEvent(context, "float_window_use_time", "悬浮窗_使用时长", map, delay, bundle, extra);
        }
    }


    /**
     * 更换主题背景的统计方式
     */
    public static class ChangeBgEvent {
        /**
         * These three background events each send their own id through the two-service onEvent,
         * with no parameters.
         */
        public static void trackClickBrackGroundBottom(Context context) {
            EventTrackingConfigure.onEvent(context, "theme_background", "主题背景-背景按钮");
        }

        public static void trackSelectBrackGround(Context context) {
            EventTrackingConfigure.onEvent(context, "theme_bg_select", "主题背景-选择");
        }

        public static void trackChangeBrackGround(Context context) {
            EventTrackingConfigure.onEvent(context, "theme_bg_change", "主题背景-切换");
        }
    }

    /**
     * 更换字体的统计方式
     */
    public static class ChangeFontEvent {
        //非彩色字体
        public static final String TRACK_EVENT_NAME_CHANGE_FONT = "change_font";

        /**
         * Parameter key paired with overall, single_color or colorful in the three font methods
         * below.
         */
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE = "font_type";
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_OVERALL_COLOR = "overall";
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR = "single_color";
        /**
         * Extra key that carries the caller's color string alongside single_color.
         */
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR_VALUE = "single_color_value";

        //彩色字体
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_COLOR = "colorful";

        /**
         * Extra key paired with colorful; the mode values listed for trackChangeFontColorfull are
         * the three constants below.
         */
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_MODE = "colorful_mode";
        public static final String COLORFULL_MODE_RADIAL = "radial";
        public static final String COLORFULL_MODE_LINEAR = "linear";
        public static final String COLORFULL_MODE_SWEEP = "sweep";

        /**
         * The two theme entry points are told apart only by event id, theme_skin versus
         * theme_skin_shortcut.
         */
        public static void trackClickThemeFromHome(Context context) {
            EventTrackingConfigure.onEvent(context, "theme_skin", "主题-主题键");
        }

        public static void trackClickThemeFromHot(Context context) {
            EventTrackingConfigure.onEvent(context, "theme_skin_shortcut", "主题-快捷键");
        }


        public static void trackChangeFont(Context context) {
            EventTrackingConfigure.onEvent(context, "theme_color_change", "主题颜色-切换");
        }

        public static void trackChangeFontOverallColor(Context context) {
            Bundle bundle = new Bundle();
            bundle.putString(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_OVERALL_COLOR);

            Map<String, String> value = new HashMap<>();
            value.put(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_OVERALL_COLOR);
        }

        /**
         *
         * @param context
         * @param value 颜色
         */
        public static void trackChangeFontSingleColor(Context context, String value) {
            Bundle bundle = new Bundle();
            bundle.putString(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR);
            bundle.putString(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR_VALUE, value);

            Map<String, String> value1 = new HashMap<>();
            value1.put(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR);
            value1.put(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR_VALUE, value);
        }

        /**
         *
         * @param context
         * @param colorfull_mode radial，linear，sweep
         */
        public static void trackChangeFontColorfull(Context context, String colorfull_mode) {
            Bundle bundle = new Bundle();
            bundle.putString(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_COLOR);
            bundle.putString(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_MODE, colorfull_mode);

            Map<String, String> value = new HashMap<>();
            value.put(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_COLOR);
            value.put(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_MODE, colorfull_mode);
        }

    }


    /**
     * 订阅.
     */

    public static class SubscriptionEvent {
        public static final String TRACK_EVENT_NAME_SUBSCRIPTION_SUCCESS = "subscription_success";
        public static final String TRACK_EVENT_NAME_SUBSCRIPTION_FAILED = "subscription_failed";
        public static final String TRACK_EVENT_NAME_SUBSCRIPTION_CANCEL = "subscription_cancel";

        public static final String TRACK_EVENT_NAME_SHOW_SUBSCRIPTION_DIALOG = "show_subscription_dialog";
        public static final String TRACK_EVENT_NAME_GO_SUBSCRIPTION = "go_subscription";

        /**
         * Key for where the subscription flow began; its expected values are the source constants
         * that follow.
         */
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE = "source";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_CHANGE_BACKROUND_IMAGE = "change_background_image";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_CUSTOM_COLOR = "custom_color";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_COLOR_FONT = "colorful_font";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_COLOR_FONT_AUTO = "dialog_auto";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_SETTINGS = "settings";


        @Deprecated
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_CUSTOM_THEME = "custom_image";
        @Deprecated
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_NETWORK_THEME = "network_image";

        public static final String TRACK_EVENT_NAME_USE_ONE = "use_one";

        /**
         * Keys and type values used in the Bundle and map built by the subscription methods.
         */
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE = "revenue";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY = "currency";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE = "type";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE_LIVE_TIME = "life_time";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE_ONE_MONTH = "one_month";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE_ONE_QUARTERLY = "one_quarterly";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE_ONE_YEAR = "one_year";


        /**
         * Drops zero or negative revenue first, then rejects an unknown currency code by exception
         * from Currency.getInstance.
         */
        public static void trackSubscriptionSuccessed(Context context, String source, float revenue, String currency, String type) {
            // A revenue of 0f or -1f returns here before the currency is checked.
            if (revenue <= 0) {
                return;
            }

            // Throws IllegalArgumentException when the string is not an ISO 4217 code and
            // NullPointerException when it is null, so callers must pass a valid code such as USD.
            Currency currencyS = Currency.getInstance(currency);

            // Replaces the argument with the canonical code read from the Currency instance.
            currency = currencyS.getCurrencyCode();

            Bundle bundle = new Bundle();
            bundle.putFloat(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE,revenue);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY,currency);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

            Map<String, Object> value = new HashMap<>();
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE,revenue);
            // The map keeps the Currency object itself, whereas the bundle above holds the code
            // string.
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY,currencyS);
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

        }


        public static void trackGoSubscription(Context context, String source, float revenue, String currency, String type) {
            Bundle bundle = new Bundle();
            bundle.putFloat(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE,revenue);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY,currency);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

            Map<String, Object> value = new HashMap<>();
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE,revenue);
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY,currency);
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

        }

        public static void trackShowSubscriptionDialog(Context context, String source) {
            Bundle bundle = new Bundle();
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

            Map<String, Object> value = new HashMap<>();
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

        }

        public static void trackSubscriptionFailed(Context context, String source,float revenue, String currency, String type) {
            Bundle bundle = new Bundle();

            bundle.putFloat(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE,revenue);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY,currency);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

            Map<String, Object> value = new HashMap<>();
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE,revenue);
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY,currency);
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

        }
        //取消订阅
        public static void trackSubscriptionCanceled(Context context, String source) {
            Bundle bundle = new Bundle();
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

            Map<String, Object> value = new HashMap<>();
            value.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

        }

    }

    /**
     * 锁屏与桌面小部件.
     */
    public static class CoreEvent {
        /**
         * Event name for locking, plus the opportunity parameter key and its two values that
         * follow.
         */
        public static final String TRACK_EVENT_NAME_LOCK_SCREEN = "lock_screen";
        public static final String TRACK_EVENT_PARAMS_LOCK_SCREEN_OPPORTUNITY = "lock_screen_opportunity";
        public static final String TRACK_EVENT_PARAMS_LOCK_SCREEN_OPPORTUNITY_ON_FORENGROUND = "forenground";
        public static final String TRACK_EVENT_PARAMS_LOCK_SCREEN_OPPORTUNITY_ON_BACKGROUND = "background";

        public static final String TRACK_EVENT_NAME_UNLOCK_SCREEN = "unlock_screen";

        public static final String TRACK_EVENT_NAME_ACTIVE_DESKTOP_WIDGET = "active_desktop_widget";


        /**
         * Set to true by the first trackLockScreen and trackUnlockScreen call respectively; no
         * shown code sets them back to false.
         */
        public static boolean isCBoolean = false;
        public static boolean isJieCBoolean = false;
        public static void trackLockScreen(Context context,String opportunity) {
            Bundle bundle = new Bundle();
            Map<String, Object> value = new HashMap<>();
            if (!isCBoolean) {
                isCBoolean = true;
            }

        }

        public static void trackUnlockScreen(Context context) {
            if(!isJieCBoolean){
                isJieCBoolean = true;
            }

            Map<String, Object> value = new HashMap<>();

        }

        public static void trackActiveDesktopWidget(Context context) {
            Bundle bundle = new Bundle();

            Map<String, Object> value = new HashMap<>();

        }
        public static void trackUnActiveDesktopWidget(Context context) {

            Map<String, Object> value = new HashMap<>();

        }

    }

}
