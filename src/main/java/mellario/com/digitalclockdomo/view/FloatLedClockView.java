/*
 * Shows a floating clock in a window placed through WindowManager, drawn either as LED-style text
 * or as an analog dial with rotating hand images. Time ticks come in as EventBus events on the
 * main thread and go to updateTimeLed, which turns the hands, rebuilds the text and swaps the dial
 * face when the hour changes. NotificationCenter observers restyle the view when settings change.
 * Dragging moves the window and pinching resizes it, and both write the new geometry to AppPrefs.
 * The host must call setParams before any touch, pinch or window update, because those paths use
 * the window params it supplies.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.linkworldclock.util.AppPrefs;
import com.mellario.linkworldclock.util.CityResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.googleioclock.event.EmptyEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.utils.AppUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.ServiceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Runnable so the constructor can hand the view itself to the background thread that
 * watches the update service.
 */
public class FloatLedClockView extends FrameLayout implements Runnable {


    private static final String TAG = FloatLedClockView.class.getSimpleName();
    /**
     * Inner content frame. updateViewLayoutParams resizes it, and the layout listener copies its
     * measured size into FloatWindowWidth and FloatWindowHeight.
     */
    FrameLayout frameLayout;
    private Context mContext;
    private GradientColorTextView mHourAndMinuteTv;
    private GradientColorTextView mHourAndMinuteBgTv;

    private GradientColorTextView mTimeUnit;
    private ConstraintLayout mObserverView;
    private ViewGroup mRootView;
    private ShadowView shadowView;
    private ImageView brackGrounfImg;
    private ConstraintLayout mMiddleClockContainer;
    private ConstraintLayout mMiddleNumberContainer;

    /**
     * True shows the LED text, false the analog dial. It also sets the window shape: height is
     * width / 3 when true and equals the width when false.
     */
    private boolean mIsDigital;
    private ImageView mClockBgIv;
    private ImageView middleHourIv;
    private ImageView middleMinuteIv;
    private ImageView middleSecondIv;
    private ImageView middleCenterIv;
    /**
     * Holds the last hour seen by updateTimeLed, so the hour-specific dial face is only reloaded
     * when the hour value changes. It starts at 0, so a first tick at hour 0 does not reload the
     * face.
     */
    private int previousHour;
    private int previousMinute;

    /**
     * Stays null until setParams runs. Touch, scale and window-size code use it without a null
     * check.
     */
    private WindowManager.LayoutParams mWmParams = null;
    private final WindowManager mWindowManager;
    /**
     * Despite the names, these hold the last whole minute and hour values from updateTimeLed.
     * updateTimeLed uses them so the am/pm label is only refreshed when both have changed.
     */
    private int mPreviousMinSingleDigits = 0;
    private int mPreviousHourSingleDigits = 0;

    /**
     * Last event passed to updateTimeLed. updateColorSkin hands it to updateTimeStyle, which falls
     * back to local time while it is still null.
     */
    private TimeUpdateEvent mCurrentEvent;

    private float mTouchStartX;
    private float mTouchStartY;

    private boolean isBlankOrDot = false; //时分冒号闪烁

    private int clickCount = 0;
    private boolean isMoved = false;
    private GradientAnimator gradientAnimator;
    private int currentWidth = 0;
    /**
     * Runs on every layout pass of the observer view, but only recomputes text sizes when that
     * view's width actually changes, so a normal relayout does not reset the fonts.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // The width is compared with currentWidth first and only stored after the comparison.
            // Storing it earlier would make the change check always false.
            int currentWidthTemp = mObserverView.getWidth();
            FloatWindowHeight = frameLayout.getHeight();
            FloatWindowWidth = frameLayout.getWidth();
            if (currentWidth != currentWidthTemp) {
                //宽度发生了变化，按新宽度更新字体大小
                updateFontSize(currentWidthTemp);
            }

            currentWidth = currentWidthTemp;
        }
    };
    /**
     * Holds the relative scale factor from the most recent onScale event.
     */
    private float curScale = 1.0f;
    private float preScale = 1.0f;
    /**
     * Fully qualified service class name that run() passes to ServiceUtil to check whether the
     * update service is alive.
     */
    static final String UPDATE_SERVICE_NAME = "mellario.com.digitalclockdomo.googleioclock.service.LyClockService";
    /**
     * Reacts to an LED/dial selection by reading the stored string flag. Only the exact string
     * "true" selects the digital style; any other stored value gives the dial.
     */
    private Observer onLedClockSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            String timeClockKey = AppPrefs.getString(AppPrefs.digitalOrClockKey);
            //true 代表数字  false 代表时钟
            mIsDigital = timeClockKey.equals("true");
            setTimeStyle(mIsDigital);

        }
    };
    /**
     * Takes the style from GlobalConfigure rather than from AppPrefs, unlike the LED observer
     * above.
     */
    private Observer onSimulatioinSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            mIsDigital = GlobalConfigure.getInstance().isDigitalTheme();
            setTimeStyle(mIsDigital);
        }
    };

    private Observer onSettingChangedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {

            // Refreshed on every settings notification, so turning seconds on or off takes effect
            // at the next tick.
            if (GlobalConfigure.getInstance().hasSecond()) {
                hasSecond = true;
            } else {
                hasSecond = false;
            }

            // The argument picks the work. 255 reapplies the background and font alphas, 244
            // reruns the gradient setup, and a null argument re-reads the style flag and restyles.
            // Any other number only refreshes hasSecond.
            if (arg != null) {
                int num = (Integer) arg;
                if (num == 255) {
                    // In the digital theme the alphas go to the LED background and text. In the
                    // dial theme only the dial face image gets the window alpha.
                    if (GlobalConfigure.getInstance().isDigitalTheme()) {
                        brackGrounfImg.setAlpha((GlobalConfigure.getInstance().getFloatAlpha()));
                        mHourAndMinuteTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha());
                        if (GlobalConfigure.getInstance().hasShadow()) {
                            if (GlobalConfigure.getInstance().isColorful()
                                    && GlobalConfigure.getInstance().getGradientMode()
                                    != Constants.GRADIENTMODE_OVERALL) {
                                // The shadow digits get a fraction of the font alpha: 0.2 when
                                // colorful mode is on with a non-overall gradient, otherwise 0.1.
                                // For example, a font alpha of 0.8 gives 0.16 or 0.08.
                                mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * 0.2f);
                            } else {
                                mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * 0.1f);
                            }
                        }
                    } else {
                        mClockBgIv.setAlpha((GlobalConfigure.getInstance().getFloatAlpha()));
                    }
                } else if (num == 244) {
                    // Calls getContext() because mContext can still be null if the two-argument
                    // constructor was used.
                    gradientColorTextViewConfiger(getContext());
                }
            } else {
                String timeClockKey = AppPrefs.getString(AppPrefs.digitalOrClockKey);
                //true 代表数字  false 代表时钟
                mIsDigital = timeClockKey.equals("true");
                setTimeStyle(mIsDigital);
            }

        }
    };
    /**
     * The m scale detector.
     */
    private ScaleGestureDetector mScaleDetector;
    boolean hasSecond;
    boolean isHWPlatform;

    /**
     * Delegates all setup to the two-argument constructor, then stores the context. Only this path
     * sets mContext.
     */
    public FloatLedClockView(Context context) {
        this(context, null);

        mContext = context;
    }

    public FloatLedClockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The window manager is obtained once here. It is used later to move and resize the window
        // through updateViewLayout.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the layout straight into this FrameLayout, so every findViewById below searches
        // this view's own children.
        View contentView = inflater.inflate(R.layout.float_led_clock_layout, this);


        frameLayout = contentView.findViewById(R.id.fl);

        mHourAndMinuteTv = (GradientColorTextView) contentView.findViewById(R.id.hour_and_minute_time_led_tv);


        mHourAndMinuteBgTv = (GradientColorTextView) contentView.findViewById(R.id.hour_and_minute_bg_led);
        mTimeUnit = (GradientColorTextView) contentView.findViewById(R.id.am_pm_led_tv);

        mObserverView = contentView.findViewById(R.id.cl_font_size_observer);
        // Registering here means the first layout pass after attach sets the text sizes from the
        // real observer width.
        mObserverView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        mRootView = (ViewGroup) contentView.findViewById(R.id.cl_root_view);
        shadowView = (ShadowView) contentView.findViewById(R.id.sv_show_view);

        brackGrounfImg = (ImageView) findViewById(R.id.cl_root_view_img);
        // The initial alphas come from GlobalConfigure. Later changes arrive through the settings
        // observer with argument 255.
        brackGrounfImg.setAlpha(GlobalConfigure.getInstance().getFloatAlpha());
        mHourAndMinuteTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha());

        mMiddleClockContainer = (ConstraintLayout) contentView.findViewById(R.id.clock_time);
        mMiddleNumberContainer = (ConstraintLayout) contentView.findViewById(R.id.middle_led_clock_container);

        mClockBgIv = (ImageView) contentView.findViewById(R.id.middle_clock_bg);
        middleHourIv = (ImageView) contentView.findViewById(R.id.middle_hour_iv);
        middleMinuteIv = (ImageView) contentView.findViewById(R.id.middle_minute_iv);
        middleSecondIv = (ImageView) contentView.findViewById(R.id.middle_second_iv);
        middleCenterIv = (ImageView) contentView.findViewById(R.id.middle_center_iv);

        mClockBgIv.setAlpha(GlobalConfigure.getInstance().getFloatAlpha());

        // Multi-finger events are routed to this detector in onTouchEvent. Its ScaleListener
        // resizes the window.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // Guards against registering the same instance twice, which EventBus does not allow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(FloatLedClockView.this);
        }
        // These three observers are removed again in onDetachedFromWindow with the same names and
        // instances.
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_SETTINGS_CHANGED", onSettingChangedObserve);

        // initData needs the views found above, because it writes the first time text and am/pm
        // label before any tick arrives.
        initData();

        gradientColorTextViewConfiger(getContext());
        hasSecond = GlobalConfigure.getInstance().hasSecond();
        isHWPlatform = false;
        // A new polling thread starts for every constructed view. It ends once the view is
        // detached from its window.
        new Thread(this).start();


    }

    /**
     * Does nothing until initData has fetched the shared animator. After that it attaches the
     * time, shadow and am/pm views so they share one animated gradient.
     */
    private void addTargets() {
        if (gradientAnimator == null) {
            return;
        }
        gradientAnimator.addTarget(mHourAndMinuteTv);

        gradientAnimator.addTarget(mHourAndMinuteBgTv);

        gradientAnimator.addTarget(mTimeUnit);
    }

    /**
     * 进行颜色变化相关配置
     *
     * @param context context
     */
    private void gradientColorTextViewConfiger(Context context) {
        if (context == null) {
            return;
        }
        // Applies the same gradient setup to all three text views, so the shadow digits and am/pm
        // label keep the colours of the main time.
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteBgTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTimeUnit, context);
    }

    private void initData() {
        clickCount = 0;
        // The am/pm label is hidden but keeps its space (INVISIBLE, not GONE) in 24-hour style, so
        // the time text does not shift when the style is toggled.
        mTimeUnit.setVisibility(GlobalConfigure.getInstance().is24HourStyle() ? View.INVISIBLE : View.VISIBLE);
        updateTimeLed(TimeUpdateEvent.getLocalTimeUpdateEvent());
        updateTimeUnit(TimeUpdateEvent.getLocalTimeUpdateEvent());
        updateColorSkin();
        // The animator comes from ColorfulUtil and is restarted right away. Attaching the target
        // views is posted to the view's message queue, so it runs on a later main-thread pass.
        gradientAnimator = ColorfulUtil.getGradientAnimator();
        mHourAndMinuteTv.post(new Runnable() {
            @Override
            public void run() {
                addTargets();
            }
        });
        gradientAnimator.restart();

    }

    /**
     * Mirrors addTargets. It is called on detach so the shared animator no longer drives views of
     * a window that is gone.
     */
    private void removeTargets() {
        if (gradientAnimator == null) {
            return;
        }
        gradientAnimator.removeTarget(mHourAndMinuteTv);

        gradientAnimator.removeTarget(mHourAndMinuteBgTv);

        gradientAnimator.removeTarget(mTimeUnit);
    }

    /**
     * Only in the dial theme with background position 0 is the face replaced by an hour-specific
     * drawable. A null drawable keeps the current face.
     */
    private void updateClockBg(int hour) {
        if (mClockBgIv == null) {
            return;
        }
        int index = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
        if (!GlobalConfigure.getInstance().isDigitalTheme() && index == 0) {
            Drawable drawable = CityResources.getClockNumberIcon(hour);
            if (drawable != null) {
                mClockBgIv.setImageDrawable(drawable);
            }
        }
    }

    /**
     * update content view size
     *
     * @param layoutParamsWidth  the layout params width
     * @param layoutParamsHeight the layout params height
     */

    private void updateContentViewSize(int layoutParamsWidth, int layoutParamsHeight) {

        //将Window的宽高告诉FloatLedClockView,告诉他进行调整大小
        updateViewLayoutParams(layoutParamsWidth, layoutParamsHeight);
    }

    private void updateFontSize(int paramsWidth) {

        // The text size follows the usable width, which is the width minus 8dp converted to sp.
        // For example, if that converts to 330sp, the time text is 330 / 3.3 = 100sp and the am/pm
        // label is 330 / 20 = 16.5sp.
        float fontSize = ViewSizeUtil.px2sp(getContext(), paramsWidth - ViewSizeUtil.dp2px(getContext(), 8));
        float timeTextSize = fontSize / 3.3f;
        float unitTextSize = fontSize / 20;

        mHourAndMinuteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, timeTextSize);
        mHourAndMinuteBgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, timeTextSize);
        mTimeUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitTextSize);

    }

    /**
     * 接收时间更新事件，并更新时间字体
     *
     * @param event updateText
     */
    private void updateTimeLed(TimeUpdateEvent event) {
        // Hour, minute and second are rebuilt from the event's separate tens and units digits, so
        // 1 and 5 give 15.
        int hour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();
        int minute = event.getMinTenDigits() * 10 + event.getMinSingleDigits();

        int second = event.getSecTenDigits() * 10 + event.getSecSingleDigits();

        // Each hour turns the hand 30 degrees and each minute or second 6 degrees. So 15:30:45
        // gives 450 (the same as 90), 180 and 270 degrees. The hour hand moves in whole-hour
        // steps, with no fraction for the minutes.
        middleHourIv.setRotation(hour * 30);
        middleMinuteIv.setRotation(minute * 6);
        middleSecondIv.setRotation(second * 6);

        //小时更新，修改背景图片
        if (hour != previousHour) {
            updateClockBg(hour);

        }

        // previousMinute is only written here.
        previousHour = hour;
        previousMinute = minute;

        // The style flag is re-read on every tick, so a change stored in AppPrefs is applied
        // within one tick even without a notification.
        String timeClockKey = AppPrefs.getString(AppPrefs.digitalOrClockKey);
        //true 代表数字  false 代表时钟
        boolean isDigital = timeClockKey.equals("true");
        if (isDigital != mIsDigital) {
            mIsDigital = isDigital;
            setTimeStyle(mIsDigital);
        }
        mCurrentEvent = event;
        // Flips on every call. The seconds separator drawn below alternates between a space and a
        // colon, which makes it blink once per tick.
        isBlankOrDot = !isBlankOrDot;
        long now = System.currentTimeMillis();
        //设置其他数字
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        String string = format.format(new Date(System.currentTimeMillis()));
        String hourAndMinuteText = "";
        //时分操作
        if (GlobalConfigure.getInstance().is24HourStyle()) {
            // In 24-hour style the hour comes from the 0–11 HOUR field, with 12 added after noon.
            // So 13:05 shows as "13:05" and 09:05 as "09:05".
            if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                //AM
                hourAndMinuteText = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR)) + ":" + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
            } else if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                //PM
                hourAndMinuteText = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR) + 12) + ":" + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
            }
        } else {
            // 13:30 shows as "01:30", 12:30 as "12:30" and 00:30 as "00:30", as on the main clock.
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            // In this branch hour and minute are replaced by the local clock values. The change
            // checks below therefore compare local time, not the event's digits.
            minute = calendar.get(Calendar.MINUTE);
            if (hour > 12) {
                hour = hour - 12;
            }
            hourAndMinuteText = String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute);
        }

        // The am/pm label is only refreshed when the minute has changed and the hour differs from
        // the stored one. For example, going from 11:59 to 12:00 triggers it, but going from 12:00
        // to 12:01 does not.
        if (mPreviousMinSingleDigits != minute) {
            mPreviousMinSingleDigits = minute;
            if (mPreviousHourSingleDigits != hour) {
                updateTimeUnit(event);
                mPreviousHourSingleDigits = hour;
            }
        }

        if (!TextUtils.isEmpty(hourAndMinuteText)) {
            // The two branches differ only in what comes before the seconds: a space when the flag
            // is off, a colon when it is on. Without seconds both branches set the same text.
            if (!isBlankOrDot && !isHWPlatform) {
                if (hasSecond) {
                    hourAndMinuteText += " " + String.format(Locale.getDefault(), "%02d",
                            calendar.get(Calendar.SECOND));
                    // The last three characters (the separator and two second digits) are drawn at
                    // half size. For example, in "13:30 45" the " 45" is half size.
                    SpannableString spannableString = new SpannableString(hourAndMinuteText);
                    spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mHourAndMinuteTv.setText(spannableString);
                } else {
                    // The shadow layer is reset to "88:88" with no seconds, so its digit positions
                    // line up with the shorter foreground text.
                    mHourAndMinuteBgTv.setText("88:88");
                    SpannableString spannableString = new SpannableString(hourAndMinuteText);
                    mHourAndMinuteTv.setText(spannableString);
                }
            } else {
                if (hasSecond) {

                    hourAndMinuteText += ":" + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.SECOND));
                    SpannableString spannableString = new SpannableString(hourAndMinuteText);
                    spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mHourAndMinuteTv.setText(spannableString);
                } else {
                    mHourAndMinuteBgTv.setText("88:88");
                    SpannableString spannableString = new SpannableString(hourAndMinuteText);
                    mHourAndMinuteTv.setText(spannableString);
                }


            }

        }

    }

    /**
     * Builds the text from the event's digits, or from local time when no event has been seen yet.
     * In 12-hour style 13 becomes "01" and 12 stays "12".
     */
    private void updateTimeStyle(TimeUpdateEvent event) {
        // Called from updateColorSkin with mCurrentEvent, which is null until the first tick, so
        // local time fills the gap.
        if (null == event) {
            event = TimeUpdateEvent.getLocalTimeUpdateEvent();
        }

        int hour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();
        int minute = event.getMinTenDigits() * 10 + event.getMinSingleDigits();
        int second = event.getSecTenDigits() * 10 + event.getSecSingleDigits();
        String hourAndMinuteText = "";
        if (GlobalConfigure.getInstance().is24HourStyle()) {

            hourAndMinuteText = String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute);
        } else {

            // For the 12-hour form only hours above 12 are shifted. So 13 becomes "01", 12 stays
            // "12" and 0 stays "00".
            if (hour > 12) {
                hourAndMinuteText = String.format(Locale.getDefault(), "%02d", hour - 12) + ":" + String.format(Locale.getDefault(), "%02d", minute);
            } else {
                hourAndMinuteText = String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute);

            }
        }


        if (!TextUtils.isEmpty(hourAndMinuteText)) {
            mHourAndMinuteTv.setText(hourAndMinuteText);
            //隐藏/显示mTimeUnit（am/pm）
            mTimeUnit.setVisibility(GlobalConfigure.getInstance().is24HourStyle() ? View.INVISIBLE : View.VISIBLE);

            // The am/pm label is refreshed on every restyle, not only when the hour changes as in
            // updateTimeLed.
            updateTimeUnit(event);


        }

    }

    /**
     * 更新时间单位（am/pm）
     *
     * @param event TimeUpdateEvent
     */
    private void updateTimeUnit(TimeUpdateEvent event) {
        // A null or empty unit leaves the previous label text unchanged.
        String timeUnit = event.getCurrentTimeUnit();
        if (!TextUtils.isEmpty(timeUnit)) {
            mTimeUnit.setText(timeUnit);
        }
    }

    /**
     * update view layout params
     *
     * @param paramsWidth  the params width
     * @param paramsHeight the params height
     */

    private void updateViewLayoutParams(int paramsWidth, int paramsHeight) {
        // Resizes the inner frame to match the window that onScale has just resized. Without this
        // the content would keep its old size inside the new window.
        if (frameLayout != null) {

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.height = paramsHeight;
            layoutParams.width = paramsWidth;
            frameLayout.setLayoutParams(layoutParams);

        }
    }



    private void updateWindowSize(int widthParams, int heightParams) {
        updateWindowWidthAndHeight(widthParams, heightParams);
    }

    /**
     * Updates the shared window params and pushes them to the window manager. mWmParams must
     * already be set through setParams.
     */
    private synchronized void updateWindowWidthAndHeight(int width, int height) {

        if (mWindowManager != null) {
            mWmParams.width = width;
            mWmParams.height = height;
            mWindowManager.updateViewLayout(this, mWmParams);
        }
    }

    /**
     * 当View被视图窗口时调用。视图可能没有关注点。
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses the larger of the last recorded width and the observer's current width, so a view
        // that has not been measured yet (width 0) still gets a font size if a width was seen
        // before.
        int tempWidth = currentWidth;
        if (tempWidth < mObserverView.getWidth()) {
            tempWidth = mObserverView.getWidth();
        }
        updateFontSize(tempWidth);

        // The style is read from GlobalConfigure here, while ticks read it from AppPrefs.
        // Exceptions are caught because setTimeStyle can call into the window manager during
        // attach.
        boolean isDigital = GlobalConfigure.getInstance().isDigitalTheme();
        mIsDigital = isDigital;
        try {
            setTimeStyle(mIsDigital);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 当View被视窗分离时，最后一个调用。当调用removeviewimmediate()时，View可能会被调用，或者当添加View的活动被销毁时。
     */
    @Override
    protected void onDetachedFromWindow() {
        // Set before anything else. It is volatile, so the polling thread sees it and leaves its
        // loop within one sleep period.
        mDetached = true;
        EventBus.getDefault().unregister(FloatLedClockView.this);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_SETTINGS_CHANGED", onSettingChangedObserve);

        EventTrackingConfigure.FloatUseEvent.closeFloatWindow(mContext);
        removeTargets();
        // The animator is stopped only after this view's targets are removed.
        gradientAnimator.stop();
        super.onDetachedFromWindow();
    }

    /**
     * 事件订阅
     *
     * @param event EmptyEvent
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EmptyEvent event) {
        if (event == null) {
            return;
        }

        // Any time event triggers a redraw, but the text is rebuilt from a fresh local-time event,
        // not from the posted one.
        if (event instanceof TimeUpdateEvent) {
            updateTimeLed(TimeUpdateEvent.getLocalTimeUpdateEvent());
        }

    }

    /**
     * Ontouch事件
     *
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int action = event.getAction();
        int pointerCount = event.getPointerCount();


        // One finger drags or taps. Two or more fingers go only to the scale detector.
        if (pointerCount == 1) {
            // One-finger input is ignored for 500 ms after a pinch ends, so the finger left on
            // screen does not move the window.
            if (System.currentTimeMillis() - lastMultiTouchTime > 500) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The touch point inside the view is remembered, so a drag keeps the same
                        // spot under the finger instead of snapping the window corner to it.
                        isMoved = false;
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        // Registers this press as one of two consecutive clicks. The callback
                        // shows a toast after the first click, and after the second it opens
                        // MainActivity, but only when the app is not already in the foreground.
                        AppUtil.continuousClick(2, new AppUtil.ContinuousClickLinster() {
                            @Override
                            public void click(int currentClickNum) {
                                Toast.makeText(mContext, ResourceUtil.getString(R.string.double_click_enter_the_app), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void clickEnd() {
                                if (!AppUtil.isRunningForeground(mContext)) {
                                    //跳转到MainActivity
                                    Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context, not from an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyApplication.getContext().startActivity(intent);
                                }
                            }
                        });
                        break;
                    case MotionEvent.ACTION_MOVE:

                        float mMoveStartX = event.getX();
                        float mMoveStartY = event.getY();

                        // Both axes must move more than 3 px. A purely horizontal or purely
                        // vertical drag does not move the window.
                        if (Math.abs(mTouchStartX - mMoveStartX) > 3
                                && Math.abs(mTouchStartY - mMoveStartY) > 3) {
                            isMoved = true;
                            // 获取相对屏幕的坐标，即以屏幕左上角为原点
                            mWmParams.x = (int) (rawX - mTouchStartX);
                            mWmParams.y = (int) (rawY - mTouchStartY);

                            int x = mWmParams.x;
                            AppPrefs.putInt("WM_PARAMS_X", x);
                            AppPrefs.putInt("WM_PARAMS_Y", mWmParams.y);

                            mWindowManager.updateViewLayout(this, mWmParams);

                        }

                        break;
                    case MotionEvent.ACTION_UP:

                        // The move event is only reported when a drag actually moved the window,
                        // not after a plain tap.
                        if (isMoved) {
                            EventTrackingConfigure.FloatUseEvent.moveFloatWindow(mContext);

                        }

                        break;

                }

            }

        } else {
            // 检测用户的双指操作
            mScaleDetector.onTouchEvent(event);
        }

        // Returning true for every event keeps MOVE and UP events coming after DOWN.
        return true;
    }

    /**
     * Override to react to the visibility changes of your view.
     *
     * @param changedView The view whose visibility changed.  Could be 'this' or
     *                    an ancestor view.
     * @param visibility  The new visibility, one of {@link View#VISIBLE},
     *                    {@link View#INVISIBLE} or {@link View#GONE}.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The show event is only reported when the app is not in the foreground.
        if (visibility == VISIBLE) {
            boolean runningForeground = AppUtil.isRunningForeground(mContext);
            if (!runningForeground) {
                EventTrackingConfigure.FloatUseEvent.showFloatWindow(mContext);
            }
        }
    }

    /**
     * Set when a pinch ends. onTouchEvent compares against it to block one-finger input for 500 ms
     * afterwards.
     */
    private long lastMultiTouchTime;

    /**
     * 开始手势缩放
     */
    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // 因为onScale()方法里面使用scaleFactor
            // 这里不需要再乘以preScale
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Besides saving the scale, this stamps the time that starts the post-pinch touch
            // lockout.
            preScale = curScale;

            lastMultiTouchTime = System.currentTimeMillis();

            EventTrackingConfigure.FloatUseEvent.scaleFloatWindow(mContext);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // detector.getScaleFactor()告诉我们比上次大了还是小了
            curScale = detector.getScaleFactor();

            // 超出合理范围时只记录缩放比例
            if (curScale > 2.0f || curScale < 0.5) {
                // Factors above 2 or below 0.5 in one event are dropped without resizing.
                preScale = curScale;
                return true;
            }

            // A factor of exactly 1 would not change the size, so no window update is made.
            if (curScale == 1) {
                return true;
            }

            // The factor is relative to the previous scale event, so it is applied to the current
            // window width. For example, width 600 with factor 1.1 gives 660.
            int newWindowWidthParams = (int) (1 * mWmParams.width * curScale);

             // The digital style uses a 3:1 window and the dial a square one. For example, 660
             // wide gives 220 high for digital and 660 for the dial.
             int windowHeight = mIsDigital ? (newWindowWidthParams / 3) : newWindowWidthParams;

            // Sizes narrower than 120dp are rejected. Growing beyond the screen's shorter side is
            // also rejected, but shrinking is always checked against the 120dp floor only.
            if (newWindowWidthParams < ViewSizeUtil.dp2px(getContext(), 120)) {
                return true;
            }

            if (curScale > 1.0f && newWindowWidthParams > mScreenMinLength) {
                return true;
            }

            // Moves the corner by half the size change, so the window grows or shrinks around its
            // centre. For example, going from 600 to 660 moves x by -30, and a height change from
            // 200 to 220 moves y by -10.
            mWmParams.x += (mWmParams.width - newWindowWidthParams) / 2;
            mWmParams.y += (mWmParams.height - windowHeight) / 2;

            AppPrefs.putInt("WM_PARAMS_X", mWmParams.x);
            AppPrefs.putInt("WM_PARAMS_Y", mWmParams.y);
            AppPrefs.putInt("WM_PARAMS_W", newWindowWidthParams);
            AppPrefs.putInt("WM_PARAMS_H", windowHeight);

            // The window is resized first and then the content frame, so both use the same width
            // and height.
            updateWindowSize(newWindowWidthParams, windowHeight);
            updateContentViewSize(newWindowWidthParams, windowHeight);

            return true;

        }

    }

    /**
     * Upper limit on window width during a pinch that grows the window. It is supplied through
     * setParams.
     */
    private int mScreenMinLength;
    /**
     * Written on the UI thread in onDetachedFromWindow and read by the polling thread. volatile
     * makes the write visible to that thread.
     */
    private volatile boolean mDetached;

    /**
     * Latest measured size of the inner frame, updated on each global layout pass.
     */
    int FloatWindowWidth = 0;
    int FloatWindowHeight = 0;

    @Override
    public void run() {
        try {
            // Checks once per second. An interrupt or any other exception ends the loop for good.
            while (!mDetached) {
                Thread.sleep(1000);
                // When the update service is not running, it is restarted only if the float-window
                // preference is on and the overlay permission check passes.
                boolean isStarted = ServiceUtil.isServiceRunning(mContext, UPDATE_SERVICE_NAME);
                if (!isStarted) {
                    boolean openFloatWindow = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
                    boolean hasPermission = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
                    if (openFloatWindow && hasPermission) {
                        FloatActionController.getInstance().startMonkServer(mContext);
                    }
                    Log.e(TAG, "run ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets params.
     *
     * @param wmParams         the wm params
     * @param screenMinLength the screen min length
     */
    public void setParams(WindowManager.LayoutParams wmParams, int screenMinLength) {
        // Must be called before the view receives touches or style changes, because those paths
        // write to these params and pass them to updateViewLayout.
        mWmParams = wmParams;
        mScreenMinLength = screenMinLength;
    }

    /**
     * Sets time style.
     *
     * @param isDigital the  is digital true:digital or false:clock
     */

    public void setTimeStyle(boolean isDigital) {
        if (mMiddleNumberContainer != null) {
            mMiddleNumberContainer.setVisibility(isDigital ? VISIBLE : GONE);
            shadowView.setVisibility(isDigital ? VISIBLE : View.GONE);

        }
        if (mMiddleClockContainer != null) {
            mMiddleClockContainer.setVisibility(isDigital ? View.GONE : VISIBLE);

        }
        updateColorSkin();
        if (mWmParams != null && mWindowManager != null) {
            // Changing the style resizes the window from its current width: width / 3 for digital,
            // square for the dial.
            int height = isDigital ? mWmParams.width / 3 : mWmParams.width;
            mWmParams.height = height;
            mWindowManager.updateViewLayout(this, mWmParams);
        }
    }

    /**
     * Update color skin.
     */
    public void updateColorSkin() {

        boolean digitalTheme = GlobalConfigure.getInstance().isDigitalTheme();
        int skinColor = GlobalConfigure.getInstance().getSkinColor();
        // In the dial theme the glow colour comes from the selected dial background instead of the
        // general skin colour.
        if (!digitalTheme) {
            int selectedSimulationBgPosition = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            skinColor = GlobalConfigure.getInstance().getSimulationSkinColor(selectedSimulationBgPosition);

        }
        if (mHourAndMinuteBgTv == null) {
            return;
        }

        // A glow radius of 25 with zero offset draws a centred halo in the skin colour. A radius
        // of 0 turns it off.
        int radius = GlobalConfigure.getInstance().hasHalo() ? 25 : 0;
        mHourAndMinuteTv.setShadowLayer(radius, 0, 0, skinColor);


        if (GlobalConfigure.getInstance().hasShadow()) {
            // The shadow layer shows "88:88:88" with the last three characters at half size,
            // matching the layout of the time text when seconds are shown.
            SpannableString spannableString = new SpannableString("88:88:88");

            spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHourAndMinuteBgTv.setText(spannableString);
            mHourAndMinuteBgTv.setVisibility(View.VISIBLE);
            if (GlobalConfigure.getInstance().isColorful()
                    && GlobalConfigure.getInstance().getGradientMode()
                    != Constants.GRADIENTMODE_OVERALL) {
                mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * 0.2f);
            } else {
                mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * 0.1f);
            }
        } else {
            mHourAndMinuteBgTv.setVisibility(View.GONE);
        }

        // The dial theme loads the face, hour, minute, second and centre images for the selected
        // background position. The digital theme loads the LED background and rebuilds the time
        // text.
        if (!digitalTheme) {
            int index = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            BitmapUtil.loadRoundImage(getContext(), GlobalConfigure.getInstance().getSimulationImageRes(index), mClockBgIv);

            //时针
            int hourImageId = GlobalConfigure.getInstance().getSimulationHourImageRes(index);
            BitmapUtil.loadRoundImage(getContext(), hourImageId, middleHourIv);
            //分针
            int minuteImageId = GlobalConfigure.getInstance().getSimulationMinImageRes(index);
            BitmapUtil.loadRoundImage(getContext(), minuteImageId, middleMinuteIv);
            //秒针
            int secondImageId = GlobalConfigure.getInstance().getSimulationSecImageRes(index);
            BitmapUtil.loadRoundImage(getContext(), secondImageId, middleSecondIv);
            int centerImageId = GlobalConfigure.getInstance().getSimulationCenterPointRes(index);
            BitmapUtil.loadRoundImage(getContext(), centerImageId, middleCenterIv);
        } else {

            BitmapUtil.loadBrackGroundImage(brackGrounfImg);
            updateTimeStyle(mCurrentEvent);
        }
    }


}
