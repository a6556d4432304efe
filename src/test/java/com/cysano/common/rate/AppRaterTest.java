package com.cysano.common.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cysano.common.R;
import com.wm.common.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void rateDialogButtonsDoWhatTheySay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppRater rater = new AppRater();

        rater.goRating(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.suggestion_button).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(rater.shouldPrompt(activity));
        rater.goRating(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.go_rate_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(rater.shouldPrompt(activity));

        rater.showRateDialog(activity, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
