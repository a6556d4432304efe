package com.wm.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.feedback.server.FeedbackServer;
import com.wm.common.util.SPUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mellario.com.digitalclockdomo.AlarmTestSupport;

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

    /** The phone's files as the media store lists them: one, at {@link #mediaFile}. */
    public static class MediaFiles extends AlarmTestSupport.QueryOnlyProvider {
        static String mediaFile;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{mediaFile});
            return cursor;
        }
    }

    /** Opens the complaint screen as the feedback module's entry starts it. */
    private static ComplainActivity openComplain() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        FeedbackManager.getInstance().toComplain(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ComplainActivity.class, started).setup().get();
    }

    @Test
    public void complaintAsksToLogInFirst() {
        ComplainActivity screen = openComplain();
        ((EditText) screen.findViewById(R.id.et_complain_details)).setText("Charged twice");
        screen.findViewById(R.id.btn_commit).performClick();

        assertEquals(screen.getString(R.string.wm_login_first), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.complaints().isEmpty());
    }

    @Test
    public void complaintWithItsFileIsStoredByTheServer() throws Exception {
        SPUtil.putBoolean("isLogin", true);
        byte[] text = "paid twice".getBytes(StandardCharsets.UTF_8);
        File receipt = File.createTempFile("receipt", ".txt");
        receipt.deleteOnExit();
        Files.write(receipt.toPath(), text);
        MediaFiles.mediaFile = receipt.getPath();
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        Uri picked = Uri.parse("content://media/external/file/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(text));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ComplainActivity screen = openComplain();
        screen.findViewById(R.id.rl_file).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_delete).getVisibility());
        ((EditText) screen.findViewById(R.id.et_complain_details)).setText("Charged twice");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.et_order_number)).setText("A-42");

        screen.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> screen.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);

        Map<String, byte[]> complaint = server.complaints().get(0);
        assertEquals("Charged twice", new String(complaint.get("reasons"), StandardCharsets.UTF_8));
        assertEquals("13800000000", new String(complaint.get("phoneNo"), StandardCharsets.UTF_8));
        assertEquals("A-42", new String(complaint.get("orderNo"), StandardCharsets.UTF_8));
        assertEquals("paid twice", new String(complaint.get("file"), StandardCharsets.UTF_8));
        assertEquals(screen.getString(R.string.wm_complaint_ok), ((Button) screen.findViewById(R.id.btn_commit)).getText().toString());
        TextView sent = (TextView) ((ViewGroup) screen.findViewById(R.id.layout_success)).getChildAt(0);
        assertEquals(screen.getString(R.string.wm_complaint_success), sent.getText().toString());
    }
}
