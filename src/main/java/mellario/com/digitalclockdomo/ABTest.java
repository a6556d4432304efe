/*
 * Static helpers for an A/B test and VIP prompts: a fixed experiment label, a login prompt, a VIP
 * offer dialog, a purchase-price lookup, and two values kept in a private preference file. init
 * must run first because it stores the context that the preference helpers read. The float-entry
 * flag methods fall back to false or skip the write without it, while the start-date check uses it
 * directly. Each dialog helper builds, wires and shows its AlertDialog in a single call, using the
 * caller's context.
 */
package mellario.com.digitalclockdomo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.cysano.paycommon.OtherLoginManager;
import com.cysano.paycommon.PayCommonConfig;

import java.util.Date;

import mellario.com.digitalclockdomo.interf.OnClickLoginListener;

public class ABTest {
    public static final String AB_TEST_TYPE_LOCK_SCREEN = "lock_screen";
    public static final String AB_TEST_TYPE_NEW_PRICE = "new_price";
    public static final String PAY_CHANNEL_ALIPAY = "alipay";
    public static final String PAY_CHANNEL_WECHAT = "wechat";
    public static final String AB_TEST_TYPE_NORMAL = "normal";
    public static final String AB_TEST_TYPE_FLOAT_VIP_ENTRY = "float_vip_entry";
    private static final String TAG="ABTest";
    /**
     * Null until init runs; every preference read and write in this class goes through it.
     */
    private static Context appContext;
    private static final String AB_TEST_PREF_NAME = "ab_test_pref";
    private static final String KEY_LAST_START_DATE = "last_start_date";
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000; the l suffix makes the last factor long, so the
     * product is a long.
     */
    private static final long A_DAY_MILLS = 24 * 60 * 60 * 1000l;
    private static final String KEY_FLOAT_VIP_ENTRY_CLICKED = "key_float_vip_entry_clicked";


    public static void init(Context context) {
        appContext = context;
        initAppLog(context);
    }

    public static void initAppLog(Context context) {
    }

    /**
     * Returns the float VIP entry label on every call, so callers comparing it with the other
     * AB_TEST_TYPE values only ever match that one.
     */
    public static String getAbConfig() {
        return AB_TEST_TYPE_FLOAT_VIP_ENTRY;
    }


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The numbered group of the experiment: 1 and 2 mark VIP items with their own icon, 3 unlocks
     * items by a reward video. With no experiment service every install is in group 0, the plain
     * one.
     */
    public static int getAbType() {
        return 0;
    }

    /**
     * Asks the user to log in, with msg as the text; "log in" calls the listener, "cancel" closes
     * the dialog. Returns the dialog, already shown.
     */
    public static AlertDialog showLoginTipDialog(FragmentActivity activity, final OnClickLoginListener listener, String msg) {
        // The listener must be non-null, because the positive button calls it without a check.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.login_tip_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick();
                    }
                })
                .setNegativeButton(R.string.login_tip_cancel, null)
                .create();
        alertDialog.show();
        return alertDialog;
    }

    public static void onEvent(String eventKey) {
    }

    /**
     * On success, takes the price of the plan named by PayCommonConfig.subPayType and rounds it up
     * to a whole number, so 9.9 becomes 10 and 10.0 stays 10. A plan name other than the three
     * known ones keeps the one-month price assigned first.
     */
    public static void onPurchaseEvent(String payChannel, boolean success) {
        if (success) {
            int payAmount = (int) Math.ceil(PayCommonConfig.ONEMONTH_PRICE);
            if (PayCommonConfig.subPayType.equals("oneMonth")) {
                payAmount = (int) Math.ceil(PayCommonConfig.ONEMONTH_PRICE);
            } else if (PayCommonConfig.subPayType.equals("threeMonth")) {
                payAmount = (int) Math.ceil(PayCommonConfig.THREEMONTH_PRICE);
            } else if (PayCommonConfig.subPayType.equals("oneYear")) {
                payAmount = (int) Math.ceil(PayCommonConfig.ONEYEAR_PRICE);
            }
        }
    }

    public static void showUseVipDialog(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_dialog_layer, null);
        ImageView iv_vipclose = (ImageView) view.findViewById(R.id.iv_vipclose);
        TextView tv_vipnotice2= (TextView) view.findViewById(R.id.tv_vipnotice2);
        TextView tv_tovip= (TextView) view.findViewById(R.id.tv_tovip);
        RelativeLayout rl_hasvip= (RelativeLayout) view.findViewById(R.id.rl_hasvip);

        tv_vipnotice2.setText("特价中！"+"订阅VIP只需"+ PayCommonConfig.ONEMONTH_PRICE+"元起");

        // Reads the login flag from the user_info preferences, defaulting to false; a logged-in
        // user does not see the row that leads to the login dialog.
        boolean isLogin = SPUtils.getInstance("user_info").getBoolean("isLogin", false);   //登陆是否
        if (isLogin) {
            rl_hasvip.setVisibility(View.GONE);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.loginDialog);
        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so the back key and outside touches do not close it; only the close icon
        // and the two action views below dismiss it.
        alertDialog.setCancelable(false);
        // The call to show comes before the window changes. Showing creates the dialog and
        // installs AlertDialog's stock layout, and the custom view set on the window at the end of
        // the method then replaces that layout instead of being replaced by it.
        alertDialog.show();

        iv_vipclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_tovip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onEvent("皮肤-点击弹窗-跳转VIP页面");
                ActivityUtils.startActivity(new Intent(context, PayCommonConfig.vipClass));
            }
        });
        rl_hasvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The maybeVip flag is saved before the login dialog opens, so it is stored
                // whatever the login outcome.
                SPUtils.getInstance("user_info").put("maybeVip", true);
                alertDialog.dismiss();
                OtherLoginManager.getInstance().showLoginDialog(context);   //显示登陆框
            }
        });

        int width = ScreenUtils.getScreenWidth();

        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        // Leaves 30 dp on each side: on a 1080 px wide screen at density 3, 60 dp is 180 px and
        // the dialog is 900 px wide; the height follows the content.
        attributes.width = width - SizeUtils.dp2px(60);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(attributes);

        alertDialog.getWindow().setContentView(view);
    }

    /**
     * Returns false instead of failing when init has not run; the flag also reads false until it
     * is first set.
     */
    public static boolean isHomeFloatVipEntryClicked() {
        return getAppContext() != null
                && getAppContext().getSharedPreferences(AB_TEST_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_FLOAT_VIP_ENTRY_CLICKED, false);
    }

    public static void setHomeFloatVipEntryClicked(boolean isClicked) {
        if (appContext != null) {
            SharedPreferences pref = appContext.getSharedPreferences(AB_TEST_PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().putBoolean(KEY_FLOAT_VIP_ENTRY_CLICKED, isClicked).apply();
        }
    }

    private static void putStartDate(Date date) {
        SharedPreferences pref = getAppContext().getSharedPreferences(AB_TEST_PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(KEY_LAST_START_DATE, String.valueOf(date.getTime())).apply();
    }

    private static String getLastStartDate() {
        SharedPreferences pref = getAppContext().getSharedPreferences(AB_TEST_PREF_NAME, Context.MODE_PRIVATE);
        String lastStartDate = pref.getString(KEY_LAST_START_DATE, null);
        return lastStartDate;
    }

    /**
     * Measures from the first call ever. With no stored date it saves now, the difference is 0 and
     * the call returns false, and later calls never overwrite that date. The test is strictly
     * greater than a day: with a stored 0, a current time of 86,400,000 gives false and 86,400,001
     * gives true. A stored value that does not parse as a long lands in the catch and yields
     * false.
     */
    public static boolean isOneDayAfter() {
        String lastStartDate = getLastStartDate();
        Date today = new Date();
        boolean isOneDayAfter = false;
        if (lastStartDate == null) {
            lastStartDate = String.valueOf(today.getTime());
            putStartDate(today);
        }
        try {
            long lastDateMills = Long.parseLong(lastStartDate);
            long todayMills = today.getTime();
            if (todayMills - lastDateMills > A_DAY_MILLS) {
                isOneDayAfter = true;
            }
        } catch (Throwable e) {
        }
        return isOneDayAfter;
    }


}
