package mellario.com.digitalclockdomo.appWidget.dimension;

/**
 * Pixel sizes of the widget bitmap and of the two text sizes drawn on it.
 */
public class WidgetSize {
    public static int width = 1000;
    public static int height = 220;
    public static int largeTextSize = 320;
    public static int smallTextSize = 160;
}
