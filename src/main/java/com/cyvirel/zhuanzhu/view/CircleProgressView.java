/*
 * Draws a translucent ring, a progress arc over it and the formatted time centred inside. Setters
 * update fields and paints, then call postInvalidate so onDraw repaints; onMeasure must run before
 * drawing because it sets the ring bounds and text offset. A touch released inside the bounds
 * reports to the listener unless clickDisabled is true. The timer and animator set are cancelled
 * on detach.
 */
package com.cyvirel.zhuanzhu.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyvirel.TimeFormatter;

public class CircleProgressView extends View {


    public interface CircleProgressListener {
        void onCircleClick(CircleProgressView view);
    }

    CircleProgressListener listener;

    Paint bgPaint;
    Paint progressPaint;
    Paint textPaint;

    /**
     * Truncated to long before TimeFormatter.formatTime formats it for display.
     */
    float time;
    /**
     * When time equals maxTime the arc covers the full ring.
     */
    float maxTime;

    /**
     * Font descent added to the vertical centre when placing the text baseline.
     */
    int textOffset;
    /**
     * Set in onMeasure and used both for drawing and for hit-testing touches.
     */
    RectF bounds=new RectF();

    float textSize =72;
    static final int translucentWhite=Color.parseColor("#66FFFFFF");

    int bgColor =translucentWhite;
    int foregroundColor =Color.WHITE;

    int bgWidth=30;
    int foregroundWidth=15;
    /**
     * Sweep in degrees; the non-animated branch of onDraw overwrites it on every draw.
     */
    int angle;

    boolean clickDisabled=false;

    CountDownTimer timer;
    AnimatorSet animatorSet=new AnimatorSet();
    boolean animation=false;
    public CircleProgressView(Context context) {
        this(context,null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Runs from the constructor, so the paints exist before any setter touches them and start from
     * the field defaults.
     */
    private void initPaints() {
        bgPaint=new Paint();
        progressPaint=new Paint();
        textPaint=new Paint();

        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStrokeWidth(bgWidth);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(bgColor);

        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(foregroundWidth);
        progressPaint.setColor(foregroundColor);

        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initView(Context context) {
        initPaints();
    }


    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getAngle(){
        return angle;
    }

    public void setAnimation(boolean isAnimate){
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        postInvalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgWidth(int bgWidth) {
        this.bgWidth = bgWidth;
        bgPaint.setStrokeWidth(bgWidth);
        postInvalidate();
    }

    public int getBgWidth() {
        return bgWidth;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
        progressPaint.setColor(foregroundColor);
        postInvalidate();
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundWidth(int foregroundWidth) {
        this.foregroundWidth = foregroundWidth;
        progressPaint.setStrokeWidth(foregroundWidth);
        postInvalidate();

    }

    public int getForegroundWidth() {
        return foregroundWidth;
    }

    public void setListener(CircleProgressListener listener) {
        this.listener = listener;
    }

    public CircleProgressListener getListener() {
        return listener;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
        postInvalidate();
    }

    public float getMaxTime() {
        return maxTime;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        postInvalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public float getTime(){
        return time;
    }

    public void setTime(float time) {
        this.time =  time;
        postInvalidate();
    }



    /**
     * Stops the timer and animator once the view leaves the window so they no longer fire for it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if( timer != null ){
            timer.cancel();
            timer = null;
        }
        animatorSet.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(bounds,bgPaint);
        if (animation){
            canvas.drawArc(bounds, -90, angle, false, progressPaint);
            canvas.drawText(TimeFormatter.formatTime((long) this.time), getWidth() / 2, getHeight() / 2 + textOffset, textPaint);
            Log.e("CircleProgressView ","onDraw isAnimate " + angle);
        }
        else {
            // A full ring is the fallback when maxTime is not positive, which also avoids dividing
            // by zero.
            angle=360;
            if(maxTime > 0){
                // A negative sweep runs counterclockwise from the top; e.g. time 15 and maxTime 60
                // give -90, a quarter arc toward the left.
                angle = (int) (-360 * time / maxTime);
                Log.e("CircleProgressView ","onDraw " + angle);
            }
            canvas.drawArc(bounds, -90, angle, false, progressPaint);
            // The x position is the view centre, and the centre text alignment centres the string
            // on it.
            canvas.drawText(TimeFormatter.formatTime((long) this.time), getWidth() / 2, getHeight() / 2 + textOffset, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For a 400-pixel-wide view with no padding the oval runs from 45 to 355 horizontally.
        bounds.set(getPaddingLeft() + 45,
                getPaddingTop() + 45,
                getMeasuredWidth() - 15 - getPaddingRight() - 30,
                getMeasuredHeight() - 15 - getPaddingBottom() - 30);

        textOffset = (int) textPaint.getFontMetrics().descent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default handling still runs, and its result is returned for every action except
        // ACTION_DOWN.
        boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event makes the view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // Only the release point is checked, and it is tested against the bounding
                // rectangle, so its corners count as inside too.
                boolean inside = bounds.contains(event.getX(), event.getY());
                if (getListener() != null && inside && !clickDisabled) {
                    getListener().onCircleClick(this);
                }
                break;
        }
        return result;
    }
}
