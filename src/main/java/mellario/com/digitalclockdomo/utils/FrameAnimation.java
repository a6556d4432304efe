/*
 * Plays a frame-by-frame animation on one GradientColorImageView by chaining delayed Runnables on
 * the view: each posted step shows frames[idx] and posts the step for the next frame. Four step
 * kinds differ in how they choose the delay and whether they repeat; the constructor starts only
 * the image-drawable kind, from frame 0. Pausing sets a flag, and the step that fires next records
 * its kind and frame in pendingAction and pendingFrame instead of showing, which ends the chain
 * until restartAnimation reposts from there.
 */
package mellario.com.digitalclockdomo.utils;

import com.cysano.gradientcolorview.view.GradientColorImageView;

public class FrameAnimation {

    /**
     * Drawable resource ids, shown in array order.
     */
    private int[] frames;
    private int[] frameDurations;
    /**
     * The last index; reaching it either wraps to frame 0 or ends the run.
     */
    private int lastFrameIndex;
    private GradientColorImageView imageView;
    private int defaultDuration;
    /**
     * paused stops the chain at the next step. loop affects only the duration and image kinds.
     * useFixedInterval marks that the next delay is the wrap gap.
     */
    private boolean paused, loop, useFixedInterval;
    private int fixedInterval;
    /**
     * pendingAction codes the interrupted kind: 1 background, 2 fixed, 3 duration, 4 image, 0
     * none. pendingFrame is the frame that step would have shown.
     */
    private int pendingAction, pendingFrame;
    private AnimationListener listener;

    public FrameAnimation(GradientColorImageView imageView, int[] frames, int defaultDuration, boolean loop) {
        this.imageView = imageView;
        this.frames = frames;
        this.defaultDuration = defaultDuration;
        lastFrameIndex = frames.length - 1;
        this.loop = loop;
        // Frame 0 appears only after defaultDuration, since even the first step goes through
        // postDelayed.
        scheduleImageFrame(0);
    }

    private void scheduleBackgroundFrame(final int idx) {
        // Sets the view background and always loops, whatever loop says. The delay is read at post
        // time, so after a wrap the step for frame 0 waits fixedInterval when it is positive, and
        // otherwise that frame's duration.
        imageView.postDelayed(new Runnable() {
            public void run() {
                if (paused) {
                    pendingAction = 1;
                    pendingFrame = idx;
                } else {
                    if (idx == 0 && listener != null)
                        listener.onCycleStart();
                    imageView.setBackgroundResource(frames[idx]);
                    if (idx == lastFrameIndex) {
                        if (listener != null)
                            listener.onCycleEnd();
                        useFixedInterval = true;
                        scheduleBackgroundFrame(0);
                    } else {
                        scheduleBackgroundFrame(idx + 1);
                    }
                }
            }
        }, useFixedInterval && fixedInterval > 0 ? fixedInterval : frameDurations[idx]);
    }

    private void scheduleFixedFrame(final int idx) {
        imageView.postDelayed(new Runnable() {
            public void run() {
                if (paused) {
                    if (paused) {
                        pendingAction = 2;
                        pendingFrame = idx;
                    }
                } else {
                    // Clearing the flag on each shown frame means only the wrap to frame 0 waits
                    // fixedInterval. For example, with defaultDuration 100 and fixedInterval 500,
                    // frame 0 appears 500 ms after the last frame and the rest 100 ms apart.
                    useFixedInterval = false;
                    if (idx == 0 && listener != null)
                        listener.onCycleStart();
                    imageView.setBackgroundResource(frames[idx]);
                    if (idx == lastFrameIndex) {
                        if (listener != null)
                            listener.onCycleEnd();
                        useFixedInterval = true;
                        scheduleFixedFrame(0);
                    } else {
                        scheduleFixedFrame(idx + 1);
                    }
                }
            }
        }, useFixedInterval && fixedInterval > 0 ? fixedInterval : defaultDuration);
    }

    private void scheduleDurationFrame(final int idx) {
        // Each frame waits its own frameDurations entry before showing. Without loop, the last
        // frame stays up and onStop fires instead of a new cycle.
        imageView.postDelayed(new Runnable() {
            public void run() {
                if (paused) {
                    if (paused) {
                        pendingAction = 3;
                        pendingFrame = idx;
                    }
                } else {
                    if (idx == 0 && listener != null)
                        listener.onCycleStart();
                    imageView.setBackgroundResource(frames[idx]);
                    if (idx == lastFrameIndex) {
                        if (loop) {
                            if (listener != null)
                                listener.onCycleEnd();
                            scheduleDurationFrame(0);
                        } else {
                            if (listener != null)
                                listener.onStop();
                        }
                    } else {
                        scheduleDurationFrame(idx + 1);
                    }
                }
            }
        }, frameDurations[idx]);
    }

    private void scheduleImageFrame(final int idx) {
        imageView.postDelayed(new Runnable() {
            public void run() {
                if (paused) {
                    if (paused) {
                        pendingAction = 4;
                        pendingFrame = idx;
                    }
                } else {
                    if (idx == 0 && listener != null) {
                        listener.onCycleStart();
                    }
                    // Unlike the other kinds, this sets the image drawable rather than the
                    // background, with the same wait for every frame.
                    imageView.setImageDrawable(ResourceUtil.getDrawable(frames[idx]));
                    if (idx == lastFrameIndex) {
                        if (loop) {
                            if (listener != null) {
                                listener.onCycleEnd();
                            }
                            scheduleImageFrame(0);
                        } else {
                            if (listener != null) {
                                listener.onStop();
                            }
                        }
                    } else {
                        scheduleImageFrame(idx + 1);
                    }
                }
            }
        }, defaultDuration);
    }

    public void pauseAnimation() {
        // Nothing is removed from the view's queue; the step already posted stays, and when it
        // fires it records the pending frame and stops.
        this.release();
    }

    public void release() {
        this.paused = true;
    }

    public void restartAnimation() {
        // A call while not paused returns at once, so restarting cannot start a second parallel
        // chain.
        if (this.paused) {
            this.paused = false;
        } else {
            return;
        }

        // If the restart comes before the posted step fires, pendingAction is still 0 and nothing
        // is reposted; the original step then sees paused false and carries on.
        switch (pendingAction) {
            case 4:
                scheduleImageFrame(pendingFrame);
                break;
            case 3:
                scheduleDurationFrame(pendingFrame);
                break;
            case 2:
                scheduleFixedFrame(pendingFrame);
                break;
            case 1:
                scheduleBackgroundFrame(pendingFrame);
                break;
        }
        // The reset ensures that a later restart, after a pause whose step has not yet fired,
        // reposts nothing.
        pendingAction = 0;
    }

    /**
     * Callbacks run from the posted steps: onCycleStart as frame 0 shows, onCycleEnd as the last
     * frame shows before wrapping, and onStop when a non-looping duration or image run ends.
     */
    public interface AnimationListener {
        public void onStop();
        public void onCycleStart();
        public void onCycleEnd();
    }
}
