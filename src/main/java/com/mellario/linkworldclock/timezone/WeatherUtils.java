/*
 * Two helpers for weather display. isNotToday tells whether a timestamp falls on the device's
 * current date, and DaylightUtils uses it to choose between an item's stored sunrise and sunset
 * and the defaults. getWeatherIcon maps a weather description to a drawable through an ordered
 * chain of Chinese keyword tests, checked from the top down until one matches.
 */
package com.mellario.linkworldclock.timezone;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.LCDWatch.Pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherUtils {

    /**
     * 判断形如 yyyy-MM-ddT... 的时间是否不是今天。
     * 空字符串返回 true，没有 "T" 或无法解析时返回 false。
     */
    public static boolean isNotToday(String datetime) {
        boolean isNotToday = true;
        if (!TextUtils.isEmpty(datetime)) {
            if (datetime.contains("T")) {
                try {
                    // Only the text before the first "T" is kept, so any time or zone after it
                    // never affects the result. Parsing uses the default time zone, which matches
                    // the current-day Calendar built below.
                    datetime = datetime.split("T")[0];
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date datetimeDate = df.parse(datetime);
                    Calendar alarmTimeCal = Calendar.getInstance();
                    alarmTimeCal.setTime(datetimeDate);

                    Calendar calTime = Calendar.getInstance();
                    calTime.setTimeInMillis(System.currentTimeMillis());
                    isNotToday = !DaylightUtils.isSameDay(alarmTimeCal, calTime);
                    return isNotToday;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This is reached after a parse failure or when the value has no "T", so such values
            // count as today.
            isNotToday = false;
        }
        return isNotToday;
    }
    /**
     * Empty or null descriptions get the shaoyun image. Tests run from the top down and the first
     * match wins, so a word holding several keywords gets the earliest branch: "雷阵雨" contains "雨"
     * and gets the xiyu image before the 雷暴 test is reached. isDaylight matters only for the
     * sun-or-moon branch.
     */
    public static Drawable getWeatherIcon(String currentWord,boolean isDaylight,boolean currentIsNotToday){
        Drawable weatherIcon = null;
        if(TextUtils.isEmpty(currentWord)){
            return CityResources.getDrawable(R.drawable.weather_shaoyun);
        }
        // Lowercasing changes only Latin letters; the Chinese keywords below are unaffected.
        currentWord = currentWord.toLowerCase();
        Log.d("WeatherUtil","getWeatherIcon: "+currentWord);
        //按顺序匹配天气描述，先匹配到的优先
        if ("多云".equals(currentWord) || currentWord.contains("多云")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_shaoyun);
        } else if ("冰雹".equals(currentWord) || currentWord.contains("冰雹")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_leizhenyubingbao);
        } else if ("云".equals(currentWord)) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_shaoyun);
        } else if ("小雨".equals(currentWord) || currentWord.contains("小雨")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_xiyu);
        } else if ("中雨".equals(currentWord) || currentWord.contains("中雨")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_xiyu);
        } else if ("冻雨".equals(currentWord) || currentWord.contains("冻雨")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_yuxuetianqi);
        } else if ("雨".equals(currentWord) || currentWord.contains("雨")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_xiyu);
        } else if ("热带风暴".equals(currentWord) || currentWord.contains("热带风暴")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_redaifengbao);
        } else if ("雷暴".equals(currentWord) || currentWord.contains("雷暴")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_qiangleizhenyu);
        } else if ("灰尘".equals(currentWord) || currentWord.contains("灰尘")
                || "雾".equals(currentWord) || currentWord.contains("雾")
                || "阴霾".equals(currentWord) || currentWord.contains("阴霾")
                || "烟".equals(currentWord) || currentWord.contains("烟")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_baowu);
        } else if ("阵雪".equals(currentWord) || currentWord.contains("阵雪")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_snow);
        } else if ("飞雪".equals(currentWord) || currentWord.contains("飞雪") || "雪".equals(currentWord)) {
            // Apart from text containing "飞雪", only the exact word "雪" reaches this branch, so
            // "大雪" skips it and matches the next test.
            weatherIcon = CityResources.getDrawable(R.drawable.weather_daxue);
        } else if ("大雪".equals(currentWord) || currentWord.contains("大雪")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_zhenxue);
        } else if ("雨夹雪".equals(currentWord) || currentWord.contains("雨夹雪")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_zhongxue);
        } else if ("放晴".equals(currentWord) || "热".equals(currentWord) || currentWord.contains("热")
                || currentWord.contains("放晴")) {
            // "热" is matched as a substring, so any description containing it, such as "炎热", gets
            // the duoyun image.
            weatherIcon = CityResources.getDrawable(R.drawable.weather_duoyun);
        } else if ("龙转风".equals(currentWord) || currentWord.contains("龙转风")
                || "暴风".equals(currentWord) || currentWord.contains("暴风")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_jufeng);
        } else if ("冷".equals(currentWord) || currentWord.contains("冷") || currentWord.contains("寒冷")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_leng);
        } else if ("大风".equals(currentWord) || currentWord.contains("大风") || currentWord.contains("有风")) {
            weatherIcon = CityResources.getDrawable(R.drawable.weather_dafeng);
        } else if ("晴".equals(currentWord) || "晴转多云".equals(currentWord)) {
            //晴天按白天/黑夜显示太阳或月亮
            weatherIcon = CityResources.getDrawable(isDaylight ? R.drawable.weather_sun : R.drawable.weather_moon);
        } else {
            //其他情况都显示少云
            weatherIcon = CityResources.getDrawable(R.drawable.weather_shaoyun);
        }
        return weatherIcon;
    }
}
