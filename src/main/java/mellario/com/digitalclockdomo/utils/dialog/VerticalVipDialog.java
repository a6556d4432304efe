/*
 * Shows a vertical-layout upsell dialog, the portrait twin of the horizontal dialog, with a "use"
 * button, a "look" button that opens VipActivity, and a preview that depends on the theme mode.
 * The constructor stores its arguments and sets the layout; onCreate runs initViews to bind views
 * and then attaches the click handlers. COLOR_FONT mode animates a gradient over the top clock
 * text and hides the skin image, and other modes hide the clock text. Cancel events are tagged by
 * theme mode, and the use-text shader is cached in the static ThemeConfig.gradientShader1 that
 * both dialog classes read and fill.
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
public class VerticalVipDialog extends Dialog {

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
    private TextView explainText;
    private ImageView closeImage;
    private ThemeConfig.ThemeStyle themeMode;

    /**
     * Gradient inputs that matter only when themeMode is COLOR_FONT, where initViews builds the
     * animator from them.
     */
    private GradientAnimator.GradientMode colorListener;
    private int startColor;
    private int alpha;
    private int[] colors;
    private boolean enableFlag;
    /**
     * Created in initViews only for COLOR_FONT, so null in other modes.
     */
    private GradientAnimator colorTextHelper;

    private GooglePayManager payManager = GooglePayManager.getInstance();

    public VerticalVipDialog(BaseActivity activity, int themeResId, OnUseListener listener, GradientAnimator.GradientMode colorListener, boolean enableFlag, int startColor, int alpha, int[] colors, String iText, ThemeConfig.ThemeStyle themeMode) {
        super(activity, themeResId);
        // The view lookups wait until initViews in onCreate, so setting the layout before the
        // fields are assigned is harmless.
        setContentView(R.layout.alipay_vertical_dialog_new);
        this.activity = activity;
        this.listener = listener;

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

        // When Google Play is not present, the use button is removed from the layout.
        if (!payManager.isGooglePlay()) {
            useLayout.setVisibility(View.GONE);
        }

        useLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Nothing happens without a listener; the event is logged and the listener called,
                // but the dialog stays open unless the listener dismisses it.
                if (listener != null) {
                    AppEventsLogger.newLogger(activity).logEvent("use_one");
                    listener.onUse(VerticalVipDialog.this);
                }
            }

        });

        lookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeConfig.isEnabled = false;
                VerticalVipDialog.this.dismiss();

                Intent intent = new Intent(activity, VipActivity.class);
                // Request code 1101 identifies this launch in the hosting activity's
                // onActivityResult.
                activity.startActivityForResult(intent, 1101);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cleared just as in the look handler; since dismiss() does not call cancel(), the
                // tracking below is not repeated by the override.
                ThemeConfig.isEnabled = false;
                if (themeMode == ThemeConfig.ThemeStyle.COLOR_FONT) {//点击叉叉关闭界面是为了颜色字体
                    AnalyticsEvents.SubscriptionEvents.trackCancel(activity, "colorful_font");
                } else if (themeMode == ThemeConfig.ThemeStyle.ADD_BACKGROUND) {//点击叉叉关闭界面是为了背景
                    AnalyticsEvents.SubscriptionEvents.trackCancel(activity, "change_background_image");
                } else {// 点击叉叉关闭此界面是为了自定义颜色
                    AnalyticsEvents.SubscriptionEvents.trackCancel(activity, "custom_color");
                }
                VerticalVipDialog.this.dismiss();
            }

        });
    }

    private void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.newVerLayout);
        topSkinImage = (ImageView) findViewById(R.id.newVerTopSkinImage);
        backgroundImage = (ImageView) findViewById(R.id.newVerBackgroundImage);
        topTimeText = (GradientColorTextView) findViewById(R.id.newVerTopTimeText);

        useLayout = (RelativeLayout) findViewById(R.id.newVerUseLayout);
        lookLayout = (RelativeLayout) findViewById(R.id.newVerLookLayout);

        useText = (TextView) findViewById(R.id.newVerUseText);
        useImage = (ImageView) findViewById(R.id.newVerUseImage);

        closeImage = (ImageView) findViewById(R.id.newVerCloseImage);

        explainText = (TextView) findViewById(R.id.newVerExplainText);
        // The explain text shows the monthly price from GooglePayManager.monthPrice.
        explainText.setText(String.format(activity.getResources().getString(R.string.new_dialog_explain), GooglePayManager.monthPrice));

        // Deferred until after layout so rootLayout has a real height to copy into the background
        // image.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                layoutParams.height = rootLayout.getHeight();
                backgroundImage.setLayoutParams(layoutParams);
            }
        });

        // A cached shader is reused if present; otherwise this showing uses a fixed gradient 200
        // pixels wide, mirrored past its end.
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
                    // Filled only if still empty when the post runs, so whichever dialog lays out
                    // first sets the width every later dialog of either class reuses.
                    ThemeConfig.gradientShader1 = new LinearGradient(0, 0, useText.getWidth(), 0, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) useImage.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Pins the use image to the parent's right edge with 4-pixel top and right margins.
        layoutParams.setMargins(0, 4, 4, 0);
        useImage.setLayoutParams(layoutParams);

        if (themeMode == ThemeConfig.ThemeStyle.COLOR_FONT) {

            GradientConfig config = new GradientConfig();
            // Fixed speed 30 and 7 steps; all other settings come from the constructor.
            config.setStartColor(startColor).setColors(colors).setEnableFlag(enableFlag).setMode(colorListener).setSpeed(30).setStepCount(7).setAlpha(alpha).setTileMode(Shader.TileMode.MIRROR);
            colorTextHelper = new DelegatingAnimator(config);

            colorTextHelper.prepare();

            // Attaching is posted so the animator sees the text view after it has been measured.
            topTimeText.post(new Runnable() {
                @Override
                public void run() {
                    colorTextHelper.bindView(topTimeText);
                }
            });

            // Chooses one of two font files in assets/fonts by the AppConfig italic flag.
            String typefaceName = AppConfig.getInstance().isItalicTypeface() ? "Digital-7Mono" : "Digital-7Mono-Italic";
            Typeface myNewFont = Typeface.createFromAsset(activity.getAssets(), "fonts/" + typefaceName + ".ttf");
            topTimeText.setTypeface(myNewFont);
            topSkinImage.setVisibility(View.GONE);
        } else {
            topTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the use button is tapped; the dialog is passed so the receiver can close it.
     */
    public interface OnUseListener {
        public void onUse(VerticalVipDialog dialog);
    }

    /**
     * Runs for back press and other cancels; it logs the same theme-tagged event as the close
     * button but does not reset ThemeConfig.isEnabled.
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
