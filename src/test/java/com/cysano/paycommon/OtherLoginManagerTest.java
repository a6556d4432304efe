package com.cysano.paycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cysano.login.utils.ViewUtils;
import com.wm.common.user.UserManager;
import com.wm.common.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherLoginManagerTest {

    @Test
    public void thirdPartyLoginAnswersCancelledAndLogoutClearsTheStore() {
        Activity settings = Robolectric.setupActivity(Activity.class);
        OtherLoginManager.getInstance().showLoginDialog(settings);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.iv_wblogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微博授权登录取消！", toastText());
        dialog.findViewById(R.id.iv_wxlogin).performClick();
        assertEquals("您还没有安装微信客户端，无法进行授权认证！", toastText());
        assertFalse(ViewUtils.isLogin());
        assertFalse(ViewUtils.isCanUseVip(settings));

        SPUtil.putBoolean("isLogin", true);
        SPUtil.putString("loginPlatform", "WB");
        ViewUtils.toLogout();
        assertFalse(OtherLoginManager.getInstance().isLogin());
        assertFalse(UserManager.getInstance().isLogin());
    }

    /** The text of the latest toast shown through utilcode's ToastUtils (a toast with its own view). */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
