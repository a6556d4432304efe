/*
 * Common contract for the animators: start, stop and restart, target membership, running state and
 * the shared GradientConfig.
 */
package com.cysano.gradientcolorview.animator;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;

import java.util.List;

public interface GradientAnimator {

    enum GradientMode{
        SINGLE(0),
        LINEAR(1),
        RADIAL(2),
        SWEEP(3),
        OVERALL(4);

        /**
         * The int argument is dropped; GradientConfig picks a mode by its position in values(), so
         * reordering the constants changes what XML indexes mean.
         */
        GradientMode(int value) {}
    }

    void start();

    void restart();

    boolean removeTarget(final GradientTarget view);

    boolean addTarget(final GradientTarget view);

    void stop();

    GradientConfig getConfig();

    boolean isRunning();

    List<GradientTarget> getTargets();

}
