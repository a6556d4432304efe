package com.wm.common.user.view.captcha;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Slide-to-verify: the user drags the slider to its end in one move. A drag that stops short
 * counts as a failure; after {@link #MAX_FAILED} failures the listener hears onMaxFailed.
 */
public class Captcha extends FrameLayout {

    public static final int MAX_FAILED = 3;

    private final SeekBar slider;
    private CaptchaListener listener;
    private int failedCount;
    private long startTime;

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        slider = new SeekBar(context);
        slider.setMax(100);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                verify();
            }
        });
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    private void verify() {
        if (listener == null) {
            return;
        }
        if (slider.getProgress() >= slider.getMax()) {
            listener.onAccess(SystemClock.uptimeMillis() - startTime);
        } else if (++failedCount >= MAX_FAILED) {
            listener.onMaxFailed();
        } else {
            listener.onFailed(failedCount);
        }
    }

    /**
     * Puts the slider back at its start; clearFailed also forgets the failures.
     */
    public void reset(boolean clearFailed) {
        slider.setProgress(0);
        if (clearFailed) {
            failedCount = 0;
        }
    }

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }
}
