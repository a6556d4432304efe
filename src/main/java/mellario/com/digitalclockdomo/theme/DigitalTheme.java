package mellario.com.digitalclockdomo.theme;

/**
 * Base of the digital clock's themes. Presets carry the colour and gradient settings set through
 * the full constructor; custom and network themes are only a background and use the empty one.
 */
public abstract class DigitalTheme extends ThemeModel{

    private String id;
    private boolean hasShadow;//阴影（字体柔化效果）
    private boolean hasHalo;//是否有光晕效果
    private int []colors;//字体的颜色

    private int angle;//画布倾斜角度
    private int simultaneousColors;//一个画面中可同时存在颜色数
    private int speed;//移动速度（次数/帧）
    private int maxFps;//最大帧率
    private boolean animationEnabled;//动画是否开启
    private int gradientMode;//字体渐变模式


    private ThemeResource backgroundImage;


    public DigitalTheme() {
    }

    /**
     * The colors array is stored by reference, so later writes to the caller's array show up in
     * this theme.
     */
    public DigitalTheme(String id,ThemeResource backgroundImage,boolean hasShadow,boolean hasHalo,int []colors,int angle,int simultaneousColors,int speed,int maxFps,boolean animationEnabled,int gradientMode){
        //params
        this.id=id;
        this.backgroundImage=backgroundImage;
        this.hasShadow=hasShadow;
        this.hasHalo=hasHalo;
        this.colors=colors;
        this.angle=angle;
        this.simultaneousColors=simultaneousColors;
        this.speed=speed;
        this.maxFps=maxFps;
        this.animationEnabled=animationEnabled;
        this.gradientMode=gradientMode;
    }
    public int[] getColors() {
        return colors;
    }

    @Override
    public String getName() {
        // The id doubles as the theme name.
        return id;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when colors is empty, which is what a preset with an
     * empty "colors" array produces.
     */
    public int getFirstColor() {
        return colors[0];
    }

    @Override
    public ThemeResource getResource() {
        return backgroundImage;
    }


    public int getAngle() {
        return angle;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public int getGradientMode() {
        return gradientMode;
    }

    /**
     * The text colour of the clock digits.
     */
    public abstract int getDigitaColor();

    /**
     * The id stored as Constants.CURRENT_BACKGROUND_ID when the theme is chosen.
     */
    public abstract String getDigitaId();

    public abstract DigitalThemeBackground getDigittBackground();
}
