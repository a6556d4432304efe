/*
 * A relative layout that inflates the unlock-area layout, turns vertical drags over itself into
 * swipe-to-unlock callbacks, and forwards taps on two ad buttons to an OnClickAd listener. Touch
 * events store start and end coordinates in fields, and checkSuccessUp compares them against a
 * height-based threshold while switching between the arrow views and the swipe hint text. A global
 * layout listener rescales the ad text whenever the ad container's width changes. setSkinColor
 * either builds a GradientAnimator whose targets are attached later and detached when the view
 * goes GONE, or paints the plain arrow with the skin colour.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.AnimatorFactory;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

public class SwipeRightView extends RelativeLayout {
    private static final String TAG = SwipeRightView.class.getSimpleName();
    /**
     * Touch coordinates in this view's own space: start is captured on ACTION_DOWN, end on each
     * move and on release; CANCEL leaves them as they were.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    public ArrowAnimatedView arrowAnimatedView;
    private GradientColorImageView animatedGradientImageView;
    private GradientAnimator gradientAnimator;
    public GradientColorTextView textView;
    private View tuiAButton;
    private TextView adTextView;
    private OnSwipeRightListener onSwipeRightListener;
    private LinearLayout mObserverView;
    /**
     * Last ad container width seen by the layout listener; 0 until the first layout pass.
     */
    private int currentWidth = 0;
    private OnClickAd onClickAdListener;

    public SwipeRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SwipeRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeRightView(Context context) {
        super(context);
        init(context);
    }

    private void addTargets() {
        if (gradientAnimator == null) return;
        // Attaching is posted to the text view's message queue, so it runs after the current call
        // returns, and the animator field is read at that later moment.
        textView.post(new Runnable() {
            @Override
            public void run() {
                gradientAnimator.addTarget(textView);
                gradientAnimator.addTarget(animatedGradientImageView);
            }
        });
    }

    private void checkSuccessUp(boolean isMoving) {
        double slideDistance;
        int parentHeight = getHeight();
        slideDistance = endY - startY;
        // Threshold in px using integer division: height 1200 gives 400 > 300, so 300; height 900
        // gives exactly 300, not above it, so 900 / 4 = 225; height 600 gives 150.
        double maxSlideRange = parentHeight / 3 > 300 ? 300 : parentHeight / 4;
        // isMoving is true when called for ACTION_UP and false for ACTION_MOVE, so this branch
        // handles the release.
        if (isMoving) {
            arrowAnimatedView.setVisibility(GlobalConfigure.getInstance().isColorful() ? View.GONE : View.VISIBLE);
            animatedGradientImageView.setVisibility(GlobalConfigure.getInstance().isColorful() ? View.VISIBLE : View.GONE);
            textView.setVisibility(View.GONE);
            if (slideDistance < -maxSlideRange) {//向上滑动超过阈值
                // Angle from vertical: a release 100 px sideways and 400 px up gives atan(0.25) =
                // 14.0°, a full slide; 200 px sideways gives 26.6°, reported as not full.
                double offsetAngle = Math.toDegrees(Math.atan(Math.abs(endX - startX) / Math.abs(slideDistance)));
                if (offsetAngle <= 20) {//direction correct
                    if (onSwipeRightListener != null) {
                        onSwipeRightListener.onSlideToUnclock((float) slideDistance, isMoving, true);
                    }
                } else if (onSwipeRightListener != null) {
                    onSwipeRightListener.onSlideToUnclock((float) slideDistance, isMoving, false);
                }
            } else if (slideDistance < 0 && slideDistance > -maxSlideRange) {//向上滑动未达到阈值,则解锁失败复位向上的箭头
                if (onSwipeRightListener != null) {
                    onSwipeRightListener.onSlideToUnclock((float) slideDistance, isMoving, false);
                }
            }
        } else {//scrolling
            // While dragging, the views switch to the hint text only when a listener is set; only
            // upward distances are reported, and never as a full slide.
            if (onSwipeRightListener != null) {
                arrowAnimatedView.setVisibility(View.GONE);
                animatedGradientImageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                if (slideDistance < 0) {
                    onSwipeRightListener.onSlideToUnclock((float) slideDistance, isMoving, false);
                }
            }
        }
    }

    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.swipe_right_view, this, true);
        arrowAnimatedView = (ArrowAnimatedView) findViewById(R.id.arrow_btn);
        animatedGradientImageView = (GradientColorImageView) findViewById(R.id.arrow_btn_colorful);
        textView = (GradientColorTextView) findViewById(R.id.tv_swipe_unlock);
        arrowAnimatedView.setRotation(90);
        arrowAnimatedView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        tuiAButton = findViewById(R.id.tuiA_Ad_button);
        tuiAButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAdListener != null) {
                    onClickAdListener.onClickAdButton();
                }
            }
        });
        findViewById(R.id.tuiA_Ad_buttonhengping).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAdListener != null) {
                    onClickAdListener.onClickAdButton();
                }
            }
        });
        mObserverView = (LinearLayout) findViewById(R.id.tuiA_Ad_lockscreen);
        // onMiddleLayoutListener is already non-null here: field initializers run right after the
        // super constructor returns, before init is called.
        mObserverView.getViewTreeObserver().addOnGlobalLayoutListener(onMiddleLayoutListener);
        adTextView = (TextView) findViewById(R.id.tuiA_Ad_lockscreen_text);
        textView.setText(ResourceUtil.getString(R.string.swipe_unlock));
        // Before the first layout pass the container usually reports width 0, so this first sizing
        // is provisional and the layout listener redoes it once a real width exists; adTextView
        // and tuiAButton must already be looked up, as updateFontSize uses both.
        int width = currentWidth < mObserverView.getWidth() ? mObserverView.getWidth() : currentWidth;
        updateFontSize(width);
    }

    private void removeTargets() {
        if (gradientAnimator == null) return;
        gradientAnimator.removeTarget(textView);
        gradientAnimator.removeTarget(animatedGradientImageView);
    }

    private void updateFontSize(int width) {
        if (getContext() == null) return;
        // The divisor depends on the italic flag and, in the italic case, on
        // StatusBarUtils.isShuPing(); e.g. if px2sp returns 300, the non-italic size is 300 / 3.11
        // ≈ 96.5 sp.
        float rate = GlobalConfigure.getInstance().isItalicTypeface() ? (StatusBarUtils.isShuPing() ? 2.99f : 2.97f) : 3.11f;
        float size = ViewSizeUtil.px2sp(getContext(), width) / rate;
        adTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (StatusBarUtils.isShuPing()) {
            tuiAButton.setTranslationY(0);
        } else {
            // When isShuPing() is false the ad button is lifted 50 px.
            tuiAButton.setTranslationY(-50);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors from intercepting later moves of this gesture, so a scrolling
                // parent cannot take over the swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                startX = event.getX();
                startY = event.getY();
                if (onSwipeRightListener != null) {
                    // Distance 0 with isMoving true and no full slide tells the listener the
                    // gesture starts from rest; CANCEL sends the same values.
                    onSwipeRightListener.onSlideToUnclock(0, true, false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                endY = event.getY();
                checkSuccessUp(false);
                break;
            case MotionEvent.ACTION_UP:
                endX = event.getX();
                endY = event.getY();
                checkSuccessUp(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (onSwipeRightListener != null) {
                    onSwipeRightListener.onSlideToUnclock(0, true, false);
                }
                break;
            default:
                break;
        }
        // Returning true for every event, including DOWN, keeps this view receiving the rest of
        // the gesture.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE releases the animator; INVISIBLE keeps it running with its targets attached.
        if (visibility == View.GONE) {
            removeTargets();
            if (gradientAnimator == null) return;
            gradientAnimator.stop();
        }
    }

    /**
     * setTextSize triggers another layout and so another callback; the width comparison ends that
     * loop because the second call sees an unchanged width.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onMiddleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int width = mObserverView.getWidth();
            if (currentWidth != width) updateFontSize(width);
            currentWidth = width;
        }
    };

    public void setOnClickAdListener(OnClickAd onClickAdListener) {
        this.onClickAdListener = onClickAdListener;
    }

    public void setOnSwipeRightListener(OnSwipeRightListener onSwipeRightListener) {
        this.onSwipeRightListener = onSwipeRightListener;
    }

    /**
     * Set the skin color of arrow button's according to user settings
     */
    public void setSkinColor() {
        // Any previous animator is detached and stopped first; each colourful call then builds a
        // new animator and addTargets attaches the views to it.
        removeTargets();
        if (gradientAnimator != null) gradientAnimator.stop();
        if (GlobalConfigure.getInstance().isColorful()) {
            arrowAnimatedView.setVisibility(View.GONE);
            animatedGradientImageView.setVisibility(View.VISIBLE);
            GradientConfig config = new GradientConfig();
            config.setAngle(90);
            config.setColors(ColorfulUtil.getChangeableGradientColors());
            config.setEnableAnimation(true);
            config.setGradientMode(GradientAnimator.GradientMode.LINEAR);
            config.setMaxFPS(30);
            config.setSimultaneousColors(7);
            config.setSpeed(600);
            config.setTileMode(Shader.TileMode.MIRROR);
            gradientAnimator = AnimatorFactory.create(config);
            gradientAnimator.restart();
            addTargets();
        } else {
            arrowAnimatedView.setVisibility(View.VISIBLE);
            arrowAnimatedView.applyGradient(GlobalConfigure.getInstance().getSkinColor());
            animatedGradientImageView.setVisibility(View.GONE);
            textView.setTextColor(ColorfulUtil.getChangeableGradientColors()[0]);
        }
    }

    public interface OnClickAd {
        void onClickAdButton();
    }

    public interface OnSwipeRightListener {
        /**
         * slideDistance is endY − startY, negative when upward; isFullSlide is true only for a
         * release past the threshold within 20° of vertical.
         */
        void onSlideToUnclock(float slideDistance, boolean isMoving, boolean isFullSlide);

        void onChangeScreenBrightness(float incrementRate, boolean slidedDown);
    }
}
