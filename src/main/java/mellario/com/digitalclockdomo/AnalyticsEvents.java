/*
 * Sends user-action analytics to Baidu statistics (StatService), TalkingData (TCAgent) and the
 * Facebook App Events logger through static methods grouped by feature into nested classes. Simple
 * events go through logEvent, which sends one event id and label to all three services.
 * Parameterised events build a Bundle for Facebook and, for the floating-window duration, a string
 * map for TalkingData. The floating-window pair shares state in PrefsUtils: the show call stores a
 * start time, and the close call reads it, reports the elapsed seconds and clears it, so show must
 * come before close. Every method takes a Context and returns nothing.
 */
package mellario.com.digitalclockdomo;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.facebook.appevents.AppEventsLogger;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import mellario.com.digitalclockdomo.utils.DateTimeUtils;
import mellario.com.digitalclockdomo.utils.PrefsUtils;

/**
 * 统计事件上报（百度统计、TD 分析、Facebook Analytics）
 */
public class AnalyticsEvents {
    
    private static final String TAG = AnalyticsEvents.class.getSimpleName();
    
    // ==================== 通用方法 ====================
    
    /**
     * 记录事件（百度、TD、Facebook）
     */
    private static void logEvent(Context context, String eventId, String eventLabel) {
        // 百度统计
        Map<String, String> map = new HashMap<>();
        // Baidu and TalkingData both get the event id and the label, while Facebook gets only the
        // event id, so the label never reaches Facebook; a new Facebook logger is created on every
        // call.
        StatService.onEvent(context, eventId, eventLabel);
        
        // TD 分析
        TCAgent.onEvent(context, eventId, eventLabel);
        
        // Facebook Analytics
        AppEventsLogger.newLogger(context).logEvent(eventId);
    }
    
    /**
     * 记录带参数的事件
     */
    private static void logEventWithParams(Context context, String eventId, String eventLabel, 
                                           Map<String, String> tdParams, 
                                           int durationSeconds,
                                           Bundle fbParams,
                                           Map facebookParams) {
        // TD 分析（带参数）
        TCAgent.onEvent(context, eventId, eventLabel, tdParams);
        
        // Facebook Analytics（带参数）
        com.facebook.appevents.AppEventsLogger facebookLogger = 
            com.facebook.appevents.AppEventsLogger.newLogger(context);
        // Under the same event id, TalkingData gets the string map and Facebook gets the Bundle.
        // Baidu is not called here; for the one shown caller, its duration comes from the
        // onEventStart and onEventEnd pair in FloatWindowEvents.
        facebookLogger.logEvent(eventId, fbParams);
    }
    
    // ==================== 引导事件 ====================
    
    /**
     * 引导事件类
     */
    public static class GuideEvents {
        /**
         * Each guide method is a single logEvent call with a fixed id and label, so changing an id
         * string starts a new event series in all three services.
         */
        public static void trackSetFontGuide(Context context) {
            logEvent(context, "guide_setcolor", "功能引导-设置字体");
        }
        
        public static void trackSetBackgroundGuide(Context context) {
            logEvent(context, "guide_setbrackground", "功能引导-设置背景");
        }
        
        public static void trackSkipPositionGuide(Context context) {
            logEvent(context, "guide_position_open", "功能引导-跳过定位");
        }
        
        public static void cancelPosition(Context context) {
            logEvent(context, "guide_position_cancel", "闹钟_选择关闭方式");
        }
    }
    
    // ==================== 闹钟事件 ====================
    
    /**
     * 闹钟事件类
     */
    public static class AlarmEvents {
        /**
         * Alarm steps are logged as separate fixed-id events with nothing linking add, save, ring
         * and close except the shared alarm_ prefix, so any funnel has to be built from these ids
         * in the analytics reports.
         */
        public static void trackAdd(Context context) {
            logEvent(context, "alarm_add", "闹钟_添加");
        }
        
        public static void trackChangeTime(Context context) {
            logEvent(context, "alarm_change_time", "闹钟_设置时间");
        }
        
        public static void trackChangeRing(Context context) {
            logEvent(context, "alarm_change_ring", "闹钟_选择铃声");
        }
        
        public static void trackChangeCloseMode(Context context) {
            logEvent(context, "alarm_change_close_mode", "闹钟_选择关闭方式");
        }
        
        public static void trackSaved(Context context) {
            logEvent(context, "alarm_saved", "闹钟_保存");
        }
        
        public static void trackWorking(Context context) {
            logEvent(context, "alarm_working", "闹钟_响起");
        }
        
        public static void trackClose(Context context) {
            logEvent(context, "alarm_close", "闹钟_关闭");
        }
    }
    
    // ==================== 悬浮窗事件 ====================
    
    /**
     * 悬浮窗事件类
     */
    public static class FloatWindowEvents {
        /**
         * Both open paths only record which path was taken; duration tracking starts separately in
         * trackShowAndStartTimer.
         */
        public static void trackHomeShortcutOpen(Context context) {
            logEvent(context, "float_window_open_home", "悬浮窗_主页快捷开启");
        }
        
        public static void trackSettingsOpen(Context context) {
            logEvent(context, "float_window_open_set", "悬浮窗_设置界面开启");
        }
        
        /**
         * Call once each time the window appears: it logs the show event, opens Baidu's timed
         * event and stores the two start markers that trackCloseAndReport depends on.
         */
        public static void trackShowAndStartTimer(Context context) {
            logEvent(context, "float_window_show", "悬浮窗_展示");
            
            // 记录开始时间
            StatService.onEventStart(context, "float_window_use_time", "悬浮窗_使用时长");
            // The formatted time is kept only for the report text, while the millisecond value
            // drives both the duration arithmetic and the started check made on close.
            String start = DateTimeUtils.getTimeWithSeconds();
            long startTime = System.currentTimeMillis();
            // Calling show again before close overwrites both markers, so the duration then counts
            // from the latest show.
            PrefsUtils.putString("FLOAT_WINDOW_START_TIME", start);
            PrefsUtils.putLong("FLOAT_WINDOW_START_TIME_VALUE", startTime);
        }
        
        public static void trackMove(Context context) {
            logEvent(context, "float_window_move", "悬浮窗_移动");
        }
        
        public static void trackScale(Context context) {
            logEvent(context, "float_window_scale", "悬浮窗_缩放");
        }
        
        /**
         * Reports only when the stored start value is above zero, so a close with no earlier show,
         * or a second close, sends nothing.
         */
        public static void trackCloseAndReport(Context context) {
            long startTime = PrefsUtils.getLong("FLOAT_WINDOW_START_TIME_VALUE");
            if (startTime > 0) {
                // The start value is zeroed before any reporting, which makes every later close
                // skip until the next show stores a new value.
                PrefsUtils.putLong("FLOAT_WINDOW_START_TIME_VALUE", 0L);
                logEvent(context, "float_window_close", "悬浮窗_关闭");
                // Uses the same id and label as the onEventStart call in trackShowAndStartTimer,
                // so Baidu's timed event is closed here.
                StatService.onEventEnd(context, "float_window_use_time", "悬浮窗_使用时长");
                
                String start = PrefsUtils.getString("FLOAT_WINDOW_START_TIME");
                String end = DateTimeUtils.getTimeWithSeconds();
                // The millisecond difference is narrowed to int and then divided as an integer,
                // which truncates: a window shown for 90,500 ms reports 90 seconds.
                int durationSeconds = (int) (System.currentTimeMillis() - startTime) / 1000;
                
                // 准备参数
                Map<String, String> tdParams = new HashMap<>();
                // start, end and duration are all sent as strings; end is taken at close time from
                // the same formatter that produced start.
                tdParams.put("start", start);
                tdParams.put("end", end);
                tdParams.put("duration", String.valueOf(durationSeconds));
                
                Bundle fbParams = new Bundle();
                fbParams.putString("start", start);
                fbParams.putString("end", end);
                fbParams.putString("duration", String.valueOf(durationSeconds));
                
                Map<String, String> baiduParams = new HashMap<>();
                baiduParams.put("start", start);
                baiduParams.put("end", end);
                baiduParams.put("duration", String.valueOf(durationSeconds));
                
                // The maps and the Bundle carry identical keys and values; TalkingData reads
                // tdParams and Facebook reads fbParams, both under float_window_use_time.
                logEventWithParams(context, "float_window_use_time", "悬浮窗_使用时长", 
                    tdParams, durationSeconds, fbParams, baiduParams);
            }
        }
    }
    
    // ==================== 订阅事件 ====================
    
    /**
     * 订阅事件类
     */
    public static class SubscriptionEvents {
        /**
         * The subscription methods log straight to Facebook with the caller-supplied source, so
         * views, attempts, results and cancellations can be grouped by entry point.
         */
        public static void trackShowDialog(Context context, String source) {
            Bundle fbParams = new Bundle();
            fbParams.putString("source", source);
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("show_subscription_dialog", fbParams);
            
            Map<String, String> baiduParams = new HashMap<>();
            baiduParams.put("source", source);
        }
        
        /**
         * Revenue is stored as a float parameter, and currency passes through exactly as given,
         * unlike trackSubscribeSuccess, which parses it first.
         */
        public static void trackSubscribe(Context context, String source, float revenue, String currency, String type) {
            // Facebook Analytics
            Bundle fbParams = new Bundle();
            fbParams.putFloat("revenue", revenue);
            fbParams.putString("currency", currency);
            fbParams.putString("type", type);
            fbParams.putString("source", source);
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("go_subscription", fbParams);
            
            Map<String, Object> baiduParams = new HashMap<>();
            baiduParams.put("revenue", revenue);
            baiduParams.put("currency", currency);
            baiduParams.put("type", type);
            baiduParams.put("source", source);
        }
        
        public static void trackSubscribeSuccess(Context context, String source, float revenue, String currency, String type) {
            // A revenue of 0 or below returns before anything is logged, so neither the purchase
            // nor the custom success event is sent.
            if (revenue <= 0) return;
            
            // Facebook Analytics Purchase
            java.util.Currency fbCurrency = java.util.Currency.getInstance(currency);
            // Currency.getInstance accepts only ISO 4217 codes and throws before either Facebook
            // call otherwise; the code read back from it is what the custom event carries.
            String currencyCode = fbCurrency.getCurrencyCode();
            // The float revenue is widened to double before BigDecimal.valueOf, so 9.99f is logged
            // as 9.989999771118164.
            com.facebook.appevents.AppEventsLogger.newLogger(context).logPurchase(java.math.BigDecimal.valueOf(revenue), fbCurrency);
            
            // Facebook Analytics 记录自定义事件
            Bundle fbParams = new Bundle();
            fbParams.putFloat("revenue", revenue);
            fbParams.putString("currency", currencyCode);
            fbParams.putString("type", type);
            fbParams.putString("source", source);
            // This custom event repeats the purchase with type and source, so one success produces
            // two Facebook events.
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("subscription_success", fbParams);
            
            Map<String, Object> baiduParams = new HashMap<>();
            baiduParams.put("revenue", revenue);
            baiduParams.put("currency", fbCurrency);
            baiduParams.put("type", type);
            baiduParams.put("source", source);
        }
        
        /**
         * Takes the same parameters as trackSubscribe and logs them under subscription_failed,
         * with no revenue check, so a zero-priced failure is still logged.
         */
        public static void trackSubscribeFailed(Context context, String source, float revenue, String currency, String type) {
            // Facebook Analytics
            Bundle fbParams = new Bundle();
            fbParams.putFloat("revenue", revenue);
            fbParams.putString("currency", currency);
            fbParams.putString("type", type);
            fbParams.putString("source", source);
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("subscription_failed", fbParams);
            
            Map<String, Object> baiduParams = new HashMap<>();
            baiduParams.put("revenue", revenue);
            baiduParams.put("currency", currency);
            baiduParams.put("type", type);
            baiduParams.put("source", source);
        }
        
        /**
         * A cancellation carries only the source, with no price or type.
         */
        public static void trackCancel(Context context, String source) {
            Bundle fbParams = new Bundle();
            fbParams.putString("source", source);
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("subscription_cancel", fbParams);
            
            Map<String, String> baiduParams = new HashMap<>();
            baiduParams.put("source", source);
        }
    }
    
    // ==================== 主题背景事件 ====================
    
    /**
     * 主题背景事件类
     */
    public static class ThemeBackgroundEvents {
        /**
         * Theme background actions are plain events sent to all three services under three
         * separate fixed ids.
         */
        public static void trackBackgroundButton(Context context) {
            logEvent(context, "theme_background", "主题背景-背景按钮");
        }
        
        public static void trackBackgroundSelect(Context context) {
            logEvent(context, "theme_bg_select", "主题背景-选择");
        }
        
        public static void trackBackgroundChange(Context context) {
            logEvent(context, "theme_bg_change", "主题背景-切换");
        }
    }
    
    // ==================== 皮肤相关事件 ====================
    
    /**
     * 主题皮肤事件类
     */
    public static class ThemeSkinEvents {
        /**
         * Font changes all share the change_font event and are told apart by font_type; this
         * variant also sends the chosen font name under single_color_value to Facebook.
         */
        public static void trackSingleColorFont(Context context, String fontName) {
            // Facebook Analytics
            Bundle fbParams = new Bundle();
            fbParams.putString("font_type", "single_color");
            fbParams.putString("single_color_value", fontName);
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("change_font", fbParams);
            
            Map<String, String> baiduParams = new HashMap<>();
            baiduParams.put("font_type", "single_color");
            baiduParams.put("single_color_value", fontName);
        }
        
        /**
         * colorful_mode carries the caller's type string, so change_font can be split by mode in
         * Facebook reports.
         */
        public static void trackColorfulFont(Context context, String colorfulType) {
            // Facebook Analytics
            Bundle fbParams = new Bundle();
            fbParams.putString("font_type", "colorful");
            fbParams.putString("colorful_mode", colorfulType);
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("change_font", fbParams);
            
            Map<String, String> baiduParams = new HashMap<>();
            baiduParams.put("font_type", "colorful");
            baiduParams.put("colorful_mode", colorfulType);
        }
        
        /**
         * The overall variant sends font_type alone, with no second parameter.
         */
        public static void trackOverallFont(Context context) {
            // Facebook Analytics
            Bundle fbParams = new Bundle();
            fbParams.putString("font_type", "overall");
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("change_font", fbParams);
            
            Map<String, String> baiduParams = new HashMap<>();
            baiduParams.put("font_type", "overall");
        }
        
        /**
         * Unlike the font methods, these two go to all three services through logEvent.
         */
        public static void trackSkinShortcut(Context context) {
            logEvent(context, "theme_skin_shortcut", "主题-快捷键");
        }
        
        public static void trackColorChange(Context context) {
            logEvent(context, "theme_color_change", "主题颜色-切换");
        }
    }
    
    // ==================== 辅助事件 ====================
    /**
     * 锁屏和桌面组件事件类
     */
    public static class LockScreenEvents {
        /**
         * Set to true by the first trackLockScreen call and never reset in this class; being
         * public and static, it is shared across the process and other code can read or change it.
         */
        public static boolean lockScreenShown = false;
        /**
         * The same one-way flag for trackUnlockScreen, set before its Facebook event is logged.
         */
        public static boolean unlockScreenShown = false;
        
        /**
         * 记录锁屏事件
         */
        public static void trackLockScreen(Context context, String analyticsValue) {
            // Facebook Analytics
            Bundle fbParams = new Bundle();
            // Facebook receives lock_screen with an empty parameter Bundle.
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("lock_screen", fbParams);
            
            Map<String, String> baiduParams = new HashMap<>();
            
            // Only the first call changes the flag; every call still logs the Facebook event
            // above.
            if (!lockScreenShown) {
                lockScreenShown = true;
            }
        }
        
        /**
         * 记录解锁事件
         */
        public static void trackUnlockScreen(Context context) {
            if (!unlockScreenShown) {
                unlockScreenShown = true;
            }
            
            // Facebook Analytics
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("unlock_screen");
            
            Map<String, String> baiduParams = new HashMap<>();
        }
        
        /**
         * 记录激活桌面组件事件
         */
        public static void trackActiveDesktopWidget(Context context) {
            // Facebook Analytics
            Bundle fbParams = new Bundle();
            // This method and the simple variant both log active_desktop_widget and differ only in
            // passing an empty Bundle or none.
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("active_desktop_widget", fbParams);
            
            Map<String, String> baiduParams = new HashMap<>();
        }
        
        /**
         * 记录激活桌面组件事件（简单版）
         */
        public static void trackActiveDesktopWidgetSimple(Context context) {
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("active_desktop_widget");
            
            Map<String, String> baiduParams = new HashMap<>();
        }
    }
}
