package mellario.com.digitalclockdomo.theme;

/**
 * A background picture of the user's own, saved under GlobalConfigure.getCustomThemeFilePath().
 */
public class CustomDigitalTheme extends DigitalTheme {

    private String name;
    private DigitalThemeBackground background;

    /**
     * name is the picture's file name, which also serves as the theme id.
     */
    public CustomDigitalTheme(String name, DigitalThemeBackground background) {
        this.name = name;
        this.background = background;
    }

    /**
     * The digits stay white (-1 is opaque white) over a picture, as on network themes.
     */
    @Override
    public int getDigitaColor() {
        return -1;
    }

    @Override
    public String getDigitaId() {
        return name;
    }

    @Override
    public DigitalThemeBackground getDigittBackground() {
        return background;
    }
}
