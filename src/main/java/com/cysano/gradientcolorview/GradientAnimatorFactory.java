/*
 * Builds a new animator for the gradient mode held by a config: SINGLE, LINEAR, RADIAL, SWEEP and
 * OVERALL each map to their own animator class, all built from the same config object. Each call
 * returns a fresh instance, so the caller must add its targets and start it.
 */
package com.cysano.gradientcolorview;

import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.animator.OverallGradientAnimator;
import com.cysano.gradientcolorview.animator.SingleGradientAnimator;
import com.cysano.gradientcolorview.animator.shader.LinearShaderGradientAnimator;
import com.cysano.gradientcolorview.animator.shader.RadialShaderGradientAnimator;
import com.cysano.gradientcolorview.animator.shader.SweepShaderGradientAnimator;

public class GradientAnimatorFactory {
    public static GradientAnimator createAnimator(GradientConfig config) {
        GradientAnimator gradientAnimator = null;
        // The mode is read only here, so an animator keeps its class for life. Following a later
        // mode change needs a new instance, which is what GradientModeAdaptedAnimator builds.
        switch (config.getGradientMode()) {
            case SINGLE:
                gradientAnimator = new SingleGradientAnimator(config);
                break;
            case LINEAR:
                gradientAnimator = new LinearShaderGradientAnimator(config);
                break;
            case RADIAL:
                gradientAnimator = new RadialShaderGradientAnimator(config);
                break;
            case SWEEP:
                gradientAnimator = new SweepShaderGradientAnimator(config);
                break;
            case OVERALL:
                gradientAnimator = new OverallGradientAnimator(config);
        }
        return gradientAnimator;
    }
}
