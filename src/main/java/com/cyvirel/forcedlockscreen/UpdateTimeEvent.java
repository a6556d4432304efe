package com.cyvirel.forcedlockscreen;

/**
 * Posted every second by ForcedLockScreenService; ForcedLockScreenView moves its clock on it and
 * ends the lock when the time is up.
 */
public class UpdateTimeEvent {

    final long timeMillis;

    public UpdateTimeEvent(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
