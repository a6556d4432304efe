package mellario.com.digitalclockdomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.wm.common.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ABTestTest {

    @Test
    public void vipOnlyItemOffersVipOrTheLoginAndUnlocksNothing() {
        Activity skins = Robolectric.setupActivity(Activity.class);
        ABTest.showUseVipDialog(skins);
        Dialog paywall = ShadowDialog.getLatestDialog();
        assertEquals("特价中！订阅VIP只需6.0元起", ((TextView) paywall.findViewById(R.id.tv_vipnotice2)).getText().toString());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.rl_hasvip).getVisibility());

        paywall.findViewById(R.id.rl_hasvip).performClick();
        assertFalse(paywall.isShowing());
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotSame(paywall, login);
        assertTrue(login.findViewById(R.id.iv_wblogin) != null);
        assertTrue(SPUtils.getInstance("user_info").getBoolean("maybeVip"));
        assertFalse(UserManager.getInstance().isVip());
    }
}
