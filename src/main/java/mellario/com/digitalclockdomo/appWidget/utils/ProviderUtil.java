package mellario.com.digitalclockdomo.appWidget.utils;

/**
 * Pixel sizes of the widget bitmap and of the two text sizes drawn on it.
 */
public class ProviderUtil {
    public static int width = 1000;
    public static int height = 220;
    public static int textSize = 320;
    public static int secondTextSize = 160;
}
