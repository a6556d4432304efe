/*
 * An image button that paints a fixed bitmap at its top-left corner over the normal button
 * drawing. Both constructors call setup, which creates the paint and decodes the bitmap once per
 * instance, so onDraw only draws.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import mellario.com.digitalclockdomo.R;

public class AnimatedImageButton extends AppCompatImageButton {
    Bitmap bitmap;
    private Paint paint;

    public AnimatedImageButton(Context context) {
        super(context);
        setup();
    }

    public AnimatedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        paint = new Paint();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_buttom_left_one);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn unscaled after super.onDraw, so it covers the button's own image where they
        // overlap.
        canvas.drawBitmap(bitmap, 0 ,0 ,paint);
    }
}
