/*
 * Animates shader-based gradients on a fixed-rate background timer. Each tick blends every shown
 * color slot toward the next config color and hands the result to each laid-out view holder as a
 * GradientModel built by the subclass. Progress is kept as milliseconds elapsed in the current
 * transition plus the index of its starting color, and is saved on stop so a restart resumes
 * there. The animator stops itself when its last target is removed and starts again when a target
 * is added. With animation disabled, starting only renders one frame on the caller's thread.
 */
package com.cysano.gradientcolorview.animator;

import android.animation.ArgbEvaluator;
import android.os.SystemClock;
import android.util.Log;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.ViewHolder;
import com.cysano.gradientcolorview.model.GradientModel;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class ShaderGradientAnimator extends AbstractGradientAnimator {
    protected String tag = this.getClass().getCanonicalName();

    /**
     * Set when the animator stopped, or declined to start, for lack of targets. The next
     * successful addTarget clears it and starts.
     */
    private boolean autoStopped;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Index into the config colors where slot 0 begins its current transition. It advances by one,
     * modulo the color count, after each full transition.
     */
    protected int currentGradient = 0;
    private long totalDelta = 0;
    private long lastTime = 0;

    private Runnable runnable;
    private ScheduledFuture<?> scheduledFuture = null;
    private ScheduledExecutorService scheduledExecutor = null;
    /**
     * Value of totalDelta saved by stopGradient and restored by startGradient.
     */
    private long currentGradientProgress = 0;


    public ShaderGradientAnimator(GradientConfig gradientConfig) {
        super(gradientConfig);
    }


    @Override
    public synchronized boolean addTarget(ViewHolder viewHolder) {
        boolean successed = super.addTarget(viewHolder);
        if (successed) {
            // With animation disabled, every added target triggers startGradient, which renders
            // one frame so the new view gets its colors.
            if (autoStopped || !gradientConfig.isEnableAnimation()) {
                autoStopped = false;
                startGradient();
            }
        }
        return successed;
    }

    @Override
    public synchronized boolean removeTarget(ViewHolder viewHolder) {
        boolean successed = super.removeTarget(viewHolder);
        if (successed) {
            if (this.viewHolderList.size() <= 0) {
                stopGradient();
                // Set after stopGradient because stopGradient clears this flag.
                autoStopped = true;
            }
        }
        return successed;
    }


    @Override
    public synchronized void startGradient() {
        // scheduledFuture is set only when animation is enabled, so with animation disabled this
        // guard passes on every call.
        if (!animating && scheduledFuture == null) {
            if (viewHolderList.size() <= 0) {
                autoStopped = true;
                return;
            }

            runnable = getGradientRunnable();
            setCurrentProgress(currentGradientProgress);
            lastTime = SystemClock.uptimeMillis();
            Log.d(tag, "isEnableAnimation:" + gradientConfig.isEnableAnimation());
            if (gradientConfig.isEnableAnimation()) {
                animating = true;
                // Tick period in milliseconds; for example, 16 ms for 60 FPS.
                int drawTimeInterval = (int) (1000 / gradientConfig.getMaxFPS());
                // A new single-thread executor is created on each start because stopGradient shuts
                // the previous one down. Ticks, and therefore the onGradientAnimation callbacks,
                // run on this executor's thread, not the caller's.
                scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
                scheduledFuture = scheduledExecutor.scheduleAtFixedRate(runnable, 0, drawTimeInterval, TimeUnit.MILLISECONDS);
                Log.d(tag, "StartOrStopGradient startGradient");
            }else{
                // Renders one frame synchronously; animating stays false and no timer is created.
                runnable.run();
            }
        }
    }

    @Override
    public synchronized void stopGradient() {
        if (scheduledFuture != null) {
            Log.d(tag, "StartOrStopGradient stopGradient");
            // Saved before cancelling so that a later start resumes mid-transition.
            currentGradientProgress = getCurrentProgress();
            // cancel(true) interrupts a tick that is running. The runnable is then cleared, so the
            // next start builds a fresh one.
            scheduledFuture.cancel(true);
            if (scheduledExecutor != null) {
                scheduledExecutor.shutdownNow();
                scheduledExecutor = null;
            }
            runnable = null;
            scheduledFuture = null;
            animating = false;
        }
        autoStopped = false;
    }


    private Runnable getGradientRunnable() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // startGradient sets lastTime, so the first tick after a start counts
                        // only the time since then.
                        long currentTime = SystemClock.uptimeMillis();
                        long delta = currentTime - lastTime;
                        totalDelta = totalDelta + delta;
                        // Fraction of the current transition completed, clamped to 1. For example,
                        // speed 2000 with 500 ms elapsed gives 0.25.
                        float totalPercentage = (float) totalDelta / gradientConfig.getSpeed();
                        if (totalPercentage > 1) {
                            totalPercentage = 1; // 校正过大的 totalDelta
                        }
                        int[] currentColors = getCurrentColors();
                        int[] colors = gradientConfig.getColors();
                        // Slot i blends from color currentGradient+i toward the next color,
                        // wrapping around. For example, with 3 colors and currentGradient 2, slot
                        // 0 goes from colors[2] to colors[0].
                        for (int colorIndex = 0; colorIndex < currentColors.length; colorIndex++) {
                            currentColors[colorIndex] = (int) argbEvaluator.evaluate(
                                    totalPercentage,
                                    colors[(currentGradient + colorIndex) % colors.length],
                                    colors[(currentGradient + (colorIndex + 1)) % colors.length]
                            );
                        }
                        if (totalPercentage == 1) {
                            // 一轮渐变完成，重置进度并切换到下一个颜色
                            totalDelta = 0;
                            currentGradient = (currentGradient + 1) % colors.length;
                        }
                        List<ViewHolder> list = iteraterViewHolders();
                        for (ViewHolder viewHolder : list) {
                            int wf = viewHolder.getTargetView().getWidth();
                            int hf = viewHolder.getTargetView().getHeight();
                            // Views with zero width or height are skipped for this tick.
                            if (wf > 0 && hf > 0) {
                                GradientModel gradientModel = getGradientModel(viewHolder, currentColors);
                                viewHolder.onGradientAnimation(gradientModel);
                            }
                        }
                        lastTime = currentTime;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        return runnable;
    }


    public long getCurrentProgress() {
        return totalDelta;
    }

    public void setCurrentProgress(long totalDelta) {
        this.totalDelta = totalDelta;
    }

    protected abstract GradientModel getGradientModel(ViewHolder viewHolder, int[] currentColors);


    protected int[] getCurrentColors() {
        // Takes the first getSimultaneousColors config colors as the slot array; each tick
        // overwrites every slot.
        int[] copy = Arrays.copyOf(gradientConfig.getColors(), gradientConfig.getSimultaneousColors());
        return copy;
    }

    @Override
    public void updateStatus() {
        // Stop then start re-reads speed, FPS and the enable flag while keeping the saved
        // progress.
        this.stopGradient();
        this.startGradient();
    }
}
