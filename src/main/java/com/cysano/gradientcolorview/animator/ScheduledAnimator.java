/*
 * Drives gradient frames on a timer: a single-thread scheduler runs a frame task that blends
 * neighbouring config colors over time. The task hands each sized target a ShaderInfo built by the
 * subclass's buildFrame. Starting needs at least one target; without one, the start is remembered
 * in pendingStart and performed by the next addTarget. Removing the last target stops the timer
 * and marks a pending start again. With animation disabled, no timer is created and one frame is
 * computed synchronously.
 */
package com.cysano.gradientcolorview.animator;

import android.animation.ArgbEvaluator;
import android.os.SystemClock;
import android.util.Log;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.frame.ShaderInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时刷新渐变帧的动画
 */
public abstract class ScheduledAnimator extends AbstractGradientAnimator {
    protected String tag = getClass().getCanonicalName();
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    private Runnable frameTask;
    protected int frameOffset = 0;
    private long elapsed = 0;
    private long lastTime = 0;
    private ScheduledFuture<?> future = null;
    private ScheduledExecutorService executor = null;
    private long savedElapsed = 0;
    private boolean pendingStart;


    public ScheduledAnimator(GradientConfig config) {
        super(config);
    }

    @Override
    public synchronized boolean addTarget(GradientTarget target) {
        boolean result = super.addTarget(target);
        // With animation disabled, each added target triggers start, which just renders one frame,
        // so the new target gets its static colors.
        if (result && (pendingStart || !config.isEnableAnimation())) {
            pendingStart = false;
            start();
        }
        return result;
    }

    @Override
    public synchronized boolean removeTarget(GradientTarget target) {
        boolean result = super.removeTarget(target);
        if (result && targets.size() <= 0) {
            stop();
            // Set after stop, which clears the flag, so the next added target restarts the timer.
            pendingStart = true;
        }
        return result;
    }

    @Override
    public synchronized void start() {
        if(running||future != null){ //已启动不重复启动
            return ;
        }
        if (targets.size() <= 0) { //无目标时不启动
            pendingStart = true;
            return;
        }

        frameTask = createFrameTask();
        // The elapsed time saved by the last stop is restored and lastTime is reset, so the blend
        // resumes where it paused instead of jumping by the stopped time.
        setElapsed(savedElapsed);
        lastTime = SystemClock.uptimeMillis();
        Log.d(tag, "isEnableAnimation:"+config.isEnableAnimation());
        if(config.isEnableAnimation()) {
            running = true;
            // maxFPS must be positive; for example, 60 gives 1000 / 60 = 16 ms between frames.
            int interval = 1000 / config.getMaxFPS();
            executor = Executors.newSingleThreadScheduledExecutor();
            future = executor.scheduleAtFixedRate(frameTask, 0, interval, TimeUnit.MILLISECONDS);
            Log.d(tag, "StartOrStopGradient startGradient");
        } else {
            frameTask.run();
        }
    }

    @Override
    public synchronized void stop() {

        if (future != null) {
            Log.d(tag, "StartOrStopGradient stopGradient");
            savedElapsed = getElapsed();
            future.cancel(true);
            executor.shutdownNow();
            executor = null;
            frameTask = null;
            future = null;
            running = false;
        }
        pendingStart = false;
    }

    private Runnable createFrameTask() {
        if (frameTask == null) {
            frameTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        long now = SystemClock.uptimeMillis();
                        long delta = now - lastTime;
                        elapsed +=  delta;
                        // Progress through the current color step, capped at 1; for example,
                        // elapsed 250 with speed 500 gives 0.5.
                        float fraction = elapsed /(float) (config.getSpeed());
                        if (fraction > 1) {
                            fraction = 1;
                        }

                        int[] colors = computeColors();
                        int[] configColors = config.getColors();
                        for (int i = 0, len = colors.length; i < len; i++) {
                            // Slot i blends config color frameOffset+i toward the next one,
                            // wrapping round. With colors A, B, C, offset 0 and fraction 0.5, slot
                            // 0 is halfway from A to B and slot 1 is halfway from B to C.
                            colors[i] = (Integer) evaluator.evaluate(fraction, configColors[(frameOffset + i) % configColors.length], configColors[(frameOffset + i + 1) % configColors.length]);
                        }

                        // At the end of a step the palette shifts by one color, and the next step
                        // starts from zero.
                        if (fraction == 1) {
                            elapsed = 0;
                            frameOffset = (frameOffset + 1) % configColors.length;
                        }
                        List<GradientTarget> targets = snapshotTargets();
                        for (GradientTarget target : targets) {
                            int width = target.getTargetView().getWidth();
                            int height = target.getTargetView().getHeight();
                            if (width > 0 && height > 0) {
                                ShaderInfo frame = buildFrame(target, colors);
                                target.setFrame(frame);
                            }
                        }
                        lastTime = now;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
        }
        return frameTask;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    protected int[] computeColors() {
        // Only the length matters here, because the frame task overwrites every slot; a
        // simultaneousColors larger than the color list pads with zeros first.
        int[] colors = Arrays.copyOf(config.getColors(), config.getSimultaneousColors());
        return colors;
    }

    protected abstract ShaderInfo buildFrame(GradientTarget target, int[] colors);


    @Override
    public void restart() {
        stop();
        start();
    }

}
