/*
 * Draws the cells of the calendar library's one-row week strip in the same style as the month
 * grid: a glowing filled circle for the selected day, an outline for days with a scheme, and the
 * day number. The row has no y offset, so circles and text are placed relative to the top of the
 * view. Unlike the month view, days outside the current month keep the scheme or current-month
 * text paint.
 */
package mellario.com.digitalclockdomo.timemanage.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.Calendar;

public class SimpleWeekView extends WeekView {

    private int circleRadius;

    public SimpleWeekView(Context context) {
        super(context);
        // The software layer is needed for the blur filter to render, just as in the month view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
    }

    // Circle radius from the item size
    @Override
    protected void onPreviewHook() {
        // Truncation happens before doubling: a 47 px side gives 47/5 = 9, so the radius is 18,
        // not 18.8.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    // Selected day: filled circle
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean isSelected) {
        // The circle's centre y is half the item height in view coordinates, because the week row
        // starts at the top of the view.
        canvas.drawCircle(x + (mItemWidth / 2), mItemHeight / 2, circleRadius, mSelectedPaint);
        return false;
    }

    // Day with a scheme: outlined circle
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        canvas.drawCircle(x + (mItemWidth / 2), mItemHeight / 2, circleRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baseLine = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        }
        else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint));
        }
        else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint));
        }
    }
}
