/*
 * Linearly blends two ARGB colors channel by channel, using a ratio clamped to the range 0 to 1.
 */
package mellario.com.digitalclockdomo.calendar;

import android.graphics.Color;

public class ColorBlender {


    public static int blendColors(int startColor, int endColor, float ratio) {
        // Clamping keeps each channel within 0–255, so ratio 0 yields startColor and ratio 1
        // yields endColor.
        if (ratio < 0.0f) {
            ratio = 0.0f;
        }
        if (ratio > 1.0f) {
            ratio = 1.0f;
        }
        int da = Color.alpha(endColor) - Color.alpha(startColor);
        int dr = Color.red(endColor) - Color.red(startColor);
        int dg = Color.green(endColor) - Color.green(startColor);
        int db = Color.blue(endColor) - Color.blue(startColor);
        // For example, a red channel going from 100 to 200 at ratio 0.25 gives round(100 + 100 ×
        // 0.25) = 125.
        return Color.argb(Math.round(Color.alpha(startColor) + da * ratio),
                Math.round(Color.red(startColor) + dr * ratio),
                Math.round(Color.green(startColor) + dg * ratio),
                Math.round(Color.blue(startColor) + db * ratio));
    }
}
