/*
 * Converts whole-degree temperatures between Fahrenheit and Celsius; the String overloads return 0
 * for empty input and otherwise parse the text and delegate to the int versions.
 */
package com.mellario.linkworldclock.util;

import android.text.TextUtils;

public class TemperatureUtil {


    public static int F2C(int f) {
        // The cast truncates toward zero: 100 gives 68/1.8 = 37.8, so 37; 0 gives -17.8, so -17.
        return (int) ((f-32)/1.8);
    }

    public static int F2C(String  f) {
        if(TextUtils.isEmpty(f)){
            return 0;
        } else {
            int fahrenheit = Integer.parseInt(f);
            return F2C(fahrenheit);
        }

    }

    public static int C2f(int c){
        return (int) (1.8*c + 32);
    }

    public static int C2f(String  c){
        if(TextUtils.isEmpty(c)){
            return 0;
        } else {
            int celsius = Integer.parseInt(c);
            return C2f(celsius);
        }

    }
}
