/*
 * Shows a static color: the config's first color is pushed to each holder through onSingleColor
 * when a target is added and whenever the animator is started or updated. No timer runs, so
 * stopGradient only clears the flag.
 */
package com.cysano.gradientcolorview.animator;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.ViewHolder;

import java.util.List;

public class SingleGradientAnimator extends AbstractGradientAnimator {

    public SingleGradientAnimator(GradientConfig gradientConfig) {
        super(gradientConfig);
    }


    @Override
    public synchronized void startGradient() {
        int[] colors = gradientConfig.getColors();
        if (colors.length > 0) {
            if (viewHolderList.size() > 0) {
                List<ViewHolder> list = iteraterViewHolders();
                for (ViewHolder viewHolder : list) {
                    viewHolder.onSingleColor(colors[0]);
                }
            }
        }
        // Set even when there are no colors or no targets, so isAnimating only reflects the last
        // start or stop call.
        this.animating = true;
    }

    @Override
    public synchronized void stopGradient() {
        this.animating = false;
    }


    @Override
    public synchronized boolean addTarget(ViewHolder viewHolder) {
        boolean successed = super.addTarget(viewHolder);
        if (successed) {
            viewHolder.onSingleColor(gradientConfig.getColors()[0]);
        }
        return successed;
    }

    @Override
    public synchronized boolean removeTarget(ViewHolder viewHolder) {
        boolean successed = super.removeTarget(viewHolder);
        return successed;
    }


    @Override
    public void updateStatus() {
        // Restarting pushes the current first color to every holder again after a config change.
        this.stopGradient();
        this.startGradient();
    }
}
