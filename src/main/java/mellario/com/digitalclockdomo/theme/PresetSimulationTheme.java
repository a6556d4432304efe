/*
 * Describes an analog (simulation) clock skin as a colour string plus drawable resource names.
 * Each getter falls back to a built-in default when its stored value is null or empty. The getters
 * return names, except the preview getter, which resolves its name to a drawable id.
 */
package mellario.com.digitalclockdomo.theme;

import android.graphics.Color;
import android.text.TextUtils;

import mellario.com.digitalclockdomo.utils.BitmapUtil;

public class PresetSimulationTheme {

    private String previewImage;
    private String backgroundImage;
    private String dialogImage;
    private String hourHand;
    private String minuteHand;
    private String secondHand;
    private String centerNut;

    private String color;

    public PresetSimulationTheme(String color,String previewImage,String backgroundImage,String dialogImage,String hourHand,String minuteHand,String secondHand,String centerNut){
        this.color=color;
        this.previewImage =previewImage;
        this.backgroundImage =backgroundImage;
        this.dialogImage =dialogImage;
        this.hourHand =hourHand;
        this.minuteHand =minuteHand;
        this.secondHand =secondHand;
        this.centerNut =centerNut;
    }

    public int getSimulationColor(){
        // TextUtils.isEmpty treats null and "" alike, so either one uses the default colour
        // string. A non-empty value that is not a valid colour makes Color.parseColor throw
        // IllegalArgumentException.
        String c= TextUtils.isEmpty(color)?"#16617E":color;
        return Color.parseColor(c);
    }

    /**
     * Returns a resource name, not an id, so a misspelt stored name is passed through unchecked
     * here.
     */
    public String getBackgroundImageResourceName() {
        return TextUtils.isEmpty(backgroundImage)?"ic_theme_preset_bg":backgroundImage;
    }

    public String getSimulationDialogImageName() {
        return TextUtils.isEmpty(dialogImage)? "ic_clock_simulation_number_nine" :dialogImage;
    }

    public String getSimulationDialogHourName() {
        return TextUtils.isEmpty(hourHand)?"ic_clock_simulation_hour":hourHand;
    }

    public String getSimulationDialogMinuteName() {
        return TextUtils.isEmpty(minuteHand)?"ic_clock_simulation_minute":minuteHand;
    }

    public String getSimulationDialogSecondName() {
        return TextUtils.isEmpty(secondHand)?"ic_clock_simulation_second":secondHand;
    }

    public String getSimulationDialogPointName() {
        return TextUtils.isEmpty(centerNut)?"ic_clock_simulation_nut":centerNut;
    }

    /**
     * Unlike the other getters, this one turns the chosen name into an int drawable id through
     * BitmapUtil.getResourceByDrawable.
     */
    public int getPreviewBackgroundImageId() {
        String p=TextUtils.isEmpty(previewImage)?"ic_clock_skin_simulation_gray_one":previewImage;
        return BitmapUtil.getResourceByDrawable(p);
    }
}
