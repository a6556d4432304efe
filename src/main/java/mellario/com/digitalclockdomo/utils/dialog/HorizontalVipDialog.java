/*
 * Shows a horizontal-layout upsell dialog offering a "use" action and a "look" action that opens
 * VipActivity, with a preview that depends on the theme mode. The constructor only stores its
 * arguments and sets the layout; onCreate then binds views through initViews and wires the three
 * click handlers. In COLOR_FONT mode the top clock text gets an animated gradient and the skin
 * image is hidden; otherwise the clock text is hidden. Closing by the X or by cancel() reports a
 * cancel event tagged with the theme mode, while the gradient shader for the use text is shared
 * through the static ThemeConfig.gradientShader1.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.cysano.common.BaseActivity;
import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.DelegatingAnimator;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.LCDWatch.Pro.R;

import mellario.com.digitalclockdomo.AnalyticsEvents;
import mellario.com.digitalclockdomo.AppConfig;
import mellario.com.digitalclockdomo.activity.VipActivity;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.ThemeConfig;

/**
 *<pre>
 *     desc   : 新UI Dialog
 * </pre>
 */
public class HorizontalVipDialog extends Dialog {

    private BaseActivity activity;
    private OnUseListener listener;
    private RelativeLayout rootLayout;
    private ImageView backgroundImage;
    private GradientColorTextView topTimeText;
    private ImageView topSkinImage;
    private RelativeLayout useLayout;
    private RelativeLayout lookLayout;
    private TextView useText;
    private ImageView useImage;
    private ImageView closeImage;
    private TextView explainText;
    /**
     * Fetched once when the dialog is built; onCreate asks it whether the use button may be shown.
     */
    private GooglePayManager payManager = GooglePayManager.getInstance();
    private ThemeConfig.ThemeStyle themeMode;

    /**
     * These gradient settings, down to enableFlag, are read only in COLOR_FONT mode, where they
     * feed the GradientConfig for the top clock text.
     */
    private GradientAnimator.GradientMode colorListener;
    private int startColor;
    private int alpha;
    private int[] colors;
    private boolean enableFlag;
    /**
     * Stays null unless themeMode is COLOR_FONT.
     */
    private GradientAnimator colorTextHelper;

    public HorizontalVipDialog(BaseActivity activity, int themeResId, OnUseListener listener, GradientAnimator.GradientMode colorListener, boolean enableFlag, int startColor, int alpha, int[] colors, String iText, ThemeConfig.ThemeStyle themeMode) {
        super(activity, themeResId);
        this.activity = activity;
        this.listener = listener;
        // Only sets the layout; the views are looked up later in initViews, during onCreate.
        setContentView(R.layout.alipay_horizontal_dialog_new);

        this.colorListener = colorListener;
        this.enableFlag = enableFlag;
        this.startColor = startColor;
        this.alpha = alpha;
        this.colors = colors;

        this.themeMode = themeMode;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initViews();

        // Without Google Play the use button is hidden, so only the look and close actions remain.
        if (!payManager.isGooglePlay()) {
            useLayout.setVisibility(View.GONE);
        }

        useLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no listener a tap does nothing, not even the log event; the dialog is not
                // dismissed here, and the listener gets the dialog so it can close it.
                if (listener != null) {
                    AppEventsLogger.newLogger(activity).logEvent("use_one");
                    listener.onUse(HorizontalVipDialog.this);
                }
            }

        });

        lookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeConfig.isEnabled = false;
                HorizontalVipDialog.this.dismiss();

                Intent intent = new Intent(activity, VipActivity.class);
                // The caller's onActivityResult sees request code 1101 when VipActivity returns.
                activity.startActivityForResult(intent, 1101);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The flag is cleared before tracking and dismissing; dismiss() does not go
                // through cancel(), so the cancel event is logged once per close.
                ThemeConfig.isEnabled = false;
                if (themeMode == ThemeConfig.ThemeStyle.COLOR_FONT) {//点击叉叉关闭界面是为了颜色字体
                    AnalyticsEvents.SubscriptionEvents.trackCancel(activity, "colorful_font");
                } else if (themeMode == ThemeConfig.ThemeStyle.ADD_BACKGROUND) {//点击叉叉关闭界面是为了背景
                    AnalyticsEvents.SubscriptionEvents.trackCancel(activity, "change_background_image");
                } else {// 点击叉叉关闭此界面是为了自定义颜色
                    AnalyticsEvents.SubscriptionEvents.trackCancel(activity, "custom_color");
                }
                HorizontalVipDialog.this.dismiss();
            }

        });
    }

    private void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.newHorLayout);
        topSkinImage = (ImageView) findViewById(R.id.newHorTopSkinImage);
        backgroundImage = (ImageView) findViewById(R.id.newHorBackgroundImage);
        topTimeText = (GradientColorTextView) findViewById(R.id.newHorTopTimeText);

        useLayout = (RelativeLayout) findViewById(R.id.newHorUseLayout);
        lookLayout = (RelativeLayout) findViewById(R.id.newHorLookLayout);

        useText = (TextView) findViewById(R.id.newHorUseText);
        useImage = (ImageView) findViewById(R.id.newHorUseImage);
        closeImage = (ImageView) findViewById(R.id.newHorCloseImage);

        explainText = (TextView) findViewById(R.id.newHorExplainText);

        // The format string is filled with GooglePayManager.monthPrice.
        explainText.setText(String.format(activity.getResources().getString(R.string.new_dialog_explain), GooglePayManager.monthPrice));

        // Posted so it runs after layout, when rootLayout.getHeight() is the measured height
        // rather than 0; the background then stretches to the full dialog height.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                layoutParams.height = rootLayout.getHeight();
                backgroundImage.setLayoutParams(layoutParams);
            }
        });

        // A shader cached by an earlier dialog of either class is reused; otherwise a fixed
        // 200-pixel-wide gradient is used for this showing.
        if (ThemeConfig.gradientShader1 != null) {
            useText.getPaint().setShader(ThemeConfig.gradientShader1);
        } else {
            Shader shader = new LinearGradient(0, 0, 200, 0, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
            useText.getPaint().setShader(shader);
        }
        // Cache a shader sized to the measured text width for later dialogs
        useText.post(new Runnable() {
            @Override
            public void run() {
                if (ThemeConfig.gradientShader1 == null) {
                    // Only the first dialog whose posted check finds the cache empty fills it,
                    // using the text's measured width, so the cache keeps that width for every
                    // later dialog.
                    ThemeConfig.gradientShader1 = new LinearGradient(0, 0, useText.getWidth(), 0, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) useImage.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Margins are in pixels: 4 on the top and 4 on the right.
        layoutParams.setMargins(0, 4, 4, 0);
        useImage.setLayoutParams(layoutParams);

        if (themeMode == ThemeConfig.ThemeStyle.COLOR_FONT) {

            GradientConfig config = new GradientConfig();
            // Speed 30 and step count 7 are fixed here; the colours, start colour, alpha, mode and
            // flag come from the constructor.
            config.setStartColor(startColor).setColors(colors).setEnableFlag(enableFlag).setMode(colorListener).setSpeed(30).setStepCount(7).setAlpha(alpha).setTileMode(Shader.TileMode.MIRROR);
            colorTextHelper = new DelegatingAnimator(config);

            colorTextHelper.prepare();

            // bindView is posted so the text view is laid out before the animator attaches to it.
            topTimeText.post(new Runnable() {
                @Override
                public void run() {
                    colorTextHelper.bindView(topTimeText);
                }
            });

            // The font file under assets/fonts is picked from the AppConfig italic flag and must
            // exist with that name.
            String typefaceName = AppConfig.getInstance().isItalicTypeface() ? "Digital-7Mono" : "Digital-7Mono-Italic";
            Typeface myNewFont = Typeface.createFromAsset(activity.getAssets(), "fonts/" + typefaceName + ".ttf");
            topTimeText.setTypeface(myNewFont);
            topSkinImage.setVisibility(View.GONE);
        } else {
            topTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for the use button; it receives the dialog that was tapped.
     */
    public interface OnUseListener {
        public void onUse(HorizontalVipDialog dialog);
    }

    /**
     * Reached on back press or other cancel paths, not on the close or look buttons, which call
     * dismiss(); unlike the close button, it leaves ThemeConfig.isEnabled unchanged.
     */
    @Override
    public void cancel() {
        if (themeMode == ThemeConfig.ThemeStyle.COLOR_FONT) {//点击返回键关闭界面是为了颜色字体
            AnalyticsEvents.SubscriptionEvents.trackCancel(activity, "colorful_font");
        } else if (themeMode == ThemeConfig.ThemeStyle.ADD_BACKGROUND) {//点击返回键关闭界面是为了背景
            AnalyticsEvents.SubscriptionEvents.trackCancel(activity, "change_background_image");
        } else {// 点击返回键关闭此界面是为了自定义颜色
            AnalyticsEvents.SubscriptionEvents.trackCancel(activity, "custom_color");
        }
        super.cancel();
    }

}
