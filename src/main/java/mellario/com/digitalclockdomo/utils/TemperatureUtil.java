package mellario.com.digitalclockdomo.utils;

/**
 * Conversions between whole degrees Fahrenheit and Celsius, rounded to the nearest degree.
 */
public class TemperatureUtil {

    public static int F2C(int fahrenheit) {
        return (int) Math.round((fahrenheit - 32) * 5 / 9.0);
    }

    /**
     * Text such as "72"; a fraction such as "72.5" is accepted too.
     */
    public static int F2C(String fahrenheit) {
        return (int) Math.round((Double.parseDouble(fahrenheit.trim()) - 32) * 5 / 9.0);
    }

    public static int C2f(int celsius) {
        return (int) Math.round(celsius * 9 / 5.0 + 32);
    }

    public static int C2f(String celsius) {
        return (int) Math.round(Double.parseDouble(celsius.trim()) * 9 / 5.0 + 32);
    }
}
