/*
 * Animates each target's view with its own ObjectAnimator, which interpolates through the
 * configured colors using ArgbEvaluator. Animators live in a weak map keyed by target; each is
 * created and started as soon as its target is added, and cancelled and dropped when the target is
 * removed. start and stop walk a copy of that map to start or cancel every animator. restart is
 * stop then start, so new config values are picked up.
 */
package com.cysano.gradientcolorview.animator;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 全局渐变颜色动画
 */
public class ObjectAnimatorDriver extends AbstractGradientAnimator{
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Weak keys let an animator entry disappear once its target is no longer referenced elsewhere.
     */
    private Map<GradientTarget, ObjectAnimator> animators = new WeakHashMap<GradientTarget, ObjectAnimator>();

    public ObjectAnimatorDriver(GradientConfig config) {
        super(config);

    }

    @Override
    public synchronized void start(){
        if(running) {
            return ;
        }
        running = true;
        // Copying avoids iterating the live weak map, whose entries can vanish during the loop.
        Map<GradientTarget, ObjectAnimator> animators = new WeakHashMap<GradientTarget, ObjectAnimator>(this.animators);
        Set<GradientTarget> keySet = animators.keySet();
        for(GradientTarget target:keySet){
            startAnimation(target, animators.get(target));
        }
    }
    @Override
    public synchronized void stop(){
        Map<GradientTarget, ObjectAnimator> animators = new WeakHashMap<GradientTarget, ObjectAnimator>(this.animators);
        Set<GradientTarget> keySet = animators.keySet();
        for(GradientTarget target:keySet){
            ObjectAnimator animator = animators.get(target);
            if(animator!=null){
                animator.cancel();
            }
        }
        running = false;
    }
    @Override
    public synchronized boolean addTarget(GradientTarget target){
        boolean result = super.addTarget(target);
        if(result){
            // A new target is animated at once, even when the driver is not marked running; an
            // already-mapped target gets no animator, and the call returns false.
            ObjectAnimator animator = createAnimator(target);
            if(animator!=null){
                startAnimation(target, animator);
            }
            result = animator!=null;
        }
        return result;
    }


    @Override
    public synchronized boolean removeTarget(GradientTarget target){
        boolean result = super.removeTarget(target);
        if(result){
            ObjectAnimator animator = removeAnimator(target);
            // The animator is cancelled and unbound whether or not the driver is running.
            if(animator!=null){
                animator.cancel();
                animator.setTarget(null);
            }
            result = animator!=null;
        }
        return result;
    }
    @Override
    public void restart() {
        stop();
        start();
    }

    private synchronized ObjectAnimator createAnimator(GradientTarget target) {
        ObjectAnimator animator = null;
        if (!animators.containsKey(target)) {
            animator = new ObjectAnimator();
            animator.setTarget(target.getTargetView());
            animators.put(target, animator);
        }
        return animator;
    }


    private synchronized ObjectAnimator removeAnimator(GradientTarget target) {
        ObjectAnimator animator = animators.remove(target);
        return animator;
    }

    private void startAnimation(GradientTarget target,ObjectAnimator animator) {
        // An animator that is still running is left untouched, so start does not reset animations
        // already in progress.
        if(animator.isRunning()){
            return ;
        }
        int[] colors = config.getColors();

        if(config.isEnableAnimation()){
            animator.setIntValues(colors);
            // Each color step lasts speed milliseconds; for example, 4 colors with speed 500 give
            // a 2000 ms loop that repeats forever.
            animator.setDuration(colors.length * config.getSpeed());
            animator.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            // With animation disabled the view gets the first color at once; an empty color array
            // would throw here.
            animator.setIntValues(colors[0]);
            animator.setDuration(0);
            animator.setRepeatCount(0);
        }

        animator.setEvaluator(evaluator);
        animator.setRepeatMode(ValueAnimator.RESTART);
        target.setAnimator(animator);
        animator.start();
        Log.d(TAG, "startAnimation");
    }
}
