package com.cyvirel.lock;

import android.app.Activity;

import com.cyvirel.forcedlockscreen.floating.FloatActionController;
import com.cyvirel.forcedlockscreen.floating.FloatWindowManager;

/**
 * Holds the running lock session and starts the forced lock screen for it.
 */
public class LockManager {

    private static final LockManager INSTANCE = new LockManager();

    LockEvent config;

    public static LockManager getInstance() {
        return INSTANCE;
    }

    public void setLockEvent(LockEvent lockEvent) {
        config = lockEvent;
    }

    public LockEvent getConfig() {
        return config;
    }

    /**
     * The session starts now and lasts the event's duration; the overlay service reads both.
     */
    public void lock(Activity activity) {
        config.startTime = System.currentTimeMillis();
        FloatActionController.getInstance().startForcedLockScreenService(activity);
    }

    public void showLock() {
        FloatWindowManager.show();
    }

    public void hideLock() {
        FloatWindowManager.hide();
    }

    /**
     * One lock session: the screen to bring back at its end and its length in milliseconds.
     */
    public static class LockEvent {
        final Class lockActivity;
        final long duration;
        long startTime;

        public LockEvent(Class lockActivity, float duration) {
            this.lockActivity = lockActivity;
            this.duration = (long) duration;
        }

        public Class getLockActivity() {
            return lockActivity;
        }

        public long getDuration() {
            return duration;
        }

        public long getStartTime() {
            return startTime;
        }
    }
}
