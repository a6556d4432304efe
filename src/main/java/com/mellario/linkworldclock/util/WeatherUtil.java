/*
 * Maps a weather condition text to one of the app's weather drawables, and decides whether a
 * stored day stamp is out of date. Each getWeatherIcon overload runs an ordered chain of checks in
 * which the first match returns: one takes English condition phrases after lowercasing, the other
 * takes Chinese condition words and mostly matches by substring. They differ on misses: the
 * two-argument form returns null for empty or unknown text, while the three-argument form falls
 * back to weather_shaoyun. Only the sunny branches consult isDay, choosing weather_sun or
 * weather_moon. isDateExpired reads the date part of a timestamp and compares it with the current
 * day.
 */
package com.mellario.linkworldclock.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.LCDWatch.Pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherUtil {

    private static final String TAG = "WeatherUtil";

    /**
     * Matches whole lowercased phrases except in the rain and clear checks, which use contains; an
     * empty or null condition returns null.
     */
    public static Drawable getWeatherIcon(String condition, boolean isDay) {
        if (TextUtils.isEmpty(condition)) {
            return null;
        }
        // toLowerCase uses the default locale, so input such as "Mostly Cloudy (Day)" becomes
        // "mostly cloudy (day)" before matching.
        condition = condition.toLowerCase();
        Log.d(TAG, "getWeatherIcon: " + condition);
        //少云
        if ("cloudy".equals(condition)
                || "mostly cloudy (night)".equals(condition)
                || "mostly cloudy (day)".equals(condition)
                || "partly cloudy (night)".equals(condition)
                || "partly cloudy (day)".equals(condition)
                || "fair (night)".equals(condition)
                || "fair (day)".equals(condition)
                || "mostly cloudy".equals(condition)
                || "partly cloudy".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_shaoyun);
        }
        //冰雹
        if ("hail".equals(condition)
                || "mixed rain and hail".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_leizhenyubingbao);
        }
        if ("".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_shaoyun);
        }
        //小雨
        if ("drizzle".equals(condition)
                || "freezing drizzle".equals(condition)
                || "showers".equals(condition)
                || "scattered showers".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_xiyu);
        }
        //中雨
        if ("rain".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_xiyu);
        }
        // Any phrase containing rain that was not matched above ends here, so moving this check
        // changes the icon for every rain-bearing phrase tested after it.
        if ("freezing rain".equals(condition)
                || condition.contains("rain")) {
            return ResourceUtil.getDrawable(R.drawable.weather_yuxuetianqi);
        }
        //热带风暴
        if ("tropical storm".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_redaifengbao);
        }
        if ("isolated thunderstorms".equals(condition)
                || "isolated thunderstorms".equals(condition)
                || "scattered thunderstorms".equals(condition)
                || "isolated thunderstorms".equals(condition)
                || "thundershowers".equals(condition)
                || "isolated thundershowers".equals(condition)
                || "severe thunderstorms".equals(condition)
                || "thunderstorms".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_qiangleizhenyu);
        }
        // Dust, fog, haze and smoke phrases all share weather_baowu.
        if ("dust".equals(condition)
                || "foggy".equals(condition)
                || "haze".equals(condition)
                || "smoky".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_baowu);
        }
        //小雪
        if ("snow flurries".equals(condition)
                || "light snow showers".equals(condition)
                || "scattered snow showers".equals(condition)
                || "snow showers".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_snow);
        }
        //大雪
        if ("blowing snow".equals(condition)
                || "snow".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_daxue);
        }
        // Heavy snow gets weather_zhenxue, while plain or blowing snow gets weather_daxue above.
        if ("heavy snow".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_zhenxue);
        }
        //雨夹雪
        if ("mixed rain and snow".equals(condition)
                || "mixed rain and sleet".equals(condition)
                || "mixed snow and sleet".equals(condition)
                || "freezing drizzle".equals(condition)
                || "sleet".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_zhongxue);
        }
        // The contains test makes any phrase with clear, for example "mostly clear (day)", return
        // weather_duoyun without consulting isDay.
        if ("clear (night)".equals(condition)
                || "mostly clear".equals(condition)
                || "hot".equals(condition)
                || "hot".equals(condition)
                || condition.contains("clear")) {
            return ResourceUtil.getDrawable(R.drawable.weather_duoyun);
        }
        //大风
        if ("tornado".equals(condition)
                || "hurricane".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_jufeng);
        }
        //冷
        if ("cold".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_leng);
        }
        // Blustery and windy or breezy map to different drawables: weather_dafeng here and
        // weather_youfeng below.
        if ("blustery".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_dafeng);
        }
        if ("windy".equals(condition)
                || "breezy".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_youfeng);
        }
        //晴天
        if ("sunny".equals(condition)
                || "mostly sunny".equals(condition)) {
            // The only branch in this overload that uses isDay: true gives weather_sun, false
            // gives weather_moon.
            return ResourceUtil.getDrawable(isDay ? R.drawable.weather_sun : R.drawable.weather_moon);
        }
        // Unlisted phrases return null, so callers get no icon for them.
        return null;
    }


    /**
     * Takes Chinese condition text; networkCondition is never read and only selects this overload.
     * Most checks use contains, so a longer phrase matches on any listed word in it, and empty or
     * unmatched text falls back to weather_shaoyun instead of null.
     */
    public static Drawable getWeatherIcon(String condition, boolean isDay, boolean networkCondition) {
        if (TextUtils.isEmpty(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_shaoyun);
        }
        // Lowercasing leaves Chinese characters unchanged and only affects any Latin letters mixed
        // in.
        condition = condition.toLowerCase();
        Log.d(TAG, "getWeatherIcon: " + condition);
        //多云
        if ("多云".equals(condition)
                || condition.contains("多云")) {
            return ResourceUtil.getDrawable(R.drawable.weather_shaoyun);
        }
        //冰雹
        if ("冰雹".equals(condition)
                || condition.contains("冰雹")) {
            return ResourceUtil.getDrawable(R.drawable.weather_leizhenyubingbao);
        }
        //云
        if ("云".equals(condition)) {
            // Only the exact single character matches here; other text containing it continues
            // down the chain.
            return ResourceUtil.getDrawable(R.drawable.weather_shaoyun);
        }
        //小雨
        if ("小雨".equals(condition)
                || condition.contains("小雨")) {
            return ResourceUtil.getDrawable(R.drawable.weather_xiyu);
        }
        //中雨
        if ("中雨".equals(condition)
                || condition.contains("中雨")) {
            return ResourceUtil.getDrawable(R.drawable.weather_xiyu);
        }
        if ("冻雨".equals(condition)
                || condition.contains("冻雨")) {
            return ResourceUtil.getDrawable(R.drawable.weather_yuxuetianqi);
        }
        // This broad contains test comes after the more specific rain words, so those keep their
        // own icons; any text that reaches here containing 雨 ends with weather_xiyu.
        if ("雨".equals(condition)
                || condition.contains("雨")) {
            return ResourceUtil.getDrawable(R.drawable.weather_xiyu);
        }
        if ("热带风暴".equals(condition)
                || condition.contains("热带风暴")) {
            return ResourceUtil.getDrawable(R.drawable.weather_redaifengbao);
        }
        if ("雷暴".equals(condition)
                || condition.contains("雷暴")) {
            return ResourceUtil.getDrawable(R.drawable.weather_qiangleizhenyu);
        }
        if ("灰尘".equals(condition)
                || condition.contains("灰尘")
                || "雾".equals(condition)
                || condition.contains("雾")
                || "阴霾".equals(condition)
                || condition.contains("阴霾")
                || "烟".equals(condition)
                || condition.contains("烟")) {
            return ResourceUtil.getDrawable(R.drawable.weather_baowu);
        }
        //小雪
        if ("阵雪".equals(condition)
                || condition.contains("阵雪")) {
            return ResourceUtil.getDrawable(R.drawable.weather_snow);
        }
        //大雪
        if ("飞雪".equals(condition)
                || condition.contains("飞雪")
                || "雪".equals(condition)) {
            return ResourceUtil.getDrawable(R.drawable.weather_daxue);
        }
        if ("大雪".equals(condition)
                || condition.contains("大雪")) {
            return ResourceUtil.getDrawable(R.drawable.weather_zhenxue);
        }
        //雨夹雪
        if ("雨夹雪".equals(condition)
                || condition.contains("雨夹雪")) {
            return ResourceUtil.getDrawable(R.drawable.weather_zhongxue);
        }
        // Text containing either word returns weather_duoyun without consulting isDay.
        if ("放晴".equals(condition)
                || "热".equals(condition)
                || condition.contains("热")
                || condition.contains("放晴")) {
            return ResourceUtil.getDrawable(R.drawable.weather_duoyun);
        }
        //大风
        if ("龙转风".equals(condition)
                || condition.contains("龙转风")
                || "暴风".equals(condition)
                || condition.contains("暴风")) {
            return ResourceUtil.getDrawable(R.drawable.weather_jufeng);
        }
        //冷
        if ("冷".equals(condition)
                || condition.contains("冷")
                || condition.contains("寒冷")) {
            return ResourceUtil.getDrawable(R.drawable.weather_leng);
        }
        if ("大风".equals(condition)
                || condition.contains("大风")
                || condition.contains("有风")) {
            return ResourceUtil.getDrawable(R.drawable.weather_dafeng);
        }
        //晴天
        if ("晴".equals(condition)
                || "晴转多云".equals(condition)) {
            return ResourceUtil.getDrawable(isDay ? R.drawable.weather_sun : R.drawable.weather_moon);
        }
        // Default for any text that no check above matched.
        return ResourceUtil.getDrawable(R.drawable.weather_shaoyun);
    }

    //判断是否过期
    public static boolean isDateExpired(String sunrise) {
        // Empty or null input counts as expired; a value with no T counts as current, and so does
        // one whose date part fails to parse, since the catch falls through to false.
        if (TextUtils.isEmpty(sunrise)) {
            return true;
        }
        if (sunrise.contains("T")) {
            try {
                // Keeps only the text before the first T, which must be in yyyy-MM-dd form; the
                // time of day is ignored.
                sunrise = sunrise.split("T")[0];
                // Parsed in the default time zone, as are the Calendar instances below, so both
                // sides are read in the same zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = sdf.parse(sunrise);
                Calendar stampedDay = Calendar.getInstance();
                stampedDay.setTime(date);
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                // Expired means that DayTimeChecker.isSameDay reports the stamped day and the
                // current time as not the same day.
                return !DayTimeChecker.isSameDay(stampedDay, now);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return false;
    }
}
