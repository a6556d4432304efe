package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.DelegatingAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;

import mellario.com.digitalclockdomo.AnalyticsEvents;
import mellario.com.digitalclockdomo.AppConfig;
import mellario.com.digitalclockdomo.PrefKeys;

public class GradientUtils {

    private static final String TAG = GradientUtils.class.getSimpleName();

    /**
     * getFontSize holds the font type code, requestCode1..5. Any other value matches no branch and
     * this returns null.
     */
    public static GradientConfig buildGradient() {
        GradientConfig config = null;

        int fontType = AppConfig.getInstance().getFontSize();

        int[] colors;
        // Single-colour text uses the user's clock colour when unlocked. Otherwise it uses the
        // colour of the current theme index. Every other type uses the rainbow palette.
        if (fontType == PrefKeys.requestCode1) {//单色字体
            int color;
            if (AppConfig.getInstance().isUnlocked()) {
                color = AppConfig.getInstance().getClockColor();
            } else {
                int themeIndex = AppConfig.getInstance().getThemeModelIndex();
                color = AppConfig.getInstance().getColorF(themeIndex);
            }
            colors = new int[]{color};
        } else {
            colors = AppConfig.getInstance().getRainbowColors();
        }
        // The power index is used as the gradient angle and the second index as the animation
        // speed.
        int angle = AppConfig.getInstance().getPowerIndex();
        int speed = AppConfig.getInstance().getSecondIndex();
        boolean enableAnimation = AppConfig.getInstance().isHaloOn();

        if (fontType == PrefKeys.requestCode5) {//整体渐变
            config = new GradientConfig();
            config.setAngle(angle)
                    .setColors(colors)
                    .setEnableAnimation(enableAnimation)
                    .setGradientMode(GradientAnimator.GradientMode.OVERALL)
                    .setMaxFPS(30)
                    .setSimultaneousColors(7)
                    .setSpeed(speed)
                    .setTileMode(Shader.TileMode.MIRROR);

        } else if (fontType == PrefKeys.requestCode2) {//渐变字体
            config = new GradientConfig();
            config.setAngle(angle)
                    .setColors(colors)
                    .setEnableAnimation(enableAnimation)
                    .setGradientMode(GradientAnimator.GradientMode.LINEAR)
                    .setMaxFPS(30)
                    .setSimultaneousColors(7)
                    .setSpeed(speed)
                    .setTileMode(Shader.TileMode.MIRROR);

        } else if (fontType == PrefKeys.requestCode3) {//径向渐变
            config = new GradientConfig();
            config.setAngle(angle)
                    .setColors(colors)
                    .setEnableAnimation(enableAnimation)
                    .setGradientMode(GradientAnimator.GradientMode.RADIAL)
                    .setMaxFPS(30)
                    .setSimultaneousColors(7)
                    .setSpeed(speed)
                    .setTileMode(Shader.TileMode.MIRROR);

        } else if (fontType == PrefKeys.requestCode4) {//扫描渐变
            config = new GradientConfig();
            config.setAngle(angle)
                    .setColors(colors)
                    .setEnableAnimation(enableAnimation)
                    .setGradientMode(GradientAnimator.GradientMode.SWEEP)
                    .setMaxFPS(30)
                    .setSimultaneousColors(7)
                    .setSpeed(speed)
                    .setTileMode(Shader.TileMode.MIRROR);

        } else if (fontType == PrefKeys.requestCode1) {//单色字体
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
     * Maps the font type to a gradient mode with the same codes as buildGradient. An unknown code
     * falls back to SINGLE here, where buildGradient returns null.
     */
    public static GradientAnimator.GradientMode getGradientType(){
        GradientAnimator.GradientMode gradientType = GradientAnimator.GradientMode.SINGLE;
        int fontType = AppConfig.getInstance().getFontSize();
        if (fontType == PrefKeys.requestCode5) {//整体渐变
            gradientType = GradientAnimator.GradientMode.OVERALL;
        } else if (fontType == PrefKeys.requestCode2) {//渐变字体
            gradientType = GradientAnimator.GradientMode.LINEAR;
        } else if (fontType == PrefKeys.requestCode3) {//径向渐变
            gradientType = GradientAnimator.GradientMode.RADIAL;
        } else if (fontType == PrefKeys.requestCode4) {//扫描渐变
            gradientType = GradientAnimator.GradientMode.SWEEP;
        } else if (fontType == PrefKeys.requestCode1) {//单色字体
            gradientType = GradientAnimator.GradientMode.SINGLE;
        }
        return gradientType;
    }

    /**
     * Same colour selection as buildGradient, for callers that need only the colours.
     */
    public static int[] getColors(){
        int[] colors;
        int fontType = AppConfig.getInstance().getFontSize();

        if (fontType == PrefKeys.requestCode1) {//单色字体
            int color;
            if (AppConfig.getInstance().isUnlocked()) {
                color = AppConfig.getInstance().getClockColor();
            } else {
                int themeIndex = AppConfig.getInstance().getThemeModelIndex();
                color = AppConfig.getInstance().getColorF(themeIndex);
            }
            colors = new int[]{color};
        } else {
            colors = AppConfig.getInstance().getRainbowColors();
        }
        return colors;
    }

    /**
     * Returns the same stored value buildGradient uses as the angle.
     */
    public static int getStartColor(){
        return AppConfig.getInstance().getPowerIndex();
    }

    /**
     * Returns the same stored value buildGradient uses as the speed.
     */
    public static int getEndColor(){
        return AppConfig.getInstance().getSecondIndex();
    }

    public static boolean isGradientEnabled(){
        return AppConfig.getInstance().isHaloOn();
    }

    /**
     * 设置字体及阴影半径
     */
    public static void applyTextStyle(GradientColorTextView textView, Context context) {
        // A null view is ignored. context must be non-null, because its assets are read.
        if (null == textView) return;

        String typefaceName = AppConfig.getInstance().isItalicTypeface() ? "Digital-7Mono" : "Digital-7Mono-Italic";
        // A new Typeface is loaded from assets on every call.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName + ".ttf"));

        int fontType = AppConfig.getInstance().getFontSize();
        // The shadow radius is only changed for the overall-gradient type. Other types keep
        // whatever radius the view already had.
        if (fontType == PrefKeys.requestCode5) {//整体渐变
            float shadowSize = AppConfig.getInstance().isHaloEnabled() ? 25.0f : 0.0f;
            textView.setShadowRadius(shadowSize);
        }
    }

    private static GradientAnimator cachedGradient;

    public static void setCachedGradient(GradientAnimator animator) {
        cachedGradient = animator;
    }

    /**
     * A cached animator set through setCachedGradient always wins. Without one, each call builds a
     * new animator from current settings and does not store it.
     */
    public static GradientAnimator getGradient(){
        if (null != cachedGradient) {
            return cachedGradient;
        }
        return new DelegatingAnimator(GradientUtils.buildGradient());
    }

    /**
     * A colour-change event is always tracked, followed by one event for the current font type. An
     * unknown type tracks only the colour change.
     */
    public static void applyTheme(Context context) {
        AnalyticsEvents.ThemeSkinEvents.trackColorChange(context);
        int fontType = AppConfig.getInstance().getFontSize();
        if (fontType == PrefKeys.requestCode5) {//整体渐变
            AnalyticsEvents.ThemeSkinEvents.trackOverallFont(context);
        } else if (fontType == PrefKeys.requestCode2) {//渐变字体
            AnalyticsEvents.ThemeSkinEvents.trackColorfulFont(context, "linear");
        } else if (fontType == PrefKeys.requestCode3) {//径向渐变
            AnalyticsEvents.ThemeSkinEvents.trackColorfulFont(context, "radial");
        } else if (fontType == PrefKeys.requestCode4) {//扫描渐变
            AnalyticsEvents.ThemeSkinEvents.trackColorfulFont(context, "sweep");
        } else if (fontType == PrefKeys.requestCode1) {//单色字体
            AnalyticsEvents.ThemeSkinEvents.trackSingleColorFont(context, "  " + AppConfig.getInstance().getClockColor());
        }
    }
}
