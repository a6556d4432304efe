/*
 * Builds a vertical purchase dialog with three plan tiles, a buy button, an optional ad-based
 * option and, for the colourful-font case, an animated gradient preview of the clock text. The
 * constructor only stores its arguments and inflates the layout. onCreate runs initView to look up
 * views, pick the Google Play or the other layout variant and its prices, and preselect the tile
 * named by timeStr, then wires the click handlers. Tile clicks update the shared selection state
 * (timeStr, SUBSCRIPTION_TIME, SUBSCRIPTION_REVENUE and the static DialogDataUtil.timeStr), which
 * the buy handler reports to analytics and passes to OnBuyListener. onStart and onStop pause and
 * resume the gradient animator.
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

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.DelegatingGradientAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.linkworldclock.activity.InstructionsActivity;
import com.wm.common.CommonConfig;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;

/**
 * 功能描述: 支付弹出框
 */
public class AliPayVerticalDialog extends Dialog {

    //支付弹出框关闭按钮
    private ImageView closeImage;
    //顶部字体颜色动画
    private GradientColorTextView verTopTimeText;
    //顶部皮肤图片
    private ImageView verTopSkinImage;
    //顶部背景图片
    private ImageView verTopBackImage;
    //顶部背景布局
    private RelativeLayout verTopLayout;
    //底部价格一个月容器
    private RelativeLayout verBottomMontyLayout;
    //底部价格一个月选中布局
    private FrameLayout verBottomMontySelectLayout;
    //底部价格三个月容器
    private RelativeLayout verBottomQuarterlyLayout;
    //底部价格三个月选中布局
    private FrameLayout verBottomQuarterlySelectLayout;
    //底部价格一年容器
    private RelativeLayout verBottomYearLayout;
    //底部价格一年选中布局
    private FrameLayout verBottomYearSelectLayout;
    //使用广告容器
    private RelativeLayout verUseLayout;
    //购买布局
    private RelativeLayout verBuyLayout;
    //购买文字
    private TextView verBuyText;

    //底部文字说明一
    private TextView verExplanTextOne;
    //底部文字说明二
    private TextView verExplanTextTwo;
    //底部文字说明三
    private TextView verExplanTextThree;
    //支付背景布局
    private RelativeLayout bottomLayout;
    //阿里支付布局
    private LinearLayout aliPayLayout;
    //谷歌支付图标
    private ImageView googlePayImage;
    //谷歌支付布局
    private LinearLayout googlePayLayout;
    //试用说明文字
    private TextView verQuarterlyExplainText;
    //转为原价格说明
    private TextView verQuarterlyPriceText;
    //底部价格1上面文字
    private TextView verBottomMontyTopText;
    //底部价格2上面文字
    private TextView verBottomQuarterlyTopText;
    //底部价格3上面文字
    private TextView verBottomYearTopText;

    //底部价格1
    private TextView verBottomMontyCenterText;
    //底部价格2
    private TextView verBottomQuarterlyCenterText;
    //底部价格3
    private TextView verBottomYearCenterText;

    //中间View
    private View verCenterView;

    //支付跳转监听
    private OnBuyListener onBuyListener;
    //显示的文移动字体动画函数
    private GradientAnimator changeableModeGradientAnimator;
    /**
     * Tracks whether onStop has stopped the animator, so onStart restarts it only after a stop and
     * onStop never stops it twice; it starts false because onCreate starts the animator itself.
     */
    private boolean gradientAnimatorStopped;
    //皮肤颜色
    private int[] textColors;
    //皮肤字体是否移动
    private boolean textAnimation;
    //皮肤字体速度
    private int textSpeed;
    //皮肤字体移动角度
    private int textAngle;
    //皮肤字体移动模式
    private GradientAnimator.GradientMode gradientMode;
    //Activity
    private Activity activity;
    //选择月、季度或一年
    private String timeStr;
    //当前dialog类型
    private DialogDataUtil.DIALOG_TYPE dialogType;

    /**
     * Analytics plan label sent with the buy event; it starts as the one-month label whatever
     * timeStr is, and changes only when a tile click switches the plan.
     */
    private String SUBSCRIPTION_TIME = "one_month";
    /**
     * Revenue reported with the buy event, read from CommonConfig when the dialog is constructed;
     * tile clicks replace it with the matching price for that plan.
     */
    private float SUBSCRIPTION_REVENUE = (float) CommonConfig.getInstance().getOneMonthPrice();

    /**
     * Singleton whose isGooglePlay() decides, throughout initView and onCreate, which view ids,
     * texts and prices are used.
     */
    private GooglePayManager googlePayManager = GooglePayManager.getInstance();

    //选中背景颜色
    private int selectBackColor;
    //选中边框颜色
    private int strokeColor;

    /**
     * The three tile backgrounds, cast from each tile's background and recoloured in place for
     * select and deselect; initView assigns them only when timeStr matches ONEMONTH, THREEMONTH or
     * ONEYEAR, and the tile click handlers use them later.
     */
    private GradientDrawable montyDrawable;
    private GradientDrawable quarterlyDrawable;
    private GradientDrawable yearDrawable;


    /**
     * Values for timeStr that name the selected tile; LIFETIME has no tile branch of its own in
     * this class.
     */
    public static final String ONEMONTH = "oneMonth";
    public static final String LIFETIME = "lifeTime";
    public static final String ONEYEAR = "oneYear";
    public static final String THREEMONTH = "threeMonth";

    private static final String TAG = AliPayVerticalDialog.class.getSimpleName();

    /**
     * Stores the display settings and inflates the layout, but looks up no views: the view fields
     * stay null until onCreate calls initView. timeStr must be non-null, because initView and the
     * click handlers call equals on it.
     */
    public AliPayVerticalDialog(Activity activity, int themeResId, OnBuyListener onBuyListener,
                                GradientAnimator.GradientMode gradientMode, boolean textAnimation,
                                int textAngle, int textSpeed, int[] textColors, String timeStr, DialogDataUtil.DIALOG_TYPE dialogType) {
        super(activity, themeResId);

        // Inflating here makes the views available to findViewById before onCreate runs initView.
        setContentView(R.layout.alipay_vertical_dialog);

        this.activity = activity;
        this.onBuyListener = onBuyListener;
        this.gradientMode = gradientMode;
        this.textAnimation = textAnimation;
        this.textAngle = textAngle;
        this.textSpeed = textSpeed;
        this.textColors = textColors;
        this.timeStr = timeStr;
        this.dialogType = dialogType;

        // Fill and stroke colours of the selected tile; the unselected tiles use a white fill and
        // a light grey stroke, written inline.
        selectBackColor = Color.parseColor("#fbf4e0");
        strokeColor = Color.parseColor("#c1aa72");
    }

    /**
     * Looks up all views, applies the preselected tile state and fills in texts and prices. The
     * lookup uses an ending of _google when isGooglePlay() is true for some of the views (buy
     * text, ad layout, year texts). Runs once, from onCreate, before any handler is attached.
     */
    @SuppressLint("StringFormatMatches")
    private void initView() {

        closeImage = findViewById(R.id.verCloseImage);
        verTopTimeText = findViewById(R.id.verTopTimeText);
        verTopSkinImage = findViewById(R.id.verTopSkinImage);
        verTopLayout = findViewById(R.id.verTopLayout);
        verTopBackImage = findViewById(R.id.verTopBackImage);

        verBottomMontyLayout = findViewById(R.id.verBottomMontyLayout);
        verBottomMontySelectLayout = findViewById(R.id.verBottomMontySelectLayout);
        verBottomQuarterlyLayout = findViewById(R.id.verBottomQuarterlyLayout);
        verBottomQuarterlySelectLayout = findViewById(R.id.verBottomQuarterlySelectLayout);
        verBottomYearLayout = findViewById(R.id.verBottomYearLayout);
        verBottomYearSelectLayout = findViewById(R.id.verBottomYearSelectLayout);
        // The background layout chosen here is only hidden later in onCreate.
        bottomLayout = findViewById(googlePayManager.isGooglePlay() ? R.id.verBottomBackLayout : R.id.verBottomBackLayout_google);

        // Posted so that it runs after layout, when verTopLayout has a measured height; the
        // background image is then stretched to exactly that height.
        verTopLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verTopBackImage.getLayoutParams();
                params.height = verTopLayout.getHeight();
                verTopBackImage.setLayoutParams(params);
            }
        });
        // After layout, the year tile's height is copied into the year overlay's LayoutParams, and
        // that single LayoutParams object is then set on all three selection overlays, so they all
        // end up as tall as the year tile.
        verBottomYearLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verBottomYearSelectLayout.getLayoutParams();
                params.height = verBottomYearLayout.getHeight();
                verBottomMontySelectLayout.setLayoutParams(params);
                verBottomYearSelectLayout.setLayoutParams(params);
                verBottomQuarterlySelectLayout.setLayoutParams(params);
            }
        });
        // Publishes the initial selection statically so code outside the dialog can read it; every
        // tile click updates it again.
        DialogDataUtil.timeStr=timeStr;
        // The three branches do the same thing for different tiles: the matching tile gets the
        // selected stroke and fill and shows its overlay, while the other two get a white fill, a
        // grey stroke and a hidden overlay. Any other value of timeStr leaves every drawable field
        // null.
        if(timeStr.equals(ONEMONTH)) {
            montyDrawable = (GradientDrawable) verBottomMontyLayout.getBackground();
            montyDrawable.setStroke(2, strokeColor);
            montyDrawable.setColor(selectBackColor);
            verBottomMontySelectLayout.setVisibility(View.VISIBLE);

            quarterlyDrawable = (GradientDrawable) verBottomQuarterlyLayout.getBackground();
            quarterlyDrawable.setStroke(2, Color.parseColor("#dddddd"));
            quarterlyDrawable.setColor(Color.parseColor("#ffffff"));
            verBottomQuarterlySelectLayout.setVisibility(View.GONE);

            yearDrawable = (GradientDrawable) verBottomYearLayout.getBackground();
            yearDrawable.setStroke(2, Color.parseColor("#dddddd"));
            yearDrawable.setColor(Color.parseColor("#ffffff"));
            verBottomYearSelectLayout.setVisibility(View.GONE);

        }
        if(timeStr.equals(THREEMONTH)) {

            montyDrawable = (GradientDrawable) verBottomMontyLayout.getBackground();
            montyDrawable.setStroke(2, Color.parseColor("#dddddd"));
            montyDrawable.setColor(Color.parseColor("#ffffff"));
            verBottomMontySelectLayout.setVisibility(View.GONE);

            quarterlyDrawable = (GradientDrawable) verBottomQuarterlyLayout.getBackground();
            quarterlyDrawable.setStroke(2, strokeColor);
            quarterlyDrawable.setColor(selectBackColor);
            verBottomQuarterlySelectLayout.setVisibility(View.VISIBLE);

            yearDrawable = (GradientDrawable) verBottomYearLayout.getBackground();
            yearDrawable.setStroke(2, Color.parseColor("#dddddd"));
            yearDrawable.setColor(Color.parseColor("#ffffff"));
            verBottomYearSelectLayout.setVisibility(View.GONE);
        }
        if(timeStr.equals(ONEYEAR)) {
            montyDrawable = (GradientDrawable) verBottomMontyLayout.getBackground();
            montyDrawable.setStroke(2, Color.parseColor("#dddddd"));
            montyDrawable.setColor(Color.parseColor("#ffffff"));
            verBottomMontySelectLayout.setVisibility(View.GONE);

            quarterlyDrawable = (GradientDrawable) verBottomQuarterlyLayout.getBackground();
            quarterlyDrawable.setStroke(2, Color.parseColor("#dddddd"));
            quarterlyDrawable.setColor(Color.parseColor("#ffffff"));
            verBottomQuarterlySelectLayout.setVisibility(View.GONE);

            yearDrawable = (GradientDrawable) verBottomYearLayout.getBackground();
            yearDrawable.setStroke(2, strokeColor);
            yearDrawable.setColor(selectBackColor);
            verBottomYearSelectLayout.setVisibility(View.VISIBLE);
        }

        verUseLayout = findViewById(googlePayManager.isGooglePlay() ? R.id.verUseLayout_google : R.id.verUseLayout);
        verCenterView=findViewById(R.id.verCenterView);
        verBuyLayout = findViewById(R.id.verBuyLayout);

        // Under Google Play the buy text is a separate view with its own click handler, besides
        // the one set on verBuyLayout in onCreate.
        if(GooglePayManager.getInstance().isGooglePlay()){
            verBuyText=findViewById(R.id.verBuyText_google);
            verBuyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This handler reports a fixed revenue of 1.99 and the label life_time to
                    // analytics, then passes life_time as the plan to the listener, along with the
                    // current SUBSCRIPTION_REVENUE.
                    EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(getContext(),
                            "colorful_font",
                            1.99F,
                            GlobalConfigure.SubscriptionSelect.getCurrencyString(),
                            "life_time");
                    onBuyListener.onBuyClick(AliPayVerticalDialog.this, timeStr, "life_time", SUBSCRIPTION_REVENUE);
                }
            });
            // Opening the instructions screen first clears the static isShow flag, then starts the
            // activity and closes the dialog without going through cancel(), so no cancel event is
            // tracked.
            findViewById(R.id.tv_shopping_explain_google).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogDataUtil.isShow=false;
                    getContext().startActivity(new Intent(getContext(), InstructionsActivity.class));
                    dismiss();
                }
            });
        }else{
            verBuyText=findViewById(R.id.verBuyText);
            findViewById(R.id.tv_shopping_explain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the Google Play branch, but attached to the view with the id that
                    // lacks the _google ending.
                    DialogDataUtil.isShow=false;
                    getContext().startActivity(new Intent(getContext(), InstructionsActivity.class));
                    dismiss();
                }
            });
        }

        verExplanTextOne = findViewById(R.id.verExplanTextOne);
        verExplanTextTwo = findViewById(R.id.verExplanTextTwo);
        verExplanTextThree = findViewById(R.id.verExplanTextThree);
        verQuarterlyExplainText = findViewById(R.id.verQuarterlyExplainText);
        // Fills the number 3 into the free_trial format string.
        verQuarterlyExplainText.setText(String.format(activity.getResources().getString(R.string.free_trial), 3));

        verQuarterlyPriceText = findViewById(R.id.verQuarterlyPriceText);
        verBottomMontyTopText = findViewById(R.id.verBottomMontyTopText);
        // setFlags replaces every paint flag with the strike-through flag alone, so the former
        // prices in the top texts are drawn crossed out.
        verBottomMontyTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        verBottomQuarterlyTopText = findViewById(R.id.verBottomQuarterlyTopText);
        verBottomQuarterlyTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        verBottomYearTopText = findViewById(GooglePayManager.getInstance().isGooglePlay() ? R.id.verBottomYearTopText_google : R.id.verBottomYearTopText);
        verBottomYearTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        verBottomMontyCenterText = findViewById(R.id.verBottomMontyCenterText);
        verBottomQuarterlyCenterText = findViewById(R.id.verBottomQuarterlyCenterText);
        verBottomYearCenterText = findViewById(GooglePayManager.getInstance().isGooglePlay() ? R.id.verBottomYearCenterText_google : R.id.verBottomYearCenterText);

        //google pay
        googlePayLayout = findViewById(R.id.verGoogleLayout);
        googlePayImage = findViewById(R.id.verGoogleImage);

        //支付弹出框底部支付宝布局
        aliPayLayout = findViewById(R.id.verAliPayLayout);

        //根据条件判断是用 微信 、阿里 还是 谷歌支付
        if (googlePayManager.isGooglePlay()) {
            //隐藏支付宝支付布局
            aliPayLayout.setVisibility(View.GONE);

            //设置介绍文字
            verExplanTextOne.setText(activity.getResources().getString(R.string.explan_1));
            verExplanTextTwo.setText(activity.getResources().getString(R.string.explan_2));
            verExplanTextThree.setText(activity.getResources().getString(R.string.explan_3));

            //设置底部一个月价格
            verBottomMontyCenterText.setText(GooglePayManager.monthPrice);
            // Builds the text shown below the quarterly tile from trial_end, then the quarterly
            // format string filled with the quarter price, in parentheses.
            verQuarterlyPriceText.setText(activity.getString(R.string.trial_end) + "(" + String.format(activity.getResources().getString(R.string.quarterly), GooglePayManager.quarterPrice) + ")");
            //设置底部终身价格
            verBottomYearCenterText.setText(GooglePayManager.lifetimePrice);

            // The year tile in this branch shows the lifetime price, and its crossed-out text adds
            // the price label in front of the former lifetime price.
            verBottomMontyTopText.setText(GooglePayManager.monthFormerPrice);
            verBottomYearTopText.setText(activity.getResources().getString(R.string.price) + GooglePayManager.lifetimeFromePrice);

        } else {
            verBuyText.setText(activity.getResources().getString(R.string.buy));
            //隐藏谷歌支付
            googlePayLayout.setVisibility(View.GONE);
            googlePayImage.setVisibility(View.GONE);

            //显示阿里、微信支付
            aliPayLayout.setVisibility(View.VISIBLE);

            //设置介绍文字
            verExplanTextOne.setText(activity.getResources().getString(R.string.explan_1));
            verExplanTextTwo.setText(activity.getResources().getString(R.string.explan_2));
            verExplanTextThree.setText(activity.getResources().getString(R.string.explan_3));

            //设置底部一个月价格
            verBottomMontyCenterText.setText("¥" + CommonConfig.getInstance().getOneMonthPrice());
            //设置底部三个月价格
            verBottomQuarterlyCenterText.setText("¥" + CommonConfig.getInstance().getThreeMonthsPrice());
            //设置底部一年价格
            verBottomYearCenterText.setText("¥" + CommonConfig.getInstance().getOneYearPrice());

            // Crossed-out reference prices, written as fixed strings after the price label instead
            // of read from CommonConfig.
            verBottomMontyTopText.setText(activity.getResources().getString(R.string.price) + " ¥3.99");
            verBottomQuarterlyTopText.setText(activity.getResources().getString(R.string.price) + " ¥11.97");
            verBottomYearTopText.setText(activity.getResources().getString(R.string.price) + " ¥47.88");

        }
    }

    /**
     * Runs when the dialog is cancelled, for example by the back key, but not by the close button,
     * which calls dismiss(). The cancel event is tracked once with the feature label for
     * dialogType; any type other than COLOR_FONT and ADD_BACKGROUND falls back to custom_color.
     */
    @Override
    public void cancel() {
        //自定义cancel逻辑
        if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "colorful_font");
        } else if (dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "change_background_image");
        } else {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "custom_color");
        }
        super.cancel();
    }

    /**
     * Dismisses the dialog each time the window reports that its content view changed.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        dismiss();
    }

    /**
     * Restarts the animator only if onStop paused it; the animator is null unless dialogType is
     * COLOR_FONT.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (changeableModeGradientAnimator != null && gradientAnimatorStopped) {
            changeableModeGradientAnimator.start();
            gradientAnimatorStopped = false;
        }
    }

    /**
     * Pauses the gradient animation while the dialog is not visible and records this so onStart
     * can resume it.
     */
    @Override
    protected void onStop() {
        if (changeableModeGradientAnimator != null && !gradientAnimatorStopped) {
            changeableModeGradientAnimator.stop();
            gradientAnimatorStopped = true;
        }
        super.onStop();
    }

    /**
     * Called once, on first show: initView must run first because every statement below uses the
     * view fields it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        //隐藏或者显示使用广告页
        if (activity instanceof SkinActivity) {
            if (!((SkinActivity) activity).interstitalIsReady) {
                verUseLayout.setVisibility(View.GONE);
                verCenterView.setVisibility(View.GONE);
            } else {
                //是否是谷歌支付
                if (googlePayManager.isGooglePlay()) {
                    verUseLayout.setVisibility(View.VISIBLE);
                    verCenterView.setVisibility(View.VISIBLE);
                }
            }
        }

        //隐藏支付弹出框底部背景
        bottomLayout.setVisibility(View.GONE);

        //如果是字体颜色更改，支持字体动态更新
        if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
            //渐变设置
            GradientConfig gradientConfig = new GradientConfig();
            gradientConfig.setAngle(textAngle);
            gradientConfig.setColors(textColors);
            gradientConfig.setEnableAnimation(textAnimation);
            gradientConfig.setGradientMode(gradientMode);
            // The animation is capped at 30 frames per second, with 7 colours across the gradient
            // and the pattern mirrored at its edges.
            gradientConfig.setMaxFPS(30);
            gradientConfig.setSimultaneousColors(7);
            gradientConfig.setSpeed(textSpeed);
            gradientConfig.setTileMode(Shader.TileMode.MIRROR);

            changeableModeGradientAnimator = new DelegatingGradientAnimator(gradientConfig);
            // Started here, before the view is added as a target; the target is added in a post so
            // that it happens after verTopTimeText has been laid out.
            changeableModeGradientAnimator.start();

            verTopTimeText.post(new Runnable() {
                @Override
                public void run() {
                    changeableModeGradientAnimator.addTarget(verTopTimeText);
                }
            });
            //修改皮肤字体类型
            String fontPath = "Digital-7Mono";
            // When the global setting is not italic, the -Italic file is loaded: for example,
            // isItalicTypeface() returning false gives fonts/Digital-7Mono-Italic.ttf, and true
            // gives fonts/Digital-7Mono.ttf.
            if (!GlobalConfigure.getInstance().isItalicTypeface()) fontPath += "-Italic";

            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontPath + ".ttf");
            verTopTimeText.setTypeface(typeface);
            verTopSkinImage.setVisibility(View.GONE);
        } else {
            verTopTimeText.setVisibility(View.GONE);

        }

        //使用广告跳转处理
        verUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBuyListener != null) {
                    onBuyListener.onUseClick(AliPayVerticalDialog.this);
                }
            }
        });

        //选择一个月布局点击监听
        verBottomMontyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the tile that is already selected does nothing, so SUBSCRIPTION_TIME
                // and SUBSCRIPTION_REVENUE keep their previous values. Otherwise it restores the
                // buy label and sets the one-month plan and price. It selects this tile and clears
                // the other two, then stores ONEMONTH in both the field and the static mirror.
                if (!timeStr.equals(ONEMONTH)) {
                    verBuyText.setText(activity.getResources().getString(R.string.buy));
                    SUBSCRIPTION_TIME = "one_month";
                    SUBSCRIPTION_REVENUE = (float) CommonConfig.getInstance().getOneMonthPrice();
                    montyDrawable.setStroke(2, strokeColor);
                    montyDrawable.setColor(selectBackColor);
                    verBottomMontySelectLayout.setVisibility(View.VISIBLE);

                    quarterlyDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    quarterlyDrawable.setColor(Color.parseColor("#ffffff"));
                    verBottomQuarterlySelectLayout.setVisibility(View.GONE);

                    yearDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    yearDrawable.setColor(Color.parseColor("#ffffff"));
                    verBottomYearSelectLayout.setVisibility(View.GONE);
                    timeStr=ONEMONTH;
                    DialogDataUtil.timeStr=ONEMONTH;
                }
            }
        });
        //选择三个月布局点击监听
        verBottomQuarterlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tile changes the button text by store: start under Google Play, buy
                // elsewhere. It then records one_quarterly with the three-month price and moves
                // the selection to this tile.
                if (!timeStr.equals(THREEMONTH)) {
                    if (googlePayManager.isGooglePlay()) {
                        verBuyText.setText(activity.getResources().getString(R.string.start));
                    } else {
                        verBuyText.setText(activity.getResources().getString(R.string.buy));
                    }
                    SUBSCRIPTION_TIME = "one_quarterly";
                    SUBSCRIPTION_REVENUE = (float) CommonConfig.getInstance().getThreeMonthsPrice();
                    montyDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    montyDrawable.setColor(Color.parseColor("#ffffff"));
                    verBottomMontySelectLayout.setVisibility(View.GONE);

                    quarterlyDrawable.setStroke(2, strokeColor);
                    quarterlyDrawable.setColor(selectBackColor);
                    verBottomQuarterlySelectLayout.setVisibility(View.VISIBLE);

                    yearDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    yearDrawable.setColor(Color.parseColor("#ffffff"));
                    verBottomYearSelectLayout.setVisibility(View.GONE);
                    timeStr=THREEMONTH;
                    DialogDataUtil.timeStr=THREEMONTH;
                }
            }
        });
        //选择一年布局点击监听
        verBottomYearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records one_year with the yearly price from CommonConfig, selects this tile,
                // clears the other two and stores ONEYEAR in both places.
                if (!timeStr.equals(ONEYEAR)) {
                    verBuyText.setText(activity.getResources().getString(R.string.buy));
                    SUBSCRIPTION_TIME = "one_year";
                    SUBSCRIPTION_REVENUE = (float) CommonConfig.getInstance().getOneYearPrice();
                    montyDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    montyDrawable.setColor(Color.parseColor("#ffffff"));
                    verBottomMontySelectLayout.setVisibility(View.GONE);

                    quarterlyDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    quarterlyDrawable.setColor(Color.parseColor("#ffffff"));
                    verBottomQuarterlySelectLayout.setVisibility(View.GONE);

                    yearDrawable.setStroke(2, strokeColor);
                    yearDrawable.setColor(selectBackColor);
                    verBottomYearSelectLayout.setVisibility(View.VISIBLE);
                    timeStr=ONEYEAR;
                    DialogDataUtil.timeStr=ONEYEAR;
                }
            }
        });

        // Clears the static isShow flag and tracks the same cancel event as cancel(). It then
        // calls dismiss(), which does not call cancel(), so the event is recorded only once.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDataUtil.isShow=false;
                if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "colorful_font");
                } else if (dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "change_background_image");
                } else {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "custom_color");
                }

                dismiss();
            }
        });

        // Without a listener the click is ignored entirely, so nothing is tracked either.
        // Otherwise the go-subscription event carries the feature label for dialogType, the
        // current revenue, currency and plan label. The listener then receives the selected tile
        // together with those values.
        verBuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onBuyListener != null) {
                    //支付埋点
                    if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
                        EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(getContext(),
                                "colorful_font",
                                SUBSCRIPTION_REVENUE,
                                GlobalConfigure.SubscriptionSelect.getCurrencyString(),
                                SUBSCRIPTION_TIME);
                    } else if (dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                        EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(getContext(),
                                "change_background_image",
                                SUBSCRIPTION_REVENUE,
                                GlobalConfigure.SubscriptionSelect.getCurrencyString(),
                                SUBSCRIPTION_TIME);
                    } else {
                        EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(getContext(),
                                "custom_color",
                                SUBSCRIPTION_REVENUE,
                                GlobalConfigure.SubscriptionSelect.getCurrencyString(),
                                SUBSCRIPTION_TIME);
                    }
                    onBuyListener.onBuyClick(AliPayVerticalDialog.this, timeStr, SUBSCRIPTION_TIME, SUBSCRIPTION_REVENUE);
                }
            }
        });
    }

    /**
     * Callback through which the host acts on the dialog's two actions: onBuyClick gets the
     * selected tile constant, the plan label and the revenue, and onUseClick is the ad-based
     * option. Neither handler dismisses the dialog itself, so the listener decides whether to
     * close it.
     */
    public interface OnBuyListener {
        /**
         * 购买按钮点击事件
         *
         * @param dialog                 当前显示的Dialog
         * @param timeStr                当前选择的价格项（月、季度，年）
         * @param SUBSCRIPTION_TIME      订阅时长标识
         * @param SUBSCRIPTION_REVENUE   订阅价格
         */
        void onBuyClick(Dialog dialog, String timeStr, String SUBSCRIPTION_TIME, float SUBSCRIPTION_REVENUE);

        /**
         * Called when the ad-based option is tapped, with this dialog as the argument.
         */
        void onUseClick(Dialog dialog);
    }
}
