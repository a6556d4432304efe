package mellario.com.digitalclockdomo.theme.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with a crop window of a fixed aspect ratio: the largest such window that fits
 * the picture, centred at first, which the user drags to the part to keep. The window is kept in
 * the picture's own pixels, so the crop does not depend on how large the picture is shown.
 */
public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * The crop window in picture pixels.
     */
    private final RectF cropRect = new RectF();
    private final Paint borderPaint = new Paint();
    private final Paint shadePaint = new Paint();
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetCropRect();
    }

    /**
     * The crop window's width to height, for example 1080, 1920 for a portrait screen.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        resetCropRect();
    }

    /**
     * The part of the picture inside the crop window, scaled to width x height.
     */
    public Bitmap getCroppedImage(int width, int height) {
        Rect crop = new Rect();
        cropRect.round(crop);
        Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    private void resetCropRect() {
        if (bitmap == null || aspectX <= 0 || aspectY <= 0) {
            return;
        }
        float width = bitmap.getWidth();
        float height = width * aspectY / aspectX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * aspectX / aspectY;
        }
        float left = (bitmap.getWidth() - width) / 2;
        float top = (bitmap.getHeight() - height) / 2;
        cropRect.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move on screen is a move in picture pixels divided by the display scale.
                float[] values = new float[9];
                getImageMatrix().getValues(values);
                float scale = values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1;
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
                dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
                cropRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF();
        getImageMatrix().mapRect(shown, cropRect);
        shown.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(0, 0, getWidth(), shown.top, shadePaint);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, shadePaint);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, shadePaint);
        canvas.drawRect(shown, borderPaint);
    }
}
