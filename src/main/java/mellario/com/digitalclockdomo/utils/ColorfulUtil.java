package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.DelegatingGradientAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;

public class ColorfulUtil {

    private static final String TAG = ColorfulUtil.class.getSimpleName();

    /**
     * getGradientMode holds the font type code, GRADIENTMODE_SINGLE..OVERALL (151..155). Any other
     * value matches no branch and this returns null.
     */
    public static GradientConfig getChangeableModeGradientConfig() {
        GradientConfig config = null;

        int fontType = GlobalConfigure.getInstance().getGradientMode();

        int[] colors;
        // Single-colour text uses the skin colour on the digital clock. Otherwise it uses the
        // colour of the selected analog theme. Every other type uses the rainbow palette.
        if (fontType == Constants.GRADIENTMODE_SINGLE) {//单色字体
            int color;
            if (GlobalConfigure.getInstance().isDigitalTheme()) {
                color = GlobalConfigure.getInstance().getSkinColor();
            } else {
                int themeIndex = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
                color = GlobalConfigure.getInstance().getSimulationSkinColor(themeIndex);
            }
            colors = new int[]{color};
        } else {
            colors = GlobalConfigure.getInstance().getSkinColors();
        }
        int angle = GlobalConfigure.getInstance().getGradientAngle();
        int speed = GlobalConfigure.getInstance().getGradientSpeed();
        boolean enableAnimation = GlobalConfigure.getInstance().isEnableanimation();

        if (fontType == Constants.GRADIENTMODE_OVERALL) {//整体渐变
            config = new GradientConfig();
            config.setAngle(angle)
                    .setColors(colors)
                    .setEnableAnimation(enableAnimation)
                    .setGradientMode(GradientAnimator.GradientMode.OVERALL)
                    .setMaxFPS(30)
                    .setSimultaneousColors(7)
                    .setSpeed(speed)
                    .setTileMode(Shader.TileMode.MIRROR);

        } else if (fontType == Constants.GRADIENTMODE_LINEAR) {//渐变字体
            config = new GradientConfig();
            config.setAngle(angle)
                    .setColors(colors)
                    .setEnableAnimation(enableAnimation)
                    .setGradientMode(GradientAnimator.GradientMode.LINEAR)
                    .setMaxFPS(30)
                    .setSimultaneousColors(7)
                    .setSpeed(speed)
                    .setTileMode(Shader.TileMode.MIRROR);

        } else if (fontType == Constants.GRADIENTMODE_RADIAL) {//径向渐变
            config = new GradientConfig();
            config.setAngle(angle)
                    .setColors(colors)
                    .setEnableAnimation(enableAnimation)
                    .setGradientMode(GradientAnimator.GradientMode.RADIAL)
                    .setMaxFPS(30)
                    .setSimultaneousColors(7)
                    .setSpeed(speed)
                    .setTileMode(Shader.TileMode.MIRROR);

        } else if (fontType == Constants.GRADIENTMODE_SWEEP) {//扫描渐变
            config = new GradientConfig();
            config.setAngle(angle)
                    .setColors(colors)
                    .setEnableAnimation(enableAnimation)
                    .setGradientMode(GradientAnimator.GradientMode.SWEEP)
                    .setMaxFPS(30)
                    .setSimultaneousColors(7)
                    .setSpeed(speed)
                    .setTileMode(Shader.TileMode.MIRROR);

        } else if (fontType == Constants.GRADIENTMODE_SINGLE) {//单色字体
            config = new GradientConfig();
            config.setAngle(angle)
                    .setColors(colors)
                    .setEnableAnimation(false)
                    .setGradientMode(GradientAnimator.GradientMode.SINGLE)
                    .setMaxFPS(30)
                    .setSimultaneousColors(7)
                    .setSpeed(speed)
                    .setTileMode(Shader.TileMode.MIRROR);

        }
        return config;
    }

    /**
     * Maps the font type to a gradient mode with the same codes as
     * getChangeableModeGradientConfig. An unknown code falls back to SINGLE here, where that method
     * returns null.
     */
    public static GradientAnimator.GradientMode getChangeableGradientMode(){
        GradientAnimator.GradientMode gradientType = GradientAnimator.GradientMode.SINGLE;
        int fontType = GlobalConfigure.getInstance().getGradientMode();
        if (fontType == Constants.GRADIENTMODE_OVERALL) {//整体渐变
            gradientType = GradientAnimator.GradientMode.OVERALL;
        } else if (fontType == Constants.GRADIENTMODE_LINEAR) {//渐变字体
            gradientType = GradientAnimator.GradientMode.LINEAR;
        } else if (fontType == Constants.GRADIENTMODE_RADIAL) {//径向渐变
            gradientType = GradientAnimator.GradientMode.RADIAL;
        } else if (fontType == Constants.GRADIENTMODE_SWEEP) {//扫描渐变
            gradientType = GradientAnimator.GradientMode.SWEEP;
        } else if (fontType == Constants.GRADIENTMODE_SINGLE) {//单色字体
            gradientType = GradientAnimator.GradientMode.SINGLE;
        }
        return gradientType;
    }

    /**
     * Same colour selection as getChangeableModeGradientConfig, for callers that need only the
     * colours.
     */
    public static int[] getChangeableGradientColors(){
        int[] colors;
        int fontType = GlobalConfigure.getInstance().getGradientMode();

        if (fontType == Constants.GRADIENTMODE_SINGLE) {//单色字体
            int color;
            if (GlobalConfigure.getInstance().isDigitalTheme()) {
                color = GlobalConfigure.getInstance().getSkinColor();
            } else {
                int themeIndex = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
                color = GlobalConfigure.getInstance().getSimulationSkinColor(themeIndex);
            }
            colors = new int[]{color};
        } else {
            colors = GlobalConfigure.getInstance().getSkinColors();
        }
        return colors;
    }

    /**
     * Returns the same stored value getChangeableModeGradientConfig uses as the angle.
     */
    public static int getChangeableGradientAngle(){
        return GlobalConfigure.getInstance().getGradientAngle();
    }

    /**
     * Returns the same stored value getChangeableModeGradientConfig uses as the speed.
     */
    public static int getChangeableGradientSpeed(){
        return GlobalConfigure.getInstance().getGradientSpeed();
    }

    public static boolean getChangeableGradientIsEnableanimation(){
        return GlobalConfigure.getInstance().isEnableanimation();
    }

    /**
     * 设置字体及阴影半径
     */
    public static void gradientAnimatorTextViewConfiger(GradientColorTextView textView, Context context) {
        // A null view is ignored. context must be non-null, because its assets are read.
        if (null == textView) return;

        String typefaceName = GlobalConfigure.getInstance().isItalicTypeface() ? "Digital-7Mono" : "Digital-7Mono-Italic";
        // A new Typeface is loaded from assets on every call.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName + ".ttf"));

        int fontType = GlobalConfigure.getInstance().getGradientMode();
        // The shadow radius is only changed for the overall-gradient type. Other types keep
        // whatever radius the view already had.
        if (fontType == Constants.GRADIENTMODE_OVERALL) {//整体渐变
            float shadowSize = GlobalConfigure.getInstance().hasHalo() ? 25.0f : 0.0f;
            textView.setShadowRadius(shadowSize);
        }
    }

    private static GradientAnimator cachedGradient;

    public static void setGradientAnimator(GradientAnimator animator) {
        cachedGradient = animator;
    }

    /**
     * A cached animator set through setGradientAnimator always wins. Without one, each call builds a
     * new animator from current settings and does not store it.
     */
    public static GradientAnimator getGradientAnimator(){
        if (null != cachedGradient) {
            return cachedGradient;
        }
        return new DelegatingGradientAnimator(ColorfulUtil.getChangeableModeGradientConfig());
    }

    /**
     * A colour-change event is always tracked, followed by one event for the current font type. An
     * unknown type tracks only the colour change.
     */
    public static void trackChangeFont(Context context) {
        EventTrackingConfigure.ChangeFontEvent.trackChangeFont(context);
        int fontType = GlobalConfigure.getInstance().getGradientMode();
        if (fontType == Constants.GRADIENTMODE_OVERALL) {//整体渐变
            EventTrackingConfigure.ChangeFontEvent.trackChangeFontOverallColor(context);
        } else if (fontType == Constants.GRADIENTMODE_LINEAR) {//渐变字体
            EventTrackingConfigure.ChangeFontEvent.trackChangeFontColorfull(context, "linear");
        } else if (fontType == Constants.GRADIENTMODE_RADIAL) {//径向渐变
            EventTrackingConfigure.ChangeFontEvent.trackChangeFontColorfull(context, "radial");
        } else if (fontType == Constants.GRADIENTMODE_SWEEP) {//扫描渐变
            EventTrackingConfigure.ChangeFontEvent.trackChangeFontColorfull(context, "sweep");
        } else if (fontType == Constants.GRADIENTMODE_SINGLE) {//单色字体
            EventTrackingConfigure.ChangeFontEvent.trackChangeFontSingleColor(context, "  " + GlobalConfigure.getInstance().getSkinColor());
        }
    }
}
