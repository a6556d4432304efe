package mellario.com.digitalclockdomo.timemanage.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.b_2;

public class SimpleWeekView extends WeekView {

    private int circleRadius;

    public SimpleWeekView(Context context) {
        super(context);
        // Software layer so the blur mask filter is actually drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, i);
        i.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
    }

    // Circle radius from the item size
    @Override
    protected void d() {
        // Same rounding as the month view: 103 gives 40, not 41.
        circleRadius = Math.min(q, p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    // Selected day: filled circle
    @Override
    protected boolean a(Canvas canvas, b_2 calendar, int x, boolean isSelected) {
        // No y parameter here, so circle and text are placed from the top of the view.
        canvas.drawCircle(x + (q / 2), p / 2, circleRadius, i);
        return false;
    }

    // Day with a scheme: outlined circle
    @Override
    protected void a(Canvas canvas, b_2 calendar, int x) {
        canvas.drawCircle(x + (q / 2), p / 2, circleRadius, h);
    }

    @Override
    protected void a(Canvas canvas, b_2 calendar, int x, boolean hasScheme, boolean isSelected) {
        float baseLine = r;
        int cx = x + q / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.c()), cx, baseLine, k_2);
        }
        else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.c()), cx, baseLine, calendar.e() ? l : (calendar.d() ? j : j));
        }
        else {
            canvas.drawText(String.valueOf(calendar.c()), cx, baseLine, calendar.e() ? l : (calendar.d() ? b : b));
        }
    }
}
