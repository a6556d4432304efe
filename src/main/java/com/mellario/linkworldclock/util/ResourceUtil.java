/*
 * Resource access for the clock. A lazily created singleton holds the city-name and city-country
 * string arrays for index lookups. Static helpers read strings, arrays, drawables, colors and
 * dimensions through WorldClockApplication's context on each call. Temperature helpers append °F
 * or °C, converting through TemperatureUtil where asked. getClockBackground maps an hour from 0 to
 * 24 onto one of twelve dial drawables.
 */
package com.mellario.linkworldclock.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.WorldClockApplication;

public class ResourceUtil {
    private static ResourceUtil instance = null;
    /**
     * Loaded once in the constructor. Index i in both arrays refers to the same city, and
     * getCityName and getCountryName look entries up by that index.
     */
    public String[] cities_names;
    public String[] cities_country;

    public ResourceUtil(){
        cities_names = getStringArray(R.array.cities_names);
        cities_country = getStringArray(R.array.cities_country);
    }

    /**
     * Double-checked creation: the first caller loads both arrays, and later callers share them.
     */
    public static ResourceUtil getInstance() {
        if (instance == null) {
            synchronized (ResourceUtil.class) {
                if (instance == null) {
                    instance = new ResourceUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 获取城市的名称
     */
    public String getCityName(int index){
        // An out-of-range index, including a negative one, gives "" instead of throwing.
        if(index>=0&&index< cities_names.length){
            return cities_names[index];
        }
        return "";
    }

    public String getCountryName(int index){
        if(index>=0&&index< cities_country.length){
            return cities_country[index];
        }
        return "";
    }

    public static String getSearchCity(int index){
        // Unlike getCityName, this reloads the array from resources on every call.
        String[] cities = getStringArray(R.array.cities);
        if(index>=0&&index< cities.length){
            return cities[index];
        }
        return "";
    }

    public static String getSearchCountry(int index){
        String[] countries = getStringArray(R.array.countries);
        if(index>=0&&index< countries.length){
            return countries[index];
        }
        return "";
    }

    /**
     * 根据TypedArray的id获取数组资源
     */
    public static int[] getColorArrayId(Context context,int id){
        // Reads each entry of the typed array as a resource id, and entries that are not
        // references become 0. recycle releases the TypedArray, so it must not be read afterwards.
        TypedArray ar = context.getResources().obtainTypedArray(id);
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++)
            resIds[i] = ar.getResourceId(i, 0);
        ar.recycle();
        return resIds;
    }

    /**
     * 获取指定dimenId的尺寸
     */
    public static float getDimension(int dimenId){
        return WorldClockApplication.getContext().getResources().getDimension(dimenId);
    }

    /**
     * 通过资源ID,返回一个drawable对象
     */
    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(WorldClockApplication.getContext(), id);
    }

    /**
     * 通过资源ID,返回颜色
     */
    public static int getColor(int id){
        return ContextCompat.getColor(WorldClockApplication.getContext(),id);
    }

    /**
     * 通过资源ID，返回string对象
     */
    public static String getString(int id){
        return WorldClockApplication.getContext().getResources().getString(id);
    }

    public static String[] getStringArray(int id){
        return WorldClockApplication.getContext().getResources().getStringArray(id);
    }


    /**
     * 获取温度字符串
     * @param tempHighStr 华氏温度
     * @param isFOrC true 显示华氏，否则转换为摄氏
     */
    public static String getTemperatureString(String tempHighStr, boolean isFOrC){
        // The input is treated as Fahrenheit: true returns it with °F, and false converts it to
        // Celsius. Empty or null gives "", and a non-integer such as "72.5" throws
        // NumberFormatException.
        if(TextUtils.isEmpty(tempHighStr)){
            return "";
        }
        int temp=Integer.parseInt(tempHighStr);
        if(isFOrC){
            return temp+"°F";
        }else {
            return TemperatureUtil.F2C(temp)+"°C";
        }
    }



    /**
     * The Celsius-input counterpart of getTemperatureString: isC true converts to Fahrenheit, and
     * false keeps Celsius. It has the same empty and parse behaviour.
     */
    public static String getTemperature(String tempHighStr, boolean isC){
        if(TextUtils.isEmpty(tempHighStr)){
            return "";
        }
        int temp=Integer.parseInt(tempHighStr);
        if(isC){
            return TemperatureUtil.C2f(temp)+"°F";
        }else {
            return temp+"°C";
        }
    }


    /**
     * These four helpers take the value as text and pass it to TemperatureUtil's String overloads
     * without parsing it here.
     */
    public static String getFTempString(String tempStringF){
        return tempStringF+"°F";
    }

    public static String getCTempString(String tempStringF){
        return TemperatureUtil.F2C(tempStringF)+"°C";
    }

    public static String getFString(String tempStringC){
        return TemperatureUtil.C2f(tempStringC)+"°F";
    }

    public static String getCString(String tempStringC){
        return tempStringC+"°C";
    }





    /**
     * 日出日落的背景
     */
    public static Drawable getClockBackground(int hour){
        // Hours 0, 12 and 24 share the twelve dial, 13 uses the same dial as 1, and so on. Any
        // value outside 0–24 leaves the result null.
        Drawable drawable=null;
        switch (hour) {
            case 0:
            case 12:
            case 24:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_twelve);
                break;
            case 1:
            case 13:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_one);
                break;
            case 2:
            case 14:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_two);
                break;
            case 3:
            case 15:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_three);
                break;
            case 4:
            case 16:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_four);
                break;
            case 5:
            case 17:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_five);
                break;
            case 6:
            case 18:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_six);
                break;
            case 7:
            case 19:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_seven);
                break;
            case 8:
            case 20:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_eight);
                break;
            case 9:
            case 21:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_nine);
                break;
            case 10:
            case 22:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_ten);
                break;
            case 11:
            case 23:
                drawable= ResourceUtil.getDrawable(R.drawable.ic_clock_simulation_number_eleven);
                break;
        }
        return drawable;
    }
}
