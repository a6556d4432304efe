package com.wm.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.wm.common.R;
import com.wm.common.feedback.server.FeedbackServer;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private FeedbackServer server;
    /** The run's own setting (a closed port of this machine), put back after the test. */
    private final String runServer = System.getProperty("feedback.server");

    @Before
    public void startServer() throws Exception {
        server = FeedbackServer.start();
        System.setProperty("feedback.server", server.address());
    }

    @After
    public void stopServer() {
        System.setProperty("feedback.server", runServer);
        server.stop();
    }

    /** Runs the main looper until the condition holds (the post runs on a worker thread). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void sentFeedbackIsStoredByTheServer() throws Exception {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("The alarm is too quiet & 100% late");
        ((EditText) activity.findViewById(R.id.et_contact)).setText("user@mail.example");

        activity.findViewById(R.id.btn_commit).performClick();
        waitUntil(activity::isFinishing);

        List<Map<String, String>> feedbacks = server.feedbacks();
        assertEquals(1, feedbacks.size());
        assertEquals("The alarm is too quiet & 100% late", feedbacks.get(0).get("comments"));
        assertEquals("user@mail.example", feedbacks.get(0).get("feedback_email"));
        assertEquals(activity.getPackageName(), feedbacks.get(0).get("package_name"));
        assertEquals(activity.getString(R.string.wm_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextOrBadContactIsRefused() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.et_contact)).setText("user@mail.example");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals(activity.getString(R.string.wm_feedback_content_input_tip), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("Nice clock");
        ((EditText) activity.findViewById(R.id.et_contact)).setText("no address");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals(activity.getString(R.string.wm_feedback_contact_input_not_match), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(server.feedbacks().isEmpty());
    }

    @Test
    public void functionFeedbackDialogSendsTheSameWay() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final boolean[] sent = new boolean[1];
        FeedbackManager.getInstance().showFunctionFeedbackDialog(activity, "Stopwatch", new FunctionFeedbackDialog.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSend() {
                sent[0] = true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_desc)).setText("Laps are hard to read");
        dialog.findViewById(R.id.tv_send).performClick();

        waitUntil(() -> !dialog.isShowing());
        assertTrue(sent[0]);
        assertEquals("#Stopwatch#：Laps are hard to read", server.feedbacks().get(0).get("comments"));
        assertEquals(activity.getString(R.string.wm_feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
