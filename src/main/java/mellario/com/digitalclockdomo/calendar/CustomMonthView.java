/*
 * Draws each day cell of a month grid for the calendar library's MonthView, which supplies each
 * cell's top-left x and y and its shared text paints. onPreviewHook sizes the day circle and the
 * festival paint, then onDrawSelected, onDrawScheme and onDrawText paint the cell. Today gets a
 * filled white disc in onDrawText, and a selected cell that is not today gets a ring in
 * onDrawSelected. Marked days get a glowing badge with their scheme text at the top right and a
 * dot near the bottom. ringPaint is shared, so the colour onDrawScheme sets stays for later rings.
 */
package mellario.com.digitalclockdomo.calendar;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.haibin.calendarview.MonthView;

import mellario.com.digitalclockdomo.utils.LocationUtil;

public class CustomMonthView extends MonthView {
    //标记文字
    private Paint dayTextPaint = new Paint();
    //农历或者节日
    private Paint lunarTextPaint = new Paint();
    //空心圆画笔
    private Paint ringPaint = new Paint();
    //实心圆背景
    private Paint selectedBgPaint = new Paint();
    //高亮背景
    private Paint highlightPaint = new Paint();

    private float circleRadius;
    //标记文字的基线偏移
    private float lunarBaselineY;
    //半径
    private int radius;
    private int dotOffset;//圆点偏移距离
    private float dotRadius;//圆点的半径

    public CustomMonthView(Context context) {
        super(context);
        dayTextPaint.setTextSize(dpToPx(context, 8));
        dayTextPaint.setColor(Color.WHITE);
        dayTextPaint.setAntiAlias(true);
        dayTextPaint.setFakeBoldText(true);

        lunarTextPaint.setColor(Color.WHITE);
        lunarTextPaint.setAntiAlias(true);
        lunarTextPaint.setTextAlign(Paint.Align.CENTER);

        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setFakeBoldText(true);
        highlightPaint.setColor(Color.WHITE);

        selectedBgPaint.setAntiAlias(true);
        selectedBgPaint.setStyle(Paint.Style.FILL);
        selectedBgPaint.setColor(Color.WHITE);

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dpToPx(context, 1.2f));
        ringPaint.setColor(Color.WHITE);

        // Sizes are rounded to whole pixels by dpToPx, so at density 3 the badge radius is 21 px,
        // the dot offset 9 px and the dot radius 6 px.
        circleRadius = dpToPx(getContext(), 7);
        dotOffset = dpToPx(getContext(), 3);
        dotRadius = dpToPx(context, 2);

        Paint.FontMetrics fontMetrics = highlightPaint.getFontMetrics();
        float lunarTextHeight = circleRadius - fontMetrics.descent;
        // Baseline offset from the badge's top edge for the scheme text: half the font height plus
        // the radius minus the descent plus 1 dp, which lowers the text into the badge.
        lunarBaselineY = (fontMetrics.bottom - fontMetrics.top) / 2f + lunarTextHeight + dpToPx(getContext(), 1);

        // BlurMaskFilter has no effect under hardware acceleration, so the view is switched to a
        // software layer before the glow filter is set.
        setLayerType(View.LAYER_TYPE_SOFTWARE, highlightPaint);
        // SOLID keeps the disc opaque and adds a 28 px blurred halo around it.
        highlightPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));
    }

    @Override
    protected void onPreviewHook() {
        lunarTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division runs first: a 100 x 66 px cell gives 66 / 11 = 6, then 6 * 5 = 30 px,
        // just under half the shorter side.
        radius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme) {
        //画空心圆圈
        if (!calendar.isCurrentDay()) {
            // The ring is drawn only when calendar.isCurrentDay() is false; the filled disc below covers the
            // true case, so each cell gets exactly one.
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, ringPaint);
        }
        return true;
    }

    /**
     * 绘制标记圆点
     */
    @Override
    protected void onDrawScheme(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y) {
        // This colour stays on ringPaint, so it also decides the ring colour for the next cell
        // drawn by onDrawSelected.
        if (isSelected(calendar)) {
            ringPaint.setColor(Color.WHITE);
        } else {
            ringPaint.setColor(Color.GRAY);
        }
        // Centred horizontally, three dot offsets above the cell bottom: with a 9 px offset the
        // dot sits 27 px up.
        canvas.drawCircle(x + mItemWidth / 2, y - dotOffset * 3 + mItemHeight, dotRadius, ringPaint);
    }

    /**
     * 处理日绘制，主要配置背景、字样颜色
     *
     * @param hasScheme 是否是标记的日期
     * @param isSelected 是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;  //获取日历中横向中心点坐标
        int cy = y + mItemHeight / 2;  //获取日历中竖向中心点坐标
        // Raised by a sixth of the cell height so the day number leaves room for lunar text below
        // it when Chinese is active.
        int top = y - mItemHeight / 6; //顶部坐标，主要设置公历、农历的位置

        if (calendar.isCurrentDay()) {
            canvas.drawCircle(cx, cy, radius, selectedBgPaint);
        }

        if (hasScheme) {
            //高亮背景
            canvas.drawCircle(x + mItemWidth - dotOffset - (circleRadius / 2), dotOffset + y + circleRadius, circleRadius, highlightPaint);
            // Recoloured on every marked cell, so each scheme's own colour is used for its text.
            dayTextPaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), x + mItemWidth - dotOffset - circleRadius, dotOffset + y + lunarBaselineY, dayTextPaint);
        }

        // The library's paints are recoloured on every draw, overriding any colours set elsewhere:
        // white for day numbers and grey for lunar text.
        mCurMonthTextPaint.setColor(Color.WHITE);
        mCurMonthLunarTextPaint.setColor(0xFF7D7D7D);
        mSchemeTextPaint.setColor(Color.WHITE);
        mSchemeLunarTextPaint.setColor(0xFF7D7D7D);
        mOtherMonthTextPaint.setColor(Color.WHITE);
        mOtherMonthLunarTextPaint.setColor(0xFF7D7D7D);

        // In each branch the day number uses the raised baseline only when Chinese is active,
        // since only then is lunar text drawn beneath it.
        if (isSelected) {
            //选中
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    LocationUtil.isZh(getContext()) ? mTextBaseLine + top : mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mSelectTextPaint);

            if (LocationUtil.isZh(getContext())) {
                // Lunar text sits a tenth of the cell height below the normal day-number baseline.
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, calendar.isCurrentDay() ? mCurDayLunarTextPaint : mSelectedLunarTextPaint);
            }
        } else if (hasScheme) {
            //标记日
            canvas.drawText(String.valueOf(calendar.getDay()), cx, LocationUtil.isZh(getContext()) ? mTextBaseLine + top : mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

            if (LocationUtil.isZh(getContext())) {
                // A festival on either calendar switches to lunarTextPaint, which is white and
                // sized like the current-month lunar paint, instead of the grey scheme paint.
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                        TextUtils.isEmpty(calendar.getGregorianFestival()) && TextUtils.isEmpty(calendar.getTraditionalFestival()) ? mSchemeLunarTextPaint : lunarTextPaint);
            }
        } else {
            //未选中日
            canvas.drawText(String.valueOf(calendar.getDay()), cx, LocationUtil.isZh(getContext()) ? mTextBaseLine + top : mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

            if (LocationUtil.isZh(getContext())) {
                // Days outside the current month always get the other-month lunar paint, even on
                // festivals.
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                (calendar.isCurrentMonth() ? (TextUtils.isEmpty(calendar.getGregorianFestival()) && TextUtils.isEmpty(calendar.getTraditionalFestival()) ? mCurMonthLunarTextPaint : lunarTextPaint) : mOtherMonthLunarTextPaint));
            }
        }
    }

    /**
     * Adds 0.5 before truncating so positive values round to nearest: 7 dp at density 2.75 gives
     * 19.25 + 0.5, stored as 19.
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
