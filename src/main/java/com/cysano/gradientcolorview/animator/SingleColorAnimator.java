/*
 * Paints targets in the first configured color instead of animating. start applies it to the
 * current targets and marks the animator running, and addTarget applies it to each target the
 * superclass accepts.
 */
package com.cysano.gradientcolorview.animator;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;

public class SingleColorAnimator extends AbstractGradientAnimator {

    public SingleColorAnimator(GradientConfig config) {
        super(config);
    }

    @Override
    public synchronized void start() {
        int[] colors = config.getColors();
        if (colors.length > 0){
            if (targets.size() > 0) {
                for (GradientTarget target : copyTargets()) {
                    target.setColor(colors[0]);
                }
            }
        }
        // Set even when there are no colors or no targets to paint.
        running = true;
    }

    @Override
    public synchronized boolean removeTarget(GradientTarget target) {
        return super.removeTarget(target);
    }

    @Override
    public synchronized boolean addTarget(GradientTarget target) {
        boolean result = super.addTarget(target);
        if (result){
            // Unlike start, there is no length check here, so the configured colors must hold at
            // least one entry.
            target.setColor(config.getColors()[0]);
        }
        return result;
    }


    @Override
    public synchronized void stop() {
        running = false;
    }

    @Override
    public void restart() {
        // Each call takes the lock on its own; a restart repaints every current target with the
        // first color and leaves running true.
        stop();
        start();
    }
}
