package mellario.com.digitalclockdomo.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.blankj.utilcode.util.SPStaticUtils;

import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigitalThemeManagerTest {
    private GlobalConfigure configure;
    private List<PresetDigitalTheme> presets;

    /** The settings of a first start (GlobalConfigure.setup), and one network picture listed. */
    @Before
    public void setUp() {
        configure = FreshInstall.settings();
        presets = DigitalThemeManager.getInstance().getPresetTheme();
        SPStaticUtils.put("clockConfig", "{\"background_img_list\":[{\"imgUrl\":\"http://127.0.0.1/bg.jpg\"}]}");
    }

    /**
     * The default skin is preset 12 over the default background "presetDigitalTheme_seven",
     * which the background list finds among the bundled pictures.
     */
    @Test
    public void defaultSkinIsPresetTwelveOverTheDefaultBackground() {
        assertTrue(presets.size() > 12);
        assertEquals(presets.get(12).getDigitaColor(), configure.getSkinColor());
        assertEquals(presets.get(12).getDigittBackground().getBackgroundImageResourceName(),
                configure.getCurrentBgBitmap().getBackgroundImageResourceName());

        List<DigitalTheme> all = DigitalThemeManager.getInstance().getAllDigitalThemes();
        DigitalTheme selected = all.get(configure.getSelectedBgPosition());
        assertEquals("presetDigitalTheme_seven", selected.getDigitaId());
        assertEquals("ic_new_bg_seven", selected.getDigittBackground().getBackgroundImageResourceName());
        assertEquals("http://127.0.0.1/bg.jpg", all.get(all.size() - 1).getDigittBackground().getBackgroundImagePath());
    }

    /**
     * A picked skin shows its first colour; a custom background the picture of the chosen
     * theme; a custom colour the picker's red, green and blue.
     */
    @Test
    public void pickedSkinBackgroundAndColourAreShown() {
        SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION, 3);
        assertEquals(presets.get(3).getPresetThemeColors()[0], configure.getSkinColor());

        SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG, true);
        SharePreferenceUtil.putBoolean("guidefirst", true);
        SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, "presetDigitalTheme_two");
        assertEquals("ic_new_bg_two", configure.getCurrentBgBitmap().getBackgroundImageResourceName());

        SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, true);
        SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, 10);
        SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, 20);
        SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, 30);
        assertEquals(Color.rgb(10, 20, 30), configure.getSkinColor());
    }
}
