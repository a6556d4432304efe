/*
 * Shows the first guide step, a two-column grid of preset color themes in which each cell is
 * driven by its own gradient animator. onCreate inflates the fullscreen layout, then initView
 * finds the list and wires the Next button, and then initData builds the adapter and its listener,
 * so the view lookup has to come first. Picking a cell writes the color choice to preferences,
 * broadcasts it and moves the highlight. Next records a tracking event and hands over to
 * GuideSecondActivity.
 */
package mellario.com.digitalclockdomo.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.cysano.gradientcolorview.AnimatorFactory;
import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.mellario.linkworldclock.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class GuideFirstActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    /**
     * Holds one animator per preset theme, in the same order as the theme list given to the
     * adapter, so index i of both refers to the same theme.
     */
    private List<GradientAnimator> presetGradientAnimators;

    /**
     * Builds one GradientConfig per preset theme and turns each into an animator, then creates the
     * adapter in color mode from the themes and animators. It must run before setAdapter because
     * it is the only place that assigns myAdapter.
     */
    private void getListData() {
        List<PresetDigitalTheme> list = DigitalThemeManager.getInstance().getPresetTheme();
        presetGradientAnimators = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int[] colors = list.get(i).getPresetThemeColors();
            int angle = list.get(i).getPresetThemeAngle();
            int speed = list.get(i).getPresetThemeSpeed();
            boolean enableAnimation = list.get(i).isPresetThemeEnableAnimation();
            // A theme stored with animation off and speed 0 is still animated. For example,
            // enableAnimation false with speed 0 becomes true, while false with speed 5 stays
            // false.
            if (!enableAnimation && speed == 0) {
                enableAnimation = true;
            }
            GradientConfig config = new GradientConfig();
            GradientAnimator.GradientMode mode = getPresetGradientMode(list.get(i));
            config.setAngle(angle);
            config.setColors(colors);
            config.setEnableAnimation(enableAnimation);
            config.setGradientMode(mode);
            // These three settings are the same for every preset: a cap of 30 frames per second,
            // seven colors at once, and the gradient mirrored past its edges.
            config.setMaxFPS(30);
            config.setSimultaneousColors(7);
            config.setSpeed(speed);
            config.setTileMode(Shader.TileMode.MIRROR);
            GradientAnimator gradientAnimator = AnimatorFactory.create(config);
            presetGradientAnimators.add(gradientAnimator);
        }
        myAdapter = new MyAdapter(this, list, MyAdapter.ITEM_TYPE_COLOR, presetGradientAnimators);
    }


    /**
     * Maps the stored integer mode code onto the library's enum: 152 gives LINEAR, 153 RADIAL, 154
     * SWEEP and 155 OVERALL, while 151 or any unknown code falls back to SINGLE.
     */
    private GradientAnimator.GradientMode getPresetGradientMode(PresetDigitalTheme theme) {
        GradientAnimator.GradientMode gradientMode = GradientAnimator.GradientMode.SINGLE;
        switch (theme.getPresetThemeGradientMode()) {
            case 151: //SINGLE
                gradientMode = GradientAnimator.GradientMode.SINGLE;
                break;
            case 152:
                gradientMode = GradientAnimator.GradientMode.LINEAR;
                break;
            case 153:
                gradientMode = GradientAnimator.GradientMode.RADIAL;
                break;
            case 154:
                gradientMode = GradientAnimator.GradientMode.SWEEP;
                break;
            case 155:
                gradientMode = GradientAnimator.GradientMode.OVERALL;
                break;
        }
        return gradientMode;
    }

    private void initData() {
        // Two columns, filled top to bottom.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        getListData();
        mRecyclerView.setAdapter(myAdapter);
        // Keeps up to 30 off-screen item views alive so they are not rebound while scrolling.
        mRecyclerView.setItemViewCacheSize(30);
        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onAlipayDialogShow(GradientAnimator.GradientMode gradientMode, boolean enableAnimation, int angle, int speed, int[] colors, int position) {

            }

            @Override
            public void onAddImageClick() {

            }

            @Override
            public void onHeaderSelected(int themeSkinId) {

            }

            @Override
            public void onItemSelected(int position) {
                // Choosing a preset turns off both the custom color and custom background flags,
                // so the stored preset position becomes the active choice.
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR,false);
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG,false);
                SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION, position);
                AppPrefs.putString(AppPrefs.digitalOrClockKey,"true");
                // The notification payload is the position read back from preferences under the
                // literal key "SELECTED_COLOR_POSITION".
                NotificationCenter.defaultCenter()
                        .postNotification("NOTIFICATION_LED_CLOCK_SELECTED", SharePreferenceUtil.getInt("SELECTED_COLOR_POSITION"));
                myAdapter.setSelectedItem(position);
            }

            @Override
            public void onFooterSelected(int footItemId) {
            }
        });

        // Restores the highlight from global configuration, passing -1 instead of the stored
        // position when a custom color is in use.
        int selectedColorPosition = GlobalConfigure.getInstance().getSelectedColorPosition();
        boolean isCustom = GlobalConfigure.getInstance().isUseCustomColor();
        int selectedPosition = isCustom ? -1 : selectedColorPosition;
        myAdapter.setSelectedItem(selectedPosition);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.guide_first_recycleview);
        // Next finishes this screen after starting the second step, so Back does not return here.
        findViewById(R.id.guide_first_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackingConfigure.GuideEvent.setThemeColor(GuideFirstActivity.this);
                GuideSecondActivity.launchActivityForResult(GuideFirstActivity.this);
                overridePendingTransition(R.anim.move_in_left,R.anim.move_out_left);
                finish();
            }
        });
    }


    /**
     * Starts this screen from the caller with the slide-in animation. It uses startActivity, so no
     * result is delivered back to the caller.
     */
    public static void launchActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, GuideFirstActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_in_left,R.anim.move_out_left);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_first);

        initView();

        initData();
    }


    @Override
    protected void onStop() {
        super.onStop();

    }
}
