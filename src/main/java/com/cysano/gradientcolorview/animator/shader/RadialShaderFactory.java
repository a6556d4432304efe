/*
 * Builds a radial gradient frame centred on the target view, with a radius of half its larger
 * side. A 300x100 view gets centre (150, 50) and radius 150, so the circle reaches past the
 * shorter edges.
 */
package com.cysano.gradientcolorview.animator.shader;

import android.graphics.Point;
import android.view.View;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.animator.ScheduledAnimator;
import com.cysano.gradientcolorview.frame.RadialShaderInfo;
import com.cysano.gradientcolorview.frame.ShaderInfo;

public class RadialShaderFactory extends ScheduledAnimator {
    @Override
    protected ShaderInfo buildFrame(GradientTarget target, int[] colors) {
        return createRadialInfo(target, colors);
    }

    public RadialShaderFactory(GradientConfig config) {
        super(config);
    }

    protected RadialShaderInfo createRadialInfo(GradientTarget target, int[] colors) {
        Point center = getCenter(target);
        float radius = getRadius(target);
        // Positions are null, and the config.onChanged() value becomes the tile mode that
        // RadialShaderInfo stores.
        return new RadialShaderInfo(center.x, center.y, radius, colors, null, config.onChanged());
    }

    public Point getCenter(GradientTarget target) {
        Point center = new Point(0, 0);
        // A null target gives the origin instead of an exception. Integer division drops the half
        // pixel, so a width of 101 gives x 50.
        if (target != null) {
            View targetView = target.getTargetView();
            center = new Point(targetView.getWidth() / 2, targetView.getHeight() / 2);
        }
        return center;
    }

    public float getRadius(GradientTarget target) {
        float radius = 0;
        if (target != null) {
            View targetView = target.getTargetView();
            int max = Math.max(targetView.getWidth(), targetView.getHeight());
            // Dividing by 2.0f keeps the fraction, so a larger side of 101 gives radius 50.5. A
            // null target gives 0.
            radius = max / 2.0f;
        }
        return radius;
    }
}
