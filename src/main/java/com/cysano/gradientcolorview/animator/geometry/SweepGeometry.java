/*
 * Produces sweep gradient specs around the centre of the target's view with the configured colors
 * and no color positions. Unlike the linear and radial geometries it passes on neither a tile mode
 * nor the angle.
 */
package com.cysano.gradientcolorview.animator.geometry;

import android.graphics.Point;
import android.view.View;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.animator.ScheduledGradientAnimator;
import com.cysano.gradientcolorview.spec.SweepGradientSpec;

public class SweepGeometry extends ScheduledGradientAnimator {

    public SweepGeometry(GradientConfig config) {
        super(config);
    }

    @Override
    protected SweepGradientSpec createShader(GradientTarget target, int[] colors) {
        Point center = center(target);
        return new SweepGradientSpec((float) center.x, (float) center.y, colors, null);
    }

    /**
     * Gets the center point of the gradient sweep circle
     *
     * @return point of gradient center
     */
    public Point center(GradientTarget target) {
        Point center = new Point(0, 0);
        // A null target gives (0, 0); odd sizes round down, so a 75x40 view gives (37, 20).
        if (target != null) {
            View targetView = target.getTargetView();
            int width = targetView.getWidth();
            int height = targetView.getHeight();
            center = new Point(width / 2, height / 2);
        }
        return center;
    }
}
