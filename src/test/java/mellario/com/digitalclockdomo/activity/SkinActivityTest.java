package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.cysano.gradientcolorview.animator.GradientAnimator;

import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.FreshInstall;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.theme.PresetSimulationTheme;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class SkinActivityTest {
    private GlobalConfigure configure;
    private List<PresetDigitalTheme> presets;

    /** The skin settings of a first start. */
    @Before
    public void setUp() {
        configure = FreshInstall.settings();
        presets = DigitalThemeManager.getInstance().getPresetTheme();
    }

    static RecyclerView grid(Activity activity, int fragmentId) {
        shadowOf(Looper.getMainLooper()).idle();
        // the fragment's view is its grid, under the id of its <fragment> tag
        RecyclerView grid = (RecyclerView) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(fragmentId).getView();
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 3000);
        return grid;
    }

    static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.border_bg_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertAskedToBuy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getWindow().getDecorView().findViewById(R.id.tv_tovip));
    }

    @Test
    public void presetDigitColourIsWhatTheClockShows() {
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
        tap(grid(skin, R.id.colorFragment), 2);

        assertEquals(2, configure.getSelectedColorPosition());
        assertTrue(configure.isDigitalTheme());
        assertFalse(configure.isUseCustomColor());
        assertEquals(presets.get(2).getDigitaColor(), configure.getSkinColor());

        skin.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(skin).getResultCode());
    }

    @Test
    public void analogSkinIsWhatTheMainPageShows() {
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
        skin.findViewById(R.id.ll_simulation_container_skin).performClick();
        tap(grid(skin, R.id.simulationFragment), 1);

        assertFalse(configure.isDigitalTheme());
        assertEquals(1, configure.getSelectedSimulationBgPosition());
        PresetSimulationTheme chosen = DigitalThemeManager.getInstance().getPresetSimulationThemes().get(1);
        assertEquals(BitmapUtil.getResourceByDrawable(chosen.getBackgroundImageResourceName()), configure.getSimulationBgRes(false));
        assertEquals(chosen.getSimulationColor(), configure.getSkinColor());
    }

    /** A tile that the grid binds to another preset takes that preset's colours alone. */
    @Test
    public void aReboundTileFollowsOnlyItsNewPreset() {
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
        RecyclerView grid = grid(skin, R.id.colorFragment);
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(2);
        grid.getAdapter().bindViewHolder(tile, 3);

        List<GradientAnimator> animators = ReflectionHelpers.getField(grid.getAdapter(), "presetGradientAnimators");
        Object title = tile.itemView.findViewById(R.id.border_text_btn);
        assertFalse(animators.get(2).getTargets().contains(title));
        assertTrue(animators.get(3).getTargets().contains(title));
    }

    /**
     * A custom colour is a VIP option: a user who is not VIP is asked to buy, and the clock keeps
     * its preset colour.
     */
    @Test
    public void customColourAsksNonVipToBuy() {
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
        int shown = configure.getSkinColor();
        ColorPickerView picker = skin.findViewById(R.id.ll_bottom_tool_container_skin);
        SeekBar red = picker.findViewById(R.id.red_seek_bar);
        red.setProgress(7);
        picker.onStopTrackingTouch(red);
        shadowOf(Looper.getMainLooper()).idle();

        assertAskedToBuy();
        assertFalse(configure.isUseCustomColor());
        assertEquals(shown, configure.getSkinColor());
    }

    /**
     * Only the first six presets are free: a colourful preset further down asks a user who is not
     * VIP to buy and leaves the chosen preset as it was.
     */
    @Test
    public void presetsPastTheSixthAskNonVipToBuy() {
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
        SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION, 1);
        tap(grid(skin, R.id.colorFragment), 13);

        assertAskedToBuy();
        assertEquals(1, configure.getSelectedColorPosition());
        assertFalse(SharePreferenceUtil.getBoolean(Constants.IS_COLORFUL));
    }
}
