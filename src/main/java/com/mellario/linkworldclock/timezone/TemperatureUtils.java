/*
 * Converts Celsius integers to Fahrenheit as C * 1.8 + 32, truncated toward zero; for example, 21
 * gives 69.8, returned as 69.
 */
package com.mellario.linkworldclock.timezone;

import android.text.TextUtils;

public class TemperatureUtils {

    //摄氏度tof(华氏度f)
    public static int celsiusToFahrenheit(int celsius) {
        return (int) (32.0 + celsius * 1.8);
    }

    /**
     * Empty input returns 0, not the Fahrenheit value of 0 °C.
     */
    public static int stringToFahrenheit(String temp) {
        int fahrenheit = 0;
        if(!TextUtils.isEmpty(temp)){
            int temperature = Integer.parseInt(temp);
            fahrenheit = celsiusToFahrenheit(temperature);
        }
        return fahrenheit;
    }
}
