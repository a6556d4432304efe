package com.cyvirel;

/**
 * Carries one flag. The no-argument constructor leaves hasClose false.
 */
public class MusicCloseEvent {

    private boolean hasClose;

    public MusicCloseEvent() {
    }

    public MusicCloseEvent(boolean hasClose) {
        this.hasClose = hasClose;
    }

    public boolean isHasClose() {
        return hasClose;
    }

    public void setHasClose(boolean hasClose) {
        this.hasClose = hasClose;
    }
}
