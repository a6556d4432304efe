/*
 * Produces radial gradient specs centred in the target's view. Each spec has a radius of half the
 * view's longer side, the configured colors and tile mode, and no color positions.
 */
package com.cysano.gradientcolorview.animator.geometry;

import android.graphics.Point;
import android.view.View;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.animator.ScheduledGradientAnimator;
import com.cysano.gradientcolorview.spec.RadialGradientSpec;

public class RadialGeometry extends ScheduledGradientAnimator {

    public RadialGeometry(GradientConfig config) {
        super(config);
    }

    @Override
    protected RadialGradientSpec createShader(GradientTarget target, int[] colors) {
        // A view not yet laid out reports 0 by 0, which gives centre (0, 0) and radius 0.
        Point center = center(target);
        float radius = radius(target);
        return new RadialGradientSpec((float) center.x, (float) center.y, radius, colors, null, config.getTileMode());
    }

    /**
     * Gets the center point of the gradient circle
     *
     * @return point of gradient center
     */
    public Point center(GradientTarget target) {
        Point center = new Point(0, 0);
        // A null target yields the origin rather than an exception. Integer division rounds odd
        // sizes down, so a 101x50 view gives (50, 25).
        if (target != null) {
            View targetView = target.getTargetView();
            int width = targetView.getWidth();
            int height = targetView.getHeight();
            center = new Point(width / 2, height / 2);
        }
        return center;
    }

    /**
     * Gets the radius of radial gradient
     *
     * @return radius of radial gradient
     */
    public float radius(GradientTarget target) {
        // Stays 0 for a null target.
        float radius = 0;
        if (target != null) {
            View targetView = target.getTargetView();
            int width = targetView.getWidth();
            int height = targetView.getHeight();
            // Dividing by 2.0f keeps the half pixel: a 101x50 view gives 50.5, so the circle
            // reaches the ends of the longer side and past those of the shorter one.
            radius = Math.max(width, height) / 2.0f;
        }
        return radius;
    }
}
