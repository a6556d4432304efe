/*
 * Animates each target's whole view through the config colors with an ArgbEvaluator, using one
 * ObjectAnimator per target instead of a shader. The animators live in a map keyed by target.
 * addTarget creates and starts one at once, even before start(). stop cancels them all but keeps
 * them, and start starts each one not running, so restart re-reads colors and speed.
 */
package com.cysano.gradientcolorview.animator;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;

import java.util.Map;
import java.util.WeakHashMap;

public class OverallAnimator extends AbstractGradientAnimator {
    private ArgbEvaluator evaluator;
    /**
     * Weak keys, but the superclass list keeps each registered target strongly reachable, so an
     * entry is not collected while its target is registered.
     */
    private Map<GradientTarget, ObjectAnimator> animators;
    {
        evaluator = new ArgbEvaluator();
        animators = new WeakHashMap<>();
    }

    public OverallAnimator(GradientConfig config){
        super(config);
    }

    private void startTargetAnimation(GradientTarget target, ObjectAnimator animator){
        // Skips an animator that is running, so start() does not reset one that addTarget already
        // began.
        if(!animator.isRunning()){
            int[] array = config.getColors();
            boolean enableAnimation = this.config.isEnableAnimation();

            if(enableAnimation){
                animator.setIntValues(array);
                // One color step per speed unit: three colors at speed 1000 give a 3000 ms cycle
                // that repeats forever.
                animator.setDuration(array.length * config.getSpeed());
                animator.setRepeatCount(ValueAnimator.INFINITE);
            }else {
                // With animation off the view jumps straight to the first color; an empty colors
                // array throws ArrayIndexOutOfBoundsException here.
                animator.setIntValues(array[0]);
                animator.setDuration(0);
                animator.setRepeatCount(0);
            }
            animator.setEvaluator(evaluator);
            animator.setRepeatMode(ValueAnimator.RESTART);
            target.setAnimator(animator);
            animator.start();
            Log.d(tag, "startAnimation");
        }
    }

    private synchronized ObjectAnimator createTargetAnimator(final GradientTarget targetView){
        if(animators.containsKey(targetView)){
            return null;
        }
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(targetView.getTargetView());
        animators.put(targetView, animator);
        return animator;
    }

    private synchronized ObjectAnimator removeTargetAnimator(final GradientTarget targetView){
        return animators.remove(targetView);
    }


    @Override
    public synchronized void start() {
        if(running){
            return;
        }
        running = true;
        // Iterates a copy so the loop does not walk the live weak map.
        Map<GradientTarget, ObjectAnimator> copy = new WeakHashMap<>(animators);
        for(GradientTarget target: copy.keySet()){
            startTargetAnimation(target, copy.get(target));
        }
    }

    @Override
    public synchronized boolean removeTarget(final GradientTarget view){
        boolean remove = super.removeTarget(view);
        if(remove){
            ObjectAnimator animator = removeTargetAnimator(view);
            // The removed target's animator is dropped from the map, cancelled and detached.
            if(animator != null){
                animator.cancel();
                animator.setTarget(null);
            }
            remove = animator != null;
        }
        return remove;
    }

    @Override
    public synchronized  boolean addTarget(final GradientTarget view){
        boolean add = super.addTarget(view);
        if(add){
            ObjectAnimator animator = createTargetAnimator(view);
            if(animator != null) {
                startTargetAnimation(view, animator);
            }
            add = animator != null;
        }
        return add;
    }

    @Override
    public synchronized void stop() {

        // Cancelled animators stay in the map so the next start can set them up again.
        Map<GradientTarget, ObjectAnimator> copy = new WeakHashMap<>(animators);
        for(GradientTarget target: copy.keySet()){
            ObjectAnimator animator = copy.get(target);
            if(animator != null) {
                animator.cancel();
            }
        }
        running = false;
    }

    @Override
    public void restart() {
        // stop cancels every animator first so that start, which skips running ones, applies the
        // current colors, speed and enable flag to all of them.
        stop();
        start();
    }
}
