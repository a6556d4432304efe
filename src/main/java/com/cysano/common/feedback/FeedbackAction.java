package com.cysano.common.feedback;

/**
 * What a feedback dialog's button does when it is tapped.
 */
public interface FeedbackAction {
    void run();
}
