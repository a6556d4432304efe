package mellario.com.digitalclockdomo.utils;

import android.graphics.LinearGradient;

import com.cysano.gradientcolorview.animator.GradientAnimator;

/**
 * Process-wide mutable settings held in static fields. There is no synchronization, so writes made
 * on one thread may not be seen by another.
 */
public class ThemeConfig {

    public static boolean isSelected;
    public static boolean isEnabled;
    public static String periodKey = "threeMonth";
    public static int colorCount;
    public static int currentIndex;
    public static int[] colors;
    public static int colorIndex = 0;

    public static LinearGradient gradientShader1, gradientShader2, gradientShader3;

    public static ThemeStyle styleType = ThemeStyle.COLOR_FONT;
    public static GradientAnimator.GradientMode gradientShape;


    public enum ThemeStyle {
        COLOR_FONT,
        ADD_BACKGROUND,
        CUSTOM_COLOR
    }
}
