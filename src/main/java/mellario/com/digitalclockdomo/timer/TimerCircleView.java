/*
 * A circular countdown display: a faint full ring, a white arc that grows clockwise from the top
 * in proportion to progress, and the remaining time as HH:MM:SS in a digital font at the ring's
 * centre. TimerActivity passes both values through setProgress, which stores them and posts a
 * redraw that can be requested from any thread. onDraw works out the centre from the view size on
 * every pass, with a fixed radius.
 */
package mellario.com.digitalclockdomo.timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.just.agentweb.R;

public class TimerCircleView extends View {

    private Context context;
    private Paint arcPaint;
    private Paint textPaint;
    private float sweepAngle;
    private float progress;
    private long remainingMillis;

    public TimerCircleView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public TimerCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public TimerCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStrokeWidth(DimenUtils.dpToPx(2));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(context.getResources().getColor(R.color.white));
        textPaint.setTextSize(DimenUtils.dpToPx(60));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mCenterX = getWidth()/2;
        // The centre is moved 30 raw pixels below the middle, not 30 dp, so the shift looks
        // different on screens of different density.
        int mCenterY = getHeight()/2 + 30;
        // The radius is a fixed 130 dp, independent of the view's size.
        int mRadius = (int) DimenUtils.dpToPx(130);

        drawProgressArc(canvas, mCenterX, mRadius, mCenterY);
        drawTimeText(canvas, mCenterX, mCenterY);
    }

    private void drawProgressArc(Canvas canvas, int mCenterX, int mRadius, int mCenterY) {
        // One paint does both jobs: the full ring is drawn first in the faint colour, then the
        // paint is recoloured white with round caps for the arc.
        arcPaint.setShader(null);
        arcPaint.setColor(context.getResources().getColor(com.mellario.LCDWatch.Pro.R.color.c30_ffffff));
        arcPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, arcPaint);
        RectF oval = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);
        arcPaint.setColor(context.getResources().getColor(R.color.white));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // A progress of 0.25 gives 90°; a sweep of 360° or more, as on a padded first tick, draws
        // the whole ring.
        sweepAngle = progress * 360;
        // -90° starts the arc at 12 o'clock, because 0° points to 3 o'clock and positive angles
        // run clockwise.
        canvas.drawArc(oval, -90f, sweepAngle, false, arcPaint);
    }

    private void drawTimeText(Canvas canvas, int mCenterX, int mCenterY) {
        String time = getShowTime();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(0);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/Digital-7Mono.ttf");
        textPaint.setTypeface(typeface);
        Rect containRect = new Rect();
        textPaint.getTextBounds(time, 0, time.length(), containRect);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // This baseline centres the font's full top-to-bottom box on mCenterY: top −60 and bottom
        // 15 give 75/2 = 37, minus 15, so 22 px below the centre.
        int y = mCenterY + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
        canvas.drawText(time, mCenterX, y, textPaint);
    }


    public void setProgress(float progress, long remainingMillis) {
        this.progress = progress;
        this.remainingMillis = remainingMillis;
        // postInvalidate works from any thread; the values are read on the next onDraw.
        postInvalidate();
    }

    /**
     * Partial seconds are dropped, so 3 723 900 ms shows as 01:02:03. Hours have no cap (100 h
     * shows 100:00:00), and anything under 1 000 ms shows 00:00:00, the same as 0.
     */
    private String getShowTime(){
        String timeString = "00:00:00";

        long millis = remainingMillis;
        String hourString;
        String minuteString;
        String secondString;

        long allSeconds = millis / 1000;
        if(millis == 0){
            timeString = "00:00:00";
        }else{
            hourString = allSeconds / 3600 + "";
            minuteString =  allSeconds % 3600 / 60 + "";
            secondString =  allSeconds % 3600 % 60 + "";
            if(allSeconds / 3600 < 10){
                hourString = "0" + hourString + ":";
            }else{
                hourString = hourString + ":";
            }
            if(allSeconds % 3600 / 60 < 10){
                minuteString = "0" + minuteString + ":";
            }else{
                minuteString = minuteString + ":";
            }
            if(allSeconds % 3600 % 60 < 10){
                secondString = "0" + secondString;
            }
            timeString = hourString + minuteString + secondString;
        }

        return timeString;
    }


}
