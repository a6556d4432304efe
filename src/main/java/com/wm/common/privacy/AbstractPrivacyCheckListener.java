package com.wm.common.privacy;

import com.wm.common.analysis.BriefAnalysisManager;

/**
 * On the user's consent: starts the analytics (when wanted), then the other SDKs.
 */
public abstract class AbstractPrivacyCheckListener implements PrivacyCheckListener {

    public abstract void initThirdsSdk();

    public abstract boolean isInitAnalysis();

    @Override
    public void onPrivacyAgree(int fromType) {
        if (isInitAnalysis()) {
            BriefAnalysisManager.getInstance().init();
        }
        initThirdsSdk();
    }
}
