package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.mellario.linkworldclock.util.AppPrefs;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorfulUtilTest {

    /** The digital clock with the presets counted, as after a first start. */
    @Before
    public void setUp() {
        FreshInstall.settings();
        DigitalThemeManager.getInstance(); // counts the presets as it starts
    }

    /**
     * The digits' gradient comes from the stored skin: mode, angle, speed and animation as
     * chosen, the colours of the selected preset; one colour, the skin's, in single mode.
     */
    @Test
    public void configFollowsTheStoredSkin() {
        PresetDigitalTheme preset = DigitalThemeManager.getInstance().getPresetTheme().get(13);
        SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION, 13);
        SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_RADIAL);
        SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_90);
        SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED, 900);
        SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION, true);

        GradientConfig config = ColorfulUtil.getChangeableModeGradientConfig();
        assertEquals(GradientAnimator.GradientMode.RADIAL, config.getGradientMode());
        assertArrayEquals(preset.getPresetThemeColors(), config.getColors());
        assertEquals(90, config.getAngle());
        assertEquals(900, config.getSpeed());
        assertTrue(config.isEnableAnimation());

        SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SINGLE);
        config = ColorfulUtil.getChangeableModeGradientConfig();
        assertEquals(GradientAnimator.GradientMode.SINGLE, config.getGradientMode());
        assertArrayEquals(new int[]{preset.getDigitaColor()}, config.getColors());
        assertFalse(config.isEnableAnimation());
    }

    /**
     * The analog clock has no gradient: single mode in the analog theme's colour, whatever the
     * digital skin stored.
     */
    @Test
    public void analogClockIsSingleColouredInItsThemesColour() {
        SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SWEEP);
        SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION, true);
        SharePreferenceUtil.putInt(Constants.SELECTED_SIMULATION_POSITION, 1);
        AppPrefs.putString(AppPrefs.digitalOrClockKey, "false");

        GradientConfig config = ColorfulUtil.getChangeableModeGradientConfig();
        assertEquals(GradientAnimator.GradientMode.SINGLE, config.getGradientMode());
        int analogColour = DigitalThemeManager.getInstance().getPresetSimulationThemes().get(1).getSimulationColor();
        assertArrayEquals(new int[]{analogColour}, config.getColors());
        assertEquals(0, config.getAngle());
        assertFalse(config.isEnableAnimation());
    }
}
