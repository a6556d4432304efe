package com.cysano.common.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cysano.common.R;
import com.cysano.common.util.Preferences;
import com.wm.common.feedback.FeedbackManager;

/**
 * Asks the user to rate the app with the RateDialog: rate (opens the app's store page),
 * suggestions (opens the feedback screen), exit (only when leaving the app) or not now. Once the
 * user went to rate, the app no longer prompts by itself.
 */
public class AppRater {

    public static final AppRater defaultAppRater = new AppRater();

    private static final String RATED = "app_rater_rated";

    private boolean promptedInThisRun;

    /**
     * Whether the app may still prompt for a rating by itself: once a run, until the user rated.
     */
    public boolean shouldPrompt(Context context) {
        return !promptedInThisRun && !(Boolean) Preferences.getInstance().get(RATED, false);
    }

    /**
     * The rating dialog that the app offers by itself; with the exit button when leaving the app.
     */
    public RateDialog prompt(Activity activity, boolean withExitButton) {
        promptedInThisRun = true;
        return showRateDialog(activity, withExitButton);
    }

    /**
     * The rating dialog that the user asked for.
     */
    public void goRating(Activity activity) {
        showRateDialog(activity, false);
    }

    public RateDialog showRateDialog(final Activity activity, boolean withExitButton) {
        RateDialog.Builder builder = new RateDialog.Builder(activity)
                .setMessage(activity.getString(R.string.rate_message))
                .setGoRateButton(activity.getString(R.string.rate_go), new RateDialog.RateButtonListener() {
                    @Override
                    public void onRateButtonClick(RateDialog dialog, String text) {
                        Preferences.getInstance().put(RATED, true);
                        openStorePage(activity);
                    }
                })
                .setSuggestionButton(activity.getString(R.string.rate_suggestion), new RateDialog.RateButtonListener() {
                    @Override
                    public void onRateButtonClick(RateDialog dialog, String text) {
                        FeedbackManager.getInstance().toFeedback(activity);
                    }
                })
                .setCancelButton(activity.getString(R.string.rate_cancel), new RateDialog.RateCancelListener() {
                    @Override
                    public void onRateDialogCancelled(RateDialog dialog) {
                    }
                });
        if (withExitButton) {
            builder.setExitButton(activity.getString(R.string.rate_exit), new RateDialog.RateButtonListener() {
                @Override
                public void onRateButtonClick(RateDialog dialog, String text) {
                    activity.finish();
                }
            });
        }
        return builder.buildAndShow();
    }

    /**
     * The app's page in the store app, or on the store's web site without one.
     */
    public void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
