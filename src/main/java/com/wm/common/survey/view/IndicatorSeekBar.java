/*
 * A seek bar that snaps its progress to steps of 5, draws a price label above the thumb and eleven
 * fixed section labels under the track, and passes touch events on to an optional listener. init
 * sets up the paint and installs an internal OnSeekBarChangeListener that updates mProgress and
 * content. onDraw then reads content and getProgress to place the text, and reports the
 * indicator's x position to the listener on every draw. The public setOnSeekBarChangeListener
 * overload takes a different interface, so registering a listener never replaces the internal one.
 */
package com.wm.common.survey.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.wm.common.R;

public class IndicatorSeekBar extends AppCompatSeekBar {
    public Paint mPaint;
    /**
     * Label shown above the thumb until the first progress change rewrites it.
     */
    public String content = "10";
    public Rect mProgressTextRect = new Rect();
    public OnIndicatorSeekBarChangeListener mIndicatorSeekBarChangeListener;
    /**
     * Field initializers run after the super constructor returns, so getResources already works
     * here; these and the fields below are all set before init runs.
     */
    public int mThumbWidth = dp2px(14);
    public int mIndicatorWidth = dp2px(14);


    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starting value that init applies through setProgress.
     */
    public int mProgress = 5;
    /**
     * Eleven labels drawn in equal slots under the track by onDraw.
     */
    public String[] priceSection = {"5-", "10", "15", "20", "25", "30", "35", "40", "45", "50", "50+"};
    public boolean isInit = false;

    private void init() {
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#00574B"));
        mPaint.setTextSize(sp2px(16));
        setProgress(mProgress);

        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIndicatorSeekBarChangeListener != null) {
                    mIndicatorSeekBarChangeListener.onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mIndicatorSeekBarChangeListener != null) {
                    mIndicatorSeekBarChangeListener.onStartTrackingTouch(seekBar);

                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // snaps the progress to a multiple of 5
                mProgress = Math.round(progress / 5) * 5;
                content = Integer.toString(mProgress);
                // Maps the step to its label: below 5 gives "5-", 50 or more gives "50+", and
                // otherwise the next step up, so 20 shows "25".
                if (mProgress < 5) {
                    content = "5-";
                } else if (mProgress >= 50) {
                    content = "50+";
                } else {
                    content = Integer.toString(mProgress + 5);
                }
                // Writes the snapped value back; a nested call snaps the already-snapped value to
                // itself.
                seekBar.setProgress(mProgress);
            }
        });
    }

    private int sp2px(float spValue) {
        // Converts through the display metrics, and the int cast truncates the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    public int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getContext().getString(R.string.yuan_symbol) + content;
        mPaint.setTextSize(sp2px(14));
        mPaint.setARGB(255, 52, 122, 250);
        mPaint.getTextBounds(text, 0, text.length(), mProgressTextRect);

        float percent = (float) getProgress() / getMax();
        // Centres the text over the thumb and subtracts the thumb's share of the travel; with a
        // 14px thumb, 40px text and percent 0.5 this gives (14-40)/2 - 7 = -20. The first half
        // uses int division.
        float dis = (mThumbWidth - mProgressTextRect.width()) / 2 - mThumbWidth * percent;
        float attach = 0;

        // At exactly 0 or 100 percent the label is nudged 9dp inward.
        if (percent == 1) {
            attach = -dp2px(9);
        } else if (percent == 0) {
            attach = dp2px(9);
        }
        canvas.drawText(text,
                getWidth() * percent + dis + attach,
                getHeight() / 2 - dp2px(15), mPaint);

        for (int i = 0; i < priceSection.length; i++) {
            String sectionText = priceSection[i];
            Rect rect = new Rect();
            mPaint.getTextBounds(sectionText, 0, sectionText.length(), rect);
            mPaint.setTextSize(sp2px(12));
            mPaint.setARGB(255, 153, 153, 153);
            // Each slot is a 1/11 share of the width less 14dp, divided as ints; a 1114px view
            // with 14dp = 14px gives pos 100, so label i is drawn at 100*i + 50.
            float pos = (getWidth() - dp2px(14)) / 11;
            canvas.drawText(sectionText,
                    i * pos + pos / 2f,
                    getHeight() / 2 + dp2px(20), mPaint);
        }


        if (mIndicatorSeekBarChangeListener != null) {
            // Left edge of an indicator centred on the thumb; with both widths at 14dp the middle
            // term is zero. This runs on every draw, not only when progress changes.
            float centerX = getWidth() * percent - (mIndicatorWidth - mThumbWidth) / 2 - mThumbWidth * percent;
            mIndicatorSeekBarChangeListener.onProgressChanged(this, getProgress(), centerX);
        }
    }

    /**
     * Takes only the custom interface; it stores the listener that the internal listener forwards
     * to.
     */
    public void setOnSeekBarChangeListener(OnIndicatorSeekBarChangeListener onIndicatorSeekBarChangeListener) {
        mIndicatorSeekBarChangeListener = onIndicatorSeekBarChangeListener;
    }

    public interface OnIndicatorSeekBarChangeListener {

        void onProgressChanged(SeekBar seekBar, int progress, float indicatorX);

        void onStopTrackingTouch(SeekBar seekBar);

        void onStartTrackingTouch(SeekBar seekBar);
    }
}
