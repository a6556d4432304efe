/*
 * Draws a white disc with a round-capped progress arc that starts at the top and runs clockwise.
 * The sweep comes from time over maxTime, or from a caller-set angle when animate is true.
 * onMeasure sets the bounds all drawing uses. Most setters update paints and call postInvalidate,
 * while setMaxTime and setAnimate only store values that take effect on the next redraw. The view
 * has no touch handling or listener.
 */
package com.cyvirel.zhuanzhu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SimpleCircleProgressView extends View {

    Paint bgPaint;
    Paint progressPaint;
    Paint fillPaint;

    /**
     * Progress value that onDraw divides by maxTime to size the arc.
     */
    float time;
    float maxTime;

    /**
     * Computed in onMeasure; the disc and arc are both drawn from it.
     */
    RectF bounds=new RectF();

    static final int whiteColor=Color.parseColor("#FFFFFF");
    static final int translucentColor =Color.parseColor("#66FFFFFF");
    static final int blueColor=Color.parseColor("#73A3D4");

    int bgColor =translucentColor;
    int foregroundColor =blueColor;
    int bgWidth=30;
    int foregroundWidth=15;
    /**
     * Sweep in degrees; the non-animated branch of onDraw overwrites it on every draw.
     */
    int angle;
    boolean animate =false;

    public SimpleCircleProgressView(Context context) {
        this(context,null);
    }

    public SimpleCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initPaints() {
        fillPaint=new Paint();
        bgPaint=new Paint();
        progressPaint=new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(whiteColor);

        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStrokeWidth(bgWidth);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(bgColor);

        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        // Round caps give both ends of the arc rounded tips.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(foregroundWidth);
        progressPaint.setColor(foregroundColor);
    }

    private void initView(Context context) {
        initPaints();
    }


    /**
     * Only visible while animate is true, because the other draw path recomputes angle.
     */
    public void setAngle(int angle) {
        this.angle = angle;
        postInvalidate();
    }

    public int getAngle(){
        return angle;
    }

    public void setStartAnimation(boolean isStarted){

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

    /**
     * Unlike setTime this does not request a redraw, so the new maximum shows at the next one.
     */
    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public float getMaxTime() {
        return maxTime;
    }

    public float getTime(){
        return time;
    }

    public void setTime(float time) {
        this.time = time;
        postInvalidate();
    }

    /**
     * Also does not redraw; the switch applies when onDraw next runs.
     */
    public void setAnimate(boolean isAnimate){
        this.animate = isAnimate;
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx=bounds.centerX();
        float cy=bounds.centerX();
        // The radius is half the bounds height.
        float radius=bounds.height()/2f;
        // The disc is painted first so the arc lies on top of it.
        canvas.drawCircle(cx,cy,radius,fillPaint);
        if (animate){
            canvas.drawArc(bounds, -90, angle, false, progressPaint);
        }
        else {
            // Without a positive maxTime a full circle is drawn and no division by zero happens.
            angle=360;
            if(maxTime > 0){
                // For example, time 45 and maxTime 60 give 270 degrees, three quarters clockwise;
                // time above maxTime gives more than 360, which draws a full circle.
                angle = (int) (360 * time / maxTime);
            }
            canvas.drawArc(bounds, -90, angle, false, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With width 300 and no padding the left edge is 45 and the right edge is 255.
        bounds.set(getPaddingLeft() + 45,
                getPaddingTop() + 45,
                getMeasuredWidth() - 15 - getPaddingRight() - 30,
                getMeasuredWidth() - 15 - getPaddingBottom() - 30);

    }

}
