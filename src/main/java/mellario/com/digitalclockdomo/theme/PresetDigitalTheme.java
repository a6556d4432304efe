package mellario.com.digitalclockdomo.theme;

/**
 * A theme that ships with the app (res/raw/preset_digital_themes*.json): a bundled background and
 * the colours and gradient settings of the digits.
 */
public class PresetDigitalTheme extends DigitalTheme {

    private DigitalThemeBackground background;

    public PresetDigitalTheme(String id, DigitalThemeBackground background, boolean hasShadow, boolean hasHalo, int[] colors, int angle, int simultaneousColors, int speed, int maxFps, boolean animationEnabled, int gradientMode) {
        super(id, null, hasShadow, hasHalo, colors, angle, simultaneousColors, speed, maxFps, animationEnabled, gradientMode);
        this.background = background;
    }

    public int[] getPresetThemeColors() {
        return getColors();
    }

    public int getPresetThemeAngle() {
        return getAngle();
    }

    public int getPresetThemeSpeed() {
        return getSpeed();
    }

    public boolean isPresetThemeEnableAnimation() {
        return isAnimationEnabled();
    }

    /**
     * One of Constants.GRADIENTMODE_SINGLE..GRADIENTMODE_OVERALL (151..155).
     */
    public int getPresetThemeGradientMode() {
        return getGradientMode();
    }

    /**
     * The first of the theme's colours.
     */
    @Override
    public int getDigitaColor() {
        return getFirstColor();
    }

    @Override
    public String getDigitaId() {
        return getName();
    }

    /**
     * The skin id that unlock lists name; the same as the theme id.
     */
    public String getMid() {
        return getName();
    }

    @Override
    public DigitalThemeBackground getDigittBackground() {
        return background;
    }
}
