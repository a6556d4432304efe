/*
 * Draws a bitmap clipped to a rounded rectangle with a soft drop shadow behind it. setBitmap
 * stores the image and requests a redraw. onDraw insets the view bounds by 3 dp, paints a shadowed
 * rounded rectangle, then uses that shape as a mask for the bitmap. Without a bitmap nothing
 * custom is drawn.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

public class ShadowView extends View {
    public ShadowView(Context context) {
        super(context);
        init(context);
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
    }

    private Paint shadowPaint;
    private Bitmap bitmap;

    private RectF bounds;

    /**
     * Sets up the black shadow paint and moves the view to a software layer, because a shadow
     * layer on shapes other than text depends on software rendering on many Android versions.
     */
    private void init(Context context) {
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        //NOTE: 关闭View的硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        // postInvalidate lets callers hand over a bitmap from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // Covers a draw that happens before onSizeChanged has set bounds.
        if (bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
        }

        Paint paint = new Paint();
        int offset = ViewSizeUtil.dp2px(getContext(), 3);
        // The 3 dp inset leaves room around the shape for the shadow's blur and its 4 px offset.
        Rect bmpRect = new Rect((int) bounds.left + offset, (int) bounds.top + offset, (int) bounds.right - offset, (int) bounds.bottom - offset);
        RectF rectf = new RectF(bmpRect);

        float roundPx = 20f;//背景圆角角度
        float shadowWidth = 6;//背景阴影宽度
        int shadowColor = Color.parseColor("#88000000");//背景阴影颜色

        float shadowDx = 4;
        float shadowDy = 4;
        shadowPaint.setShadowLayer(shadowWidth, shadowDx, shadowDy, shadowColor);

        canvas.drawRoundRect(rectf, roundPx, roundPx, shadowPaint);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectf, roundPx, roundPx, paint);
        // SRC_IN keeps bitmap pixels only where the layer already has coverage, which inside
        // bmpRect is the black rounded rectangle just drawn, so the bitmap's corners come out
        // rounded.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, src, bmpRect, paint);
    }
}
