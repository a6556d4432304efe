/*
 * Maps a weather condition phrase to a drawable icon, and decides whether a stored weather update
 * time is stale. getWeatherIcon lowercases the phrase and tests it against groups of exact
 * phrases, plus two substring checks. The groups are tried in a fixed order, the first match wins,
 * and an unknown phrase gives null. isCurrentWeatherInfoOutOfDate compares only the date part of
 * the update time with today.
 */
package mellario.com.digitalclockdomo.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mellario.com.digitalclockdomo.R;

public class WeatherUtil {

    private static final String TAG = "WeatherUtil";

    /**
     * Null or empty input returns null before any matching. Matching ignores case only through the
     * lowercasing below and does no trimming, so surrounding spaces cause a miss and a null
     * result.
     */
    public static Drawable getWeatherIcon(String weatherCondate, boolean isNight) {
        if (TextUtils.isEmpty(weatherCondate))
            return null;
        String weather = weatherCondate.toLowerCase();
        Log.d(TAG, "getWeatherIcon: "+weather);
        //少云   晴间多云  多云
        if ("cloudy".equals(weather) || "mostly cloudy (night)".equals(weather) || "mostly cloudy (day)".equals(weather) || "partly cloudy (night)".equals(weather) || "partly cloudy (day)".equals(weather) ||
                "fair (night)".equals(weather) || "fair (day)".equals(weather) || "mostly cloudy".equals(weather) || "partly cloudy".equals(weather)
                ) {
            // isNight is checked in every group, but only the clear group further down returns a
            // different drawable for night; everywhere else both branches return the same icon.
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_shaoyun);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_shaoyun);
            }
        }
        //冰雹
        else if ("hail".equals(weather) || "mixed rain and hail".equals(weather)) {
            // 'mixed rain and hail' lands here rather than in the substring rain check further
            // down, because this group is tested first.
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_leizhenyubingbao);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_leizhenyubingbao);
            }
        }
        else if ("".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_shaoyun);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_shaoyun);
            }
        }
        //雨
        else if ("drizzle".equals(weather) || "freezing drizzle".equals(weather) || "showers".equals(weather) || "scattered showers".equals(weather)) {
            if (isNight) {
                // Drizzle and shower phrases share this light-rain icon with plain 'rain' in the
                // next group.
                return ResourceUtil.getDrawable(R.drawable.weather_xiyu);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_xiyu);
            }
        }
        //暴雨
        else if ("rain".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_xiyu);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_xiyu);
            }
        }
        //雨雪
        else if ("freezing rain".equals(weather) || weather.contains("rain")) {
            // The substring test catches any phrase containing 'rain' that earlier groups missed.
            // For example, 'mixed rain and snow' and 'mixed rain and sleet' end here with the
            // rain-and-snow icon, because this check runs before the sleet group.
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_yuxuetianqi);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_yuxuetianqi);
            }
        }
        //热带风暴
        else if ("tropical storm".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_redaifengbao);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_redaifengbao);
            }
        }
        //雷阵雨
        else if ("isolated thunderstorms".equals(weather) || "isolated thunderstorms".equals(weather) || "scattered thunderstorms".equals(weather)
                || "isolated thunderstorms".equals(weather) || "thundershowers".equals(weather) || "isolated thundershowers".equals(weather)
                || "severe thunderstorms".equals(weather) || "thunderstorms".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_qiangleizhenyu);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_qiangleizhenyu);
            }
        }
        //雾\雾霾\岚\灰尘
        else if ("dust".equals(weather) || "foggy".equals(weather) || "haze".equals(weather) || "smoky".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_baowu);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_baowu);
            }
        }
        //阵雪
        else if ("snow flurries".equals(weather) || "light snow showers".equals(weather) || "scattered snow showers".equals(weather) || "snow showers".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_snow);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_snow);
            }
        }
        //风雪
        else if ("blowing snow".equals(weather) || "snow".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_daxue);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_daxue);
            }
        }
        //大雪
        else if ("heavy snow".equals(weather)) {
            // Only the exact phrase 'heavy snow' gets this icon; 'snow' and 'blowing snow' get the
            // previous group's icon.
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_zhenxue);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_zhenxue);
            }
        }
        //冻雨
        else if ("mixed rain and snow".equals(weather) || "mixed rain and sleet".equals(weather) || "mixed snow and sleet".equals(weather)
                || "freezing drizzle".equals(weather) || "sleet".equals(weather)) {
            // In practice this is reached only by phrases without 'rain' in them, such as 'mixed
            // snow and sleet' and 'sleet'.
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_zhongxue);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_zhongxue);
            }
        }
        //晴
        else if ("clear (night)".equals(weather) || "sunny".equals(weather) || "mostly clear".equals(weather) || "hot".equals(weather)
                || "hot".equals(weather) || "mostly sunny".equals(weather) || weather.contains("clear")) {
            // This is the only group where night matters: night gives the moon icon and day gives
            // weather_duoyun. The substring test also sends any phrase containing 'clear' here,
            // for example 'clear (day)'.
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_moon);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_duoyun);
            }
        }
        //飓风
        else if ("tornado".equals(weather) || "hurricane".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_jufeng);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_jufeng);
            }
        }
        //冷
        else if ("cold".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_leng);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_leng);
            }
        }
        //大风
        else if ("blustery".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_dafeng);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_dafeng);
            }
        }

        else if ("windy".equals(weather) || "breezy".equals(weather)) {
            if (isNight) {
                return ResourceUtil.getDrawable(R.drawable.weather_youfeng);
            } else {
                return ResourceUtil.getDrawable(R.drawable.weather_youfeng);
            }
        }

        // A phrase matched by no group returns null, so callers get no icon rather than a default
        // one.
        return null;
    }

    /**
     * 判断当前的天气信息是否过期
     */
    public static boolean isCurrentWeatherInfoOutOfDate(String weatherUpdateTime) {

        // A missing update time counts as out of date.
        if (TextUtils.isEmpty(weatherUpdateTime))
            return true;

        // Only values with a 'T' separator, as in a date T time string, are checked; anything else
        // falls through to false and is treated as current.
        if (weatherUpdateTime.contains("T")) {

            try {
                // Only the text before the first 'T' is parsed as yyyy-MM-dd, in the default
                // locale and time zone. The time of day is ignored, so an update made at any hour
                // today counts as fresh.
                String[] split = weatherUpdateTime.split("T");
                String dateStr = split[0];
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                Date updateDate = format.parse(dateStr);
                Calendar updateCa = Calendar.getInstance();
                updateCa.setTime(updateDate);

                Calendar currentCa = Calendar.getInstance();
                currentCa.setTimeInMillis(System.currentTimeMillis());

                boolean sameDay = DateUtil.isSameDay(updateCa, currentCa);

                // Staleness is day-based: the info is out of date exactly when its date and
                // today's date are not the same day by DateUtil.isSameDay.
                return !sameDay;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return false;
    }

}
