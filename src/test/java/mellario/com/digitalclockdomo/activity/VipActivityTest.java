package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cysano.paycommon.PayCommonConfig;
import com.wm.common.user.UserManager;
import com.wm.common.util.SPUtil;

import mellario.com.digitalclockdomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    private static VipActivity open() {
        Intent fromSettings = new Intent().putExtra("type", 3);
        return Robolectric.buildActivity(VipActivity.class, fromSettings).setup().get();
    }

    private static String text(VipActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThreePlansAndAsksForLoginFirst() {
        VipActivity page = open();
        assertEquals("¥6.0/月", text(page, R.id.vipMonthText));
        assertEquals("¥15.0/季度", text(page, R.id.vipQuarterlyText));
        assertEquals("¥45.0/年", text(page, R.id.vipYearText));

        ((android.view.View) page.findViewById(R.id.vipYearText).getParent()).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        login.findViewById(com.wm.common.R.id.iv_close).performClick();
        assertFalse(login.isShowing());
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(UserManager.getInstance().isVip());
        assertFalse(page.isFinishing());
    }

    @Test
    public void purchaseAnswersNotPaidAndUseReturnsToTheCaller() {
        SPUtil.putBoolean("isLogin", true);
        VipActivity page = open();
        ((android.view.View) page.findViewById(R.id.vipMonthText).getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.wm.common.R.id.rl_pay_ali).performClick();
        assertEquals("用户取消了购买", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isVip());
        assertFalse(PayCommonConfig.sharedCommonConfig.getProductIsValid(page));
        assertFalse(page.isFinishing());

        page.findViewById(R.id.vipUseLayout).performClick();
        assertEquals(1101, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("use", false));
        assertTrue(page.isFinishing());
    }
}
