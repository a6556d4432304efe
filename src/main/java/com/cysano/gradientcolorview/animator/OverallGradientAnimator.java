/*
 * Drives a whole-view color change with one ObjectAnimator per view holder, each cycling through
 * the config's colors with an ArgbEvaluator. Adding a target binds and starts its animator at
 * once; removing one cancels it and detaches the view. startGradient and stopGradient walk every
 * bound animator, and updateStatus chains them so config changes are applied. Each holder receives
 * its animator through onOverallAnimation just before it starts, which is where the holder
 * configures it further.
 */
package com.cysano.gradientcolorview.animator;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.util.Log;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.ViewHolder;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class OverallGradientAnimator extends AbstractGradientAnimator {
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Weak keys: a holder that is no longer referenced elsewhere drops out together with its
     * animator, without removeTarget being called.
     */
    private Map<ViewHolder, ObjectAnimator> viewHolderObjectAnimatorMap = new WeakHashMap<>();

    public OverallGradientAnimator(GradientConfig gradientConfig) {
        super(gradientConfig);
    }

    @Override
    public synchronized void startGradient() {
        // Does nothing while already animating. stopGradient clears this flag, which is what lets
        // updateStatus restart.
        if (!animating) {
            animating = true;
            // Iterates over a snapshot copy, so the loop does not walk the weak map while it may
            // lose entries.
            Map<ViewHolder, ObjectAnimator> tempMap = new WeakHashMap<ViewHolder, ObjectAnimator>(viewHolderObjectAnimatorMap);
            Set<ViewHolder> keys = tempMap.keySet();
            for (ViewHolder viewHolder : keys) {
                ObjectAnimator objectAnimator = tempMap.get(viewHolder);
                startAnimation(viewHolder, objectAnimator);
            }
        }
    }

    @Override
    public synchronized void stopGradient() {
        Map<ViewHolder, ObjectAnimator> tempMap = new WeakHashMap<ViewHolder, ObjectAnimator>(viewHolderObjectAnimatorMap);
        Set<ViewHolder> keys = tempMap.keySet();
        for (ViewHolder viewHolder : keys) {
            ObjectAnimator objectAnimator = tempMap.get(viewHolder);
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
        }
        this.animating = false;
    }


    @Override
    public synchronized boolean addTarget(ViewHolder viewHolder) {
        boolean successed = super.addTarget(viewHolder);
        if (successed) {
            // bindAnimator returns null for a holder that already has an animator, which turns the
            // result into false. A new target starts animating right away, whether or not
            // startGradient has been called.
            ObjectAnimator animator = bindAnimator(viewHolder);
            if (animator != null) {
                startAnimation(viewHolder, animator);
            }
            successed = animator != null ? true : false;
        }
        return successed;
    }

    @Override
    public synchronized boolean removeTarget(ViewHolder viewHolder) {
        boolean successed = super.removeTarget(viewHolder);
        if (successed) {
            ObjectAnimator animator = unbindAnimator(viewHolder);

            if (animator != null) {
                // The animator is cancelled and detached from the view, animating or not.
                animator.cancel();
                animator.setTarget(null);
            }
            // Returns false when no animator was bound for the holder, even if the base removal
            // succeeded.
            successed = animator != null ? true : false;
        }
        return successed;
    }


    @Override
    public void updateStatus() {
        // Stopping cancels every animator, so startAnimation's isRunning check passes and each
        // animator is rebuilt from the current colors and speed.
        this.stopGradient();
        this.startGradient();
    }

    private synchronized ObjectAnimator bindAnimator(ViewHolder viewHolder) {
        ObjectAnimator colorAnim = null;
        if (viewHolderObjectAnimatorMap.containsKey(viewHolder)) {
        } else {
            colorAnim = new ObjectAnimator();
            colorAnim.setTarget(viewHolder.getTargetView());
            viewHolderObjectAnimatorMap.put(viewHolder, colorAnim);
        }
        return colorAnim;
    }

    private synchronized ObjectAnimator unbindAnimator(ViewHolder viewHolder) {
        ObjectAnimator objectAnimator = viewHolderObjectAnimatorMap.remove(viewHolder);
        return objectAnimator;
    }

    private void startAnimation(ViewHolder viewHolder, ObjectAnimator animator) {
        // A running animator is left untouched; new settings are applied only on a fresh start.
        if (!animator.isRunning()) {
            int[] colors = gradientConfig.getColors();
            if (gradientConfig.isEnableAnimation()) {
                animator.setIntValues(colors);
                // One cycle spends speed milliseconds per color. For example, 3 colors at speed
                // 1000 give a 3000 ms loop that restarts indefinitely.
                animator.setDuration(colors.length * gradientConfig.getSpeed());
                animator.setRepeatCount(ObjectAnimator.INFINITE);
            } else {
                // With animation disabled, the view is set to the first color in a single
                // zero-length run.
                animator.setIntValues(colors[0]);
                animator.setDuration(0);
                animator.setRepeatCount(0);
            }
            animator.setEvaluator(argbEvaluator);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            // Called after the defaults are set and before start, so anything the holder changes
            // here, such as the evaluator or repeat count, takes effect.
            viewHolder.onOverallAnimation(animator);
            animator.start();
            Log.d(tag, "startAnimation");
        }
    }

}
