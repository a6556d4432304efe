/*
 * Shows a vertical subscription dialog where the user picks a monthly, quarterly or yearly plan,
 * reads prices and explanation texts, and passes the choice to a PurchaseListener. The constructor
 * stores all settings. onCreate calls initViews to find views, paint the initially chosen card and
 * fill in prices, then attaches click handlers. Layout ids, texts and prices depend on
 * GooglePayManager.isGooglePlay(): the Google Play branch uses GooglePayManager price strings, and
 * the other branch uses PriceConfig values with a ¥ prefix. Selection state lives in selectedType,
 * selectedPeriod and selectedPrice and is copied into the static ThemeConfig.periodKey; close,
 * cancel and buy each record a SubscriptionEvents entry named after skinType.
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

import com.facebook.appevents.g;
import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.DelegatingAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator.GradientMode;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.cysano.paycommon.PriceConfig;
import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.activity.InstructionsActivity;

import mellario.com.digitalclockdomo.AnalyticsEvents.SubscriptionEvents;
import mellario.com.digitalclockdomo.AppConfig;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.ThemeConfig;
import mellario.com.digitalclockdomo.utils.ThemeConfig.ThemeStyle;

public class VerticalPayDialog extends Dialog
{
	private static final String TAG = VerticalPayDialog.class.getSimpleName();

	private View centerView;
	private ImageView closeImage;
	private TextView buyText;

	// 顶部
	private GradientColorTextView timeText;
	private ImageView topSkinImage;
	private RelativeLayout topLayout;
	private ImageView topBackImage;

	// 一个月相关
	private RelativeLayout monthLayout;
	private GradientDrawable monthBorder;
	private FrameLayout monthSelectLayout;

	// 三个月相关
	private RelativeLayout quarterlyLayout;
	private GradientDrawable quarterlyBorder;
	private TextView quarterlyExplainText;
	private FrameLayout quarterlySelectLayout;

	// 一年相关
	private RelativeLayout yearLayout;
	private GradientDrawable yearBorder;
	private FrameLayout yearSelectLayout;

	// 底部布局相关
	private RelativeLayout buyLayout;
	private RelativeLayout bottomBackLayout;
	private RelativeLayout useLayout;
	private TextView explanOneText;
	private TextView explanTwoText;
	private TextView explanThreeText;
	private TextView quarterlyPriceText;
	private TextView monthFormerPriceText;
	private TextView quarterlyFormerPriceText;
	private TextView yearFormerPriceText;
	private TextView monthCenterText;
	private TextView quarterlyCenterText;
	private TextView yearCenterText;
	private LinearLayout googleLayout;
	private ImageView googleImage;
	private LinearLayout aliPayLayout;

	/**
	 * Created only in the colour-font branch of onCreate, so it stays null for every other skin
	 * type.
	 */
	private GradientAnimator gradientAnimator;
	/**
	 * This field and the gradient fields below are only read when the colour-font GradientConfig
	 * is built in onCreate.
	 */
	private boolean gradientEnabled;
	private GradientMode gradientMode;
	private int colorStart;
	private int colorEnd;
	private int[] gradientColors;
	private ThemeStyle skinType;

	/**
	 * Colours for the highlighted card. Cards that are not chosen get stroke #dddddd and a white
	 * fill.
	 */
	private int selectedFillColor;
	private int selectedStrokeColor;
	/**
	 * Fetched in the constructor so that initViews and the click handlers can ask which store
	 * branch applies.
	 */
	private GooglePayManager payManager;

	/**
	 * Expected to be "oneMonth", "threeMonth" or "oneYear". It is compared with equals, so it must
	 * be non-null, and a tap on the card that is already chosen does nothing.
	 */
	private String selectedType;
	/**
	 * Price and period start at the monthly values whatever selectedType was passed in, and only a
	 * card tap changes them. For example, if the dialog opens on "oneYear" and the user taps buy
	 * at once, PriceConfig.monthPrice and "one_month" are reported.
	 */
	private float selectedPrice = PriceConfig.monthPrice;
	private String selectedPeriod = "one_month";

	private Activity activity;
	private PurchaseListener listener;

	/**
	 * The layout is inflated here, before onCreate looks views up. The activity supplies
	 * resources, assets and the event context, so it must be non-null.
	 */
	public VerticalPayDialog(Activity context, int themeResId, PurchaseListener listener, GradientMode gradientMode,
		boolean gradientEnabled, int colorStart, int colorEnd, int[] gradientColors, String selectedType, ThemeStyle skinType)
	{
		super(context, themeResId);
		payManager = GooglePayManager.getInstance();
		setContentView(R.layout.alipay_vertical_dialog);

		this.activity = context;
		this.listener = listener;
		this.gradientMode = gradientMode;
		this.gradientEnabled = gradientEnabled;
		this.colorStart = colorStart;
		this.colorEnd = colorEnd;
		this.gradientColors = gradientColors;
		this.selectedType = selectedType;
		this.skinType = skinType;

		// 选中时内部填充色
		selectedFillColor = Color.parseColor("#fbf4e0");
		// 选中边框色
		selectedStrokeColor = Color.parseColor("#c1aa72");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();

		// Only a SkinActivity host changes the use row and centre divider. They are hidden when
		// isInPurchase is false, shown when it is true on Google Play, and otherwise left as the
		// layout defines them. initViews must have run first because it assigns useLayout.
		if (activity instanceof SkinActivity)
		{
			SkinActivity skinActivity = (SkinActivity) activity;
			if (!skinActivity.isInPurchase)
			{
				useLayout.setVisibility(View.GONE);
				centerView.setVisibility(View.GONE);
			}
			else
			{
				if (payManager.isGooglePlay())
				{
					useLayout.setVisibility(View.VISIBLE);
					centerView.setVisibility(View.VISIBLE);
				}
			}
		}

		// Whichever back layout initViews picked is always hidden.
		bottomBackLayout.setVisibility(View.GONE);

		// 设置字体样式
		if (skinType == ThemeStyle.COLOR_FONT)
		{
			// 渐变
			GradientConfig config = new GradientConfig();
			// Builds the animator from the gradient arguments given to the constructor, with a
			// fixed speed of 30, a step of 7 and mirrored tiling, and starts it before any view is
			// attached.
			config.setColorStart(colorStart).setColors(gradientColors).setGradientEnabled(gradientEnabled)
				.setGradientMode(gradientMode).setSpeed(30).setStep(7).setColorEnd(colorEnd)
				.setTileMode(Shader.TileMode.MIRROR);
			gradientAnimator = new DelegatingAnimator(config);
			gradientAnimator.startGradientAnimation();
			// Registering the text view is posted to its message queue, so the animator attaches
			// only after the dialog content has been attached.
			timeText.post(new Runnable()
			{
				@Override
				public void run()
				{
					gradientAnimator.addGradientColorView(timeText);
				}
			});

			// 设置字体
			String fontStr = "Digital-7Mono-Italic";
			// When isItalicTypeface() returns true the "Digital-7Mono" asset is loaded, otherwise
			// "Digital-7Mono-Italic". Both are read from assets/fonts/<name>.ttf.
			if (AppConfig.getInstance().isItalicTypeface())
			{
				fontStr = "Digital-7Mono";
			}
			Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontStr + ".ttf");
			timeText.setTypeface(font);

			topSkinImage.setVisibility(View.GONE);

		}
		else
		{
			// Other skin types hide the gradient clock text and keep topSkinImage visible.
			timeText.setVisibility(View.GONE);
		}

		// The tap is ignored when no listener was given.
		useLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (listener != null)
				{
					g.a(activity).a("use_one");
					listener.onUseSelected(VerticalPayDialog.this);
				}
			}
		});

		// 选择一月
		monthLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Each card handler follows the same pattern. It returns early if the card is
				// already chosen; otherwise it sets the buy label, period and price, repaints all
				// three borders (stroke width 2) so only this card is highlighted, shows only its
				// select overlay, and stores the key in selectedType and ThemeConfig.periodKey.
				if (!selectedType.equals("oneMonth"))
				{
					buyText.setText(activity.getResources().getString(R.string.buy));
					selectedPeriod = "one_month";
					selectedPrice = PriceConfig.monthPrice;
					monthBorder.setStroke(2, selectedStrokeColor);
					monthBorder.setColor(selectedFillColor);
					monthSelectLayout.setVisibility(View.VISIBLE);
					quarterlyBorder.setStroke(2, Color.parseColor("#dddddd"));
					quarterlyBorder.setColor(Color.parseColor("#ffffff"));
					quarterlySelectLayout.setVisibility(View.GONE);
					yearBorder.setStroke(2, Color.parseColor("#dddddd"));
					yearBorder.setColor(Color.parseColor("#ffffff"));
					yearSelectLayout.setVisibility(View.GONE);
					selectedType = "oneMonth";
					ThemeConfig.periodKey = "oneMonth";
				}
			}
		});
		quarterlyLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (!selectedType.equals("threeMonth"))
				{
					// On Google Play the quarterly card labels the button with R.string.start
					// instead of R.string.buy.
					if (payManager.isGooglePlay())
					{
						buyText.setText(activity.getResources().getString(R.string.start));
					}
					else
					{
						buyText.setText(activity.getResources().getString(R.string.buy));
					}
					selectedPeriod = "one_quarterly";
					selectedPrice = PriceConfig.quarterlyPrice;
					monthBorder.setStroke(2, Color.parseColor("#dddddd"));
					monthBorder.setColor(Color.parseColor("#ffffff"));
					monthSelectLayout.setVisibility(View.GONE);
					quarterlyBorder.setStroke(2, selectedStrokeColor);
					quarterlyBorder.setColor(selectedFillColor);
					quarterlySelectLayout.setVisibility(View.VISIBLE);

					yearBorder.setStroke(2, Color.parseColor("#dddddd"));
					yearBorder.setColor(Color.parseColor("#ffffff"));
					yearSelectLayout.setVisibility(View.GONE);
					selectedType = "threeMonth";
					ThemeConfig.periodKey = "threeMonth";
				}
			}
		});
		yearLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (!selectedType.equals("oneYear"))
				{
					buyText.setText(activity.getResources().getString(R.string.buy));
					selectedPeriod = "one_month";
					selectedPrice = PriceConfig.yearPrice;
					monthBorder.setStroke(2, Color.parseColor("#dddddd"));
					monthBorder.setColor(Color.parseColor("#ffffff"));
					monthSelectLayout.setVisibility(View.GONE);
					quarterlyBorder.setStroke(2, Color.parseColor("#dddddd"));
					quarterlyBorder.setColor(Color.parseColor("#ffffff"));
					quarterlySelectLayout.setVisibility(View.GONE);
					yearBorder.setStroke(2, selectedStrokeColor);
					yearBorder.setColor(selectedFillColor);
					yearSelectLayout.setVisibility(View.VISIBLE);
					selectedType = "oneYear";
					ThemeConfig.periodKey = "oneYear";
				}
			}
		});
		closeImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Clears ThemeConfig.isEnabled before logging. dismiss() does not go through
				// cancel(), so the cancel event is recorded once, here.
				ThemeConfig.isEnabled = false;
				if (skinType == ThemeStyle.COLOR_FONT)
				{
					SubscriptionEvents.trackCancel(activity, "colorful_font");
				}
				else if (skinType == ThemeStyle.ADD_BACKGROUND)
				{
					SubscriptionEvents.trackCancel(activity, "change_background_image");
				}
				else
				{
					SubscriptionEvents.trackCancel(activity, "custom_color");
				}

				dismiss();
			}
		});
		// Records the subscription with the price and period held at tap time and the current
		// currency code, then gives the same values to the listener. Nothing happens when there is
		// no listener.
		buyLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (listener != null)
				{
					if (skinType == ThemeStyle.COLOR_FONT)
					{
						SubscriptionEvents.trackSubscribe(getContext(), "colorful_font", selectedPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), selectedPeriod);
					}
					else if (skinType == ThemeStyle.ADD_BACKGROUND)
					{
						SubscriptionEvents.trackSubscribe(getContext(), "change_background_image", selectedPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), selectedPeriod);
					}
					else
					{
						SubscriptionEvents.trackSubscribe(getContext(), "custom_color", selectedPrice, AppConfig.CurrencyHelper.getCurrencyCode2(), selectedPeriod);
					}

					listener.onBuySelected(VerticalPayDialog.this, selectedType, selectedPeriod, selectedPrice);
				}
			}
		});
	}

	/**
	 * Must run after setContentView. The card borders are taken from the card backgrounds here,
	 * and the onCreate handlers depend on every view assigned in this method.
	 */
	@SuppressLint("StringFormatMatches") private void initViews()
	{
		closeImage = (ImageView) findViewById(R.id.verCloseImage);
		timeText = (GradientColorTextView) findViewById(R.id.verTopTimeText);
		topSkinImage = (ImageView) findViewById(R.id.verTopSkinImage);
		topLayout = (RelativeLayout) findViewById(R.id.verTopLayout);
		topBackImage = (ImageView) findViewById(R.id.verTopBackImage);
		monthLayout = (RelativeLayout) findViewById(R.id.verBottomMontyLayout);
		monthSelectLayout = (FrameLayout) findViewById(R.id.verBottomMontySelectLayout);
		quarterlyLayout = (RelativeLayout) findViewById(R.id.verBottomQuarterlyLayout);
		quarterlySelectLayout = (FrameLayout) findViewById(R.id.verBottomQuarterlySelectLayout);
		yearLayout = (RelativeLayout) findViewById(R.id.verBottomYearLayout);
		yearSelectLayout = (FrameLayout) findViewById(R.id.verBottomYearSelectLayout);

		// Google Play looks up verBottomBackLayout and other builds look up
		// verBottomBackLayout_google. onCreate hides whichever one is found.
		bottomBackLayout = (RelativeLayout) findViewById(payManager.isGooglePlay() ? R.id.verBottomBackLayout
			: R.id.verBottomBackLayout_google);

		// Before layout getHeight() returns 0, so the header height is copied to the back image
		// only once the posted runnable runs after layout.
		topLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBackImage.getLayoutParams();
				params.height = topLayout.getHeight();
				topBackImage.setLayoutParams(params);
			}
		});
		// One LayoutParams object taken from yearSelectLayout is shared by all three overlays, so
		// each gets yearLayout's height, and any later change to it affects all three.
		yearLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) yearSelectLayout.getLayoutParams();
				params.height = yearLayout.getHeight();
				monthSelectLayout.setLayoutParams(params);
				yearSelectLayout.setLayoutParams(params);
				quarterlySelectLayout.setLayoutParams(params);
			}
		});
		// selectedType must be one of the three keys. The borders are only fetched in these
		// branches, and the card click handlers later call setStroke on them.
		ThemeConfig.periodKey = selectedType;
		if (selectedType.equals("oneMonth"))
		{
			// The cast requires each card background to be a GradientDrawable. Changing it
			// recolours the card directly, without setting a new background.
			monthBorder = (GradientDrawable) monthLayout.getBackground();
			monthBorder.setStroke(2, selectedStrokeColor);
			monthBorder.setColor(selectedFillColor);
			monthSelectLayout.setVisibility(View.VISIBLE);
			quarterlyBorder = (GradientDrawable) quarterlyLayout.getBackground();
			quarterlyBorder.setStroke(2, Color.parseColor("#dddddd"));
			quarterlyBorder.setColor(Color.parseColor("#ffffff"));
			quarterlySelectLayout.setVisibility(View.GONE);
			yearBorder = (GradientDrawable) yearLayout.getBackground();
			yearBorder.setStroke(2, Color.parseColor("#dddddd"));
			yearBorder.setColor(Color.parseColor("#ffffff"));
			yearSelectLayout.setVisibility(View.GONE);
		}
		if (selectedType.equals("threeMonth"))
		{
			monthBorder = (GradientDrawable) monthLayout.getBackground();
			monthBorder.setStroke(2, Color.parseColor("#dddddd"));
			monthBorder.setColor(Color.parseColor("#ffffff"));
			monthSelectLayout.setVisibility(View.GONE);
			quarterlyBorder = (GradientDrawable) quarterlyLayout.getBackground();
			quarterlyBorder.setStroke(2, selectedStrokeColor);
			quarterlyBorder.setColor(selectedFillColor);
			quarterlySelectLayout.setVisibility(View.VISIBLE);
			yearBorder = (GradientDrawable) yearLayout.getBackground();
			yearBorder.setStroke(2, Color.parseColor("#dddddd"));
			yearBorder.setColor(Color.parseColor("#ffffff"));
			yearSelectLayout.setVisibility(View.GONE);
		}
		if (selectedType.equals("oneYear"))
		{
			monthBorder = (GradientDrawable) monthLayout.getBackground();
			monthBorder.setStroke(2, Color.parseColor("#dddddd"));
			monthBorder.setColor(Color.parseColor("#ffffff"));
			monthSelectLayout.setVisibility(View.GONE);
			quarterlyBorder = (GradientDrawable) quarterlyLayout.getBackground();
			quarterlyBorder.setStroke(2, Color.parseColor("#dddddd"));
			quarterlyBorder.setColor(Color.parseColor("#ffffff"));
			quarterlySelectLayout.setVisibility(View.GONE);
			yearBorder = (GradientDrawable) yearLayout.getBackground();
			yearBorder.setStroke(2, selectedStrokeColor);
			yearBorder.setColor(selectedFillColor);
			yearSelectLayout.setVisibility(View.VISIBLE);
		}

		// Google Play uses the _google use row and other builds use verUseLayout.
		useLayout = (RelativeLayout) findViewById(payManager.isGooglePlay() ? R.id.verUseLayout_google : R.id.verUseLayout);
		centerView = findViewById(R.id.verCenterView);
		buyLayout = (RelativeLayout) findViewById(R.id.verBuyLayout);

		// On Google Play the buy text is clickable by itself. It logs a fixed 1.99f under
		// "colorful_font" with period "life_time", then passes "life_time" together with the
		// current selectedPrice.
		if (GooglePayManager.getInstance().isGooglePlay())
		{
			buyText = (TextView) findViewById(R.id.verBuyText_google);
			buyText.setOnClickListener(new View.OnClickListener()
			{

				@Override public void onClick(View v)
				{
					SubscriptionEvents.trackSubscribe(getContext(), "colorful_font", 1.99f, AppConfig.CurrencyHelper.getCurrencyCode2(), "life_time");
					listener.onBuySelected(VerticalPayDialog.this, selectedType, "life_time", selectedPrice);
				}
			});
			// The explanation link works the same in both branches: it clears
			// ThemeConfig.isEnabled, opens InstructionsActivity from the dialog's context, and
			// dismisses the dialog.
			findViewById(R.id.tv_shopping_explain_google).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ThemeConfig.isEnabled = false;
					getContext().startActivity(new Intent(getContext(), InstructionsActivity.class));
					VerticalPayDialog.this.dismiss();
				}
			});
		}
		else
		{
			buyText = (TextView) findViewById(R.id.verBuyText);
			findViewById(R.id.tv_shopping_explain).setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					ThemeConfig.isEnabled = false;
					getContext().startActivity(new Intent(getContext(), InstructionsActivity.class));
					VerticalPayDialog.this.dismiss();
				}
			});
		}

		explanOneText = (TextView) findViewById(R.id.verExplanTextOne);
		explanTwoText = (TextView) findViewById(R.id.verExplanTextTwo);
		explanThreeText = (TextView) findViewById(R.id.verExplanTextThree);
		quarterlyExplainText = (TextView) findViewById(R.id.verQuarterlyExplainText);
		// Fills the free_trial format string with the number 3.
		quarterlyExplainText.setText(String.format(activity.getResources().getString(R.string.free_trial), 3));
		quarterlyPriceText = (TextView) findViewById(R.id.verQuarterlyPriceText);
		monthFormerPriceText = (TextView) findViewById(R.id.verBottomMontyTopText);
		// setFlags replaces the paint's whole flag set with STRIKE_THRU_TEXT_FLAG, which draws the
		// former prices struck through.
		monthFormerPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		quarterlyFormerPriceText = (TextView) findViewById(R.id.verBottomQuarterlyTopText);
		quarterlyFormerPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The year former-price and centre-price views come from different ids for each store
		// branch.
		yearFormerPriceText = (TextView) findViewById(GooglePayManager.getInstance().isGooglePlay() ? R.id.verBottomYearTopText_google
			: R.id.verBottomYearTopText);
		yearFormerPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		monthCenterText = (TextView) findViewById(R.id.verBottomMontyCenterText);
		quarterlyCenterText = (TextView) findViewById(R.id.verBottomQuarterlyCenterText);
		yearCenterText = (TextView) findViewById(GooglePayManager.getInstance().isGooglePlay() ? R.id.verBottomYearCenterText_google
			: R.id.verBottomYearCenterText);

		googleLayout = (LinearLayout) findViewById(R.id.verGoogleLayout);
		googleImage = (ImageView) findViewById(R.id.verGoogleImage);
		aliPayLayout = (LinearLayout) findViewById(R.id.verAliPayLayout);

		// 当从google play 进入
		if (payManager.isGooglePlay())
		{
			// The Google Play branch hides the Alipay row and takes its month and lifetime prices
			// from GooglePayManager. The quarterly line is the trial_end text followed by the
			// quarterly format string filled with quarterPrice, in parentheses.
			// quarterlyCenterText and quarterlyFormerPriceText keep their layout text.
			aliPayLayout.setVisibility(View.GONE);

			explanOneText.setText(activity.getResources().getString(R.string.explan_1));
			explanTwoText.setText(activity.getResources().getString(R.string.explan_2));
			explanThreeText.setText(activity.getResources().getString(R.string.explan_3));


			monthCenterText.setText(GooglePayManager.monthPrice); // 包月
			quarterlyPriceText.setText(activity.getString(R.string.trial_end) + "(" + String.format(
				activity.getResources().getString(R.string.quarterly), GooglePayManager.quarterPrice) +")");
			yearCenterText.setText(GooglePayManager.lifetimePrice); // 终身

			monthFormerPriceText.setText(GooglePayManager.monthFormerPrice);
			yearFormerPriceText.setText(activity.getResources().getString(R.string.price) + GooglePayManager.lifetimeFromePrice);
		}
		// 非google play进入
		else
		{
			// The other branch builds its labels by string concatenation. A float such as 9.9f
			// becomes "¥9.9". The former prices are fixed strings appended after R.string.price.
			buyText.setText(activity.getResources().getString(R.string.buy));
			googleLayout.setVisibility(View.GONE);
			googleImage.setVisibility(View.GONE);
			aliPayLayout.setVisibility(View.VISIBLE);

			explanOneText.setText(activity.getResources().getString(R.string.explan_1));
			explanTwoText.setText(activity.getResources().getString(R.string.explan_2));
			explanThreeText.setText(activity.getResources().getString(R.string.explan_3));

			monthCenterText.setText("¥" + PriceConfig.monthPrice); // 包月
			quarterlyCenterText.setText("¥" + PriceConfig.quarterlyPrice); // 包季
			yearCenterText.setText("¥" + PriceConfig.yearPrice);

			monthFormerPriceText.setText(activity.getResources().getString(R.string.price) + " ¥3.99");
			quarterlyFormerPriceText.setText(activity.getResources().getString(R.string.price)+ " ¥11.97");
			yearFormerPriceText.setText(activity.getResources().getString(R.string.price) + " ¥47.88");
		}

	}

	/**
	 * The dialog is dismissed every time its content view is replaced.
	 */
	@Override public void onContentChanged()
	{
		super.onContentChanged();
		dismiss();
	}

	/**
	 * Runs on cancel() calls, such as the back key on a cancelable dialog. It logs the
	 * cancellation for the current skin type, then lets Dialog.cancel close the dialog.
	 */
	@Override public void cancel()
	{
		if (skinType == ThemeStyle.COLOR_FONT)
		{
			SubscriptionEvents.trackCancel(activity, "colorful_font");
		}
		else if (skinType == ThemeStyle.ADD_BACKGROUND)
		{
			SubscriptionEvents.trackCancel(activity, "change_background_image");
		}
		else
		{
			SubscriptionEvents.trackCancel(activity, "custom_color");
		}
		super.cancel();
	}

	/**
	 * Both callbacks receive this dialog, and none of the handlers that call them dismiss it, so
	 * the listener decides whether to close it. onBuySelected receives the type key, the period
	 * string and the price.
	 */
	public interface PurchaseListener
	{
		void onUseSelected(Dialog dialog);

		void onBuySelected(Dialog dialog, String selectedType, String period, float price);
	}

}
