/*
 * Draws a ProgressBar as a circle: a full background ring, a colored arc whose sweep matches
 * progress over max, and the percentage text centered inside. Colors, stroke width and text size
 * start from the field defaults, and styled attributes read once in the constructor can override
 * them. onMeasure asks for a square sized from the default radius, while onDraw recomputes the
 * radius from the actual size.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import mellario.com.digitalclockdomo.R;

public class RoundProgressbar extends ProgressBar {
    private Paint paint = new Paint();
    private RectF progressRect = new RectF();
    private Rect textBounds = new Rect();
    /**
     * Field initializers run after the super constructor, so getResources is available to dpToPx
     * and spToPx here; initAttrs then overrides these defaults.
     */
    int centerX, centerY;
    int radius = dpToPx(30);//半径
    int strokeWidth = dpToPx(2);//边线宽
    int textSize = spToPx(15);//字号
    int backgroundColor = 0xff6495ed;//背景颜色
    int progressColor = 0xffff0000;//进度颜色
    int textColor = 0xff0000cd;//字体颜色

    public RoundProgressbar(Context context) {
        this(context, null);
    }

    public RoundProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int width = radius * 2 + getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + getPaddingTop() + getPaddingBottom();

        // Under AT_MOST the view takes exactly its desired size, otherwise the larger of the spec
        // size and the desired size; with a 30 dp radius at density 2 and no padding the desired
        // size is 120 px.
        setMeasuredDimension(widthMode == View.MeasureSpec.AT_MOST ? width : Math.max(widthSize, width),
                heightMode == View.MeasureSpec.AT_MOST ? height : Math.max(heightSize, height));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int widthRemove = width - getPaddingLeft() - getPaddingRight();
        int heightRemove = height - getPaddingTop() - getPaddingBottom();
        // The radius is half the smaller padded side, while the center ignores padding and uses
        // the middle of the whole view.
        radius = widthRemove >= heightRemove ? heightRemove / 2 : widthRemove / 2;
        centerX = width / 2;
        centerY = height / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, radius, paint);

        progressRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // The sweep starts at 0 degrees (the 3 o'clock position) and runs clockwise; progress 25
        // of max 100 gives 90 degrees.
        int angle = (int) (getProgress() * 1.0f / getMax() * (360));
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(progressRect, 0, angle, false, paint);

        String text = getProgress() + "%";
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The text is centered horizontally by subtracting half its measured bounds width from the
        // center.
        int x = centerX - textBounds.width() / 2;
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The baseline centers the font's top-to-bottom box vertically: with height 120, top -16
        // and bottom 4, y = (120 - 4 - 16) / 2 + 16 = 66, so the glyph box spans 50 to 70 around
        // the middle.
        int y = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, x, y, paint);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only attributes actually set appear in the index list, so unset ones keep the field
        // defaults; cases 0 to 4 set progress color, stroke width, text color, text size and
        // background color in that order.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundProgressbar, defStyleAttr, 0);
        int count = typedArray.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    progressColor = typedArray.getColor(attr, 0xffff0000);
                    break;
                case 1:
                    strokeWidth = (int) typedArray.getDimension(attr, strokeWidth);
                    break;
                case 2:
                    textColor = typedArray.getColor(attr, 0xff0000cd);
                    break;
                case 3:
                    textSize = (int) typedArray.getDimension(attr, textSize);
                    break;
                case 4:
                    backgroundColor = typedArray.getColor(attr, 0xff6495ed);
                    break;
            }
        }

        // recycle returns the TypedArray to the framework and must come after the last read from
        // it.
        typedArray.recycle();
    }

    protected int dpToPx(int dp) {
        // The cast truncates, so fractional pixel results round down, unlike the rounding in
        // ProgressWebView.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
