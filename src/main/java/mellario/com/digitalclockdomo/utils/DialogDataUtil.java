package mellario.com.digitalclockdomo.utils;

import android.graphics.LinearGradient;

import com.cysano.gradientcolorview.animator.GradientAnimator;

/**
 * Process-wide mutable settings held in static fields. There is no synchronization, so writes made
 * on one thread may not be seen by another.
 */
public class DialogDataUtil {

    public static boolean textAnimation;
    public static boolean isShow;
    public static String timeStr = "threeMonth";
    public static int textAngle;
    public static int position;
    public static int[] textColors;
    public static int textSpeed = 0;

    public static LinearGradient textDialogLinearGradient, textVIPExplainrGradient, textVIPTryUseLinearGradient;

    public static DIALOG_TYPE dialogType = DIALOG_TYPE.COLOR_FONT;
    public static GradientAnimator.GradientMode gradientMode;


    public enum DIALOG_TYPE {
        COLOR_FONT,
        ADD_BACKGROUND,
        CUSTOM_COLOR
    }
}
