/*
 * Callback pair that reports whether a clock operation succeeded or failed.
 */
package com.mellario.linkworldclock;

public interface ClockListener {
    void onSuccess();
    void onFailure();
}
