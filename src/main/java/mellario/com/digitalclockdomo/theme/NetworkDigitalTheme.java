/*
 * Represents one remotely listed clock background as a DigitalTheme, answering the theme id, color
 * and background through the DigitalTheme overrides. Three constructors fill different subsets of
 * fields; DigitalThemeManager uses the id-plus-background form, while the id-plus-URL form leaves
 * the background null and is the only one that sets imgUrl.
 */
package mellario.com.digitalclockdomo.theme;

/**
 * 网络背景图片获取来的主题
 */
public class NetworkDigitalTheme extends DigitalTheme {

    private String digitalThemeBackgroundId;
    private String digitalThemeBackgroundTitle;//背景图片名称
    private String digitalThemeBackgroundFileName;
    private String digitalThemeBackgroundFileSize;
    private String digitalThemeBackgroundUploadDate;
    private String digitalThemeBackgroundFree;
    private DigitalThemeBackground digitalThemeBackground;//背景
    /**
     * Set only by the two-string constructor and read through getImgUrl.
     */
    private String imgUrl;

    public NetworkDigitalTheme(String digitalThemeBackgroundId,
                               String digitalThemeBackgroundTitle,
                               String digitalThemeBackgroundFileName,
                               String digitalThemeBackgroundFileSize,
                               String digitalThemeBackgroundUploadDate,
                               String digitalThemeBackgroundFree,
                               DigitalThemeBackground digitalThemeBackground){
        this.digitalThemeBackground=digitalThemeBackground;
        this.digitalThemeBackgroundId=digitalThemeBackgroundId;
        this.digitalThemeBackgroundTitle=digitalThemeBackgroundTitle;
        this.digitalThemeBackgroundFileName=digitalThemeBackgroundFileName;
        this.digitalThemeBackgroundFileSize=digitalThemeBackgroundFileSize;
        this.digitalThemeBackgroundUploadDate=digitalThemeBackgroundUploadDate;
        this.digitalThemeBackgroundFree=digitalThemeBackgroundFree;
    }

    public NetworkDigitalTheme(String digitalThemeBackgroundId,
                               String imgUrl){
        this.digitalThemeBackgroundId=digitalThemeBackgroundId;
        this.imgUrl=imgUrl;
    }

    public NetworkDigitalTheme(String digitalThemeBackgroundId,
                               DigitalThemeBackground digitalThemeBackground){
        this.digitalThemeBackground=digitalThemeBackground;
        this.digitalThemeBackgroundId=digitalThemeBackgroundId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int getDigitaColor() {
        // -1 is the int form of 0xFFFFFFFF, opaque white in Android's packed ARGB colors, and is
        // returned for every network theme.
        return -1;
    }

    @Override
    public String getDigitaId() {
        // For themes built by DigitalThemeManager this is the list index as text.
        return digitalThemeBackgroundId;
    }

    @Override
    public DigitalThemeBackground getDigittBackground() {
        // Null when the object was built with the id-plus-URL constructor.
        return digitalThemeBackground;
    }
}
