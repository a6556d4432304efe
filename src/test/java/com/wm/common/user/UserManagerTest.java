package com.wm.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.cysano.paycommon.PayCommonConfig;
import com.cysano.paycommon.PriceConfig;
import com.wm.common.R;
import com.wm.common.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /** Records which answer a login or pay callback got. */
    private static final class Answer implements UserManager.Callback {
        String value = "none";

        @Override
        public void onSuccess() {
            value = "success";
        }

        @Override
        public void onError() {
            value = "error";
        }

        @Override
        public void onCancel() {
            value = "cancel";
        }
    }

    @Test
    public void loginDialogAnswersCancelled() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Answer answer = new Answer();
        UserManager.getInstance().getLoginDialogV2(activity, answer).setOneKeyLoginVisible(false).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // no login before the user agrees to the terms
        dialog.findViewById(R.id.iv_wx_login).performClick();
        assertEquals(activity.getString(R.string.wm_auth_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("none", answer.value);

        dialog.findViewById(R.id.tv_private_protocol_tips).performClick();
        dialog.findViewById(R.id.iv_wx_login).performClick();
        assertEquals("cancel", answer.value);
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void bindPhoneDialogFallsBackToTheCodeAndAnswersCancelled() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Answer answer = new Answer();
        UserManager.getInstance().getBindPhoneDialog(activity, answer).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // the carrier can't tell the number: the dialog asks for the number and an SMS code
        dialog.findViewById(R.id.tv_bind).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_think_again).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_bind_other_phone).getVisibility());

        ((EditText) dialog.findViewById(R.id.et_input_phone_number)).setText("13800000000");
        ((EditText) dialog.findViewById(R.id.et_input_verification_code)).setText("123456");
        dialog.findViewById(R.id.btn_other_phone_bind).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("none", answer.value);

        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("cancel", answer.value);
    }

    @Test
    public void payAttemptAnswersNotPaid() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Answer answer = new Answer();
        UserManager.getInstance().getPayDialog(activity, "1", 6.0, answer, "", new HashMap<String, String>()).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_pay_ali).performClick();

        assertEquals("cancel", answer.value);
        assertFalse(UserManager.getInstance().isVip());
        assertFalse(PayCommonConfig.sharedCommonConfig.getProductIsValid(activity));
    }

    @Test
    public void vipEndsAtItsExpiryDay() {
        Context context = Robolectric.setupActivity(Activity.class);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SPUtil.putBoolean("isLogin", true);
        SPUtil.putBoolean("isR", true);
        SPUtil.putString("timeExpire", format.format(new Date(System.currentTimeMillis() + 2 * 86400000L)));
        assertTrue(UserManager.getInstance().isVip());
        assertTrue(PriceConfig.instance.isPurchased(context));

        SPUtil.putString("timeExpire", format.format(new Date(System.currentTimeMillis() - 2 * 86400000L)));
        assertFalse(UserManager.getInstance().isVip());
        assertFalse(PayCommonConfig.sharedCommonConfig.getProductIsValid(context));

        UserManager.getInstance().logout();
        assertFalse(UserManager.getInstance().isLogin());
    }
}
