/*
 * Base for the animators. It holds the target list, the config and a running flag that subclasses
 * keep up to date, and it answers config changes by calling restart(). Subclasses supply start,
 * stop and restart and extend addTarget and removeTarget, calling these versions first so that
 * membership and the attach and detach callbacks stay in step.
 */
package com.cysano.gradientcolorview.animator;

import android.util.Log;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGradientAnimator implements GradientAnimator, GradientConfig.ChangeListener{
    protected final GradientConfig config;
    protected final String tag;
    protected boolean running;

    protected List<GradientTarget> targets;
    {
        this.tag = this.getClass().getCanonicalName();
        targets = new ArrayList<>();
    }

    public AbstractGradientAnimator(final GradientConfig config) {
        this.config = config;
        // The config holds one change listener, so building an animator takes notifications away
        // from whatever listener was set before.
        this.config.setChangeListener(this);
    }

    @Override
    public GradientConfig getConfig() {
        return config;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public synchronized boolean addTarget(GradientTarget view){
        boolean add = false;
        // Null and already-present targets are rejected with false; attachAnimator runs only after
        // a successful add.
        if(!targets.contains(view) && view != null){
            add = targets.add(view);
            Log.d(tag, "addTarget:" + targets.size());

            if(add){
                view.attachAnimator(this);
            }
        }
        return add;
    }

    @Override
    public synchronized boolean removeTarget(GradientTarget view){
        boolean bRet = false;
        if(targets.contains(view)){
            bRet = targets.remove(view);
            Log.d(tag, "removeTarget:" + targets.size());

            if(bRet){
                view.detachAnimator(this);
            }
        }
        return bRet;
    }

    @Override
    public void onConfigChanged() {
        restart();
    }

    @Override
    public List<GradientTarget> getTargets() {
        // Returns a copy, so callers may remove targets while they iterate over the result.
        return new ArrayList<GradientTarget>(targets);
    }

    protected List<GradientTarget> copyTargets(){
        return new ArrayList<GradientTarget>(targets);
    }

}
