/*
 * Shows the VIP subscription offer and runs the purchase flow for the month, quarter and year
 * plans. onCreate reads the "type" extra, builds the view through initView and registers for
 * GooglePayManager results; onDestroy removes that registration. Each plan click makes sure the
 * user is logged in and then calls buy. buy logs a tracking event and then either starts a Google
 * Play SKU purchase, answered through onSuccess, or stores the plan in subPayType and calls toPay.
 * toPay opens the UserManager pay dialog with a code and amount derived from subPayType, and its
 * outcome flows through callback into payCallBack.
 */
package mellario.com.digitalclockdomo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.mellario.linkworldclock.activity.InstructionsActivity;
import com.wm.common.CommonConfig;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.user.UserManager;
import com.wm.netpoweranalysis.NetpowerAnalysisCore;

import mellario.com.digitalclockdomo.ABTest;
import mellario.com.digitalclockdomo.App;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.ToolbarUtils;

public class VipActivity extends BaseActivity implements GooglePayManager.GooglePayListener {

    private ImageView topImage, vipCloseImage, vipGooglePayImage;
    private RelativeLayout huangguanLayout, topVipLayout, centerLayout, vipUseLayout;
    private TextView topVipText, vipMonthText, vipMonthFormerText, explainText, vipYearText, vipYearFormerText, vipQuarterlyFormerText, vipUseText, vipQuarterlyExplainText, vipBuyExplain, vipQuarterlyText, vipQuarterlyFormerRigthText;
    private ImageView vipAdImage;

    /**
     * Starts on the one-month plan. Only the non-Google-Play branch of buy overwrites these two
     * fields, and onSuccess sends both back to the caller.
     */
    private String subscription_time = "one_month";
    private float subscription_revenue = (float) CommonConfig.getInstance().getOneMonthPrice();

    private GooglePayManager googlePayManager = GooglePayManager.getInstance();

    private int reTryCount = 0;
    private boolean isPostOk = false;
    private boolean isPayCallback = false;
    private boolean isClickPayBt = false;

    /**
     * Plan keys stored in subPayType; convertPayType and convertPayAmount map each key to the pay
     * dialog's type code and price.
     */
    public static final String ONEMONTH = "oneMonth";// 一个月
    public static final String THREEMONTH = "threeMonth";// 三个月
    public static final String ONEYEAR = "oneYear";// 一年
    public static final String LIFETIME = "lifeTime";// 终身

    /**
     * convertPayAmount subtracts this from the one-year price while ABTest.isOneDayAfter() is
     * false, the same flag initView uses to choose the offer text; for example, a year price of
     * 48.0 is charged as 38.0.
     */
    private static final double COUPON_PRICE = 10.0;

    /**
     * Bridges the pay dialog's result into payCallBack. Error passes an empty status and cancel
     * passes "6001", which selects the cancel toast. payCallBack is read only when a result
     * arrives, so its later declaration does not matter.
     */
    private UserManager.Callback callback = new UserManager.Callback() {
        @Override
        public void onSuccess() {
            payCallBack.paySuccess();
        }

        @Override
        public void onError() {
            payCallBack.payFailure("");
        }

        @Override
        public void onCancel() {
            payCallBack.payFailure("6001");
        }
    };

    @Override
    protected BannerLayout getBannerView() {
        return null;
    }

    /**
     * Selects the plan inside buy: a Google Play SKU on one branch, and a plan key, revenue and
     * time label on the other.
     */
    private enum buyDate {
        month,
        quarterly,
        year,
    }

    private TextView tvSpecialOffer;
    /**
     * 3 when opened from the settings (the analytics source "settings").
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent, which sends buy into the dialog-type switch
        // rather than the "settings" source.
        type = getIntent().getIntExtra("type", 0);
        configTestBPrice();
        setContentView(R.layout.activity_test_price_vip);

        ABTest.onEvent("VIP页面-进入");
        initView();

        vipBuyExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VipActivity.this, InstructionsActivity.class));
            }
        });

        // Returns result code 1101 with use=true to the caller. Unlike onSuccess, it adds no time
        // or revenue extras.
        vipUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VipActivity.this, SkinActivity.class);
                intent.putExtra("use", true);
                setResult(1101, intent);
                finish();
            }
        });

        vipCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Paired with removeGooglePayListener in onDestroy, so the manager holds this activity
        // only between creation and destruction.
        googlePayManager.setGooglePayListener(this);
    }

    /**
     * toPay ignores a call that comes within this many milliseconds of the last accepted one.
     * Because lastClickTime starts at 0, the first call passes.
     */
    static final int FAST_CLICK_DELAY_TIME = 500;// 快速点击间隔
    long lastClickTime = 0;

    private void configTestBPrice() {
    }

    private void initView() {
        this.topImage = ((ImageView) findViewById(R.id.vipTopImage));
        this.huangguanLayout = ((RelativeLayout) findViewById(R.id.huangguanLayout));
        this.topVipLayout = ((RelativeLayout) findViewById(R.id.topVipLayout));
        this.topVipText = ((TextView) findViewById(R.id.topVipText));
        this.centerLayout = ((RelativeLayout) findViewById(R.id.vipCenterLayout));
        this.vipMonthText = ((TextView) findViewById(R.id.vipMonthText));
        this.vipMonthFormerText = ((TextView) findViewById(R.id.vipMonthFormerText));
        this.vipQuarterlyFormerText = ((TextView) findViewById(R.id.vipQuarterlyFormerText));
        this.vipYearText = ((TextView) findViewById(R.id.vipYearText));
        this.vipYearFormerText = ((TextView) findViewById(R.id.vipYearFormerText));
        this.vipUseLayout = ((RelativeLayout) findViewById(R.id.vipUseLayout));
        this.vipAdImage = ((ImageView) findViewById(R.id.vipAdImage));
        this.vipUseText = ((TextView) findViewById(R.id.vipUseText));
        this.explainText = ((TextView) findViewById(R.id.bottomTopExplainText));
        this.vipQuarterlyExplainText = ((TextView) findViewById(R.id.vipQuarterlyExplainText));
        this.vipBuyExplain = ((TextView) findViewById(R.id.vipBuyExplain));
        this.vipCloseImage = ((ImageView) findViewById(R.id.vipCloseImage));
        this.vipGooglePayImage = ((ImageView) findViewById(R.id.vipGooglePayImage));
        this.vipQuarterlyText = ((TextView) findViewById(R.id.vipQuarterlyText));
        this.vipQuarterlyFormerRigthText = ((TextView) findViewById(R.id.vipQuarterlyFormerRigthText));
        this.tvSpecialOffer = ((TextView) findViewById(R.id.tv_special_offer));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vipCloseImage.getLayoutParams();
        // Moves the close button down by the status bar height so it sits below the status bar.
        layoutParams.setMargins(0, ToolbarUtils.getStatusBarHeight(this), 0, 0);
        vipCloseImage.setLayoutParams(layoutParams);

        vipQuarterlyExplainText.setText(String.format(getResources().getString(R.string.free_trial), 3));

        ToolbarUtils.setStatusBar(this);

        // post defers the work until layout, so getHeight returns the measured height. The card is
        // pulled up by half its height with 40 px side margins, and the crown gets a bottom margin
        // of that half plus 50. For example, a 400 px card gets a top margin of -200 and a crown
        // margin of 250.
        centerLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
                layoutParams.setMargins(40, -centerLayout.getHeight() / 2, 40, 0);
                centerLayout.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) huangguanLayout.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, centerLayout.getHeight() / 2 + 50);
                huangguanLayout.setLayoutParams(layoutParams1);
            }
        });

        // Stretches topVipText to topVipLayout's measured height once that layout has been laid
        // out.
        topVipLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topVipText.getLayoutParams();
                layoutParams.height = topVipLayout.getHeight();
                topVipText.setLayoutParams(layoutParams);
            }
        });

        // On a later visit this uses the gradient cached in DialogDataUtil. On the first visit it
        // falls back to the dialog gradient, and the post below builds the cache from the measured
        // width, so the new gradient shows only when the screen opens again.
        if (DialogDataUtil.textVIPExplainrGradient != null) {
            explainText.getPaint().setShader(DialogDataUtil.textVIPExplainrGradient);
        } else {
            explainText.getPaint().setShader(DialogDataUtil.textDialogLinearGradient);
        }
        explainText.post(new Runnable() {
            @Override
            public void run() {
                if (DialogDataUtil.textVIPExplainrGradient == null) {
                    DialogDataUtil.textVIPExplainrGradient = new LinearGradient(0f, 0f, explainText.getWidth(), 0f, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
                }
            }
        });

        // Same caching scheme for the free-trial text, keyed on that text's own width.
        if (DialogDataUtil.textVIPTryUseLinearGradient != null) {
            vipQuarterlyExplainText.getPaint().setShader(DialogDataUtil.textVIPTryUseLinearGradient);
        } else {
            vipQuarterlyExplainText.getPaint().setShader(DialogDataUtil.textDialogLinearGradient);
        }
        vipQuarterlyExplainText.post(new Runnable() {
            @Override
            public void run() {
                if (DialogDataUtil.textVIPTryUseLinearGradient == null) {
                    DialogDataUtil.textVIPTryUseLinearGradient = new LinearGradient(0f, 0f, vipQuarterlyExplainText.getWidth(), 0f, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
                }
            }
        });

        vipMonthFormerText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vipQuarterlyFormerRigthText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vipYearFormerText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vipBuyExplain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Places the ad image 66 px to the right of vipUseText's measured width and 4 px from the
        // top.
        vipUseText.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vipAdImage.getLayoutParams();
                layoutParams.setMargins(vipUseText.getWidth() + 66, 4, 0, 0);
                vipAdImage.setLayoutParams(layoutParams);
            }
        });

        // On Google Play, prices come from GooglePayManager's static fields and the quarterly
        // row's own price texts are hidden. Otherwise the Google Play image and trial texts are
        // hidden and CommonConfig prices are shown as yuan; for example, a month price of 6.0
        // renders as ¥6.0/月.
        if (googlePayManager.isGooglePlay()) {
            vipQuarterlyText.setVisibility(View.GONE);
            vipQuarterlyFormerRigthText.setVisibility(View.GONE);
            vipMonthText.setText(String.format(getResources().getString(R.string.monty), GooglePayManager.monthPrice));
            vipQuarterlyFormerText.setText(getResources().getString(R.string.trial_end) + "（" + String.format(getResources().getString(R.string.quarterly), GooglePayManager.quarterPrice) + "）");
            vipYearText.setText(String.format(getResources().getString(R.string.year), GooglePayManager.yearPrice));

            vipMonthFormerText.setText(GooglePayManager.monthFormerPrice);
            vipYearFormerText.setText(GooglePayManager.yearFormerPrice);
        } else {
            vipGooglePayImage.setVisibility(View.GONE);
            vipQuarterlyFormerText.setVisibility(View.GONE);
            vipQuarterlyExplainText.setVisibility(View.GONE);
            vipMonthText.setText(String.format("¥%s/月", "" + (float) CommonConfig.getInstance().getOneMonthPrice()));
            vipQuarterlyText.setText(String.format("¥%s/季度", "" + (float) CommonConfig.getInstance().getThreeMonthsPrice()));
            vipYearText.setText(String.format("¥%s/年", "" + (float) CommonConfig.getInstance().getOneYearPrice()));

            // 原价
            vipMonthFormerText.setText(getResources().getString(R.string.price) + " ¥6");
            vipQuarterlyFormerRigthText.setText(getResources().getString(R.string.price) + " ¥18");
            vipYearFormerText.setText(getResources().getString(R.string.price) + " ¥48");
        }
        // Uses the same flag that decides whether convertPayAmount subtracts COUPON_PRICE from the
        // year price.
        if (ABTest.isOneDayAfter()) {
            tvSpecialOffer.setText("每天不到1毛钱，节省13元");
        } else {
            tvSpecialOffer.setText("满35减10（24小时内有效）");
        }

    }

    public void yearBuyClick(View view) {
        // The price is captured before any login, so the login callback buys at the same value. If
        // login fails or is cancelled, nothing is bought.
        final float SUBSCRIPTION_REVENUE = (float) CommonConfig.getInstance().getOneYearPrice();

        if (UserManager.getInstance().isLogin()) {
            buy(buyDate.year, SUBSCRIPTION_REVENUE, "one_year");

            ABTest.onEvent("VIP购买 - 3个月");
            ABTest.onEvent("VIP购买");
        } else {
            // The dialog is configured before show, and only its onSuccess resumes the purchase.
            UserManager.getInstance().getLoginDialogV2(this, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    buy(buyDate.year, SUBSCRIPTION_REVENUE, "one_year");

                    ABTest.onEvent("VIP购买 - 3个月");
                    ABTest.onEvent("VIP购买");
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }
            }).setOneKeyLoginVisible(false).setWeixinVisible(App.is_tencent).show();
        }
    }

    /**
     * Same login-then-buy flow as yearBuyClick, using the month price and the "one_month" label.
     */
    public void monthBuyClick(View view) {
        final float SUBSCRIPTION_REVENUE = (float) CommonConfig.getInstance().getOneMonthPrice();

        if (UserManager.getInstance().isLogin()) {
            buy(buyDate.month, SUBSCRIPTION_REVENUE, "one_month");
            ABTest.onEvent("VIP购买 - 一个月");
            ABTest.onEvent("VIP购买");
        } else {
            UserManager.getInstance().getLoginDialogV2(this, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    buy(buyDate.month, SUBSCRIPTION_REVENUE, "one_month");
                    ABTest.onEvent("VIP购买 - 一个月");
                    ABTest.onEvent("VIP购买");
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }
            }).setOneKeyLoginVisible(false).setWeixinVisible(App.is_tencent).show();
        }
    }

    /**
     * Same login-then-buy flow, using the three-month price and the "one_quarterly" label.
     */
    public void quarterlyBuyClick(View view) {
        final float SUBSCRIPTION_REVENUE = (float) CommonConfig.getInstance().getThreeMonthsPrice();

        if (UserManager.getInstance().isLogin()) {
            buy(buyDate.quarterly, SUBSCRIPTION_REVENUE, "one_quarterly");
            ABTest.onEvent("VIP购买 - 3个月");
            ABTest.onEvent("VIP购买");
        } else {
            UserManager.getInstance().getLoginDialogV2(this, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    buy(buyDate.quarterly, SUBSCRIPTION_REVENUE, "one_quarterly");
                    ABTest.onEvent("VIP购买 - 3个月");
                    ABTest.onEvent("VIP购买");
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }
            }).setOneKeyLoginVisible(false).setWeixinVisible(App.is_tencent).show();
        }
    }

    /**
     * Set by buy on the non-Google-Play branch and read through convertPayType and
     * convertPayAmount inside toPay. Before the first buy it is null, so those methods fall back
     * to "13" and the month price.
     */
    private String subPayType;

    private void buy(final buyDate date, float SUBSCRIPTION_REVENUE, String SUBSCRIPTION_TIME) {
        // Emits the go-subscription event for the settings entry and for these three dialog
        // types. Any other type buys without this event.
        if (type == 3) {
            EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(this, "settings", SUBSCRIPTION_REVENUE, GlobalConfigure.SubscriptionSelect.getCurrencyString(), SUBSCRIPTION_TIME);
        } else switch (DialogDataUtil.dialogType) {
            case COLOR_FONT:
                EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(this, "colorful_font", SUBSCRIPTION_REVENUE, GlobalConfigure.SubscriptionSelect.getCurrencyString(), SUBSCRIPTION_TIME);
                break;
            case CUSTOM_COLOR:
                EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(this, "custom_color", SUBSCRIPTION_REVENUE, GlobalConfigure.SubscriptionSelect.getCurrencyString(), SUBSCRIPTION_TIME);
                break;
            case ADD_BACKGROUND:
                //其他高级设置  背景图
                EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(this, "change_background_image", SUBSCRIPTION_REVENUE, GlobalConfigure.SubscriptionSelect.getCurrencyString(), SUBSCRIPTION_TIME);
                break;
            default:
                break;
        }

        // Google Play purchases finish through the GooglePayListener callbacks. The other branch
        // records the plan, revenue and key, then opens the in-app pay dialog.
        if (googlePayManager.isGooglePlay()) {
            switch (date) {
                case month:
                    googlePayManager.buy(VipActivity.this, GooglePayManager.SKU_INFINITE_MONTH);

                    break;
                case quarterly:
                    googlePayManager.buy(VipActivity.this, GooglePayManager.SKU_INFINITE_QUARTER);
                    break;
                case year:
                    googlePayManager.buy(VipActivity.this, GooglePayManager.SKU_INFINITE_YEARS);
                    break;
            }
        } else {// 使用支付宝支付
            // Starts as ONEMONTH so payType holds a key even if no case matches.
            String payType = ONEMONTH;
            switch (date) {
                case month:
                    payType = ONEMONTH;
                    subscription_time = "one_month";
                    subscription_revenue = (float) CommonConfig.getInstance().getOneMonthPrice();
                    break;

                case quarterly:
                    subscription_time = "one_quarterly";
                    subscription_revenue = (float) CommonConfig.getInstance().getThreeMonthsPrice();
                    payType = THREEMONTH;
                    break;

                case year:
                    subscription_time = "one_year";
                    subscription_revenue = (float) CommonConfig.getInstance().getOneYearPrice();
                    payType = ONEYEAR;
                    break;
            }

            // Kept in a field because toPay takes no arguments and reads the plan through the
            // convert methods.
            subPayType = payType;

            // These flags are set before toPay, so they record a pay attempt even when toPay's
            // click guard returns early.
            isPay = true;
            isPostOk = false;
            isPayCallback = false;
            isClickPayBt = true;
            toPay();
        }
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(this, SkinActivity.class);
        intent.putExtra("time", subscription_time);
        intent.putExtra("revenue", subscription_revenue);
        intent.putExtra("use", true);
        setResult(1101, intent);
        finish();
    }

    @Override
    public void onFaile() {

    }

    @Override
    protected void onDestroy() {
        googlePayManager.removeGooglePayListener(this);
        super.onDestroy();
    }

    boolean isPay = false;

    /**
     * Looks up the CommonConfig price for subPayType. Only the one-year plan gets COUPON_PRICE
     * off, until ABTest.isOneDayAfter() turns true. A null or unknown key falls back to the month
     * price.
     */
    public double convertPayAmount() {
        if (ONEMONTH.equals(subPayType)) {
            return CommonConfig.getInstance().getOneMonthPrice();
        } else if (THREEMONTH.equals(subPayType)) {
            return CommonConfig.getInstance().getThreeMonthsPrice();
        } else if (ONEYEAR.equals(subPayType)) {
            if (ABTest.isOneDayAfter()) {
                return CommonConfig.getInstance().getOneYearPrice();
            } else {
                return CommonConfig.getInstance().getOneYearPrice() - COUPON_PRICE;
            }

        } else if (LIFETIME.equals(subPayType)) {
            return CommonConfig.getInstance().getPermanentPrice();
        }
        return CommonConfig.getInstance().getOneMonthPrice();
    }

    /**
     * "1"  30天期的
     * "3"  90天期的
     * "12" 365天期的
     * "13" 终身
     */
    private String convertPayType() {
        if (ONEMONTH.equals(subPayType)) {
            return "1";
        } else if (THREEMONTH.equals(subPayType)) {
            return "3";
        } else if (ONEYEAR.equals(subPayType)) {
            return "12";
        } else if (LIFETIME.equals(subPayType)) {
            return "13";
        }
        return "13";
    }

    private interface PayCallBack {
        public void payFailure(String resultStatus);

        public void paySuccess();
    }

    /**
     * Reports the dialog outcome to analytics as an alipay purchase. A failure keeps the screen
     * open and shows a toast; a success closes the screen.
     */
    private PayCallBack payCallBack = new PayCallBack() {

        @Override
        public void payFailure(String resultStatus) {
            ABTest.onPurchaseEvent("alipay", false);
            if ("6001".equals(resultStatus)) {
                // "6001" is the cancel code that callback.onCancel passes.
                Toast.makeText(getApplicationContext(), "用户取消了购买", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "支付失败，请稍后再试", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void paySuccess() {
            // The subscription toast appears only when UserManager reports no login at that
            // moment.
            if (!UserManager.getInstance().isLogin()) {
                ToastUtils.showShort("您已成功订阅VIP服务！");
            }
            ABTest.onPurchaseEvent("alipay", true);
            finish();
        }
    };

    private void toLoginPay(String payType) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Debounces taps; for example, calls at 1000 ms and 1300 ms open only one dialog. The dialog
     * receives the type code and amount derived from subPayType plus analytics data, and it
     * reports back through callback.
     */
    void toPay() {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        UserManager.getInstance().getPayDialog(this, convertPayType(), convertPayAmount(), callback, "", NetpowerAnalysisCore.getInstance().payAnalysisHashMap()).show();
        isPay = true;
    }
}
