package com.wm.common.analysis;

/**
 * An analytics platform, loaded by AnalysisManager by class name.
 */
public interface BaseAnalysisAdapter {
    void init();
}
