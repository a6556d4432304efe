/*
 * A FrameLayout that inflates a countdown layout holding a title, a formatted duration and a
 * circular progress view, and runs a CountDownTimer that refreshes both every 1000 ms and posts
 * each formatted text as a CountdownEvent on the default EventBus. start() begins counting at
 * once. resume() first stops any timer and, when animation is enabled, plays a 500 ms intro (ring
 * sweeps 0 to 360 while the digits count up to timeMillis) before building and starting the timer.
 * reset() cancels the timer and plays the reverse sweep. The methods share timeMillis,
 * remainingTime, running and detached, and detaching stops all pending callbacks.
 */
package com.cyvirel.zhuanzhu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cyvirel.CountdownEvent;
import com.cyvirel.R;
import com.cyvirel.TimeFormatter;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class TimeView extends FrameLayout {

    Context context;
    TextView durationView,titleView;
    AnimatorSet animatorSet;
    SimpleCircleProgressView progressView;
    ViewAnimator viewAnimator;
    CountDownTimer countDownTimer;
    TimeListener listener;
    /**
     * Duration the next countdown runs for; onFinish sets it back to the progress view's max time,
     * and rollbackTime sets it to remainingTime.
     */
    long timeMillis;
    /**
     * Set true just before countDownTimer.start(), so a tick arriving while it is false calls
     * reset().
     */
    boolean running = false;
    /**
     * millisUntilFinished of the most recent tick.
     */
    long remainingTime;
    boolean animationEnabled = true;
    boolean detached = false;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new SparseArray<Integer>();
        init(context);
    }


    /**
     * Plays a 500 ms intro and only then starts the countdown. When animation is disabled, the
     * countdown starts at once.
     */
    private void startAnimation(float time) {

        // A non-positive value falls back to 1500000 ms, which is 25 minutes (1500000 / 60000).
        if (time <= 0) {
            time = 1500000F;
        }

        long duration = (long) time;

        String text = TimeFormatter.format(duration);

        Log.e("TimeView - ", "text 1 -- " + text);
        durationView.setText(text);

        // The max time is the full-circle scale for later setTime calls on the progress view.
        progressView.setMaxTime(duration);

        if (animationEnabled) {
            progressView.setAnimate(true);
            progressView.setStartAnimation(true);

            // A new AnimatorSet is built on each call, so the listener added below belongs to this
            // run only.
            createAnimators();

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    progressView.setAnimate(false);
                    if (countDownTimer == null) {
                        // This timer runs timeMillis + 200 ms, not the duration argument; resume()
                        // passes timeMillis, so the two agree on that path.
                        countDownTimer = new CountDownTimer(timeMillis+200, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // A tick queued after a stop or a detach calls reset(), which
                                // cancels the timer and plays the reverse sweep; the rest of this
                                // tick still runs afterwards.
                                if (!running || detached) {
                                    reset();
                                }

                                remainingTime = millisUntilFinished;
                                progressView.setTime(millisUntilFinished);

                                String text = TimeFormatter.format(millisUntilFinished);
                                durationView.setText(text);

                                EventBus.getDefault().post(new CountdownEvent(text));
                            }

                            @Override
                            public void onFinish() {
                                if (!detached) {
                                    if (getListener() != null) {
                                        getListener().onFinished();
                                    }
                                    progressView.setTime(0);

                                    // Restoring the max time means the next start counts the full
                                    // duration again rather than zero.
                                    timeMillis = (long) progressView.getMaxTime();
                                    durationView.setText(TimeFormatter.format(timeMillis));
                                    running = false;
                                    countDownTimer = null;
                                }
                            }
                        };
                    }

                    // Set before start so the first onTick does not see running == false and
                    // reset.
                    running = true;

                    applyTime(timeMillis);

                    countDownTimer.start();
                }
            });
            animatorSet.start();
        } else {
            start();
        }
    }

    private void applyTime(long timeMillis) {
    }

    /**
     * Clears running and discards the timer, so the next start builds a new timer from the current
     * timeMillis.
     */
    private void stopTimer(boolean isCompleted) {
        progressView.setAnimate(false);
        running = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Builds 17 labels, from 5 to 120, each a number joined directly to the localized minutes
     * string with no space between them.
     */
    public static String[] getDurationOptions(Context context) {
        String[] durationOptions = {"5" + context.getResources().getString(R.string.minutes),
                "8" + context.getResources().getString(R.string.minutes),
                "15" + context.getResources().getString(R.string.minutes),
                "20" + context.getResources().getString(R.string.minutes),

                "25" + context.getResources().getString(R.string.minutes),
                "30" + context.getResources().getString(R.string.minutes),
                "35" + context.getResources().getString(R.string.minutes),
                "40" + context.getResources().getString(R.string.minutes),
                "45" + context.getResources().getString(R.string.minutes),
                "50" + context.getResources().getString(R.string.minutes),
                "60" + context.getResources().getString(R.string.minutes),
                "70" + context.getResources().getString(R.string.minutes),

                "80" + context.getResources().getString(R.string.minutes),
                "90" + context.getResources().getString(R.string.minutes),
                "100" + context.getResources().getString(R.string.minutes),
                "110" + context.getResources().getString(R.string.minutes),
                "120" + context.getResources().getString(R.string.minutes),

        };
        return durationOptions;
    }


    private void init(Context context) {
        this.context = context;
        String[] durationOptions = getDurationOptions(context);
        // Inflating with this as root attaches the layout's views to this FrameLayout, so the
        // lookups below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.time_view, this);

        progressView = (SimpleCircleProgressView) view.findViewById(R.id.simple_circle_progress_view);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        durationView = (TextView) view.findViewById(R.id.tv_duration);

        CustomNumberPicker numberPicker = (CustomNumberPicker) findViewById(R.id.number_picker);

        // Must run after the lookups, because it writes to durationView and progressView.
        showDefaultTime();
    }

    private void createAnimators() {
        animatorSet = new AnimatorSet();

        // Animates the progress view's "angle" property from 0 to 360, and the update listener
        // also pushes each value through setAngle.
        ObjectAnimator circleAnimator = ObjectAnimator.ofInt(progressView, "angle", 0, 360);
        circleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    int angle = (int) animation.getAnimatedValue();
                    progressView.setAngle(angle);
                }
            }
        });

        Log.e("TimeView - ", "time " + timeMillis);

        // Sweeps the displayed time from 0 up to timeMillis while the ring draws, so the digits
        // count up during the intro.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, (float) timeMillis);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    Float time = (Float) animation.getAnimatedValue();
                    Log.e("TimeView - ", "Animation value 1 : " + time);
                    progressView.setTime(time);
                    // A null animated value is shown as the 25-minute default.
                    durationView.setText(TimeFormatter.format(time != null ? time.longValue() : 1500000L));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TimeView - ", "Animation value 2 : " + e.getMessage());
                }
            }
        });
        // The set's duration applies to both child animators, so ring and digits finish together
        // after 500 ms.
        animatorSet.setDuration(500);
        animatorSet.playTogether(circleAnimator, valueAnimator);
    }


    private void animateReset() {
        // Reverse sweep from 360 to 0 over 500 ms; when it ends, animate mode is turned off and
        // the progress time is set to 0.
        ObjectAnimator circleAnimator = ObjectAnimator.ofInt(progressView, "angle", 360, 0).setDuration(500);
        circleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    int angle = (int) animation.getAnimatedValue();
                    progressView.setAngle(angle);
                }
            }
        });

        circleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                progressView.setAnimate(false);
                progressView.setTime(0);
            }
        });
        circleAnimator.start();
    }

    /**
     * Puts the 25-minute default into the text, the progress max and timeMillis, so start() has a
     * duration before setTime is called.
     */
    private void showDefaultTime() {
        durationView.setText(TimeFormatter.format(1500000L));
        progressView.setMaxTime(1500000L);
        timeMillis = 1500000L;
    }

    private void restoreTime() {
        if (progressView == null) {
            return;
        }

        // timeMillis keeps whatever max the progress view holds; only the displayed text falls
        // back. For example, a max of 0 gives timeMillis 0 and the 25-minute text, and start()
        // later replaces that 0 with 1500000.
        timeMillis = (long) progressView.getMaxTime();

        long shownTime = timeMillis;
        if (shownTime <= 0) {
            shownTime = 1500000L;
        }

        String text = TimeFormatter.format(shownTime);

        durationView.setText(text);

        if (animationEnabled) {
            progressView.setAnimate(true);
            progressView.setStartAnimation(false);
            animateReset();
        }
    }

    /**
     * Uses reflection to find NumberPicker's private field by name and swap its divider drawable
     * for a solid colour; any exception is printed and ignored, and the loop stops at the first
     * match.
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        Field[] fields = NumberPicker.class.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#0a1623"));
                    field.set(numberPicker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public void showFirstChild() {
        if (viewAnimator != null) {
            viewAnimator.setDisplayedChild(0);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Cancels the timer without clearing running, then sets timeMillis to the last tick's
     * remaining time so the next start continues from there. For example, after a last tick at
     * 600000 the next start counts 10 minutes. resume() returns early while running is still true.
     */
    public void rollbackTime() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        timeMillis = remainingTime;
    }

    /**
     * Starts counting without the intro. An existing timer is reused unchanged, so its original
     * duration applies; a new one runs exactly timeMillis, without the extra 200 ms used after the
     * intro.
     */
    public void start() {

        if (timeMillis <= 0) {
            timeMillis = 1500000L;
        }

        String text = TimeFormatter.format(timeMillis);

        Log.e("TimeView - ", "text 1 -- " + text);
        durationView.setText(text);


        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(timeMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!running || detached) {
                        reset();
                    }

                    remainingTime = millisUntilFinished;
                    progressView.setTime(millisUntilFinished);

                    String text = TimeFormatter.format(millisUntilFinished);
                    durationView.setText(text);

                    EventBus.getDefault().post(new CountdownEvent(text));
                }

                @Override
                public void onFinish() {
                    if (!detached) {
                        if (getListener() != null) {
                            getListener().onFinished();
                        }
                        progressView.setTime(0);

                        timeMillis = (long) progressView.getMaxTime();
                        countDownTimer = null;
                        durationView.setText(TimeFormatter.format(timeMillis));
                        running = false;
                    }
                }
            };
        }

        running = true;

        countDownTimer.start();
    }

    /**
     * Does nothing while a countdown is running; otherwise it drops any leftover timer and goes
     * through startAnimation with the current timeMillis.
     */
    public void resume() {
        if (running) {
            return;
        }

        stopTimer(true);
        startAnimation(timeMillis);
    }

    public void reset() {
        stopTimer(true);
        restoreTime();
    }

    public TimeListener getListener() {
        return listener;
    }

    /**
     * Returns the configured duration, not the remaining time, widened to float.
     */
    public float getTime() {
        return timeMillis;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before cancelling so that callbacks already queued skip their work. It is cleared
        // again in onAttachedToWindow.
        detached = true;
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * enable animation
     */
    public void setAnimation(boolean enabled) {
        // Read only by startAnimation and restoreTime: when it is false, the intro and the reverse
        // sweep are skipped and the countdown starts at once.
        animationEnabled = enabled;
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the value as given, even when it is non-positive; only the text falls back to 25
     * minutes, while the progress max takes the raw value. The null check skips the view updates
     * if the views are not found.
     */
    public void setTime(long timeMillis) {
        this.timeMillis = timeMillis;
        if (durationView != null && progressView != null) {

            durationView.setText(TimeFormatter.format(timeMillis <= 0 ? 1500000L : timeMillis));

            progressView.setMaxTime(timeMillis);
        }
    }

    public void setTitle(String title) {
        // Concatenating with an empty string turns a null title into the text "null".
        titleView.setText(""+title);
    }

    /**
     * Callback fired from onFinish, and only while the view is attached.
     */
    public interface TimeListener {
        void onFinished();
    }
}
