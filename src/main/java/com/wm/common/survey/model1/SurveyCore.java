/*
 * Decides at construction whether the survey may show, and shows a survey dialog on request.
 * setUseSurvey ANDs the caller's flag with checkIsHasSurvey, which needs write-storage permission
 * and a launch counter stored through SPUtil to be at index 0. showSurvey then displays a
 * BaseSurveyDialogFragment only while that flag holds.
 */
package com.wm.common.survey.model1;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.wm.common.survey.BaseSurveyDialogFragment;
import com.wm.common.survey.Survey;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;

public class SurveyCore implements Survey {
    public static final String TAG = SurveyCore.class.getSimpleName();
    public FragmentActivity activity;
    public boolean isUseSurvey = true;

    public SurveyCore(FragmentActivity activity, boolean isUseSurvey) {
        this.activity = activity;
        setUseSurvey(isUseSurvey);
    }

    /**
     * Permission is checked before the counter, so without permission the stored count is left
     * unchanged.
     */
    private boolean checkIsHasSurvey(FragmentActivity activity) {
        if (activity == null) {
            return false;
        }
        boolean result = false;
        LogUtil.e(TAG, "读写权限是否打开:" + (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (selectIndexToShowSurvey(0)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * @param index 指定该应用第几次启动时弹出问卷调查
     */
    public boolean selectIndexToShowSurvey(int index) {
        // Compares the stored count with index and bumps it while it has not passed index: with
        // index 0, a first call sees 0, stores 1 and returns true, and later calls see 1 and
        // return false without writing.
        int survey_index = SPUtil.getInt("survey_index", 0);
        LogUtil.e(TAG, "survey_index=" + survey_index);
        if (survey_index > index) {
            return false;
        } else if (survey_index == index) {
            SPUtil.putInt("survey_index", survey_index + 1);
            return true;
        } else {
            SPUtil.putInt("survey_index", survey_index + 1);
            return false;
        }
    }


    public boolean isUseSurvey() {
        return isUseSurvey;
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public void setUseSurvey(boolean isUseSurvey) {
        // && short-circuits, so a false flag skips the permission check and leaves the counter
        // alone.
        this.isUseSurvey = isUseSurvey && checkIsHasSurvey(activity);
    }

    @Override
    public void showSurvey(Object object) {
        // instanceof already rejects null, and the tag "survey" names the fragment in the
        // activity's support fragment manager.
        if (isUseSurvey() && activity != null
                && object != null && object instanceof BaseSurveyDialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) object;
            dialogFragment.show(activity.getSupportFragmentManager(), "survey");
        }
    }

    public interface SurveyKey {
        String SURVEY = "wm_survey";
        String IS_ACCEPT_AD = "ad_acceptance";
        String IS_ACCEPT_FEE = "payment_acceptance";
        String PRICE_LOW = "price_min";
        String PRICE_HIGH = "price_max";
    }
}
