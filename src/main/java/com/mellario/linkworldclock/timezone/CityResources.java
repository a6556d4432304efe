/*
 * Loads the city and country name arrays once into a lazily created shared instance, and offers
 * static helpers that resolve drawables, colours, strings and string arrays through the
 * application context. The two arrays are parallel: index i in each describes the same city, and
 * that index is the id passed to getCityName and getCountryName. The temperature helpers turn a
 * Celsius integer string into display text with a unit suffix and leave the Fahrenheit math to
 * TemperatureUtils. getClockNumberDrawable maps an hour to one of twelve clock-face number images.
 */
package com.mellario.linkworldclock.timezone;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.WorldClockApplication;

public class CityResources {
    private static CityResources instance = null;

    public String[] cityNames;
    public String[] countryNames;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each building one.
     */
    public static CityResources getInstance() {
        if (instance == null) {
            synchronized (CityResources.class) {
                if (instance == null) {
                    instance = new CityResources();
                }
            }
        }
        return instance;
    }

    /**
     * Both arrays are read through the application context, so WorldClockApplication must already
     * hold its context before the first call.
     */
    public CityResources() {
        cityNames = getStringArray(R.array.cities_names);
        countryNames = getStringArray(R.array.cities_country);
    }

    /**
     * An id that is negative or not below the array length gives "" instead of throwing; for
     * example, id -1 returns "".
     */
    public String getCityName(int id) {
        String cityName = "";
        if (id >= 0 && id < cityNames.length) {
            cityName = cityNames[id];
        }
        return cityName;
    }

    public String getCountryName(int id) {
        String countryName = "";
        if (id >= 0 && id < countryNames.length) {
            countryName = countryNames[id];
        }
        return countryName;
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(WorldClockApplication.getAppContext(), resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(WorldClockApplication.getAppContext(), resId);
    }

    public static String getString(int resId) {
        return WorldClockApplication.getAppContext().getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return WorldClockApplication.getAppContext().getResources().getStringArray(resId);
    }

    /**
     * Empty or null input returns "". Otherwise the text must be a plain integer or
     * Integer.parseInt throws. Example: "20" with isFahrenheit true goes through
     * celsiusToFahrenheit to 68 and returns "68°F"; with false it returns "20°C".
     */
    public static String formatTemperature(String temperature, boolean isFahrenheit) {
        String temperatureStr = "";
        if (!TextUtils.isEmpty(temperature)) {
            int temperatureCelsius = Integer.parseInt(temperature);
            if (isFahrenheit) {
                temperatureStr = TemperatureUtils.celsiusToFahrenheit(temperatureCelsius) + "°F";
            } else {
                temperatureStr = temperatureCelsius + "°C";
            }
        }
        return temperatureStr;
    }

    /**
     * Unlike formatTemperature, this does not turn empty input into "": stringToFahrenheit yields
     * 0, so "" gives "0°F".
     */
    public static String toFahrenheit(String temperature) {
        return TemperatureUtils.stringToFahrenheit(temperature) + "°F";
    }

    public static String toCelsius(String temperature) {
        return temperature + "°C";
    }

    /**
     * Hours 0 to 24 fold onto a twelve-hour face: 0, 12 and 24 share the twelve image, and n+12
     * shares the image of n, so 15 gives the three image. Any value outside 0..24 matches no case
     * and returns null.
     */
    public static Drawable getClockNumberDrawable(int number) {
        Drawable drawable = null;
        switch (number) {
            case 0:
            case 12:
            case 24:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_twelve);
                break;
            case 1:
            case 13:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_one);
                break;
            case 2:
            case 14:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_two);
                break;
            case 3:
            case 15:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_three);
                break;
            case 4:
            case 16:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_four);
                break;
            case 5:
            case 17:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_five);
                break;
            case 6:
            case 18:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_six);
                break;
            case 7:
            case 19:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_seven);
                break;
            case 8:
            case 20:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_eight);
                break;
            case 9:
            case 21:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_nine);
                break;
            case 10:
            case 22:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_ten);
                break;
            case 11:
            case 23:
                drawable = getDrawable(R.drawable.ic_clock_simulation_number_eleven);
                break;
        }
        return drawable;
    }
}
