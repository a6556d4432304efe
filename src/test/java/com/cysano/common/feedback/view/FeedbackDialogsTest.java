package com.cysano.common.feedback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.cysano.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogsTest {

    @Test
    public void promptClosesWithItsCloseIcon() {
        PromptDialog dialog = new PromptDialog(Robolectric.setupActivity(Activity.class));
        dialog.show();
        assertEquals("Thank you for your feedback!", ((TextView) dialog.findViewById(R.id.tv_content_prompt)).getText().toString());

        dialog.findViewById(R.id.iv_cancel_prompt).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void userFeelDialogClosesOnItsAnswer() {
        UserFeelDialog dialog = new UserFeelDialog(Robolectric.setupActivity(Activity.class));
        dialog.show();
        dialog.findViewById(R.id.tv_positive_feel).performClick();
        assertFalse(dialog.isShowing());
    }
}
