package com.cysano.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cysano.login.R;
import com.wm.common.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    @Test
    public void unregisterAsksForTheConfirmationTextAndTwoSteps() {
        Activity settings = Robolectric.setupActivity(Activity.class);
        UserManager.getInstance().unregister(settings, 100);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), started.getComponent().getClassName());

        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class, started).setup().get();
        activity.findViewById(R.id.bt_next).performClick();
        assertEquals("请勾选我已阅读并充分理解以上内容", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_ok)).setChecked(true);
        activity.findViewById(R.id.bt_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_message)).setText("确认");
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals("请按提示输入正确的文字", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_message)).setText("我确认要注销此账号");
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals("注销账号不可恢复，确定要注销此账号吗？",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        // the second step asks the account service; a user who is not logged in is told so
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
