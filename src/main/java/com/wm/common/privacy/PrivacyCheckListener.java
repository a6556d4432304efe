package com.wm.common.privacy;

public interface PrivacyCheckListener {

    /**
     * The user has agreed to the privacy policy.
     */
    void onPrivacyAgree(int fromType);
}
