/*
 * Builds the concrete animator for a GradientConfig's current gradient mode. SINGLE gives
 * SingleColorAnimator, LINEAR, RADIAL and SWEEP give the matching geometry animators, and OVERALL
 * gives OverallAnimator. The AbstractGradientAnimator constructor registers each new animator as
 * the config's change listener, which replaces any listener set earlier.
 */
package com.cysano.gradientcolorview;

import com.cysano.gradientcolorview.animator.AbstractGradientAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.animator.OverallAnimator;
import com.cysano.gradientcolorview.animator.SingleColorAnimator;
import com.cysano.gradientcolorview.animator.geometry.LinearGeometry;
import com.cysano.gradientcolorview.animator.geometry.RadialGeometry;
import com.cysano.gradientcolorview.animator.geometry.SweepGeometry;

public class AnimatorFactory {

    public static GradientAnimator create(final GradientConfig config){
        AbstractGradientAnimator animator = null;
        // A null mode makes this switch throw NullPointerException.
        switch (config.getGradientMode()){
            case SINGLE:
                animator = new SingleColorAnimator(config);
                break;
            case LINEAR:
                animator = new LinearGeometry(config);
                break;
            case RADIAL:
                animator = new RadialGeometry(config);
                break;
            case SWEEP:
                animator = new SweepGeometry(config);
                break;
            case OVERALL:
                animator = new OverallAnimator(config);
        }
        return animator;
    }

}
