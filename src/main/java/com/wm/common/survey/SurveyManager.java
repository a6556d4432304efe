package com.wm.common.survey;

import android.support.v4.app.FragmentActivity;

import com.wm.common.survey.model1.SurveyCore;

public final class SurveyManager {

    private static final SurveyManager INSTANCE = new SurveyManager();

    private SurveyManager() {
    }

    public static SurveyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the dialog through the launch-counting survey; isFirst asks for it to be offered.
     */
    public void showSurvey(FragmentActivity activity, BaseSurveyDialogFragment surveyDialogFg, boolean isFirst) {
        showSurvey(new SurveyCore(activity, isFirst), surveyDialogFg);
    }

    public void showSurvey(Survey survey, Object extra) {
        survey.showSurvey(extra);
    }
}
