/*
 * Gives callers one fixed animator while a delegate built for the config's current gradient mode
 * does the work. Every GradientAnimator call is passed to the delegate. When setGradientMode
 * changes the mode, a new delegate is built, the targets are moved to it, and it is started if the
 * old one was running.
 */
package com.cysano.gradientcolorview.animator;

import android.util.Log;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.animator.geometry.LinearGeometry;
import com.cysano.gradientcolorview.animator.geometry.RadialGeometry;
import com.cysano.gradientcolorview.animator.geometry.SweepGeometry;

import java.util.List;

public class DelegatingGradientAnimator implements GradientAnimator, GradientConfig.ChangeListener, GradientConfig.ModeChangeListener {
    private static final String TAG = "com.cysano.gradientcolorview.animator.b";

    private final GradientConfig config;
    private GradientAnimator delegate;

    public DelegatingGradientAnimator(final GradientConfig config) {
        this.config = config;
        this.config.setChangeListener(this);
        this.config.setModeListener(this);
        // This runs after setChangeListener(this), and the AbstractGradientAnimator constructor
        // registers the delegate as change listener, so apply() reaches the delegate's
        // onConfigChanged, not this class's; only the mode listener stays here.
        delegate = createAnimator(this.config);
    }

    @Override
    public void start() {
        delegate.start();
    }


    @Override
    public synchronized boolean removeTarget(GradientTarget view) {
        return delegate.removeTarget(view);
    }

    @Override
    public void onConfigChanged() {
        restart();
    }

    @Override
    public synchronized boolean addTarget(GradientTarget view) {
        return delegate.addTarget(view);
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public void restart() {
        delegate.restart();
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
    public List<GradientTarget> getTargets() {
        return delegate.getTargets();
    }

    private GradientAnimator createAnimator(final GradientConfig config){
        AbstractGradientAnimator animator = null;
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

    /**
     * Iterates the copy returned by getTargets, so removing from the source inside the loop is
     * allowed; each target is detached from the old animator and attached to the new one.
     */
    private void transferTargets(final GradientAnimator from, final GradientAnimator to){
        List<GradientTarget> targets = from.getTargets();
        for(GradientTarget target: targets){
            from.removeTarget(target);
            to.addTarget(target);
        }
    }

    @Override
    public void onGradientModeChanged(final GradientConfig conf, final GradientMode from, final GradientMode to) {
        Log.d(TAG, "GradientMode changed from " + from + " to " + to);
        // Read before transferTargets because a ScheduledGradientAnimator stops itself when its
        // last target is removed, and isRunning would then report false.
        final boolean running = delegate.isRunning();
        GradientAnimator newer = createAnimator(conf);
        transferTargets(delegate, newer);
        if(running){
            delegate.stop();
            // An explicit start is needed: a ScheduledGradientAnimator with animation enabled does
            // not start on addTarget unless a start was pending.
            newer.start();
        }
        delegate = newer;
    }
}
