package mellario.com.digitalclockdomo.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.cysano.paycommon.PayCommonConfig;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaywallDialogTest {

    @Test
    public void yearPlanIsBoughtAsOneYearAndThePurchaseStaysUnpaid() {
        final Activity settings = Robolectric.setupActivity(Activity.class);
        final String[] bought = new String[2];
        AliPayVerticalDialog paywall = new AliPayVerticalDialog(settings, R.style.dialog, new AliPayVerticalDialog.OnBuyListener() {
            @Override
            public void onBuyClick(Dialog dialog, String type, String time, float revenue) {
                bought[0] = type;
                bought[1] = time;
                GooglePayManager.getInstance().buy(settings, GooglePayManager.SKU_INFINITE_LIFETIME_PRICE, "inapp");
            }

            @Override
            public void onUseClick(Dialog dialog) {
            }
        }, DialogDataUtil.gradientMode, false, 0, 0, null, DialogDataUtil.timeStr, DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND);
        paywall.show();

        paywall.findViewById(R.id.verBottomYearLayout).performClick();
        paywall.findViewById(R.id.verBuyLayout).performClick();
        assertEquals("oneYear", bought[0]);
        assertEquals("one_year", bought[1]);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.buy_error), ShadowToast.getTextOfLatestToast());
        assertFalse(GooglePayManager.getInstance().isIsVip());
        assertFalse(GooglePayManager.getInstance().isUnclockVIP());
        assertFalse(PayCommonConfig.sharedCommonConfig.getProductIsValid(settings));
    }
}
