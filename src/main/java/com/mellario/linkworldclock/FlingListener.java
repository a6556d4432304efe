/*
 * Callback pair for reporting an upward or a downward fling.
 */
package com.mellario.linkworldclock;

/**
 * 上划下划
 */
public interface FlingListener {
    void flingUp();
    void flingDown();
}
