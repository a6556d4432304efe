/*
 * Tints an image's bitmap with a gradient. setShader2 turns a linear, radial or sweep spec into an
 * Android shader, multiplies it with a BitmapShader of the current drawable, and onDraw fills the
 * view with that composed shader instead of the normal image. setColor applies a single color as a
 * color filter. attachAnimator remembers the animator and the current filter, and detachAnimator
 * restores the filter and drops the shader reference so onDraw falls back to normal drawing.
 * Gradients apply only while the drawable is a BitmapDrawable.
 */
package com.cysano.gradientcolorview.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.spec.GradientSpec;
import com.cysano.gradientcolorview.spec.LinearGradientSpec;
import com.cysano.gradientcolorview.spec.RadialGradientSpec;
import com.cysano.gradientcolorview.spec.SweepGradientSpec;

import java.lang.ref.WeakReference;

public class GradientColorImageView extends ImageView implements GradientTarget<ImageView> {

    private static final String TAG = GradientColorImageView.class.getCanonicalName();

    private final Paint paint = new Paint();
    /**
     * Held weakly and read only to pick the bitmap tile mode from the animator's config.
     */
    private WeakReference<GradientAnimator> animatorRef;
    /**
     * The filter that was in place at attach, put back by detachAnimator.
     */
    private ColorFilter savedColorFilter;
    /**
     * The paint also holds the composed shader strongly, so it stays alive until it is replaced.
     */
    private WeakReference<Shader> shaderRef = new WeakReference<>(null);

    public GradientColorImageView(Context context) {
        super(context);
        setup(new GradientConfig());
    }

    public GradientColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(new GradientConfig(context, attrs));
    }

    public GradientColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(new GradientConfig(context, attrs));
    }

    //////////////
    // PUBLIC
    //////////////
    public void setup(GradientConfig config) {

    }

    //////////////
    // RECEIVERS
    //////////////
    @Override
    public void setColor(int color) {
        // A color filter set here stays until detachAnimator restores the saved one.
        this.setColorFilter(color);
        Log.d(TAG, "onSingleColor");
    }

    @Override
    public void setAnimator(ObjectAnimator animator) {
        // The ObjectAnimator then calls this view's setColorFilter setter with each animated
        // value.
        animator.setPropertyName("colorFilter");
        Log.d(TAG, "onOverallAnimation");
    }

    @Override
    public void attachAnimator(GradientAnimator animator) {
        animatorRef = new WeakReference<>(animator);
        // Saved before any setColor call so detach can restore the original filter; a second
        // attach overwrites it with whatever filter is current.
        savedColorFilter = getColorFilter();
    }

    @Override
    public void setShader2(GradientSpec spec) {
        // Stays null for any other spec type, which makes the method do nothing.
        Shader shader = null;
        if (spec instanceof LinearGradientSpec) {
            LinearGradientSpec linearGradientSpec = (LinearGradientSpec) spec;
            shader = new LinearGradient(linearGradientSpec.getStartX(), linearGradientSpec.getStartY(),
                    linearGradientSpec.getEndX(), linearGradientSpec.getEndY(),
                    linearGradientSpec.getColors(), linearGradientSpec.getPositions(), linearGradientSpec.getTileMode());
        } else if (spec instanceof RadialGradientSpec) {
            RadialGradientSpec radialGradientSpec = (RadialGradientSpec) spec;
            shader = new RadialGradient(radialGradientSpec.getCenterX(), radialGradientSpec.getCenterY(), radialGradientSpec.getRadius(), radialGradientSpec.getColors(), radialGradientSpec.getPositions(), radialGradientSpec.getTileMode());
        } else if (spec instanceof SweepGradientSpec) {
            SweepGradientSpec sweepGradientSpec = (SweepGradientSpec) spec;
            shader = new SweepGradient(sweepGradientSpec.getCenterX(), sweepGradientSpec.getCenterY(), sweepGradientSpec.getColors(), sweepGradientSpec.getPositions());
        }

        // Without a BitmapDrawable the new shader is discarded and any shader set earlier stays in
        // use.
        Bitmap bitmap = getBitmap();
        if (shader != null && bitmap != null) {
            // MIRROR is used when no animator was attached or it has been collected.
            Shader.TileMode tileMode = Shader.TileMode.MIRROR;
            if (this.animatorRef != null) {
                GradientAnimator animator = animatorRef.get();
                if (animator != null) {
                    tileMode = animator.getConfig().getTileMode();
                }
            }

            Shader bitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
            // MULTIPLY scales each bitmap pixel by the gradient color at that point, so white
            // areas take the gradient and black stays black.
            ComposeShader cshader = new ComposeShader(bitmapShader, shader, PorterDuff.Mode.MULTIPLY);
            // onDraw checks this reference to choose between the gradient and normal drawing.
            shaderRef = new WeakReference<Shader>(cshader);
            this.paint.setShader(cshader);
            // postInvalidate lets this be called from a thread other than the UI thread.
            postInvalidate();
        }
    }

    @Override
    public void detachAnimator(GradientAnimator animator) {
        // With shaderRef null, onDraw takes the normal path even though the paint still holds the
        // last composed shader.
        animatorRef = null;
        // If attach never ran, savedColorFilter is null, which removes any filter.
        setColorFilter(savedColorFilter);
        shaderRef = null;
        postInvalidate();
    }

    @Override
    public ImageView getTargetView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect covers the whole view, so the bitmap is drawn at its own pixel size from the
        // top-left corner and tiled beyond its edges with the chosen mode. The image matrix and
        // padding are not applied.
        if (shaderRef != null && shaderRef.get() != null) {
            this.paint.setShader(shaderRef.get());
            Bitmap bitmap = getBitmap();
            if (bitmap != null) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), this.paint);
            } else {
                super.onDraw(canvas);
            }

        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Returns null when there is no drawable or it is not a BitmapDrawable.
     */
    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }
}
