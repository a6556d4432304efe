package com.wm.common.survey;

/**
 * A survey that decides whether it is offered and shows its dialog.
 */
public interface Survey {

    String getUrl();

    void setUseSurvey(boolean isUseSurvey);

    void showSurvey(Object object);
}
