/*
 * Shows the membership purchase screen and reports what the user does there to analytics. The int
 * extra "type" says which entry opened the screen, and each branch below uses it to pick a source
 * label such as "custom_image", "network_image" or "settings". A plan button logs a purchase click
 * and stores its plan name and price in fields. The payment callback later reads those fields when
 * it reports success or failure. Closing by the back arrow or the system back key logs a page
 * close, and for types 1 and 2 it also posts an EventBus event before the screen finishes.
 */
package com.mellario.linkworldclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysano.paycommon.PriceConfig;
import com.cysano.paycommon.callback.PayCallback;
import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.event.CustomImageEvent;
import com.mellario.linkworldclock.event.NetworkImageEvent;

import mellario.com.digitalclockdomo.AnalyticsEvents;
import mellario.com.digitalclockdomo.AppConfig;

import org.greenrobot.eventbus.EventBus;

public class VipActivity extends Activity implements View.OnClickListener {

    private static final String TAG = VipActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView vipMonthView, vipQuarterlyView, vipYearView;
    /**
     * Filled only when PriceConfig reports a purchase; otherwise it stays null and is never shown.
     */
    private String expiryTime;
    private TextView middleTextView;
    private TextView shoppingExplainView;
    private TextView vipQuarterlyPromptView;
    private TextView vipYearPromptView;
    private Button oneMonthButton;
    private Button threeMonthButton;
    private Button oneYearButton;
    /**
     * Null until a plan button is clicked; payCallback reports whatever value this holds when it
     * runs.
     */
    private String plan;
    /**
     * Read once in initViews; 0 when the extra is absent, in which case no analytics branch
     * anywhere in this class fires.
     */
    private int type;
    /**
     * Starts at the one-month price so that payCallback has a price to report even if no plan
     * button was clicked first.
     */
    private float price = PriceConfig.oneMonthPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initViews();
    }

    private void initViews() {
        // Values 1, 2 and 3 select the analytics source labels below; any other value falls
        // through every branch.
        type = getIntent().getIntExtra("type", 0);

        Log.d(TAG, "initView: type = " + type);
        backButton = (ImageView) findViewById(R.id.iv_back);
        oneMonthButton = (Button) findViewById(R.id.bt_one_month);
        threeMonthButton = (Button) findViewById(R.id.bt_three_month);
        oneYearButton = (Button) findViewById(R.id.bt_one_year);
        shoppingExplainView = (TextView) findViewById(R.id.tv_shopping_explain);
        middleTextView = (TextView) findViewById(R.id.tv_middle);
        vipMonthView = (TextView) findViewById(R.id.vipMonth);
        vipQuarterlyView = (TextView) findViewById(R.id.vipQuarterly);
        vipQuarterlyPromptView = (TextView) findViewById(R.id.vipQuarterlyPrompt);
        vipYearView = (TextView) findViewById(R.id.vipYear);
        vipYearPromptView = (TextView) findViewById(R.id.vipYearPrompt);

        // These discount prompts are literal text and are not computed from the PriceConfig
        // prices.
        vipQuarterlyPromptView.setText("(-$0.98)");
        vipYearPromptView.setText("(-$7.89)");
        backButton.setOnClickListener(this);
        oneMonthButton.setOnClickListener(this);
        threeMonthButton.setOnClickListener(this);
        oneYearButton.setOnClickListener(this);
        shoppingExplainView.setOnClickListener(this);

        // Must run after the findViewById calls above, because it writes into middleTextView.
        updateVipStatus();
    }

    /**
     * 更新会员中心的状态
     */
    private void updateVipStatus() {
        // When nothing has been purchased, the middle text keeps whatever the layout defines.
        if (PriceConfig.instance.isPurchased(this)) {
            expiryTime = PriceConfig.instance.getExpiryDate(this);
            // Appends the stored expiry date to the localized prefix, giving for example the
            // prefix followed by the date string.
            middleTextView.setText(getResources().getString(R.string.vip_time) + expiryTime);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the five views registered in initViews send clicks here, so an unmatched id is
        // ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                Log.i("nihao", "type: " + type);
                // Mirrors onBackPressed, so both close paths log and post the same events; a
                // change to one should be made in both.
                if (type == 1) {
                    AnalyticsEvents.SubscriptionEvents.onVipPageClose(VipActivity.this, "custom_image");
                    EventBus.getDefault().post(new CustomImageEvent());
                } else if (type == 2) {
                    AnalyticsEvents.SubscriptionEvents.onVipPageClose(VipActivity.this, "network_image");
                    EventBus.getDefault().post(new NetworkImageEvent());
                } else if (type == 3) {
                    AnalyticsEvents.SubscriptionEvents.onVipPageClose(this, "settings");
                }
                // Runs for every type, including 0, after any event has been posted.
                finish();
                break;
            case R.id.bt_one_month:
                if (type == 1) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseClick(VipActivity.this, "custom_image", PriceConfig.oneMonthPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), "one_month");
                } else if (type == 2) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseClick(VipActivity.this, "network_image", PriceConfig.oneMonthPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), "one_month");
                } else if (type == 3) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseClick(this, "network_image", PriceConfig.oneMonthPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), "settings");
                }
                // The same plan string is sent to the analytics click above and later reused by
                // payCallback, so the reported plan matches the last button pressed.
                plan = "one_month";
                price = PriceConfig.oneMonthPrice;
                break;
            case R.id.bt_three_month:
                if (type == 1) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseClick(VipActivity.this, "custom_image", PriceConfig.threeMonthPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), "one_quarterly");
                } else if (type == 2) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseClick(VipActivity.this, "network_image", PriceConfig.threeMonthPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), "one_quarterly");
                } else if (type == 3) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseClick(this, "network_image", PriceConfig.threeMonthPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), "settings");
                }
                // A quarter is labelled "one_quarterly" here and priced from threeMonthPrice.
                plan = "one_quarterly";
                price = PriceConfig.threeMonthPrice;
                break;
            case R.id.bt_one_year:
                if (type == 1) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseClick(VipActivity.this, "custom_image", PriceConfig.oneYearPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), "one_year");
                } else if (type == 2) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseClick(VipActivity.this, "network_image", PriceConfig.oneYearPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), "one_year");
                } else if (type == 3) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseClick(this, "network_image", PriceConfig.oneYearPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), "settings");
                }
                plan = "one_year";
                price = PriceConfig.oneYearPrice;
                break;
            case R.id.tv_shopping_explain:
                // Opens the instructions on top of this screen without finishing it, so returning
                // comes back here.
                Intent intent = new Intent(this, InstructionsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * These overrides only delegate to the superclass and add no behaviour of their own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Same type dispatch as the back-arrow case in onClick.
        if (type == 1) {
            AnalyticsEvents.SubscriptionEvents.onVipPageClose(VipActivity.this, "custom_image");
            EventBus.getDefault().post(new CustomImageEvent());
        } else if (type == 2) {
            AnalyticsEvents.SubscriptionEvents.onVipPageClose(VipActivity.this, "network_image");
            EventBus.getDefault().post(new NetworkImageEvent());
        } else if (type == 3) {
            AnalyticsEvents.SubscriptionEvents.onVipPageClose(this, "settings");
        }
        // The default Activity back handling finishes this screen after the analytics and event
        // calls.
        super.onBackPressed();
    }

    /**
     * Reads type, price and plan when it is invoked, not when it is created, so it reports the
     * plan selected most recently.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayFailure(String result) {
            // Result codes are compared as strings, so result must be non-null.
            if (result.equals("6002")) {
                Toast.makeText(VipActivity.this, R.string.check_intent, Toast.LENGTH_SHORT).show();
            }
            // Only this code logs a failure and shows the failure toast; any code other than these
            // two produces no feedback.
            if (result.equals("6001")) {

                if (type == 1) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseFailure(VipActivity.this, "custom_image", price, AppConfig.CurrencyHelper.getCurrencyCode2(), plan);
                } else if (type == 2) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseFailure(VipActivity.this, "network_image", price, AppConfig.CurrencyHelper.getCurrencyCode2(), plan);
                } else if (type == 3) {
                    AnalyticsEvents.SubscriptionEvents.onPurchaseFailure(VipActivity.this, "settings", price, AppConfig.CurrencyHelper.getCurrencyCode2(), plan);
                }
                Toast.makeText(VipActivity.this, R.string.pay_for_failure, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPaySuccess() {
            // The success toast is shown for every type, even when no analytics branch matched.
            if (type == 1) {
                AnalyticsEvents.SubscriptionEvents.onPurchaseSuccess(VipActivity.this, "custom_image", price, AppConfig.CurrencyHelper.getCurrencyCode2(), plan);
            } else if (type == 2) {
                AnalyticsEvents.SubscriptionEvents.onPurchaseSuccess(VipActivity.this, "network_image", price, AppConfig.CurrencyHelper.getCurrencyCode2(), plan);
            } else if (type == 3) {
                AnalyticsEvents.SubscriptionEvents.onPurchaseSuccess(VipActivity.this, "settings", price, AppConfig.CurrencyHelper.getCurrencyCode2(), plan);
            }
            Toast.makeText(VipActivity.this, R.string.pay_for_success, Toast.LENGTH_SHORT).show();
        }
    };

}
