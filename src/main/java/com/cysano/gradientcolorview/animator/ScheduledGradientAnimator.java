/*
 * Draws shader gradients from a single-thread scheduled executor that ticks at most maxFPS times a
 * second. Each tick adds the time since the last tick to elapsed and blends every slot from one
 * config color toward the next by elapsed over speed. It then gives each target with a size the
 * subclass's createShader result. Starting waits until at least one target exists, and stopping
 * saves elapsed so the next start resumes mid-blend.
 */
package com.cysano.gradientcolorview.animator;

import android.animation.ArgbEvaluator;
import android.os.SystemClock;
import android.util.Log;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.spec.GradientSpec;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class ScheduledGradientAnimator extends AbstractGradientAnimator{
    protected String tag2;
    private ArgbEvaluator evaluator;
    private Runnable updateTask;
    protected int colorOffset;
    private long elapsed;
    private long lastUpdateTime;
    private ScheduledFuture<?> future;
    private ScheduledExecutorService service;
    private long savedElapsed;
    /**
     * Set when start finds no targets or the last target is removed; the next addTarget then calls
     * start.
     */
    private boolean startPending;
    {
        this.tag2 = this.getClass().getCanonicalName();
        evaluator = new ArgbEvaluator();
        colorOffset = 0;
        elapsed = 0;
        lastUpdateTime = 0;
        future = null;
        savedElapsed = 0;
    }

    public ScheduledGradientAnimator(GradientConfig config) {
        super(config);
    }

    private Runnable createUpdateTask(){
        if(updateTask == null){
            updateTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        long currTime = SystemClock.uptimeMillis();
                        long interval = currTime - lastUpdateTime;
                        elapsed += interval;
                        // Speed 1000 with 250 ms elapsed gives 0.25; values above 1 are clamped so
                        // the blend ends exactly on the next color.
                        float progress = (float) elapsed / config.getSpeed();

                        if(progress > 1.0f){
                            progress = 1.0f;
                        }
                        int[] array = computeColors();
                        int[] arrayColors = config.getColors();
                        for(int i = 0; i < array.length; i++) {
                            // With colors blue, red and green, three slots and offset 1, slot 0
                            // blends red to green, slot 1 green to blue, and slot 2 blue to red.
                            array[i] = (int) evaluator.evaluate(progress, arrayColors[(colorOffset + i) % arrayColors.length], arrayColors[(colorOffset + i + 1) % arrayColors.length]);
                        }

                        if(progress == 1.0f) {
                            elapsed = 0;
                            colorOffset = (colorOffset + 1) % arrayColors.length;
                        }

                        List<GradientTarget> targets = copyTargets();

                        for(GradientTarget target: targets){
                            int width = target.getTargetView().getWidth();
                            int height = target.getTargetView().getHeight();
                            // Views with zero width or height are skipped on this tick.
                            if(width > 0 && height > 0) {
                                target.setShader2(createShader(target, array));
                            }
                        }
                        // start() sets lastUpdateTime, so the first tick after a start counts
                        // only the time since then.
                        lastUpdateTime = currTime;

                    } catch (Exception e) {
                        // Catching every exception keeps the task scheduled, because
                        // scheduleAtFixedRate stops all later runs once the task throws.
                        e.printStackTrace();
                    }
                }
            };
        }
        return updateTask;
    }

    protected abstract GradientSpec createShader(final GradientTarget target, final int[] array);

    protected int[] computeColors(){
        // Only the length matters, since the tick overwrites each entry; with more slots than
        // colors, the slots repeat colors through the modulo.
        return Arrays.copyOf(config.getColors(), config.getSimultaneousColors());
    }

    @Override
    public synchronized void start() {

        if(running){
            return;
        }
        if(future != null) {
            return;
        }

        if(targets.size() <= 0){
            startPending = true;
            return;
        }

        updateTask = createUpdateTask();

        setElapsed(savedElapsed);
        lastUpdateTime = SystemClock.uptimeMillis();

        Log.d(tag2, "isEnableAnimation:" + config.isEnableAnimation());
        if(config.isEnableAnimation()) {
            running = true;
            int maxFPS = config.getMaxFPS();
            // maxFPS 24 gives a 41 ms period; 0 throws ArithmeticException, and a value above 1000
            // gives a period of 0, which scheduleAtFixedRate rejects.
            int interval = 1000 / maxFPS;
            service = Executors.newSingleThreadScheduledExecutor();
            future = service.scheduleAtFixedRate(updateTask, 0, interval, TimeUnit.MILLISECONDS);
            Log.d(tag2, "StartOrStopGradient startGradient");
        }else{
            // With animation off, one frame is drawn on the calling thread and running stays
            // false, so addTarget calls start again for each new target.
            updateTask.run();
        }
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    @Override
    public synchronized boolean removeTarget(final GradientTarget view){
        boolean remove = super.removeTarget(view);
        if(remove && targets.size() <= 0){
            stop();
            // Set after stop because stop clears it, so a target added later restarts the
            // animation.
            startPending = true;
        }
        return remove;
    }

    @Override
    public synchronized  boolean addTarget(final GradientTarget view){
        boolean add = super.addTarget(view);
        if(add && (startPending || !config.isEnableAnimation())) {
            startPending = false;
            start();
        }
        return add;
    }

    @Override
    public synchronized void stop() {
        if(future != null) {
            Log.d(tag2, "StartOrStopGradient stopGradient");
            // Saved before cancelling so that restart or the next start continues the current
            // blend.
            savedElapsed = getElapsed();
            future.cancel(true);
            if(service != null) {
                service.shutdownNow();
                service = null;
            }
            updateTask = null;
            future = null;
            running = false;
        }
        startPending = false;
    }

    @Override
    public void restart() {
        stop();
        start();
    }

    public long getElapsed() {
        return elapsed;
    }
}
