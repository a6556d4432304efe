/*
 * Draws the cells of the calendar library's month grid. A selected day gets a centred, filled,
 * glowing circle, a day with a scheme gets an outlined circle, and every day gets its number in a
 * paint chosen by selection, scheme, today and month. onPreviewHook recomputes the circle radius
 * from the library's cell size, and the draw hooks then place everything relative to each cell's x
 * and y.
 */
package mellario.com.digitalclockdomo.timemanage.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;

public class SimpleMonthView extends MonthView {

    private int circleRadius;

    public SimpleMonthView(Context context) {
        super(context);
        // Blur mask filters are not drawn on a hardware-accelerated layer, so the view is switched
        // to a software layer before the blur is set on the selected paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // 画笔加个滤镜
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
    }

    // Circle radius from the item size
    @Override
    protected void onPreviewHook() {
        // Integer division happens first: a 100×80 cell gives 80/5 = 16, then ×2 = 32 px, so the
        // circle spans 64 of the 80 px.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLoopStart(int x, int y) {
    }

    // Selected day: filled circle
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        canvas.drawCircle(x + (mItemWidth / 2), y + (mItemHeight / 2), circleRadius, mSelectedPaint);
        return false;
    }

    // Day with a scheme: outlined circle
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + (mItemWidth / 2), y + (mItemHeight / 2), circleRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline is offset by the row's y here; the week view has no y and uses mTextBaseLine alone.
        float baseLine = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        }
        else if (hasScheme) {
            // Paint priority for a day with a scheme: today's paint first, then the scheme paint
            // for the current month, otherwise the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint));
        }
        else {
            // Same order without a scheme: today, then the current-month paint, then the
            // other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint));
        }
    }
}
