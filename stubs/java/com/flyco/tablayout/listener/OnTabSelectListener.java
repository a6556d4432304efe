/*
 * Replacement for FlycoTabLayout's tab listener (served by no registry): told when a tab of a
 * SegmentTabLayout is tapped, onTabReselect when it was already the current one.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
