/*
 * Looks up city and country labels from string-array resources by index and formats display values
 * for temperatures and clock numerals. The static getCity and getCountry read their arrays again
 * on each call. The shared instance loads two other arrays once, in its constructor, and answers
 * position lookups from them. Every index lookup returns "" for a negative or past-the-end index
 * instead of throwing. Resources come from WorldClockApplication's context, so that context must
 * exist before any method here runs.
 */
package com.mellario.linkworldclock.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.WorldClockApplication;

/**
 * @decs: 一些常用的工具类
 */
public class CityResources {
    /**
     * Reads R.array.cities, not the cities_names array the instance holds, so the same index can
     * give different text from getCityName.
     */
    public static String getCity(int index) {
        String[] cities = getStringArray(R.array.cities);
        if (index >=0 && index < cities.length) {
            return cities[index];
        } else {
            return "";
        }
    }

    public static String getCountry(int index) {
        String[] countries = getStringArray(R.array.countries);
        if (index >=0 && index < countries.length) {
            return countries[index];
        } else {
            return "";
        }
    }


    /**
     * Filled once by the constructor and never reloaded, so they keep the strings of the locale
     * that was active when the instance was built.
     */
    public String[] cityNames;
    public String[] countryNames;
    private static CityResources instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops a
     * thread that waited for the lock from building another one.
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

    public CityResources() {
        cityNames = getStringArray(R.array.cities_names);
        countryNames = getStringArray(R.array.cities_country);
    }

    public String getCityName(int position) {
        if (position >= 0 && position < cityNames.length) {
            return cityNames[position];
        }
        return "";
    }

    public String getCountryName(int position) {
        if (position >= 0 && position < countryNames.length) {
            return countryNames[position];
        }
        return "";
    }

    public static String getString(int id) {
        return WorldClockApplication.getContext().getResources().getString(id);
    }

    public static String[] getStringArray(int id) {
        return WorldClockApplication.getContext().getResources().getStringArray(id);
    }

    public static String formatCelsius(String number) {
        return number + "°C";
    }

    /**
     * Takes a whole number of degrees Celsius as text and converts it only when flag is true; for
     * example "25" with true gives 25*1.8+32 = 77, so "77°F". Null or empty text gives "", and
     * text that is not an integer, such as "25.5", throws NumberFormatException.
     */
    public static String formatTemperature(String temperature, boolean flag) {
        if (TextUtils.isEmpty(temperature)) {
            return "";
        }

        int degrees = Integer.parseInt(temperature);
        String suffix = "°C";
        if (flag) {
            suffix = "°F";
            degrees = TemperatureConverter.celsiusToFahrenheit(degrees);
        }

        return degrees + suffix;
    }

    /**
     * Empty or null input becomes 0 in the converter, so the result is "0°F" rather than "".
     */
    public static String formatFahrenheit(String number) {
        return TemperatureConverter.parseCelsiusToFahrenheit(number) + "°F";
    }

    /**
     * Folds a 0–24 hour onto a twelve-hour face: 13 shares the icon of 1, and 0, 12 and 24 all
     * show twelve. Any other value, such as -1 or 25, returns null, so callers must handle a
     * missing drawable.
     */
    public static Drawable getClockNumberIcon(int time) {
        switch (time) {
            case 1:
            case 13:
                return getDrawable(R.drawable.ic_clock_simulation_number_one);
            case 2:
            case 14:
                return getDrawable(R.drawable.ic_clock_simulation_number_two);
            case 3:
            case 15:
                return getDrawable(R.drawable.ic_clock_simulation_number_three);
            case 4:
            case 16:
                return getDrawable(R.drawable.ic_clock_simulation_number_four);
            case 5:
            case 17:
                return getDrawable(R.drawable.ic_clock_simulation_number_five);
            case 6:
            case 18:
                return getDrawable(R.drawable.ic_clock_simulation_number_six);
            case 7:
            case 19:
                return getDrawable(R.drawable.ic_clock_simulation_number_seven);
            case 8:
            case 20:
                return getDrawable(R.drawable.ic_clock_simulation_number_eight);
            case 9:
            case 21:
                return getDrawable(R.drawable.ic_clock_simulation_number_nine);
            case 10:
            case 22:
                return getDrawable(R.drawable.ic_clock_simulation_number_ten);
            case 11:
            case 23:
                return getDrawable(R.drawable.ic_clock_simulation_number_eleven);
            case 0:
            case 12:
            case 24:
                return getDrawable(R.drawable.ic_clock_simulation_number_twelve);

        }
        return null;
    }

    /**
     * Uses the application context, so the drawable is not themed by any particular activity.
     */
    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(WorldClockApplication.getContext(), id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(WorldClockApplication.getContext(), id);
    }

}
