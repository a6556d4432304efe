/*
 * Wraps one concrete gradient animator and replaces it when the config's gradient mode changes, so
 * callers keep one object across mode changes. The constructor registers itself as both the
 * config's update listener and its mode-change listener, then builds the animator for the current
 * mode. Every GradientAnimator call is forwarded to the current animator. On a mode change it
 * builds a replacement, moves the view holders across and carries over the running state.
 */
package com.cysano.gradientcolorview.animator;

import android.util.Log;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.ViewHolder;
import com.cysano.gradientcolorview.animator.shader.LinearShaderGradientAnimator;
import com.cysano.gradientcolorview.animator.shader.RadialShaderGradientAnimator;
import com.cysano.gradientcolorview.animator.shader.SweepShaderGradientAnimator;

import java.util.List;

/**
 * 用于动态切换GradientMode的Animator
 */
public class GradientModeAdaptedAnimator implements GradientAnimator
        , GradientConfig.OnConfigUpdateListener
        , GradientConfig.OnGradientModeChangedListener {
    private static final String TAG = GradientModeAdaptedAnimator.class.getCanonicalName();
    private final GradientConfig gradientConfig;
    /**
     * Replaced only in onGradientModeChanged, and only after the targets have been moved onto the
     * new instance.
     */
    private GradientAnimator currentGradientAnimator;

    public GradientModeAdaptedAnimator(GradientConfig gradientConfig) {
        this.gradientConfig = gradientConfig;
        this.gradientConfig.setOnConfigUpdateListener(this);
        this.gradientConfig.setOnGradientModeChangedListener(this);
        currentGradientAnimator = createAnimator(gradientConfig);
    }

    @Override
    public synchronized boolean addTarget(ViewHolder viewHolder) {
        return currentGradientAnimator.addTarget(viewHolder);
    }

    @Override
    public synchronized boolean removeTarget(ViewHolder viewHolder) {
        return currentGradientAnimator.removeTarget(viewHolder);
    }

    @Override
    public List<ViewHolder> allTargets() {
        return currentGradientAnimator.allTargets();
    }

    @Override
    public void startGradient() {
        currentGradientAnimator.startGradient();
    }

    @Override
    public void stopGradient() {
        currentGradientAnimator.stopGradient();
    }

    @Override
    public GradientConfig getGradientConfig() {
        return currentGradientAnimator.getGradientConfig();
    }

    @Override
    public boolean isAnimating() {
        return currentGradientAnimator.isAnimating();
    }

    @Override
    public void updateStatus() {
        currentGradientAnimator.updateStatus();
    }

    private GradientAnimator createAnimator(GradientConfig config) {
        GradientAnimator gradientAnimator = null;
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

    @Override
    public void onConfigUpdated() {
        // Config changes such as new colors or speed go through the current animator's
        // updateStatus. Each of the shown animators implements it as stop then start, so the new
        // values are read again.
        updateStatus();
    }

    @Override
    public void onGradientModeChanged(GradientConfig gradientConfig, GradientMode oldGradientMode, GradientMode newGradientMode) {
        Log.d(TAG, "GradientMode changed from " + oldGradientMode + " to " + newGradientMode);
        // Captured before anything changes, because the old animator's state decides whether the
        // new one gets started.
        boolean animating = currentGradientAnimator.isAnimating();
        GradientAnimator newAnimator = createAnimator(gradientConfig);
        // Targets move before the new animator starts, because
        // ShaderGradientAnimator.startGradient returns early and marks itself auto-stopped when it
        // has no targets. Adding a holder can also produce output at once; for example,
        // SingleGradientAnimator pushes its first color.
        transferTargets(currentGradientAnimator, newAnimator);
        if (animating) {
            // The old animator is stopped only after it has lost its targets. If it was idle,
            // neither animator is started or stopped here.
            currentGradientAnimator.stopGradient();
            newAnimator.startGradient();
        }

        currentGradientAnimator = newAnimator;
    }

    private void transferTargets(GradientAnimator src, GradientAnimator dest) {
        // Each holder is removed from the source before it is added to the destination, so it is
        // never held by both animators at once.
        List<ViewHolder> viewHolders = src.allTargets();
        for (ViewHolder viewHolder : viewHolders) {
            src.removeTarget(viewHolder);
            dest.addTarget(viewHolder);
        }
    }
}
