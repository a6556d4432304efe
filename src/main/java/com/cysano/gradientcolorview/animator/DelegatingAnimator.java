/*
 * Routes every GradientAnimator call to one concrete animator, chosen by the config's gradient
 * mode, and swaps that animator when the mode changes. The constructor registers this object as
 * the config's change and mode listener. Any config change then restarts the current delegate. A
 * mode change builds a new delegate, moves the targets across and, if the old one was running,
 * stops it and starts the new one.
 */
package com.cysano.gradientcolorview.animator;

import android.util.Log;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.animator.shader.LinearShaderFactory;
import com.cysano.gradientcolorview.animator.shader.RadialShaderFactory;
import com.cysano.gradientcolorview.animator.shader.SweepShaderFactory;

import java.util.List;

/**
 * 按渐变模式委托给具体动画实现，模式改变时切换实现并迁移目标
 */
public class DelegatingAnimator implements GradientAnimator,GradientConfig.ConfigChangeListener,GradientConfig.ModeChangeListener {
    private static final String TAG = DelegatingAnimator.class.getCanonicalName();
    private GradientAnimator delegate;
    private final GradientConfig config;

    public DelegatingAnimator(GradientConfig config) {
        this.config = config;
        this.config.setChangeListener(this);
        this.config.setModeListener(this);
        delegate = createDelegate(config);
    }

    @Override
    public synchronized boolean addTarget(GradientTarget target) {
        return delegate.addTarget(target);
    }

    @Override
    public synchronized boolean removeTarget(GradientTarget target) {
        return delegate.removeTarget(target);
    }

    @Override
    public List<GradientTarget> getTargets() {
        return delegate.getTargets();
    }


    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public GradientConfig getConfig() {
        return delegate.getConfig();
    }

    @Override
    public boolean isRunning() {
        return delegate.isRunning();
    }

    @Override
    public void restart() {
        delegate.restart();
    }

    /**
     * SINGLE maps to the single-color animator, and LINEAR, RADIAL and SWEEP map to the matching
     * shader animators. OVERALL maps to the per-target ObjectAnimator driver, and a mode not
     * listed leaves the result null.
     */
    private GradientAnimator createDelegate(GradientConfig config) {
        AbstractGradientAnimator animator = null;
        switch (config.getGradientMode()) {
            case SINGLE:
                animator = new SingleColorAnimator(config);
                break;
            case LINEAR:
                animator = new LinearShaderFactory(config);
                break;
            case RADIAL:
                animator = new RadialShaderFactory(config);
                break;
            case SWEEP:
                animator = new SweepShaderFactory(config);
                break;
            case OVERALL:
                animator = new ObjectAnimatorDriver(config);
                break;
        }
        return animator;
    }

    @Override
    public void onChanged() {
        restart();
    }

    @Override
    public void onModeChanged(GradientConfig config, GradientMode oldMode, GradientMode newMode) {
        Log.d(TAG,"GradientMode changed from "+oldMode+" to "+newMode);
        // The running state is read before anything changes, so the new delegate starts only when
        // the old one was active; a stopped animator stays stopped after the swap.
        boolean oldState = delegate.isRunning();
        GradientAnimator delegate2 = createDelegate(config);
        // Targets move before the new delegate starts, so it begins with all of them attached.
        transferTargets(delegate,delegate2);
        if(oldState){
            delegate.stop();
            delegate2.start();
        }
        // The field is replaced last, so calls routed during the switch still reach the old
        // delegate.
        delegate  = delegate2;

    }

    private void transferTargets(GradientAnimator src,GradientAnimator dst) {
        List<GradientTarget> targets = src.getTargets();
        for(GradientTarget target:targets){
            src.removeTarget(target);
            dst.addTarget(target);
        }
    }
}
