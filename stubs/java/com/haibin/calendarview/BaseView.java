/*
 * Part of the haibin CalendarView replacement (served by no registry): what MonthView and WeekView
 * share. It holds the days to draw, seven to a row, and the paints, cell size and text baseline
 * that the app's day views draw with; CalendarView sets the days and the colours of its layout.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    CalendarView calendarView;
    List<Calendar> items = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
        mItemHeight = Math.round(56 * getResources().getDisplayMetrics().density);
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            text(paint, 16);
        }
        for (Paint paint : new Paint[]{mCurMonthLunarTextPaint, mSelectedLunarTextPaint, mOtherMonthLunarTextPaint,
                mSchemeLunarTextPaint, mCurDayLunarTextPaint}) {
            text(paint, 10);
        }
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
        mSelectedPaint.setAntiAlias(true);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    private void text(Paint paint, int sp) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

    /** The colours of the CalendarView's layout attributes; each lunar text takes its day's colour. */
    void setColors(TypedArray a) {
        color(a.getColor(R.styleable.CalendarView_current_month_text_color, 0xFF333333), mCurMonthTextPaint, mCurMonthLunarTextPaint);
        color(a.getColor(R.styleable.CalendarView_other_month_text_color, 0xFFBBBBBB), mOtherMonthTextPaint, mOtherMonthLunarTextPaint);
        color(a.getColor(R.styleable.CalendarView_current_day_text_color, 0xFFE53935), mCurDayTextPaint, mCurDayLunarTextPaint);
        color(a.getColor(R.styleable.CalendarView_selected_text_color, 0xFFFFFFFF), mSelectTextPaint, mSelectedLunarTextPaint);
        color(a.getColor(R.styleable.CalendarView_selected_theme_color, 0xFF1E88E5), mSelectedPaint);
        color(a.getColor(R.styleable.CalendarView_scheme_text_color, 0xFF333333), mSchemeTextPaint, mSchemeLunarTextPaint);
        color(a.getColor(R.styleable.CalendarView_scheme_theme_color, 0xFFDF1356), mSchemePaint);
    }

    private static void color(int color, Paint... paints) {
        for (Paint paint : paints) {
            paint.setColor(color);
        }
    }

    /** Whether the day is the CalendarView's selected day. */
    protected boolean isSelected(Calendar calendar) {
        return calendar.equals(calendarView.getSelectedCalendar());
    }

    /** The day under a point of the view, or null. */
    Calendar dayAt(float x, float y) {
        int index = (int) (y / mItemHeight) * 7 + (int) (x / Math.max(mItemWidth, 1));
        return x < 0 || y < 0 || index >= items.size() ? null : items.get(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (items.size() + 6) / 7 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            drawDay(canvas, calendar, i % 7 * mItemWidth, i / 7 * mItemHeight, calendar.hasScheme(), isSelected(calendar));
        }
    }

    /** Called before the days are drawn, once the cell size is known. */
    protected void onPreviewHook() {
    }

    abstract void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
