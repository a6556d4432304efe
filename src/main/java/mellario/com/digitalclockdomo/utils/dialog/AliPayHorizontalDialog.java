/*
 * Shows a landscape subscription offer dialog with three plan tiles (one month, three months, one
 * year), a buy button, a use button that is sometimes hidden, and a close button, and passes the
 * user's choices to an OnBuyListener. The constructor stores the display settings and inflates the
 * layout. onCreate then calls initView, which looks up the views, picks Google Play or non-Google
 * variants of several of them, fills in the prices, and highlights the tile named by timeStr. Tile
 * clicks move the highlight and update timeStr, SUBSCRIPTION_TIME and SUBSCRIPTION_REVENUE, which
 * the buy click then passes on. The static DialogDataUtil.timeStr and isShow are shared with other
 * code, and the colorful-font type runs a gradient animator that is paused in onStop and resumed
 * in onStart.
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
import mellario.com.digitalclockdomo.utils.DialogDataUtil.DIALOG_TYPE;

public class AliPayHorizontalDialog extends Dialog {

    /**
     * Plan keys that timeStr is compared against; only the first three have a matching tile, so
     * they are the only values that get a highlight.
     */
    public static final String ONEMONTH = "oneMonth";
    public static final String THREEMONTH = "threeMonth";
    public static final String ONEYEAR = "oneYear";
    public static final String LIFETIME = "lifeTime";
    private static final String TAG = AliPayHorizontalDialog.class.getSimpleName();

    private ImageView closeImage;

    private ImageView TopBackImage;
    private GradientColorTextView TopTimeText;

    private FrameLayout BottomMontySelectLayout;
    private FrameLayout BottomQuarterlySelectLayout;
    private FrameLayout BottomYearSelectLayout;
    private RelativeLayout TopLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout BottomMontyLayout;

    private RelativeLayout BottomQuarterlyLayout;
    private RelativeLayout BottomYearLayout;
    private RelativeLayout horBuyLayout;
    private RelativeLayout horUseLayout;

    private TextView horExplanTextOne;
    private TextView horExplanTextTwo;
    private TextView horExplanTextThree;

    private TextView horBottomMontyTopText;
    private TextView horBottomMontyCenterText;
    private TextView horQuarterlyExplainText;
    private TextView horQuarterlyPriceText;
    private TextView horBottomQuarterlyTopText;
    private TextView horBottomQuarterCenterText;
    private TextView horBottomYearTopText;
    private TextView horBottomYearCenterText;
    private TextView horBuyText;

    private ImageView horTopSkinImage;
    private View horCenterView;

    private LinearLayout googlePayLayout;
    private ImageView googlePayImage;
    private LinearLayout aliPayLayout;

    private OnBuyListener onBuyListener;

    /**
     * Backgrounds of the three tiles, assigned only in initView and only when timeStr equals
     * ONEMONTH, THREEMONTH or ONEYEAR. The tile click handlers in onCreate restyle them directly,
     * so they must already be set when a tile is clicked.
     */
    private GradientDrawable montyDrawable;
    private GradientDrawable quarterlyDrawable;
    private GradientDrawable yearDrawable;
    /**
     * Fill and stroke colors of the highlighted tile; unselected tiles use a fixed grey stroke and
     * a white fill instead.
     */
    private int selectBackColor;
    private int strokeColor;

    private GradientAnimator changeableModeGradientAnimator;
    /**
     * True only after onStop has stopped the animator, so onStart restarts it exactly once and
     * does not start an animator that is already running.
     */
    private boolean gradientAnimatorStopped;
    private GradientAnimator.GradientMode gradientMode;
    private int textAngle;
    private int textSpeed;
    private int[] textColors;
    private boolean textAnimation;
    /**
     * Key of the currently highlighted plan. It starts as the caller's value and is changed by
     * tile clicks; it must not be null because every check calls equals on it.
     */
    private String timeStr;
    private DIALOG_TYPE dialogType;
    /**
     * Tracking label and revenue sent with a buy click. They start as the one-month values
     * whatever timeStr is, and change only when a different tile is clicked.
     */
    private String SUBSCRIPTION_TIME = "one_month";
    private float SUBSCRIPTION_REVENUE = (float) CommonConfig.getInstance().getOneMonthPrice();
    private GooglePayManager googlePayManager = GooglePayManager.getInstance();
    private Activity activity;

    /**
     * Only stores the arguments and inflates the layout. The views are looked up later, in
     * initView from onCreate, so no view field can be used before the dialog is first shown.
     */
    public AliPayHorizontalDialog(Activity context, int theme, OnBuyListener onBuyListener,
                                  GradientAnimator.GradientMode gradientMode, boolean textAnimation, int textAngle, int textSpeed, int[] textColors,
                                  String timeStr, DIALOG_TYPE dialogType) {
        super(context, theme);
        this.activity = context;
        this.onBuyListener = onBuyListener;
        setContentView(R.layout.alipay_horizontal_dialog);
        this.gradientMode = gradientMode;
        this.textAnimation = textAnimation;
        this.textAngle = textAngle;
        this.textSpeed = textSpeed;
        this.textColors = textColors;
        this.timeStr = timeStr;
        this.dialogType = dialogType;

        // Fixed colors used to mark the selected tile.
        selectBackColor = Color.parseColor("#fbf4e0");
        strokeColor = Color.parseColor("#c1aa72");
    }

    @SuppressLint("StringFormatMatches")
    private void initView() {
        closeImage = (ImageView) findViewById(R.id.horCloseImage);
        TopTimeText = (GradientColorTextView) findViewById(R.id.horTopTimeText);
        horTopSkinImage = (ImageView) findViewById(R.id.horTopSkinImage);
        TopLayout = (RelativeLayout) findViewById(R.id.horTopLayout);
        TopBackImage = (ImageView) findViewById(R.id.horTopBackImage);
        // The id picked here is the opposite of the horUseLayout choice below. For example, on a
        // Google Play build this resolves horBottomBackLayout, while horUseLayout resolves
        // horUseLayout_google.
        bottomLayout = (RelativeLayout) findViewById(!googlePayManager.isGooglePlay() ? R.id.horBottomBackLayout_google : R.id.horBottomBackLayout);

        BottomMontyLayout = (RelativeLayout) findViewById(R.id.horBottomMontyLayout);
        BottomMontySelectLayout = (FrameLayout) findViewById(R.id.horBottomMontySelectLayout);
        BottomQuarterlyLayout = (RelativeLayout) findViewById(R.id.horBottomQuarterlyLayout);
        BottomQuarterlySelectLayout = (FrameLayout) findViewById(R.id.horBottomQuarterlySelectLayout);
        BottomYearLayout = (RelativeLayout) findViewById(R.id.horBottomYearLayout);
        BottomYearSelectLayout = (FrameLayout) findViewById(R.id.horBottomYearSelectLayout);

        // getHeight() is 0 until layout has run, so the heights are copied in posted runnables
        // that run after the views are laid out.
        TopLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) TopBackImage.getLayoutParams();
                layoutParams.height = TopLayout.getHeight();
                TopBackImage.setLayoutParams(layoutParams);
            }
        });
        BottomYearLayout.post(new Runnable() {
            @Override
            public void run() {
                // One LayoutParams object, taken from the year marker and set to the year tile's
                // height, is applied to all three selection markers so they share the same height.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) BottomYearSelectLayout.getLayoutParams();
                layoutParams.height = BottomYearLayout.getHeight();
                BottomMontySelectLayout.setLayoutParams(layoutParams);
                BottomYearSelectLayout.setLayoutParams(layoutParams);
                BottomQuarterlySelectLayout.setLayoutParams(layoutParams);

            }
        });

        // Publishes the starting plan to the shared DialogDataUtil, which is kept in step on every
        // tile click.
        DialogDataUtil.timeStr = timeStr;

        // The three checks are not chained with else, but each plan key differs, so at most one
        // block runs. For any other timeStr (for example LIFETIME) no tile is highlighted and the
        // drawables stay null.
        if (timeStr.equals(ONEMONTH)) {
            // Styles the tile's existing background in place; the cast requires each tile's layout
            // background to be a GradientDrawable.
            montyDrawable = (GradientDrawable) BottomMontyLayout.getBackground();
            montyDrawable.setStroke(2, strokeColor);
            montyDrawable.setColor(selectBackColor);
            BottomMontySelectLayout.setVisibility(View.VISIBLE);
            quarterlyDrawable = (GradientDrawable) BottomQuarterlyLayout.getBackground();
            quarterlyDrawable.setStroke(2, Color.parseColor("#dddddd"));
            quarterlyDrawable.setColor(Color.parseColor("#ffffff"));
            BottomQuarterlySelectLayout.setVisibility(View.GONE);
            yearDrawable = (GradientDrawable) BottomYearLayout.getBackground();
            yearDrawable.setStroke(2, Color.parseColor("#dddddd"));
            yearDrawable.setColor(Color.parseColor("#ffffff"));
            BottomYearSelectLayout.setVisibility(View.GONE);

        } if (timeStr.equals(THREEMONTH)) {
            montyDrawable = (GradientDrawable) BottomMontyLayout.getBackground();
            montyDrawable.setStroke(2, Color.parseColor("#dddddd"));
            montyDrawable.setColor(Color.parseColor("#ffffff"));
            BottomMontySelectLayout.setVisibility(View.GONE);
            quarterlyDrawable = (GradientDrawable) BottomQuarterlyLayout.getBackground();
            quarterlyDrawable.setStroke(2, strokeColor);
            quarterlyDrawable.setColor(selectBackColor);
            BottomQuarterlySelectLayout.setVisibility(View.VISIBLE);
            yearDrawable = (GradientDrawable) BottomYearLayout.getBackground();
            yearDrawable.setStroke(2, Color.parseColor("#dddddd"));
            yearDrawable.setColor(Color.parseColor("#ffffff"));
            BottomYearSelectLayout.setVisibility(View.GONE);

        } if (timeStr.equals(ONEYEAR)) {

            montyDrawable = (GradientDrawable) BottomMontyLayout.getBackground();
            montyDrawable.setStroke(2, Color.parseColor("#dddddd"));
            montyDrawable.setColor(Color.parseColor("#ffffff"));
            BottomMontySelectLayout.setVisibility(View.GONE);
            quarterlyDrawable = (GradientDrawable) BottomQuarterlyLayout.getBackground();
            quarterlyDrawable.setStroke(2, Color.parseColor("#dddddd"));
            quarterlyDrawable.setColor(Color.parseColor("#ffffff"));
            BottomQuarterlySelectLayout.setVisibility(View.GONE);
            yearDrawable = (GradientDrawable) BottomYearLayout.getBackground();
            yearDrawable.setStroke(2, strokeColor);
            yearDrawable.setColor(selectBackColor);
            BottomYearSelectLayout.setVisibility(View.VISIBLE);
        }

        horBuyLayout = (RelativeLayout) findViewById(R.id.horBuyLayout);
        horUseLayout = (RelativeLayout) findViewById(googlePayManager.isGooglePlay() ? R.id.horUseLayout_google : R.id.horUseLayout);
        horCenterView = findViewById(R.id.horCenterView);

        horExplanTextOne = (TextView) findViewById(R.id.horExplanTextOne);
        horExplanTextTwo = (TextView) findViewById(R.id.horExplanTextTwo);
        horExplanTextThree = (TextView) findViewById(R.id.horExplanTextThree);

        horBottomMontyTopText = (TextView) findViewById(R.id.horBottomMontyTopText);
        // setFlags replaces every paint flag with strike-through alone, so these texts render
        // crossed out as former prices.
        horBottomMontyTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        horQuarterlyExplainText = (TextView) findViewById(R.id.horQuarterlyExplainText);
        // Fills the free-trial string's format argument with 3.
        horQuarterlyExplainText.setText(String.format(activity.getResources().getString(R.string.free_trial), 3));

        horQuarterlyPriceText = (TextView) findViewById(R.id.horQuarterlyPriceText);

        horBottomYearTopText = (TextView) findViewById(GooglePayManager.getInstance().isGooglePlay() ? R.id.horBottomYearTopText_google : R.id.horBottomYearTopText);
        horBottomYearTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        horBottomQuarterlyTopText = (TextView) findViewById(R.id.horBottomQuarterlyTopText);
        horBottomQuarterlyTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        horBottomMontyCenterText = (TextView) findViewById(R.id.horBottomMontyCenterText);
        horBottomQuarterCenterText = (TextView) findViewById(R.id.horBottomQuarterlyCenterText);

        horBottomYearCenterText = (TextView) findViewById(GooglePayManager.getInstance().isGooglePlay() ? R.id.horBottomYearCenterText_google : R.id.horBottomYearCenterText);


        googlePayLayout = (LinearLayout) findViewById(R.id.horGooglePayLayout);
        googlePayImage = (ImageView) findViewById(R.id.horGooglePayImage);
        aliPayLayout = (LinearLayout) findViewById(R.id.horAliPayLayout);

        // The Google Play path shows prices from GooglePayManager and hides the non-Google payment
        // row. The other path shows yuan prices from CommonConfig with fixed strike-through
        // amounts and hides the Google Pay row and image.
        if (googlePayManager.isGooglePlay()) {
            horBuyText = (TextView) findViewById(R.id.horBuyText_google);
            // This Google-only buy text sends fixed tracking values and the plan label
            // "life_time", but it forwards the current timeStr and SUBSCRIPTION_REVENUE to the
            // listener.
            horBuyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(getContext(), "colorful_font", 1.99f, GlobalConfigure.SubscriptionSelect.getCurrencyString(), "life_time");
                    onBuyListener.onBuyClick(AliPayHorizontalDialog.this, timeStr, "life_time", SUBSCRIPTION_REVENUE);
                }
            });

            // Opens the instructions screen and closes the dialog. isShow is cleared first so the
            // shared flag no longer reports the dialog as showing.
            findViewById(R.id.tv_shopping_explain_google).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogDataUtil.isShow = false;
                    getContext().startActivity(new Intent(getContext(),InstructionsActivity.class));
                    dismiss();
                }
            });


            aliPayLayout.setVisibility(View.GONE);

            horExplanTextOne.setText(activity.getResources().getString(R.string.explan_1));
            horExplanTextTwo.setText(activity.getResources().getString(R.string.explan_2));
            horExplanTextThree.setText(activity.getResources().getString(R.string.explan_3));
            horBottomMontyCenterText.setText(GooglePayManager.monthPrice);
            // Builds the trial-end text with the quarterly price placed in parentheses.
            horQuarterlyPriceText.setText(activity.getString(R.string.trial_end) + "(" + String.format(activity.getResources().getString(R.string.quarterly), GooglePayManager.quarterPrice) + ")");
            horBottomYearCenterText.setText(GooglePayManager.lifetimePrice);
            horBottomMontyTopText.setText(GooglePayManager.monthFormerPrice);
            horBottomYearTopText.setText(activity.getResources().getString(R.string.price) + GooglePayManager.lifetimeFromePrice);
        } else {
            horBuyText = (TextView) findViewById(R.id.horBuyText);
            findViewById(R.id.tv_shopping_explain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogDataUtil.isShow = false;
                    getContext().startActivity(new Intent(getContext(),InstructionsActivity.class));
                    dismiss();
                }
            });

            horBuyText.setText(activity.getResources().getString(R.string.buy));
            googlePayLayout.setVisibility(View.GONE);
            googlePayImage.setVisibility(View.GONE);

            horExplanTextOne.setText(activity.getResources().getString(R.string.explan_1));
            horExplanTextTwo.setText(activity.getResources().getString(R.string.explan_2));
            horExplanTextThree.setText(activity.getResources().getString(R.string.explan_3));
            // Non-Google prices come straight from CommonConfig with a "¥" prefix, so they match
            // the revenue values the tile clicks report.
            horBottomMontyCenterText.setText("¥" + CommonConfig.getInstance().getOneMonthPrice());
            horBottomQuarterCenterText.setText("¥" + CommonConfig.getInstance().getThreeMonthsPrice());
            horBottomYearCenterText.setText("¥" + CommonConfig.getInstance().getOneYearPrice());
            horBottomMontyTopText.setText(activity.getResources().getString(R.string.price) + " ¥3.99");
            horBottomQuarterlyTopText.setText(activity.getResources().getString(R.string.price) + " ¥11.97");
            horBottomYearTopText.setText(activity.getResources().getString(R.string.price) + " ¥47.88");
        }
    }


    @Override
    public void cancel() {
        if (dialogType == DIALOG_TYPE.COLOR_FONT) {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "colorful_font");
        } else if (dialogType == DIALOG_TYPE.ADD_BACKGROUND) {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "change_background_image");
        } else {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "custom_color");
        }
        super.cancel();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (changeableModeGradientAnimator != null && gradientAnimatorStopped) {
            changeableModeGradientAnimator.start();
            gradientAnimatorStopped = false;
        }
    }

    @Override
    protected void onStop() {
        if (changeableModeGradientAnimator != null && !gradientAnimatorStopped) {
            changeableModeGradientAnimator.stop();
            gradientAnimatorStopped = true;
        }
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before anything below, since every listener and visibility change here
        // uses the view fields it sets.
        initView();

        // Inside SkinActivity the use row and its divider are hidden when the interstitial is not
        // ready, and shown when it is ready on a Google Play build. In any other case their layout
        // visibility is left as it is.
        if (activity instanceof SkinActivity) {
            if (!((SkinActivity) activity).interstitalIsReady) {
                horUseLayout.setVisibility(View.GONE);
                horCenterView.setVisibility(View.GONE);
            } else {
                if (googlePayManager.isGooglePlay()){
                    horUseLayout.setVisibility(View.VISIBLE);
                    horCenterView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Hides whichever bottom background layout initView picked.
        bottomLayout.setVisibility(View.GONE);
        // Only the colorful-font type shows the animated gradient time text; the other types hide
        // it and keep the skin image.
        if (dialogType == DIALOG_TYPE.COLOR_FONT) {
            GradientConfig config = new GradientConfig();
            config.setAngle(textAngle);
            config.setColors(textColors);
            config.setEnableAnimation(textAnimation);
            config.setGradientMode(gradientMode);
            config.setMaxFPS(30);
            config.setSimultaneousColors(7);
            config.setSpeed(textSpeed);
            config.setTileMode(Shader.TileMode.MIRROR);

            changeableModeGradientAnimator = new DelegatingGradientAnimator(config);
            // The animator is started before the text view is attached as a target. Adding the
            // target is posted so that it runs once the view has been laid out.
            changeableModeGradientAnimator.start();
            TopTimeText.post(new Runnable() {
                @Override
                public void run() {
                    changeableModeGradientAnimator.addTarget(TopTimeText);
                }
            });
            String targetFile = "Digital-7Mono";
            boolean isItalicTypeface = GlobalConfigure.getInstance().isItalicTypeface();
            // The file name follows the flag: true gives "fonts/Digital-7Mono.ttf", false gives
            // "fonts/Digital-7Mono-Italic.ttf".
            String fileName = (isItalicTypeface) ? targetFile : (targetFile + "-Italic");
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fileName + ".ttf");
            TopTimeText.setTypeface(font);
            horTopSkinImage.setVisibility(View.GONE);
        } else {
            TopTimeText.setVisibility(View.GONE);
        }


        // Forwards the use action to the listener; the dialog stays open unless the listener
        // closes it.
        horUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBuyListener != null) {
                    onBuyListener.onUseClick(AliPayHorizontalDialog.this);
                }
            }
        });

        // Each tile handler does nothing if its plan is already selected. Otherwise it restyles
        // all three tiles, sets the tracking label and revenue, and updates both the local and the
        // shared timeStr. For example, clicking the month tile on a non-Google build sets
        // "one_month" with CommonConfig's one-month price, while a Google Play build uses the
        // fixed 0.99.
        BottomMontyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!timeStr.equals(ONEMONTH)) {
                    horBuyText.setText(activity.getResources().getString(R.string.buy));
                    SUBSCRIPTION_TIME = "one_month";
                    SUBSCRIPTION_REVENUE = googlePayManager.isGooglePlay() ? 0.99F : (float) CommonConfig.getInstance().getOneMonthPrice();
                    montyDrawable.setStroke(2, strokeColor);
                    montyDrawable.setColor(selectBackColor);
                    BottomMontySelectLayout.setVisibility(View.VISIBLE);
                    quarterlyDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    quarterlyDrawable.setColor(Color.parseColor("#ffffff"));
                    BottomQuarterlySelectLayout.setVisibility(View.GONE);
                    yearDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    yearDrawable.setColor(Color.parseColor("#ffffff"));
                    BottomYearSelectLayout.setVisibility(View.GONE);
                    timeStr = ONEMONTH;
                    DialogDataUtil.timeStr = ONEMONTH;
                }
            }
        });

        BottomQuarterlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the quarterly tile on Google Play changes the buy label to the start text;
                // every other case shows the buy text.
                if (!timeStr.equals(THREEMONTH)) {
                    if (googlePayManager.isGooglePlay()) {
                        horBuyText.setText(activity.getResources().getString(R.string.start));
                    } else {
                        horBuyText.setText(activity.getResources().getString(R.string.buy));
                    }
                    SUBSCRIPTION_TIME = "one_quarterly";
                    SUBSCRIPTION_REVENUE = googlePayManager.isGooglePlay() ? 1.99F : (float) CommonConfig.getInstance().getThreeMonthsPrice();
                    montyDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    montyDrawable.setColor(Color.parseColor("#ffffff"));
                    BottomMontySelectLayout.setVisibility(View.GONE);
                    quarterlyDrawable.setStroke(2, strokeColor);
                    quarterlyDrawable.setColor(selectBackColor);
                    BottomQuarterlySelectLayout.setVisibility(View.VISIBLE);
                    yearDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    yearDrawable.setColor(Color.parseColor("#ffffff"));
                    BottomYearSelectLayout.setVisibility(View.GONE);
                    timeStr = THREEMONTH;
                    DialogDataUtil.timeStr = THREEMONTH;
                }
            }
        });

        BottomYearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!timeStr.equals(ONEYEAR)) {
                    horBuyText.setText(activity.getResources().getString(R.string.buy));
                    SUBSCRIPTION_TIME = "one_year";
                    SUBSCRIPTION_REVENUE = googlePayManager.isGooglePlay() ? 3.99F : (float) CommonConfig.getInstance().getOneYearPrice();
                    montyDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    montyDrawable.setColor(Color.parseColor("#ffffff"));
                    BottomMontySelectLayout.setVisibility(View.GONE);
                    quarterlyDrawable.setStroke(2, Color.parseColor("#dddddd"));
                    quarterlyDrawable.setColor(Color.parseColor("#ffffff"));
                    BottomQuarterlySelectLayout.setVisibility(View.GONE);
                    yearDrawable.setStroke(2, strokeColor);
                    yearDrawable.setColor(selectBackColor);
                    BottomYearSelectLayout.setVisibility(View.VISIBLE);
                    timeStr = ONEYEAR;
                    DialogDataUtil.timeStr = ONEYEAR;
                }
            }
        });

        // Clears the shared showing flag, records the cancel event for this dialog type, and
        // dismisses the dialog without going through cancel().
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDataUtil.isShow = false;
                if (dialogType == DIALOG_TYPE.COLOR_FONT) {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "colorful_font");
                } else if (dialogType == DIALOG_TYPE.ADD_BACKGROUND) {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "change_background_image");
                } else {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "custom_color");
                }
                dismiss();
            }
        });

        // Records a go-subscription event with the current label and revenue under a feature name
        // picked by dialog type, then hands the dialog, plan key, label and revenue to the
        // listener. Closing the dialog is left to the listener. No event is recorded if there is
        // no listener.
        horBuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBuyListener != null) {
                    if (dialogType == DIALOG_TYPE.COLOR_FONT) {
                        EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(getContext(), "colorful_font", SUBSCRIPTION_REVENUE, GlobalConfigure.SubscriptionSelect.getCurrencyString(), SUBSCRIPTION_TIME);
                    } else if (dialogType == DIALOG_TYPE.ADD_BACKGROUND) {
                        EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(getContext(), "change_background_image", SUBSCRIPTION_REVENUE, GlobalConfigure.SubscriptionSelect.getCurrencyString(), SUBSCRIPTION_TIME);
                    } else {
                        EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(getContext(), "custom_color", SUBSCRIPTION_REVENUE, GlobalConfigure.SubscriptionSelect.getCurrencyString(), SUBSCRIPTION_TIME);
                    }
                    onBuyListener.onBuyClick(AliPayHorizontalDialog.this, timeStr, SUBSCRIPTION_TIME, SUBSCRIPTION_REVENUE);
                }
            }
        });
    }

    /**
     * Callbacks the host supplies. onBuyClick receives the dialog, the plan key (timeStr), the
     * tracking label and the revenue value. onUseClick receives only the dialog.
     */
    public interface OnBuyListener {
        void onBuyClick(Dialog dialog, String type, String time, float revenue);

        void onUseClick(Dialog dialog);
    }

}
