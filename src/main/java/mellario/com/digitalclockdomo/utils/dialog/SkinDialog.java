/*
 * A bottom-sheet dialog for choosing a preset clock colour theme. onCreate sets the layout and
 * blocks both back-press and outside-touch cancelling. It then runs initView, initData and
 * initEvent in that order. initData builds one gradient animator per preset theme, in the same
 * order as the presets, and gives both lists to the adapter. Picking an item saves preferences and
 * posts a notification; the OK button dismisses the dialog and then calls the listener.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cysano.gradientcolorview.AnimatorFactory;
import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.mellario.linkworldclock.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;

public class SkinDialog extends Dialog{

    private static final String TAG = SkinDialog.class.getSimpleName();

    private OnclickListener mOnclickListener;
    private RecyclerView mRecyclerView;
    private ImageView mOktextView;
    /**
     * Kept in step with the preset theme list, so the animator at index i colours the item for
     * preset i.
     */
    private List<GradientAnimator> presetGradientAnimators;
    private MyAdapter myAdapter;

    public SkinDialog(Context context) {
        super(context, R.style.MyDialog);
    }


    public SkinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SkinDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builds a GradientConfig and animator from each preset's colours, angle, speed and mode. The
     * shared settings are 30 FPS, 7 simultaneous colours and mirror tiling.
     */
    private void getListData(){
        List<PresetDigitalTheme> presetThemes = DigitalThemeManager.getInstance().getPresetTheme();

        presetGradientAnimators = new ArrayList<>();

        for (int i=0;i<presetThemes.size();i++){
            int[] colors = presetThemes.get(i).getPresetThemeColors();
            int angle = presetThemes.get(i).getPresetThemeAngle();
            int speed = presetThemes.get(i).getPresetThemeSpeed();
            boolean enableAnimation = presetThemes.get(i).isPresetThemeEnableAnimation();
            // A preset that disables animation and has speed 0 is forced to enable it. For
            // example, enable=false with speed=0 becomes enable=true with speed 0; any other speed
            // keeps the preset's own flag.
            if (!enableAnimation && speed == 0){
                enableAnimation = true;
            }

            GradientAnimator.GradientMode gradientMode = getPresetGradientMode(presetThemes.get(i));

            GradientConfig config = new GradientConfig();
            config.setAngle(angle);
            config.setColors(colors);
            config.setEnableAnimation(enableAnimation);
            config.setGradientMode(gradientMode);
            config.setMaxFPS(30);
            config.setSimultaneousColors(7);
            config.setSpeed(speed);
            config.setTileMode(Shader.TileMode.MIRROR);

            GradientAnimator gradientAnimator = AnimatorFactory.create(config);
            presetGradientAnimators.add(gradientAnimator);
        }

        myAdapter = new MyAdapter(getContext(), presetThemes, MyAdapter.ITEM_TYPE_COLOR, presetGradientAnimators );
    }

    /**
     * Maps the stored mode codes 151 to 155 to SINGLE, LINEAR, RADIAL, SWEEP and OVERALL. Any
     * other code keeps the initial SINGLE, so 153 gives RADIAL and 999 gives SINGLE.
     */
    private GradientAnimator.GradientMode getPresetGradientMode(PresetDigitalTheme presetDigitalTheme ) {
        GradientAnimator.GradientMode gradientMode = GradientAnimator.GradientMode.SINGLE;
        switch (presetDigitalTheme.getPresetThemeGradientMode()) {
            case 151:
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

        // The grid scrolls horizontally with two rows when StatusBarUtils.isShuPing() is true and
        // one row otherwise.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), StatusBarUtils.isShuPing() ? 2 : 1, GridLayoutManager.HORIZONTAL, false));
        getListData();
        mRecyclerView.setAdapter(myAdapter);
        // Keeps up to 30 off-screen item views without rebinding them.
        mRecyclerView.setItemViewCacheSize(30);

        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onHeaderSelected(int mHeaderPosition) {
            }

            @Override
            public void onItemSelected(int mContentPosition) {

                // Turns off both custom-colour and custom-background flags, so the chosen preset
                // takes effect.
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR,false);
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG,false);

                SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION,mContentPosition);

                AppPrefs.putString(AppPrefs.digitalOrClockKey,"true");
                // Sends the position it has just read back from preferences, along with a string
                // "true" stored under the AppPrefs digital-or-clock key. Listeners of
                // NOTIFICATION_LED_CLOCK_SELECTED get it as the payload.
                NotificationCenter.defaultCenter().postNotification("NOTIFICATION_LED_CLOCK_SELECTED", SharePreferenceUtil.getInt("SELECTED_COLOR_POSITION"));

                myAdapter.setSelectedItem(mContentPosition);

            }

            @Override
            public void onFooterSelected(int mFooterPosition) {
            }

            @Override
            public void onAddImageClick() {

            }

            @Override
            public void onAlipayDialogShow(GradientAnimator.GradientMode gradientMode, boolean enableAnimation, int textAngle, int textSpeed, int[] textColors, int mContentPosition) {

            }
        });

        // The first highlight comes from the global config. When a custom colour is in use, the
        // adapter gets -1 instead of the stored preset position.
        int position = GlobalConfigure.getInstance().getSelectedColorPosition();
        boolean useCustomColor = GlobalConfigure.getInstance().isUseCustomColor();
        myAdapter.setSelectedItem(useCustomColor ? -1 : position);
    }

    private void initEvent() {
        mOktextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies. Because the dialog cannot be cancelled, this
                // button is its only way to close here.
                dismiss();
                if (mOnclickListener != null){
                    mOnclickListener.onOkClick();
                }
            }
        });
    }
    private void initView() {

        mRecyclerView = findViewById(R.id.dialog_skin_recycleview);
        mOktextView = findViewById(R.id.dialog_skin_ok);

        // Runs after setContentView in onCreate, when getWindow can return the dialog's window.
        setBottomLayout(true);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_skin);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
        initData();
        initEvent();
    }

    /**
     * With true, removes the decor padding and makes the window full width and content height. It
     * also docks the window at the bottom with the bottom animation style. With false, nothing
     * changes.
     */
    public void setBottomLayout(boolean enable) {
        if (enable){
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setPadding(0,0,0,0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.Animation_Bottom);
            }
        }
    }

    public void setmOnclickListener(OnclickListener mOnclickListener) {
        this.mOnclickListener = mOnclickListener;
    }

    public interface OnclickListener{
        void onOkClick();
    }

}
