/*
 * Shows a paid-feature purchase dialog with three selectable plans (one month, three months, one
 * year), an optional gradient-animated clock preview, and buy, use, close and instructions
 * actions. The constructor inflates the layout and stores its settings. onCreate runs initViews,
 * which binds views, paints the initially selected plan and fills in prices for either the Google
 * Play build or the other payment build. onCreate then wires the click handlers. The plan handlers
 * update the shared fields selectedOption, selectedPeriod and price, which the buy handler hands
 * to PurchaseListener.onBuy. Each plan click also copies the selected key into the static
 * ThemeConfig.periodKey. Closing or cancelling logs a cancel event labelled by fontType.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.DelegatingAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.cysano.paycommon.PriceConfig;
import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.activity.InstructionsActivity;

import mellario.com.digitalclockdomo.AnalyticsEvents;
import mellario.com.digitalclockdomo.AppConfig;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.ThemeConfig;

/**
 * Dialog whose visible state, chosen plan and price live in instance fields shared between
 * initViews and the click listeners created in onCreate.
 */
public class PurchaseDialog extends Dialog {
    private static final String TAG = PurchaseDialog.class.getSimpleName();
    private ImageView closeImage,topBackImage,googlePayImage;
    private ImageView skinImage;
    private RelativeLayout topLayout,bottomBackLayout,quarterlyLayout,yearLayout,monthLayout,buyLayout,useLayout;
    private Activity activity;
    private GradientColorTextView timeText;
    private GradientAnimator gradientHelper;
    private GradientAnimator.GradientMode gradientMode;
    private boolean gradientFlag ; //颜色字体效果是否开启
    private int gradientStart; //角度
    private int gradientEnd; //速度
    private int[] gradientColors;//数组
    private FrameLayout monthSelectLayout,quarterlySelectLayout,yearSelectLayout;
    //购买方案的周期
    private static final String ONE_MONTH = "one_month";
    private static final String ONE_QUARTER = "one_quarterly";
    /**
     * Price passed to onBuy and to the subscribe event. It starts at PriceConfig.monthPrice and is
     * replaced only when a plan row is tapped, so an untouched dialog reports the month price
     * whatever the initial option was.
     */
    private float price = PriceConfig.monthPrice;
    /**
     * Plan key compared by equals with "oneMonth", "threeMonth" or "oneYear". It must be non-null,
     * because initViews and every plan click call equals on it.
     */
    private String selectedOption;//当前被购买的方案
    /**
     * Period string sent with the purchase; only ONE_MONTH and ONE_QUARTER are ever assigned here.
     */
    private String selectedPeriod = ONE_MONTH;//当前被购买的方案周期
    /**
     * Background drawables of the three plan rows, cast to GradientDrawable. They are assigned in
     * initViews only when selectedOption matches one of the three plan keys. The plan click
     * handlers then recolour them directly.
     */
    private GradientDrawable monthBackground,quarterlyBackground,yearBackground;
    private ThemeConfig.ThemeStyle fontType;
    private PurchaseListener purchaseListener;
    private TextView freeTrialText, monthPriceText,quarterlyCenterText,yearPriceText;
    private TextView explainOneText,explainTwoText,explainThreeText,buyText;
    private LinearLayout googlePayLayout,aliPayLayout;
    private View centerView;
    private GooglePayManager payManager;
    private TextView monthOriginalPriceText, quarterlyPriceText, quarterlyOriginalPriceText,yearOriginalPriceText;
    /**
     * Fill and stroke colours for the highlighted plan row. Unselected rows use a grey stroke and
     * a white fill.
     */
    private int selectedFillColor,selectedStrokeColor;
    /**
     * Inflates the layout at construction, so the views exist before onCreate runs initViews. The
     * gradient parameters are only stored here and are applied in onCreate when fontType is
     * COLOR_FONT.
     */
    public PurchaseDialog(Activity context, int theme,PurchaseListener purchaseListener,
                          GradientAnimator.GradientMode gradientMode,
                          boolean gradientFlag, int gradientStart, int gradientEnd,
                          int[] gradientColors,String selectedOption,
                          ThemeConfig.ThemeStyle fontType) {
        super(context, theme);
        // Shared payment manager; its isGooglePlay() flag decides which view ids, texts and prices
        // are used throughout the dialog.
        payManager = GooglePayManager.getInstance();
        this.activity = context;
        this.purchaseListener = purchaseListener;
        setContentView(R.layout.alipay_horizontal_dialog);
        this.gradientMode = gradientMode;
        this.gradientFlag = gradientFlag;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        this.gradientColors = gradientColors;
        this.selectedOption =selectedOption;
        this.fontType = fontType;
        selectedFillColor = Color.parseColor("#fbf4e0");
        selectedStrokeColor = Color.parseColor("#c1aa72");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews has to run before the listeners below are attached, since every listener reads
        // fields that it assigns.
        super.onCreate(savedInstanceState);
        initViews();

        //不是为了解锁换肤功能 不可用
        if (activity instanceof SkinActivity){
            SkinActivity skinActivity = (SkinActivity) activity;
            if (!skinActivity.isInPurchase){
                useLayout.setVisibility(View.GONE);
                centerView.setVisibility(View.GONE);
            }else {
                //谷歌支付可用
                if (payManager.isGooglePlay()){
                    useLayout.setVisibility(View.VISIBLE);
                    centerView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Hidden in every case, whichever of the two ids initViews resolved it to.
        bottomBackLayout.setVisibility(View.GONE);

        // Only the colour-font style shows the animated time preview; every other style hides
        // timeText and keeps skinImage.
        if (fontType == ThemeConfig.ThemeStyle.COLOR_FONT){
            GradientConfig cfg = new GradientConfig();
            // Angle comes from gradientStart and speed from gradientEnd. Animation runs only if
            // gradientFlag is set, capped at 30 frames per second, with seven colours shown at
            // once and mirrored tiling.
            cfg
                    .setAngle(gradientStart) //角度
                    .setColors(gradientColors) //颜色数组
                    .setEnableAnimation(gradientFlag) //开启动画
                    .setChangeListener(gradientMode).setMaxFPS(30)
                    .setSimultaneousColors(7) //同步颜色
                    .setSpeed(gradientEnd)
                    .setTileMode(Shader.TileMode.MIRROR);

            //将 GradientCfg 应用到渐变引擎上
            gradientHelper = new DelegatingAnimator(cfg);
            //开启渐变
            gradientHelper.start();

            // Posting defers addTarget to the view's message queue, so it runs after onCreate
            // returns, on the UI thread.
            timeText.post(new Runnable() {
                @Override
                public void run() {
                    //给控件添加渐变
                    gradientHelper.addTarget(timeText);
                }
            });

            // The font file name is picked from the AppConfig italic flag and loaded from
            // assets/fonts/<name>.ttf. createFromAsset throws if that asset is absent.
            String typefaceName;
            if (AppConfig.getInstance().isItalicTypeface()){
                typefaceName = "Digital-7Mono";
            }else {
                typefaceName = "Digital-7Mono-Italic";
            }
            Typeface oldEngschriftPro = Typeface.createFromAsset(activity.getAssets(),"fonts/" +typefaceName + ".ttf");
            timeText.setTypeface(oldEngschriftPro);
            // With the gradient preview shown, the skin image is hidden so the two previews do not
            // both appear.
            skinImage.setVisibility(View.GONE);
        }else {
            timeText.setVisibility(View.GONE);
        }

        useLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, and no "use_one" event is logged
                // either.
                if (purchaseListener!=null){
                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                    logger.logEvent("use_one");
                    purchaseListener.onUse(PurchaseDialog.this);
                }

            }
        });

        //按钮选择逻辑 1个月 3个月 一年
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedOption.equals("oneMonth")) {
                    buyText.setText(activity.getResources().getString(R.string.buy));
                    selectedOption = "oneMonth";
                    selectedPeriod = ONE_MONTH;

                    // On Google Play the fixed 0.99f is used instead of PriceConfig.monthPrice.
                    price = payManager.isGooglePlay()? 0.99f : PriceConfig.monthPrice;
                    monthBackground.setStroke(2, selectedStrokeColor);
                    monthBackground.setColor(selectedFillColor);
                    monthSelectLayout.setVisibility(View.VISIBLE);
                    quarterlyBackground.setStroke(2, Color.parseColor("#dddddd"));
                    quarterlyBackground.setColor(Color.parseColor("#ffffff"));
                    quarterlySelectLayout.setVisibility(View.GONE);
                    yearBackground.setStroke(2, Color.parseColor("#dddddd"));
                    yearBackground.setColor(Color.parseColor("#ffffff"));
                    yearSelectLayout.setVisibility(View.GONE);
                    // Static shared state: other screens read the chosen plan from
                    // ThemeConfig.periodKey rather than from this dialog.
                    ThemeConfig.periodKey = selectedOption;
                }
            }
        });

        quarterlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedOption.equals("threeMonth")) {

                    // Only the quarterly plan switches the button label to "start" on Google Play;
                    // the month and year handlers always reset it to "buy".
                    if (payManager.isGooglePlay()){
                        buyText.setText(activity.getResources().getString(R.string.start));
                    }else {
                        buyText.setText(activity.getResources().getString(R.string.buy));
                    }

                    selectedOption = "threeMonth";
                    selectedPeriod = ONE_QUARTER;
                    price = payManager.isGooglePlay() ? 1.99f :PriceConfig.quarterPrice ;

                    //选中它的背景变化
                    monthBackground.setStroke(2, Color.parseColor("#dddddd"));
                    monthBackground.setColor(Color.parseColor("#ffffff"));
                    monthSelectLayout.setVisibility(View.GONE);
                    quarterlyBackground.setStroke(2, selectedStrokeColor);
                    quarterlyBackground.setColor(selectedFillColor);
                    quarterlySelectLayout.setVisibility(View.VISIBLE);
                    yearBackground.setStroke(2, Color.parseColor("#dddddd"));
                    yearBackground.setColor(Color.parseColor("#ffffff"));
                    yearSelectLayout.setVisibility(View.GONE);
                    ThemeConfig.periodKey = selectedOption;
                }
            }
        });

        // Same selection pattern as the month row. The year row takes ONE_MONTH as its period, and
        // its price is 3.99f on Google Play or PriceConfig.quarterPrice otherwise.
        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedOption.equals("oneYear")) {
                    buyText.setText(activity.getResources().getString(R.string.buy));
                    selectedOption = "oneYear";
                    selectedPeriod = ONE_MONTH;
                    price = payManager.isGooglePlay() ? 3.99f :PriceConfig.quarterPrice ;
                    monthBackground.setStroke(2, Color.parseColor("#dddddd"));
                    monthBackground.setColor(Color.parseColor("#ffffff"));
                    monthSelectLayout.setVisibility(View.GONE);
                    quarterlyBackground.setStroke(2, Color.parseColor("#dddddd"));
                    quarterlyBackground.setColor(Color.parseColor("#ffffff"));
                    quarterlySelectLayout.setVisibility(View.GONE);
                    yearBackground.setStroke(2, selectedStrokeColor);
                    yearBackground.setColor(selectedFillColor);
                    yearSelectLayout.setVisibility(View.VISIBLE);
                    ThemeConfig.periodKey = selectedOption;
                }
            }
        });

        // Closing clears the static ThemeConfig.isEnabled flag and logs a cancel event labelled by
        // fontType. Any style other than COLOR_FONT and ADD_BACKGROUND counts as "custom_color".
        // dismiss() does not go through cancel(), so only one cancel event is logged.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeConfig.isEnabled = false;
                if (fontType == ThemeConfig.ThemeStyle.COLOR_FONT) {
                    //可以反馈取消
                    AnalyticsEvents.SubscriptionEvents.trackCancel(activity,"colorful_font");
                }else if (fontType == ThemeConfig.ThemeStyle.ADD_BACKGROUND){
                    AnalyticsEvents.SubscriptionEvents.trackCancel(activity,"change_background_image");
                }else {
                    AnalyticsEvents.SubscriptionEvents.trackCancel(activity,"custom_color");
                }
                dismiss();
            }
        });

        // Logs a subscribe event with the current price, currency code and period under the
        // fontType label, then passes the same selection to onBuy. With no listener nothing is
        // logged or bought.
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchaseListener!=null){
                    if (fontType == ThemeConfig.ThemeStyle.COLOR_FONT) {
                        AnalyticsEvents.SubscriptionEvents.trackSubscribe(getContext(), "colorful_font", price, AppConfig.CurrencyHelper.getCurrencyCode2(), selectedPeriod);
                    }else if (fontType == ThemeConfig.ThemeStyle.ADD_BACKGROUND){
                        AnalyticsEvents.SubscriptionEvents.trackSubscribe(getContext(), "change_background_image", price, AppConfig.CurrencyHelper.getCurrencyCode2(), selectedPeriod);
                    }else {
                        AnalyticsEvents.SubscriptionEvents.trackSubscribe(getContext(), "custom_color", price, AppConfig.CurrencyHelper.getCurrencyCode2(), selectedPeriod);
                    }
                    purchaseListener.onBuy(PurchaseDialog.this,selectedOption,selectedPeriod,price);
                }
            }
        });
    }

    /**
     * Binds views by id and chooses Google Play or alternate ids through isGooglePlay(). It
     * highlights the plan named by selectedOption and fills in the price and explanation texts. It
     * assumes the layout was set in the constructor and that selectedOption is non-null.
     */
    @SuppressLint("StringFormatMatches")
    private void initViews(){
        closeImage = findViewById(R.id.horCloseImage);
        timeText = findViewById(R.id.horTopTimeText);
        skinImage = findViewById(R.id.horTopSkinImage);
        topLayout = findViewById(R.id.horTopLayout);
        topBackImage = findViewById(R.id.horTopBackImage);

        // The "_google" id variant is chosen when isGooglePlay() is false, the reverse of the ids
        // for useLayout, the year texts and buyText below.
        bottomBackLayout = findViewById(!payManager.isGooglePlay() ? R.id.horBottomBackLayout_google :R.id.horBottomBackLayout);
        monthLayout = findViewById(R.id.horBottomMontyLayout);
        monthSelectLayout = findViewById(R.id.horBottomMontySelectLayout);
        quarterlyLayout = findViewById(R.id.horBottomQuarterlyLayout);
        quarterlySelectLayout = findViewById(R.id.horBottomQuarterlySelectLayout);
        yearLayout = findViewById(R.id.horBottomYearLayout);
        yearSelectLayout = findViewById(R.id.horBottomYearSelectLayout);

        // Heights are read inside post because getHeight() returns 0 until the view has been laid
        // out. The back image is then stretched to the top layout's measured height.
        topLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBackImage.getLayoutParams();
                lp.height = topLayout.getHeight();
                topBackImage.setLayoutParams(lp);
            }
        });

        // One LayoutParams instance, taken from the year overlay and set to the year row's height,
        // is applied to all three overlays, so they share the same size and rules.
        yearLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) yearSelectLayout.getLayoutParams();
                lp.height = yearLayout.getHeight();

                monthSelectLayout.setLayoutParams(lp);
                yearSelectLayout.setLayoutParams(lp);
                quarterlySelectLayout.setLayoutParams(lp);
            }
        });

        // Publishes the initial plan before any click, so ThemeConfig.periodKey is set even if the
        // user buys without changing the plan.
        ThemeConfig.periodKey = selectedOption;

        // Exactly one of these three blocks runs for a valid key: it fetches all three row
        // backgrounds, highlights the matching row and shows its overlay. For any other key no
        // block runs, the rows keep their layout styling and the background fields remain
        // unassigned.
        if (selectedOption.equals("oneMonth")) {
            monthBackground = (GradientDrawable) monthLayout.getBackground();
            monthBackground.setStroke(2, selectedStrokeColor);
            monthBackground.setColor(selectedFillColor);
            monthSelectLayout.setVisibility(View.VISIBLE);
            quarterlyBackground = (GradientDrawable) quarterlyLayout.getBackground();
            quarterlyBackground.setStroke(2, Color.parseColor("#dddddd"));
            quarterlyBackground.setColor(Color.parseColor("#ffffff"));
            quarterlySelectLayout.setVisibility(View.GONE);
            yearBackground = (GradientDrawable) yearLayout.getBackground();
            yearBackground.setStroke(2, Color.parseColor("#dddddd"));
            yearBackground.setColor(Color.parseColor("#ffffff"));
            yearSelectLayout.setVisibility(View.GONE);
        }
        if (selectedOption.equals("threeMonth")) {
            monthBackground = (GradientDrawable) monthLayout.getBackground();
            monthBackground.setStroke(2, Color.parseColor("#dddddd"));
            monthBackground.setColor(Color.parseColor("#ffffff"));
            monthSelectLayout.setVisibility(View.GONE);
            quarterlyBackground = (GradientDrawable) quarterlyLayout.getBackground();
            quarterlyBackground.setStroke(2, selectedStrokeColor);
            quarterlyBackground.setColor(selectedFillColor);
            quarterlySelectLayout.setVisibility(View.VISIBLE);
            yearBackground = (GradientDrawable) yearLayout.getBackground();
            yearBackground.setStroke(2, Color.parseColor("#dddddd"));
            yearBackground.setColor(Color.parseColor("#ffffff"));
            yearSelectLayout.setVisibility(View.GONE);
        }
        if (selectedOption.equals("oneYear")) {
            monthBackground = (GradientDrawable) monthLayout.getBackground();
            monthBackground.setStroke(2, Color.parseColor("#dddddd"));
            monthBackground.setColor(Color.parseColor("#ffffff"));
            monthSelectLayout.setVisibility(View.GONE);
            quarterlyBackground = (GradientDrawable) quarterlyLayout.getBackground();
            quarterlyBackground.setStroke(2, Color.parseColor("#dddddd"));
            quarterlyBackground.setColor(Color.parseColor("#ffffff"));
            quarterlySelectLayout.setVisibility(View.GONE);
            yearBackground = (GradientDrawable) yearLayout.getBackground();
            yearBackground.setStroke(2, selectedStrokeColor);
            yearBackground.setColor(selectedFillColor);
            yearSelectLayout.setVisibility(View.VISIBLE);
        }
        // The use button id also depends on the build; onCreate later changes its visibility.
        buyLayout = findViewById(R.id.horBuyLayout);
        useLayout = findViewById(payManager.isGooglePlay() ? R.id.horUseLayout_google :R.id.horUseLayout);

        centerView = findViewById(R.id.horCenterView);
        explainOneText = findViewById(R.id.horExplanTextOne);
        explainTwoText = findViewById(R.id.horExplanTextTwo);
        explainThreeText = findViewById(R.id.horExplanTextThree);
        monthOriginalPriceText = (TextView) findViewById(R.id.horBottomMontyTopText);
        // The former price is drawn struck through. The same is done for the year and quarterly
        // original-price texts below.
        monthOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        freeTrialText = (TextView) findViewById(R.id.horQuarterlyExplainText);
        // The free-trial text is formatted with a trial length of 3.
        freeTrialText.setText(String.format(activity.getResources().getString(R.string.free_trial),3));
        quarterlyPriceText = (TextView) findViewById(R.id.horQuarterlyPriceText);
        yearOriginalPriceText = (TextView) findViewById( GooglePayManager.getInstance().isGooglePlay() ? R.id.horBottomYearTopText_google :R.id.horBottomYearTopText);
        yearOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        quarterlyOriginalPriceText = (TextView) findViewById(R.id.horBottomQuarterlyTopText);
        quarterlyOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        monthPriceText = (TextView) findViewById(R.id.horBottomMontyCenterText);
        quarterlyCenterText = (TextView) findViewById(R.id.horBottomQuarterlyCenterText);
        yearPriceText = (TextView) findViewById(GooglePayManager.getInstance().isGooglePlay() ? R.id.horBottomYearCenterText_google :R.id.horBottomYearCenterText);

        googlePayLayout = findViewById(R.id.horGooglePayLayout);
        googlePayImage = findViewById(R.id.horGooglePayImage);
        aliPayLayout = findViewById(R.id.horAliPayLayout);
        // Google Play branch: buy text, instructions link and prices come from GooglePayManager's
        // stored strings, and the other payment's layout is hidden.
        if (payManager.isGooglePlay()){
            buyText = findViewById(R.id.horBuyText_google);
            // This label has its own buy handler, separate from buyLayout. It logs a fixed 1.99f
            // "colorful_font" event and passes "life_time" as the period, together with the
            // current price and plan key.
            buyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsEvents.SubscriptionEvents.trackSubscribe(getContext(), "colorful_font", 1.99f, AppConfig.CurrencyHelper.getCurrencyCode2(), "life_time");
                    purchaseListener.onBuy(PurchaseDialog.this,selectedOption,"life_time",price );
                }
            });
            // Opening the instructions clears ThemeConfig.isEnabled, starts InstructionsActivity
            // from the dialog's context and dismisses without logging a cancel event.
            findViewById(R.id.tv_shopping_explain_google).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThemeConfig.isEnabled = false;
                    getContext().startActivity( new Intent(getContext(), InstructionsActivity.class));
                    dismiss();
                }
            });
            aliPayLayout.setVisibility(View.GONE);
            explainOneText.setText(activity.getResources().getString(R.string.explan_1));
            explainTwoText.setText(activity.getResources().getString(R.string.explan_2));
            explainThreeText.setText(activity.getResources().getString(R.string.explan_3));
            monthPriceText.setText(GooglePayManager.monthPrice);
            // Joins the trial-end text with the quarterly string formatted around
            // GooglePayManager.quarterPrice, for example "<trial end>(<quarterly text with
            // price>)".
            quarterlyPriceText.setText(activity.getString(R.string.trial_end) + "(" +String.format(activity.getResources().getString(R.string.quarterly),GooglePayManager.quarterPrice) + ")");
            yearPriceText.setText(GooglePayManager.lifetimePrice);
            monthOriginalPriceText.setText(GooglePayManager.monthFormerPrice);
            yearOriginalPriceText.setText(activity.getResources().getString(R.string.price) + GooglePayManager.lifetimeFromePrice);

        }else {
            // Non-Google-Play branch: the Google Play views are hidden and prices come from
            // PriceConfig, prefixed with "¥".
            buyText = (TextView) findViewById(R.id.horBuyText);

            // Same instructions handling as the Google Play link, bound to this build's view id.
            findViewById(R.id.tv_shopping_explain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThemeConfig.isEnabled = false;
                    getContext().startActivity( new Intent(getContext(), InstructionsActivity.class));
                    dismiss();
                }
            });
            buyText.setText(activity.getResources().getString(R.string.buy));
            googlePayLayout.setVisibility(View.GONE);
            googlePayImage.setVisibility(View.GONE);
            explainOneText.setText(activity.getResources().getString(R.string.explan_1));
            explainTwoText.setText(activity.getResources().getString(R.string.explan_2));
            explainThreeText.setText(activity.getResources().getString(R.string.explan_3));

            // Current prices are read from PriceConfig, while the struck-through former prices
            // below are fixed strings.
            monthPriceText.setText("¥" + PriceConfig.monthPrice);
            quarterlyCenterText.setText("¥" + PriceConfig.quarterPrice);
            yearPriceText.setText("¥" + PriceConfig.yearPrice);
            monthOriginalPriceText.setText(activity.getResources().getString(R.string.price) +" ¥3.99");
            quarterlyOriginalPriceText.setText(activity.getResources().getString(R.string.price) +" ¥11.97");
            yearOriginalPriceText.setText(activity.getResources().getString(R.string.price) +" ¥47.88");
        }

    }

    /**
     * Lets the base class handle the content change, then dismisses the dialog each time the
     * window reports its content changed.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        dismiss();
    }

    /**
     * Back presses and outside touches reach cancel(), which logs the same fontType-based cancel
     * event as the close button. Unlike the close button, it leaves ThemeConfig.isEnabled
     * unchanged before super.cancel() dismisses.
     */
    @Override
    public void cancel() {
        if (fontType == ThemeConfig.ThemeStyle.COLOR_FONT) {
            //可以反馈取消
            AnalyticsEvents.SubscriptionEvents.trackCancel(activity,"colorful_font");
        }else if (fontType == ThemeConfig.ThemeStyle.ADD_BACKGROUND){
            AnalyticsEvents.SubscriptionEvents.trackCancel(activity,"change_background_image");
        }else {
            AnalyticsEvents.SubscriptionEvents.trackCancel(activity,"custom_color");
        }
        super.cancel();
    }


    /**
     * Callbacks to the host screen. onUse is fired by the use button. onBuy receives the plan key,
     * period and price: from buyLayout these are the current fields, and from the Google Play buy
     * label the period is "life_time".
     */
    public interface PurchaseListener{
        void onUse(Dialog dialog);
        void onBuy(Dialog dialog,String selectedOption,String period,float price);
    }

}
