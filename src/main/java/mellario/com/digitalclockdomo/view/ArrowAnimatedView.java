/*
 * Draws a scrolling arrow: a base bitmap slides sideways inside the shape of an overlay bitmap,
 * centred in the view. init decodes both bitmaps from layout attributes and joins them in a
 * ComposeShader on the shared paint. Each onDraw centres the paint's shader, steps the shared
 * offset and calls shiftShader. shiftShader rebuilds the composed shader with the base moved and
 * posts the next frame, so the loop runs only while both bitmaps exist.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import mellario.com.digitalclockdomo.R;

public class ArrowAnimatedView extends View {
    private static final String TAG = ArrowAnimatedView.class.getName();

    private Paint paint = new Paint();

    private Matrix matrix = new Matrix();

    private float offset = 0.0f;
    private Shader baseShader;
    private float bitmapWidth;
    private float bitmapHeight;
    private Shader overlayShader;


    public ArrowAnimatedView(Context context) {
        super(context);
        init(null, 0);
    }

    public ArrowAnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ArrowAnimatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        Bitmap baseBitmap = null;
        Bitmap overlayBitmap = null;

        // Either attribute may be absent. Without a base, bitmapWidth and bitmapHeight stay 0 and
        // nothing animates; without an overlay, the paint gets no shader and onDraw draws nothing.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArrowAnimatedView, defStyle, 0);

        if (a.hasValue(R.styleable.ArrowAnimatedView_arrowBase)) {
            int baseBitmapId = a.getResourceId(R.styleable.ArrowAnimatedView_arrowBase, 0);
            baseBitmap = BitmapFactory.decodeResource(getResources(), baseBitmapId);
        }

        if (a.hasValue(R.styleable.ArrowAnimatedView_arrowOverlay)) {
            int overlayBitmapId = a.getResourceId(R.styleable.ArrowAnimatedView_arrowOverlay, 0);
            overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayBitmapId);
        }
        a.recycle();

        //set layer type for draw composeShader
        setLayerType(LAYER_TYPE_SOFTWARE, paint);

        if (baseBitmap != null) {
            baseShader = new BitmapShader(baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapWidth = baseBitmap.getWidth();
            bitmapHeight = baseBitmap.getHeight();
            // Starts the base one bitmap-width to the right, so it begins outside the overlay's
            // area.
            matrix.setTranslate(bitmapWidth, 0);
            baseShader.setLocalMatrix(matrix);
        }

        if (overlayBitmap != null) {
            overlayShader = new BitmapShader(overlayBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            //第一个Shader参数dest 第二个Shader参数source
            final Shader composeShader = baseShader != null
                    ? new ComposeShader(baseShader, overlayShader, PorterDuff.Mode.DST_ATOP)
                    : overlayShader;
            // Under DST_ATOP the base shows only where the overlay is opaque, and the overlay
            // shows where the base is transparent.
            paint.setShader(composeShader);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the bitmap: in a 300×200 view with a 100×50 bitmap, the shader is placed at
        // (100, 75).
        float targetLeft = (getWidth() - bitmapWidth) / 2;
        float targetTop = (getHeight() - bitmapHeight) / 2;

        Shader shader = paint.getShader();
        if (shader == null) {
            return;
        }
        matrix.setTranslate(targetLeft, targetTop);
        shader.setLocalMatrix(matrix);

        canvas.drawPaint(paint);

        // Moves the base 2 px left per frame. With bitmapWidth 100, offset runs 0, -2, …, -100,
        // then jumps to 100 and moves down again, so one pass takes 100 frames.
        offset -= 2;
        if (offset <= -bitmapWidth) {
            offset = bitmapWidth;
        }
       shiftShader(offset);
    }

    public void shiftShader(float offset) {
        if (baseShader != null && overlayShader != null) {
            /**横向变化 图片会填充*/
            matrix.setTranslate(offset, 0);
            baseShader.setLocalMatrix(matrix);

            final ComposeShader composeShader = new ComposeShader(baseShader, overlayShader, PorterDuff.Mode.DST_ATOP);
            paint.setShader(composeShader);

            // Schedules the next onDraw after about 20 ms, which keeps the animation loop going.
            postInvalidateDelayed(20);
        }
    }

    public void applyGradient(int color) {
        if (paint != null) {
            // Both ends use the same colour, so the gradient is a solid fill and its coordinates
            // have no effect. DST_ATOP keeps that colour only where the overlay is opaque, tinting
            // it. The paint picks up the tinted overlay only when shiftShader next rebuilds the
            // composed shader, which needs a base bitmap. Each call wraps the previous overlay
            // again.
            LinearGradient linearGradient = new LinearGradient(0, 0, 100, 100, color, color, Shader.TileMode.CLAMP);
            overlayShader = new ComposeShader(linearGradient, overlayShader, PorterDuff.Mode.DST_ATOP);
            invalidate();
        }
    }
}
