/*
 * Shows gradients as the view's background. setShader2 converts a linear, radial or sweep spec
 * into a GradientDrawable sized to the view and posts it to the UI thread. setColor and the
 * animator set a solid background color, and detachAnimator cancels the last posted gradient and
 * restores the saved background. Linear specs keep only their angle, snapped to one of eight
 * orientations, and radial and sweep centres become fractions of the view size.
 */
package com.cysano.gradientcolorview.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.spec.GradientSpec;
import com.cysano.gradientcolorview.spec.LinearGradientSpec;
import com.cysano.gradientcolorview.spec.RadialGradientSpec;
import com.cysano.gradientcolorview.spec.SweepGradientSpec;

import java.lang.ref.WeakReference;

import static android.graphics.drawable.GradientDrawable.Orientation.BL_TR;
import static android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP;
import static android.graphics.drawable.GradientDrawable.Orientation.BR_TL;
import static android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT;
import static android.graphics.drawable.GradientDrawable.Orientation.RIGHT_LEFT;
import static android.graphics.drawable.GradientDrawable.Orientation.TL_BR;
import static android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM;
import static android.graphics.drawable.GradientDrawable.Orientation.TR_BL;

public class GradientColorView extends View implements GradientTarget<View> {

    private static final String TAG = GradientColorView.class.getCanonicalName();

    /**
     * Written by attachAnimator on every attach and by setShader2 only on its first call.
     */
    private Drawable savedBackground;
    /**
     * Set on the first setShader2 and never reset, so later gradients do not overwrite
     * savedBackground.
     */
    private boolean backgroundSaved;
    /**
     * The gradient that setShader2 posted last, taken back by detachAnimator if it has not run yet.
     */
    private Runnable pendingBackground;

    public GradientColorView(Context context) {
        super(context);
        setup(new GradientConfig());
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
        // Replaces any gradient background with a solid color.
        this.setBackgroundColor(color);
        Log.d(TAG, "onSingleColor");
    }

    @Override
    public void setAnimator(ObjectAnimator animator) {
        // The ObjectAnimator then calls setBackgroundColor with each animated value.
        animator.setPropertyName("backgroundColor");
        Log.d(TAG, "onOverallAnimation");
    }

    @Override
    public void attachAnimator(GradientAnimator animator) {
        new WeakReference<>(animator);
        // An attach after gradients were shown saves the current gradient as the background to
        // restore.
        savedBackground = getBackground();
    }

    @Override
    public void setShader2(GradientSpec spec) {
        if (!backgroundSaved) {
            savedBackground = this.getBackground();
            backgroundSaved = true;
        }

        final GradientDrawable drawable;

        // Before layout both are 0, and the float divisions below then give NaN or infinity rather
        // than an exception.
        int width = this.getWidth();
        int height = this.getHeight();

        if (spec instanceof LinearGradientSpec) {
            LinearGradientSpec linearGradientSpec = (LinearGradientSpec) spec;
            // The spec's endpoints are not used; only the angle picks a fixed orientation.
            drawable = new GradientDrawable(linearOrientation(linearGradientSpec), spec.getColors());
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        } else if (spec instanceof RadialGradientSpec) {
            RadialGradientSpec radialGradientSpec = (RadialGradientSpec) spec;
            // Only a linear gradient takes its direction from the orientation; here the centre is
            // set explicitly.
            drawable = new GradientDrawable(BL_TR, spec.getColors());
            // GradientDrawable takes the centre as fractions of its bounds, so a pixel centre
            // (150, 100) in a 300x200 view becomes (0.5, 0.5).
            drawable.setGradientCenter(radialGradientSpec.getCenterX() / width, radialGradientSpec.getCenterY() / height);
            // The radius stays in pixels, as the spec gives it.
            drawable.setGradientRadius(radialGradientSpec.getRadius());
            drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        } else if (spec instanceof SweepGradientSpec) {
            SweepGradientSpec sweepGradientSpec = (SweepGradientSpec) spec;
            drawable = new GradientDrawable(BL_TR, spec.getColors());
            drawable.setGradientCenter(sweepGradientSpec.getCenterX() / width, sweepGradientSpec.getCenterY() / height);
            drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        } else {
            drawable = null;
        }

        if (drawable != null) {
            // Sets the drawable's intrinsic size; as a background it is still stretched to the
            // view's bounds.
            drawable.setSize(width, height);
            // Posting moves setBackground onto the UI thread's queue. Only the latest runnable is
            // remembered, so detachAnimator can remove only that one.
            this.post(pendingBackground = new Runnable() {
                @Override
                public void run() {
                    setBackground(drawable);
                }
            });

        }
    }

    private GradientDrawable.Orientation linearOrientation(LinearGradientSpec spec) {
        GradientDrawable.Orientation orientation = LEFT_RIGHT;
        // % 360 and integer division give 45-degree sectors: 0..44 is LEFT_RIGHT, 90..134 is
        // BOTTOM_TOP, and 200 falls in sector 4, RIGHT_LEFT. Angles of -45 or less give a negative
        // sector, which matches no case and keeps the LEFT_RIGHT default.
        int angle = spec.getAngle() % 360;
        switch (angle / 45) {
            case 4:
                orientation = RIGHT_LEFT;
                break;
            case 5:
                orientation = TR_BL;
                break;
            case 6:
                orientation = TOP_BOTTOM;
                break;
            case 7:
                orientation = TL_BR;
                break;
            case 0:
                orientation = LEFT_RIGHT;
                break;
            case 1:
                orientation = BL_TR;
                break;
            case 2:
                orientation = BOTTOM_TOP;
                break;
            case 3:
                orientation = BR_TL;
                break;
        }
        return orientation;
    }

    @Override
    public void detachAnimator(GradientAnimator animator) {
        // Restores whichever background was saved last, by attachAnimator or by the first
        // setShader2, after taking back a gradient still waiting to be set.
        this.removeCallbacks(pendingBackground);
        // backgroundSaved is not cleared, so after a later attach the restore uses the background
        // that attachAnimator saved.
        this.setBackground(savedBackground);
    }

    @Override
    public View getTargetView() {
        return this;
    }

    @Override
    public void setBackground(Drawable background) {
        // Both the posted runnable in setShader2 and detachAnimator set the background through
        // this override.
        super.setBackground(background);
    }


}
