package com.wm.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.update.server.UpdateServer;

import java.io.File;

import mellario.com.digitalclockdomo.activity.SettingsActivity;
import mellario.com.digitalclockdomo.adapter.MyExpandableListAdapter;
import mellario.com.digitalclockdomo.bean.SimpleArrowItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void newerReleaseShowsItsLogsAndUpdateOpensTheStorePage() throws Exception {
        UpdateServer server = UpdateServer.start(UpdateServer.DATA);
        System.setProperty("update.server", server.address());
        try {
            SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
            // the settings' "check for a new version" row, as the list reports its click
            View row = new View(activity);
            row.setId(R.id.root_view);
            row.setTag(new SimpleArrowItem(activity.getString(R.string.Detect_the_new_version), ""));
            ExpandableListView list = activity.findViewById(R.id.my_expandableListView);
            ((MyExpandableListAdapter) list.getExpandableListAdapter()).onClick(row);

            long end = System.currentTimeMillis() + 10000;
            while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Bug fixes\nA new skin", ((TextView) dialog.findViewById(R.id.tv_update_logs)).getText().toString());

            dialog.findViewById(R.id.btn_update).performClick();
            assertFalse(dialog.isShowing());
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        } finally {
            System.clearProperty("update.server");
            server.stop();
        }
    }

    @Test
    public void anEmptyAnswerShowsNoDialogAndEndsTheCheck() throws Exception {
        File empty = File.createTempFile("version", ".json");
        UpdateServer server = UpdateServer.start(empty);
        System.setProperty("update.server", server.address());
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            final boolean[] dismissed = new boolean[1];
            UpdateManager.getInstance().update(activity, () -> dismissed[0] = true);

            long end = System.currentTimeMillis() + 10000;
            while (!dismissed[0] && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(dismissed[0]);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            System.clearProperty("update.server");
            server.stop();
            empty.delete();
        }
    }
}
