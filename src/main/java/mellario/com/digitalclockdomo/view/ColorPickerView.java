/*
 * A custom LinearLayout, built from the color_picker layout, lets the user pick the clock digit
 * color either as plain RGB values from three seek bars or as an animated gradient with a chosen
 * mode, angle and speed, and previews the result on an LED-style time label. Seek bar and click
 * callbacks all route into reviseSeekBar or onClick. These persist choices through
 * SharePreferenceUtil or update the shared red, green and blue fields. changePickerTypeState then
 * re-reads GlobalConfigure and ColorfulUtil to reapply the gradient config and switch which panels
 * and buttons are shown. RGB changes reach the preview through a Handler message that calls
 * updateColor, and the host hears about changes, drags and paywall dialogs through
 * OnColorChangeListener.
 */
package mellario.com.digitalclockdomo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cysano.common.util.Preferences;
import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.DelegatingGradientAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.wm.common.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

/**
 * 颜色选择器
 */
public class ColorPickerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * The only message what value mHandler reacts to; any other value is ignored by its callback.
     */
    private static final int UPDATE_COLOR = 1001;
    private static final String TAG = ColorPickerView.class.getName();
    private int oldHeight = 0;
    private Context context;
    private RelativeLayout mLinearLayout;
    private RelativeLayout colorContainer;
    private ImageView mImageView;
    private GradientAnimator changeableModeGradientAnimator;
    private GradientConfig changeableModeGradientConfig;
    private GradientColorTextView mHourAndMinuteLv;
    private LedTextView mRedLv;
    private LedTextView mGreenLv;
    private LedTextView mBlueLv;
    private SeekBar mRedSeekBar;
    private SeekBar mGreenSeekBar;
    private SeekBar mBlueSeekBar;
    private ImageView mBackgroundBt;

    /**
     * Cached copy of GlobalConfigure's colorful flag, refreshed only in changePickerTypeState;
     * updateColor pushes the solid RGB color into the gradient config only while this is false.
     */
    private boolean isColorful = false;


    /**
     * red color value
     */
    private int red;
    /**
     * green color value
     */
    private int green;
    /**
     * blue color value
     */
    private int blue;


    /**
     * colorful mode
     */
    private LinearLayout colorfulContainer;

    /**
     * gradient
     */
    private RelativeLayout gradientSubContainer;
    private SeekBar gradientSpeedBar;

    /**
     * colorful
     */
    private LinearLayout colorfulSubContainer;

    /**
     * mode
     */
    private ImageView colorfulTypeLinear;
    private ImageView colorfulTypeCenter;
    private ImageView colorfulTypeScanning;

    /**
     * angle
     */
    private LinearLayout dynamicAngle;
    private TextView dynamic0TypeButton;
    private TextView dynamic135TypeButton;
    private TextView dynamic45TypeButton;
    private TextView dynamic90TypeButton;
    private SeekBar colorfulSpeedbar;

    /**
     * Upper bound for the colorful speed mapping: progress p above 70 is stored as speed 2100 - p,
     * so p = 600 becomes 1500 and the reverse mapping in setup and setupUI turns 1500 back into
     * 600.
     */
    private int maxSpeed = 2100;

    private Preferences preferences = Preferences.getInstance();


    private GooglePayManager googlePayManager = GooglePayManager.getInstance();

    /**
     * Parts of the first-launch date, filled at the end of setup; they stay 0 if parsing fails,
     * and a 0 in any of them makes the early-install date check in isShow and the background click
     * false.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public ColorPickerView(Context context) {
        super(context);
        setup(context);
    }


    /**
     * Built during field initialization, which runs before the constructor calls setup, so it is
     * bound to the looper of the thread creating the view. It reads the red, green and blue fields
     * when the message is handled, not when it is sent, so several queued messages all draw the
     * latest values.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case UPDATE_COLOR:
                    updateColor(red, green, blue);
                    break;
            }
            return false;
        }
    });




    /**
     * Re-reads the stored colorful flag, gradient mode and angle, pushes ColorfulUtil's current
     * gradient settings into the shared config and applies them. It then switches between the RGB
     * panel and the colorful panel, and between the overall-speed sub-panel and the mode/angle
     * sub-panel. Every caller relies on this to make the UI reflect what was just persisted.
     */
    private void changePickerTypeState() {
        isColorful = GlobalConfigure.getInstance().isColorful();
        changeableModeGradientConfig.setGradientMode(ColorfulUtil.getChangeableGradientMode());
        changeableModeGradientConfig.setColors(ColorfulUtil.getChangeableGradientColors());
        changeableModeGradientConfig.setAngle(ColorfulUtil.getChangeableGradientAngle());
        changeableModeGradientConfig.setSpeed(ColorfulUtil.getChangeableGradientSpeed());
        changeableModeGradientConfig.setEnableAnimation(ColorfulUtil.getChangeableGradientIsEnableanimation());
        changeableModeGradientConfig.apply();
        mHourAndMinuteLv.setShadowRadius(0);
        // colorContainer and colorfulContainer are always set to opposite visibility, so exactly
        // one of the RGB and colorful panels shows.
        colorContainer.setVisibility(isColorful ? GONE : VISIBLE);
        colorfulContainer.setVisibility(isColorful ? VISIBLE : GONE);
        gradientSubContainer.setVisibility(Constants.GRADIENTMODE_OVERALL == GlobalConfigure.getInstance().getGradientMode() ? VISIBLE : GONE);
        colorfulSubContainer.setVisibility(Constants.GRADIENTMODE_OVERALL != GlobalConfigure.getInstance().getGradientMode() ? VISIBLE : GONE);
        //动画布局显示判断
        if (Constants.GRADIENTMODE_LINEAR == GlobalConfigure.getInstance().getGradientMode()) {
            // Only one mode image ends up selected. The angle row is expanded only for the linear
            // mode and collapsed for radial and sweep. Any other mode, such as overall, matches no
            // branch and leaves the selections and angle row untouched.
            colorfulTypeLinear.setSelected(true);
            colorfulTypeCenter.setSelected(false);
            colorfulTypeScanning.setSelected(false);
            viewTranslationAnimation(Constants.GRADIENTMODE_LINEAR == GlobalConfigure.getInstance().getGradientMode());
        } else if (Constants.GRADIENTMODE_RADIAL == GlobalConfigure.getInstance().getGradientMode()) {
            colorfulTypeLinear.setSelected(false);
            colorfulTypeCenter.setSelected(true);
            colorfulTypeScanning.setSelected(false);
            viewTranslationAnimation(Constants.GRADIENTMODE_LINEAR == GlobalConfigure.getInstance().getGradientMode());
        } else if (Constants.GRADIENTMODE_SWEEP == GlobalConfigure.getInstance().getGradientMode()) {
            colorfulTypeLinear.setSelected(false);
            colorfulTypeCenter.setSelected(false);
            colorfulTypeScanning.setSelected(true);
            viewTranslationAnimation(Constants.GRADIENTMODE_LINEAR == GlobalConfigure.getInstance().getGradientMode());
        }

        // Marks the angle button matching the stored angle; an angle outside the four constants
        // leaves all four buttons in their previous state.
        if (Constants.ANGLE_0 == GlobalConfigure.getInstance().getGradientAngle()) {
            dynamic0TypeButton.setSelected(true);
            dynamic90TypeButton.setSelected(false);
            dynamic45TypeButton.setSelected(false);
            dynamic135TypeButton.setSelected(false);
        } else if (Constants.ANGLE_90 == GlobalConfigure.getInstance().getGradientAngle()) {
            dynamic0TypeButton.setSelected(false);
            dynamic90TypeButton.setSelected(true);
            dynamic45TypeButton.setSelected(false);
            dynamic135TypeButton.setSelected(false);
        } else if (Constants.ANGLE_45 == GlobalConfigure.getInstance().getGradientAngle()) {
            dynamic0TypeButton.setSelected(false);
            dynamic90TypeButton.setSelected(false);
            dynamic45TypeButton.setSelected(true);
            dynamic135TypeButton.setSelected(false);
        } else if (Constants.ANGLE_135 == GlobalConfigure.getInstance().getGradientAngle()) {
            dynamic0TypeButton.setSelected(false);
            dynamic90TypeButton.setSelected(false);
            dynamic45TypeButton.setSelected(false);
            dynamic135TypeButton.setSelected(true);
        }
    }


    /**
     * Asks the host to show the custom-color dialog, skipping the request when
     * DialogDataUtil.isShow is already set or no listener is registered.
     */
    private void diaLogShow() {
        if (!DialogDataUtil.isShow && mOnColorChangeListener != null) {
            mOnColorChangeListener.onDialogShow(DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR);
        }
    }

    /**
     * 是否展示弹框
     *
     * @return
     */
    private boolean isShow() {
        // Returns true when the paid-feature dialog should block the RGB change. It returns false
        // in internal-test mode and when all three first-launch parts are nonzero and within the
        // fixed limits. Otherwise it returns true for a non-VIP user, where VIP means either the
        // isIsVip or isUnclockVIP flag when isGooglePlay holds, and UserManager's VIP flag
        // otherwise.
        if (GlobalConfigure.internalTestIsopend()) {
            return false;
        } else if (year != 0 && month != 0 && day != 0 && year <= 2018 && month <= 6 && day <= 16) {
            return false;
        }
        // Either VIP flag from googlePayManager is enough to suppress the dialog; only when both
        // are false does this return true.
        if (googlePayManager.isGooglePlay()) {
            return !googlePayManager.isIsVip() && !googlePayManager.isUnclockVIP();
        } else {
            return !UserManager.getInstance().isVip();
        }
    }

    /**
     * Central handler for every seek bar, dispatched by view id. The RGB bars store the channel,
     * queue a preview refresh and report the full triple to the listener. The two speed bars
     * convert progress into a stored and applied gradient speed. Unknown ids are ignored.
     */
    private void reviseSeekBar(SeekBar seekBar, int value) {
        switch (seekBar.getId()) {
            case R.id.red_seek_bar:
                this.red = value;
                // The preview redraw is queued on mHandler rather than done inline, while the
                // listener is told synchronously with the just-updated field.
                sendUpdateColorMessage();
                if (mOnColorChangeListener != null) {
                    mOnColorChangeListener.onColorChange(red, green, blue);
                }
                break;
            case R.id.green_seek_bar:
                this.green = value;
                sendUpdateColorMessage();
                if (mOnColorChangeListener != null) {
                    mOnColorChangeListener.onColorChange(red, green, blue);
                }
                break;
            case R.id.blue_seek_bar:
                this.blue = value;
                sendUpdateColorMessage();
                if (mOnColorChangeListener != null) {
                    mOnColorChangeListener.onColorChange(red, green, blue);
                }
                break;
            case R.id.color_picker_gradient_speed_bar:
                // Progress below 100 is raised to 100, so the stored speed never exceeds 10000.
                // For example, progress 40 becomes 100 and stores 10000, while progress 5100
                // stores 5000.
                if (value <= 100) {
                    value = 100;
                }
                // The speed is written to preferences and also applied to the live config
                // immediately, so the preview changes without waiting for changePickerTypeState.
                SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED, 10100 - value);
                changeableModeGradientConfig.setSpeed(10100 - value);
                changeableModeGradientConfig.apply();
                break;
            case R.id.color_picker_colorful_speed_bar:
                // Progress 70 or less switches animation off and stores speed 0. Setup and setupUI
                // map a stored 0 back to progress 0, which keeps the bar in this range.
                if (value <= 70) {
                    SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION, false);
                    SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED, 0);
                    changeableModeGradientConfig.setSpeed(0);
                    changeableModeGradientConfig.setEnableAnimation(false);
                    changeableModeGradientConfig.apply();
                } else {
                    SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION, true);
                    // Higher progress gives a smaller stored speed. Both speed bars share the
                    // GRADIENT_SPEED key, so whichever bar was moved last determines the stored
                    // value.
                    SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED, maxSpeed - value);
                    changeableModeGradientConfig.setSpeed(maxSpeed - value);
                    changeableModeGradientConfig.setEnableAnimation(true);
                    changeableModeGradientConfig.apply();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends UPDATE_COLOR so updateColor runs on mHandler's looper with the current field values.
     */
    private void sendUpdateColorMessage() {
        Message msg = new Message();
        msg.what = UPDATE_COLOR;
        mHandler.sendMessage(msg);
    }

    /**
     * show
     *
     * @param isChecked
     */
    private void viewTranslationAnimation(final boolean isChecked) {
        // When StatusBarUtils.isShuPing is false, the angle row stays laid out and only fades
        // between alpha 1 and 0, so it keeps its space. The height animation below is used only
        // when isShuPing is true.
        if (!StatusBarUtils.isShuPing()) {
            dynamicAngle.setVisibility(VISIBLE);
            if (isChecked) {
                dynamicAngle.animate().alpha(1);
            } else {
                dynamicAngle.animate().alpha(0);
            }
            return;
        }

        // Skips the animation when there are no layout params, or when the row is already in the
        // requested state. This stops repeated calls from changePickerTypeState from restarting a
        // collapse or expand.
        final ViewGroup.LayoutParams layoutParams = dynamicAngle.getLayoutParams();
        if (layoutParams == null ||
                (!isChecked && dynamicAngle.getVisibility() == GONE) ||
                (isChecked && dynamicAngle.getVisibility() == VISIBLE)) {
            return;
        }

        dynamicAngle.setVisibility(VISIBLE);
        // Target height is the measured row height plus 10. For example, a measured 80 animates
        // height from 0 to 90 when expanding and from 90 to 0 when collapsing, over 300 ms.
        final int height = ViewSizeUtil.getViewHeight(dynamicAngle) + 10;
        int start = isChecked ? 0 : height;
        int end = isChecked ? height : 0;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                layoutParams.height = currentValue;
                dynamicAngle.setLayoutParams(layoutParams);
                requestLayout();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a collapse ends as GONE, so the next expand request is allowed through by
                // the state check above. An expand leaves the row VISIBLE at the animated height.
                if (!isChecked) {
                    dynamicAngle.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (isChecked) {
                    dynamicAngle.setVisibility(VISIBLE);
                }
                super.onAnimationStart(animation);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Exposes the color_picker_img image view to the host so it can show a background there.
     */
    public ImageView getBrackGound() {
        return mImageView;
    }

    @Override
    public void onClick(View v) {
        // Tapping the already selected mode or angle does nothing, so no rewrite or panel refresh
        // happens.
        if (v.isSelected()) {
            return;
        }
        if (v.getId() == R.id.color_picker_static_linear) {
            SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_LINEAR);
        } else if (v.getId() == R.id.color_picker_static_center) {
            SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_RADIAL);
        } else if (v.getId() == R.id.color_picker_static_scanning) {
            SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SWEEP);
        } else if (v.getId() == R.id.color_picker_dynamic_0) {
            SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_0);
        } else if (v.getId() == R.id.color_picker_dynamic_90) {
            SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_90);
        } else if (v.getId() == R.id.color_picker_dynamic_45) {
            SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_45);
        } else if (v.getId() == R.id.color_picker_dynamic_135) {
            SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_135);
        }
        // The refresh reads through GlobalConfigure and ColorfulUtil, so it shows the new choice
        // only if those getters see the value just written with SharePreferenceUtil.
        changePickerTypeState();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so progress set from code, as in updateColor, setInitProgress
        // and setupUI, also stores values and notifies the listener.
        reviseSeekBar(seekBar, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // For the RGB bars, the start of a drag is reported only when no paywall dialog would be
        // shown; drags on the speed bars are always reported.
        if (seekBar.getId() == R.id.red_seek_bar || seekBar.getId() == R.id.green_seek_bar || seekBar.getId() == R.id.blue_seek_bar) {
            if (!isShow() && mOnColorChangeListener != null) {
                mOnColorChangeListener.onStartTrackingTouch(red, green, blue);
            }
        } else if (mOnColorChangeListener != null) {
            mOnColorChangeListener.onStartTrackingTouch(red, green, blue);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // At the end of an RGB drag, a user who isShow blocks gets the custom-color dialog instead
        // of onStopTrackingTouch. The colors already changed during the drag have still been
        // reported through onColorChange.
        if (seekBar.getId() == R.id.red_seek_bar || seekBar.getId() == R.id.green_seek_bar || seekBar.getId() == R.id.blue_seek_bar) {
            if (isShow()) {
                diaLogShow();
            } else if (mOnColorChangeListener != null) {
                mOnColorChangeListener.onStopTrackingTouch(red, green, blue);
            }
        } else if (mOnColorChangeListener != null) {
            mOnColorChangeListener.onStopTrackingTouch(red, green, blue);
        }
    }

    /**
     * Detaches the preview label from the gradient animator and stops it; nothing in this class
     * restarts the animator afterwards.
     */
    public void removeTargets() {
        if (changeableModeGradientAnimator != null) {
            changeableModeGradientAnimator.removeTarget(mHourAndMinuteLv);
            changeableModeGradientAnimator.stop();
        }
    }

    public void setBorder(int drawableRes) {
        mLinearLayout.setBackgroundResource(drawableRes);
    }

    /**
     * Sets the channel fields and refreshes the preview. Seek bars are moved here only when
     * isShuPing is true, and the queued updateColor moves any bar that still differs. Each change
     * in progress fires onProgressChanged, which reports the color to the listener again.
     */
    public void setInitProgress(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        if (StatusBarUtils.isShuPing()) {
            mRedSeekBar.setProgress(red);
            mGreenSeekBar.setProgress(green);
            mBlueSeekBar.setProgress(blue);
        }
        sendUpdateColorMessage();
    }

    private OnColorChangeListener mOnColorChangeListener;

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        mOnColorChangeListener = onColorChangeListener;
    }

    /**
     * A null listener is ignored, so any click listener already on the container stays in place.
     */
    public void setOnItemClick(OnClickListener clickListener) {
        if (mLinearLayout != null && clickListener != null) {
            mLinearLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * Inflates the layout, wires every control and loads the stored settings. It runs from each
     * constructor after field initialization, so the handler, preferences and maxSpeed are ready.
     * changePickerTypeState must run only after all panels and buttons are found, because it
     * touches each of them.
     */
    public void setup(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.color_picker, this);
        mLinearLayout = (RelativeLayout) findViewById(R.id.color_picker_container);
        colorContainer = (RelativeLayout) findViewById(R.id.color_picker_type_container);
        mImageView = findViewById(R.id.color_picker_img);
        mHourAndMinuteLv = findViewById(R.id.hour_minute_lv);
        mRedLv = (LedTextView) findViewById(R.id.red_color_lv);
        mGreenLv = (LedTextView) findViewById(R.id.green_color_lv);
        mBlueLv = (LedTextView) findViewById(R.id.blue_color_lv);
        mRedSeekBar = (SeekBar) findViewById(R.id.red_seek_bar);
        // The channel fields are still 0 here, and progress is set before the listener is
        // attached, so construction fires no color callbacks.
        mRedSeekBar.setProgress(red);
        mRedSeekBar.setOnSeekBarChangeListener(this);
        mGreenSeekBar = (SeekBar) findViewById(R.id.green_seek_bar);
        mGreenSeekBar.setProgress(green);
        mGreenSeekBar.setOnSeekBarChangeListener(this);
        mBlueSeekBar = (SeekBar) findViewById(R.id.blue_seek_bar);
        mBlueSeekBar.setProgress(blue);
        mBlueSeekBar.setOnSeekBarChangeListener(this);
        mBackgroundBt = (ImageView) findViewById(R.id.iv_bg_skin);
        mBackgroundBt.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                // The background picker opens in internal-test mode, within the date limits, for a
                // VIP user when isGooglePlay holds, and in every case of the final else branch.
                // Only a non-VIP user under isGooglePlay is sent the add-background dialog.
                if (GlobalConfigure.internalTestIsopend()) {
                    if (mOnColorChangeListener != null) {
                        mOnColorChangeListener.onSetBgSelected();
                    }
                } else if (year != 0 && month != 0 && day != 0 && year <= 2018 && month <= 6 && day <= 16) {
                    if (mOnColorChangeListener != null) {
                        mOnColorChangeListener.onSetBgSelected();
                    }
                } else if (googlePayManager.isGooglePlay()) {
                    if (googlePayManager.isIsVip() || googlePayManager.isUnclockVIP()) {
                        if (mOnColorChangeListener != null) {//点击背景事件
                            mOnColorChangeListener.onSetBgSelected();
                        }
                    } else {
                        if (mOnColorChangeListener != null) {
                            mOnColorChangeListener.onDialogShow(DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND);
                        }
                    }
                } else {
                    if (UserManager.getInstance().isVip()) {
                        if (mOnColorChangeListener != null) {
                            mOnColorChangeListener.onSetBgSelected();
                        }
                    } else {//背景点击事件
                        if (mOnColorChangeListener != null) {
                            mOnColorChangeListener.onSetBgSelected();
                        }
                    }
                }
            }
        });
        String styleFont = GlobalConfigure.getInstance().isItalicTypeface() ? "Digital-7Mono" : "Digital-7Mono-Italic";
        Typeface mType = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + styleFont + ".ttf");
        mHourAndMinuteLv.setTypeface(mType);
        changeableModeGradientConfig = ColorfulUtil.getChangeableModeGradientConfig();
        // The animator is restarted once here and shared for the life of the view; the config
        // object it wraps is the one later mutated and applied by changePickerTypeState,
        // reviseSeekBar and updateColor.
        changeableModeGradientAnimator = new DelegatingGradientAnimator(changeableModeGradientConfig);
        changeableModeGradientAnimator.restart();
        // Adding the label as a target is posted to the label's message queue, so it runs after
        // the current construction finishes rather than inside setup.
        mHourAndMinuteLv.post(new Runnable() {
            @Override
            public void run() {
                changeableModeGradientAnimator.addTarget(mHourAndMinuteLv);
            }
        });

        //===========================ColorLort Style=======================================//
        colorfulContainer = (LinearLayout) findViewById(R.id.colorful_picker_type_container);
        gradientSubContainer = (RelativeLayout) findViewById(R.id.color_picker_gradient_container);
        gradientSpeedBar = (SeekBar) findViewById(R.id.color_picker_gradient_speed_bar);
        // Inverse of the gradient bar mapping in reviseSeekBar. A stored speed of 5000 gives
        // progress 5100, and it is set before the listener is attached, so nothing is written
        // back.
        int progress = 10100 - GlobalConfigure.getInstance().getGradientSpeed();
        gradientSpeedBar.setProgress(progress);
        gradientSpeedBar.setOnSeekBarChangeListener(this);

        colorfulSubContainer = (LinearLayout) findViewById(R.id.color_picker_colorful_container);
        colorfulTypeLinear = (ImageView) findViewById(R.id.color_picker_static_linear);
        colorfulTypeCenter = (ImageView) findViewById(R.id.color_picker_static_center);
        colorfulTypeScanning = (ImageView) findViewById(R.id.color_picker_static_scanning);
        dynamicAngle = (LinearLayout) findViewById(R.id.color_picker_dynamic_angle);
        dynamic0TypeButton = (TextView) findViewById(R.id.color_picker_dynamic_0);
        dynamic45TypeButton = (TextView) findViewById(R.id.color_picker_dynamic_45);
        dynamic90TypeButton = (TextView) findViewById(R.id.color_picker_dynamic_90);
        dynamic135TypeButton = (TextView) findViewById(R.id.color_picker_dynamic_135);


        colorfulSpeedbar = (SeekBar) findViewById(R.id.color_picker_colorful_speed_bar);
        // The colorful bar is restored only in colorful non-overall mode; otherwise it keeps its
        // layout default. A stored speed of 0 maps to progress 0, which stands for animation off.
        if (GlobalConfigure.getInstance().isColorful() && !(Constants.GRADIENTMODE_OVERALL == GlobalConfigure.getInstance().getGradientMode())) {
            int btnProgress = 0;
            if (GlobalConfigure.getInstance().getGradientSpeed() == 0) {
                btnProgress = 0;
            } else {
                btnProgress = maxSpeed - GlobalConfigure.getInstance().getGradientSpeed();
            }
            colorfulSpeedbar.setProgress(btnProgress);
        }
        colorfulSpeedbar.setOnSeekBarChangeListener(this);

        //设置循环的背景色
        int[] colorful = context.getResources().getIntArray(R.array.rainbow_colorful);

        ((GradientDrawable) colorfulTypeLinear.getDrawable()).setColors(colorful);
        ((GradientDrawable) colorfulTypeCenter.getDrawable()).setColors(colorful);
        ((GradientDrawable) colorfulTypeScanning.getDrawable()).setColors(colorful);

        // The three mode images and four angle buttons all share this view's onClick, which tells
        // them apart by id.
        colorfulTypeLinear.setOnClickListener(this);
        colorfulTypeCenter.setOnClickListener(this);
        colorfulTypeScanning.setOnClickListener(this);

        dynamic0TypeButton.setOnClickListener(this);
        dynamic45TypeButton.setOnClickListener(this);
        dynamic90TypeButton.setOnClickListener(this);
        dynamic135TypeButton.setOnClickListener(this);


        // Syncs panels and selection with the stored configuration before the first-launch date is
        // read below, so year, month and day are still 0 during this call.
        changePickerTypeState();

        // Each date part is formatted and parsed separately; any failure, including a missing
        // first-launch date, is swallowed and leaves the remaining parts at 0.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy");
            SimpleDateFormat monthF = new SimpleDateFormat("MM");
            SimpleDateFormat dayF = new SimpleDateFormat("dd");
            Date first = preferences.getFirstLaunchDate();
            year = Integer.parseInt(format.format(first));
            month = Integer.parseInt(monthF.format(first));
            day = Integer.parseInt(dayF.format(first));
        } catch (Exception e) {
        }
    }

    /**
     * 便于初始化
     */
    public void setupUI() {
        // Re-syncs the speed bar that matches the stored mode and then refreshes the panels;
        // nothing is reset when colorful mode is off.
        int progres = GlobalConfigure.getInstance().getGradientSpeed();
        if (GlobalConfigure.getInstance().isColorful()) {
            if (Constants.GRADIENTMODE_OVERALL == GlobalConfigure.getInstance().getGradientMode()) {
                // Unlike setup, the listener is attached by now, so this setProgress goes through
                // reviseSeekBar and stores the value again. Stored 5000 gives progress 5100, which
                // maps back to 5000.
                int progress = 10100 - progres;
                gradientSpeedBar.setProgress(progress);
            } else {
                int btnProgress = 0;
                if (progres == 0) {
                    btnProgress = 0;
                } else {
                    btnProgress = maxSpeed - progres;
                }
                colorfulSpeedbar.setProgress(btnProgress);
            }
        }
        changePickerTypeState();
    }

    public void updateColor(int red, int green, int blue) {
        // Labels show a channel prefix such as "R: 255" when isShuPing is true and the bare number
        // otherwise, and all three are tinted with the combined color. For example, 255, 128, 0
        // gives an orange tint.
        int rgb = Color.rgb(red, green, blue);
        String r = StatusBarUtils.isShuPing() ? "R: " + red : red + "";
        String g = StatusBarUtils.isShuPing() ? "G: " + green : green + "";
        String b = StatusBarUtils.isShuPing() ? "B: " + blue : blue + "";
        mRedLv.setTextColor(rgb);
        mGreenLv.setTextColor(rgb);
        mBlueLv.setTextColor(rgb);
        mRedLv.setText(r);
        mGreenLv.setText(g);
        mBlueLv.setText(b);
        // Progress is set only when it differs. Since setProgress calls back through
        // onProgressChanged into reviseSeekBar and another UPDATE_COLOR message, this check lets
        // that chain end once the bars match the fields.
        if (red != mRedSeekBar.getProgress()) {
            mRedSeekBar.setProgress(red);
        }
        if (green != mGreenSeekBar.getProgress()) {
            mGreenSeekBar.setProgress(green);
        }
        if (blue != mBlueSeekBar.getProgress()) {
            mBlueSeekBar.setProgress(blue);
        }

        // In plain RGB mode the gradient is collapsed to a single color, so the animated preview
        // shows the chosen solid color.
        if (!isColorful) {
            changeableModeGradientConfig.setColors(new int[]{rgb});
            changeableModeGradientConfig.apply();
        }

    }


    /**
     * Callbacks to the host. Color and drag events carry the current red, green and blue.
     * onSetBgSelected asks the host to open background selection, and onDialogShow asks it to show
     * the given dialog type.
     */
    public interface OnColorChangeListener {
        void onColorChange(int red, int green, int blue);

        void onStartTrackingTouch(int red, int green, int blue);

        void onStopTrackingTouch(int red, int green, int blue);

        void onSetBgSelected();

        void onDialogShow(DialogDataUtil.DIALOG_TYPE type);
    }

}
