package mellario.com.digitalclockdomo.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A wheel of texts: the selected one larger and dark, the others smaller and grey.
 */
public class StringScrollPicker extends ScrollPickerView<String> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void drawItem(Canvas canvas, String item, int row, float top, int rowHeight) {
        paint.setTextSize(rowHeight * (row == 0 ? 0.5f : 0.4f));
        paint.setColor(row == 0 ? 0xFF1B1B1B : 0xFF9E9E9E);
        canvas.drawText(item, getWidth() / 2f, top + rowHeight / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
