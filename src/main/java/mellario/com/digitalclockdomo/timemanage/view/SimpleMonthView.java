package mellario.com.digitalclockdomo.timemanage.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.b_2;

public class SimpleMonthView extends MonthView {

    private int circleRadius;

    public SimpleMonthView(Context context) {
        super(context);
        // BlurMaskFilter is not drawn under hardware acceleration, so this view uses a software
        // layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, i);
        // 画笔加个滤镜
        i.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
    }

    // Circle radius from the item size
    @Override
    protected void d() {
        // Integer division happens first: a minimum of 103 gives 103 / 5 = 20, then 40.
        circleRadius = Math.min(q, p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void b(int x, int y) {
    }

    // Selected day: filled circle
    @Override
    protected boolean a(Canvas canvas, b_2 calendar, int x, int y, boolean isSelected) {
        canvas.drawCircle(x + (q / 2), y + (p / 2), circleRadius, i);
        return false;
    }

    // Day with a scheme: outlined circle
    @Override
    protected void a(Canvas canvas, b_2 calendar, int x, int y) {
        canvas.drawCircle(x + (q / 2), y + (p / 2), circleRadius, h);
    }

    @Override
    protected void a(Canvas canvas, b_2 calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline is offset by the row's y here; the week view has no y and uses r alone.
        float baseLine = y + r;
        int cx = x + q / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.c()), cx, baseLine, k_2);
        }
        else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.c()), cx, baseLine, calendar.e() ? l : (calendar.d() ? j : c));
        }
        else {
            canvas.drawText(String.valueOf(calendar.c()), cx, baseLine, calendar.e() ? l : (calendar.d() ? b : c));
        }
    }
}
