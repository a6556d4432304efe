package com.wm.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysano.common.feedback.view.PrivacyPolicyDialog;
import com.cysano.common.permission.dialog.ApplyPermissionDialog;
import com.cysano.common.permission.dialog.PolicyDialog;
import com.cysano.common.permission.model.PermissionItem;
import com.wm.common.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogsTest {

    @Test
    public void privacyDialogAnswersDisagreeAndAgree() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final String[] answer = {"none"};
        PrivacyManager.Callback callback = new PrivacyManager.Callback() {
            @Override
            public void onSure() {
                answer[0] = "sure";
            }

            @Override
            public void onCancel() {
                answer[0] = "cancel";
            }
        };
        AlertDialog dialog = PrivacyManager.getInstance().showPolicyDescriptionDialog(activity, callback);
        assertTrue(dialog.isShowing());
        assertEquals(3, ((LinearLayout) dialog.findViewById(R.id.permission_container)).getChildCount());

        dialog.findViewById(R.id.tv_disagree).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You need to agree"));
        assertFalse(PrivacyManager.getInstance().hasAgreePrivacyPolicy());

        dialog.findViewById(R.id.tv_agree).performClick();
        assertEquals("sure", answer[0]);
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyManager.getInstance().hasAgreePrivacyPolicy());
    }

    @Test
    public void permissionDialogAnswersWithItsTip() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final boolean[] tipChecked = new boolean[1];
        final String[] pressed = {""};
        new ApplyPermissionDialog.Builder(activity)
                .setMessage("Calendar access is needed")
                .setShowTip(true)
                .setCancelable(false)
                .setCancelButton("Cancel", (d, text) -> pressed[0] = text)
                .setOkButton("Settings", (d, text) -> {
                    pressed[0] = text;
                    tipChecked[0] = d.isTipChecked();
                })
                .show();
        ApplyPermissionDialog dialog = (ApplyPermissionDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(com.cysano.common.R.id.ll_notTip).getVisibility());

        ((CheckBox) dialog.findViewById(com.cysano.common.R.id.checkBox)).setChecked(true);
        dialog.findViewById(com.cysano.common.R.id.ok_button).performClick();
        assertEquals("Settings", pressed[0]);
        assertTrue(tipChecked[0]);
        assertFalse(dialog.isShowing());
    }

    private static ClickableSpan[] links(TextView message) {
        return ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
    }

    @Test
    public void policyDialogOpensItsLinksAndAnswersAgree() {
        PolicyDialog dialog = new PolicyDialog(Robolectric.setupActivity(Activity.class));
        final String[] answer = {""};
        dialog.setProtocolListener(text -> answer[0] = text);
        dialog.setAgreeListener(v -> answer[0] += " agreed");
        dialog.setPermissions(Collections.singletonList(new PermissionItem("Storage", "Keeps your skins")));
        dialog.show();
        TextView message = dialog.findViewById(com.cysano.common.R.id.message);
        assertEquals(2, links(message).length);
        assertEquals(1, ((RecyclerView) dialog.findViewById(com.cysano.common.R.id.permissionRv)).getAdapter().getItemCount());

        links(message)[0].onClick(message);
        dialog.findViewById(com.cysano.common.R.id.agree).performClick();
        assertEquals("User agreement agreed", answer[0]);
        assertFalse(dialog.isShowing());
    }

    /** No caller hands this consent its listeners, so neither Agree nor Back closes it. */
    @Test
    public void privacyPolicyDialogLinksItsPagesAndStaysOpen() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(Robolectric.setupActivity(Activity.class));
        dialog.show();
        TextView message = dialog.findViewById(com.cysano.common.R.id.message);
        assertEquals(2, links(message).length);

        dialog.findViewById(com.cysano.common.R.id.agree).performClick();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
