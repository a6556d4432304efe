/*
 * Builds a sweep gradient frame whose only geometry is the centre of the target view. buildFrame
 * hands off to createSweepInfo, which calls getCenter.
 */
package com.cysano.gradientcolorview.animator.shader;

import android.graphics.Point;
import android.view.View;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.animator.ScheduledAnimator;
import com.cysano.gradientcolorview.frame.ShaderInfo;
import com.cysano.gradientcolorview.frame.SweepShaderInfo;

public class SweepShaderFactory extends ScheduledAnimator {
    @Override
    protected ShaderInfo buildFrame(GradientTarget target, int[] colors) {
        return createSweepInfo(target, colors);
    }

    public SweepShaderFactory(GradientConfig config) {
        super(config);
    }

    protected SweepShaderInfo createSweepInfo(GradientTarget target, int[] colors) {
        Point center = getCenter(target);
        // Positions are null, and no tile mode is involved.
        return new SweepShaderInfo(center.x, center.y, colors, null);
    }

    public Point getCenter(GradientTarget target) {
        Point center = new Point(0, 0);
        // Without a target the centre is (0, 0). Otherwise width and height are halved by integer
        // division, so a 75x41 view gives (37, 20).
        if (target != null) {
            View targetView = target.getTargetView();
            center = new Point(targetView.getWidth() / 2, targetView.getHeight() / 2);
        }
        return center;
    }
}
