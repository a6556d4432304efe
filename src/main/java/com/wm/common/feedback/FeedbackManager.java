package com.wm.common.feedback;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.wm.common.survey.BaseSurveyDialogFragment;
import com.wm.common.survey.Survey;
import com.wm.common.survey.SurveyManager;
import com.wm.common.survey.model1.SurveyFragmentDialog;

/**
 * Feedback.
 **/
public final class FeedbackManager {

    /**
     * The feedback server's origin in the addresses below.
     */
    public static final String SERVER = "https://feedback.example";
    /**
     * Endpoint that FeedbackActivity and FunctionFeedbackDialog post their form to.
     */
    public static final String FEEDBACK_URL =
            "https://feedback.example/Statistics_branch/transit/addData";
    /**
     * Declared for complaint submission; nothing in this class sends to it.
     */
    public static final String COMPLAIN_URL =
            "https://feedback.example/Statistics_branch/api/saveUserComplaints";

    /**
     * The address to send to: the system property "feedback.server" (for example
     * http://127.0.0.1:8080) puts another server in place of {@link #SERVER}.
     */
    public static String address(String url) {
        String server = System.getProperty("feedback.server");
        if (server == null || server.isEmpty() || !url.startsWith(SERVER)) {
            return url;
        }
        return server + url.substring(SERVER.length());
    }

    /**
     * Private so that the holder's instance is the only one.
     */
    private FeedbackManager() {
    }

    /**
     * @return instance
     */
    public static FeedbackManager getInstance() {
        // The holder class is loaded on first call here, so the instance is created lazily, and
        // class initialisation makes that creation thread-safe.
        return FeedbackManagerHolder.INSTANCE;
    }

    /**
     * Show dialog
     *
     * @param activity context
     * @param content  content
     * @param callback click callback
     */
    public void showFunctionAssessDialog(Activity activity, String content, FunctionAssessDialog.Callback callback) {
        new FunctionAssessDialog().createDialog(activity, content, callback).show();
    }

    /**
     * Show dialog
     *
     * @param activity     context
     * @param functionName function name
     * @param callback     click callback
     */
    public void showFunctionFeedbackDialog(Activity activity, String functionName, FunctionFeedbackDialog.Callback callback) {
        FunctionFeedbackDialog dialog = new FunctionFeedbackDialog();
        dialog.createDialog(activity, functionName, callback).show();
    }

    /**
     * @param activity context
     */
    public void showSurveyDialog(FragmentActivity activity) {
        // The single-argument form always treats the survey as a first show.
        showSurveyDialog(activity, true);
    }

    /**
     * @param activity       context
     * @param surveyDialogFg surveyDialog
     * @param isFirst        first show
     */
    public void showSurveyDialog(FragmentActivity activity, BaseSurveyDialogFragment surveyDialogFg, boolean isFirst) {
        SurveyManager.getInstance().showSurvey(activity, surveyDialogFg, isFirst);
    }

    /**
     * @param activity context
     */
    public void showSurveyDialog(FragmentActivity activity, boolean isFirst) {
        // Builds a fresh SurveyFragmentDialog on every call, so no dialog state carries over
        // between shows.
        BaseSurveyDialogFragment surveyDialogFg = new SurveyFragmentDialog();
        showSurveyDialog(activity, surveyDialogFg, isFirst);
    }

    public void showSurveyDialog(Survey survey, Object extra) {
        SurveyManager.getInstance().showSurvey(survey, extra);
    }

    /**
     * @param activity context
     */
    public void toComplain(Activity activity) {
        // Explicit intent; ComplainActivity must be declared in the manifest or startActivity
        // throws.
        activity.startActivity(new Intent(activity, ComplainActivity.class));
    }

    /**
     * @param activity context
     */
    public void toFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    public static final class FeedbackManagerHolder {
        /**
         * Public, but getInstance() is the intended way in.
         */
        public static final FeedbackManager INSTANCE = new FeedbackManager();
    }

}
