/*
 * Converts whole degrees Celsius to whole degrees Fahrenheit, from an int or from integer text.
 */
package com.mellario.linkworldclock.util;

import android.text.TextUtils;

public class TemperatureConverter {
    public static int celsiusToFahrenheit(int celsius) {
        // The cast cuts toward zero, so 21 gives 69.8 and then 69, and -17 gives 1.4 and then 1.
        return (int) (celsius * 1.8 + 32.0);
    }

    public static int parseCelsiusToFahrenheit(String celsius) {
        if (TextUtils.isEmpty(celsius)) {
            return 0;
        }

        int celsiusNumber = Integer.parseInt(celsius);
        return celsiusToFahrenheit(celsiusNumber);
    }
}
