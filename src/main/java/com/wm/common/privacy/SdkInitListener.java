package com.wm.common.privacy;

/**
 * Told, once the user agreed to the privacy policy, to start the SDKs that need that consent.
 */
public interface SdkInitListener {

    void initThirdSdk(int fromType);

    /**
     * Whether the analytics SDKs start too.
     */
    boolean isInitAnalysisSdk();
}
