/*
 * Draws a small filled red dot on top of the normal image-button rendering, placed in the padding
 * area so it sits beside the image. onDraw runs the superclass drawing first and then, when the
 * dot is enabled, picks one of two placement helpers from the position code; both setters store
 * their value and call invalidate so the change shows on the next draw.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.util.Log;

public class RedTipImageButton extends AppCompatImageButton {
    private boolean redTipVisiable = true;
    private int redTipPosition = RED_TIP_POSITION_RIGHT_TOP;
    public static final int RED_TIP_POSITION_RIGHT_TOP = 1;
    public static final int RED_TIP_POSITION_LEFT_CENTER = 2;

    public RedTipImageButton(Context context) {
        super(context);
    }

    public RedTipImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedTipImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Centres the dot in the top-right padding corner: x is the width minus half the left padding,
     * y is half the top padding, and the radius is half the smaller padding, capped at 8 px. With
     * width 100, left padding 20 and top padding 12 this gives centre (90, 6) and radius 6.
     */
    private void leftTop(Canvas canvas) {
        int width = getWidth();
        int padding = getPaddingLeft();
        int padding_top = getPaddingTop();
        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.RED);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        int radius = Math.min(padding, padding_top) / 2;
        if (radius > 8) radius = 8;
        canvas.drawCircle(width - padding / 2, padding_top / 2, radius, circlePaint);
    }

    /**
     * Centres the dot vertically in the left padding strip; with zero left padding the radius is
     * 0.
     */
    private void leftCenter(Canvas canvas) {
        int padding = getPaddingLeft();
        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.RED);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        int radius = padding / 2;
        if (radius > 8) radius = 8;
        int height = getHeight();
        canvas.drawCircle(padding / 2, height / 2, radius, circlePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redTipVisiable) {
            // Position codes other than the two constants draw no dot.
            switch (redTipPosition) {
                case RED_TIP_POSITION_RIGHT_TOP:
                    leftTop(canvas);
                    break;
                case RED_TIP_POSITION_LEFT_CENTER:
                    leftCenter(canvas);
                    break;
                default:
                    break;
            }
        }
    }

    public void setRedTipVisiable(boolean visiable) {
        this.redTipVisiable = visiable;
        Log.d("RedTipImageButton", "setRedTipVisiable: " + visiable);
        invalidate();
    }

    public void setRedTipPosition(int redTipPosition) {
        this.redTipPosition = redTipPosition;
        invalidate();
    }
}
