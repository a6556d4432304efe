/*
 * Landscape upsell dialog for paid features. The constructor inflates the layout and stores the
 * gradient settings and the dialog type. onCreate calls initView: it sizes the background after
 * layout, shades the "use" label with a gradient and, for COLOR_FONT only, animates a gradient on
 * the time preview text. It then wires the use, view-list and close actions. onStart and onStop
 * resume and pause that animation. cancel and the close icon report a cancellation labelled by
 * dialogType.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.animator.DelegatingGradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.VipActivity;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;

public class NewAlipayHorizontalDialog extends Dialog {

    private RelativeLayout horLayout, newHorUseLayout, horLookLayout;
    private ImageView horBackgroundImage, newHorTopSkinImage, horUseImage, newHorCloseImage;
    private TextView horUseText, newHorExplainText;
    private GradientColorTextView newHorTopTimeText;
    private AppCompatActivity activity;
    private NewAlipayHorDialogListener newAlipayHorDialogListener;//使用按钮被点击
    private boolean textAnimation;  //是否动画
    private GradientAnimator.GradientMode gradientMode;
    private int textAngle;
    private int textSpeed;
    private int[] textColors;
    private GradientAnimator changeableModeGradientAnimator;
    /**
     * Set only by onStop, so onStart restarts only an animator that onStop actually paused.
     */
    private boolean gradientAnimatorStopped;
    /**
     * Taken from the singleton when the dialog is constructed; onCreate uses it to decide whether
     * the use button is shown.
     */
    private GooglePayManager googlePayManager = GooglePayManager.getInstance();
    private DialogDataUtil.DIALOG_TYPE dialogType;//弹出框的类型


    /**
     * @param resId                    默认的主题
     * @param newAlipayHorDialogListener     "去使用"按钮被点击后执行的事件
     * @param currentGradientMode      渐变色过渡模式
     * @param currentGradientAnimation 渐变色动画
     * @param gradientAngle            渐变色角度
     * @param gradientSpeed            渐变色速度
     * @param gradientColors           渐变色
     * @param dialogType               弹出框的类型
     */
    public NewAlipayHorizontalDialog(final AppCompatActivity activity, int resId,
                               NewAlipayHorDialogListener newAlipayHorDialogListener,
                               GradientAnimator.GradientMode currentGradientMode,
                               boolean currentGradientAnimation,
                               int gradientAngle, int gradientSpeed, int[] gradientColors,
                               String propNumber,DialogDataUtil.DIALOG_TYPE dialogType) {
        super(activity, resId);
        this.activity = activity;
        this.newAlipayHorDialogListener = newAlipayHorDialogListener;
        setContentView(R.layout.alipay_horizontal_dialog_new);
        this.gradientMode = currentGradientMode;
        this.textAnimation = currentGradientAnimation;
        this.textAngle = gradientAngle;
        this.textSpeed = gradientSpeed;
        this.textColors = gradientColors;
        this.dialogType = dialogType;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        horLayout = (RelativeLayout) findViewById(R.id.newHorLayout);
        newHorTopSkinImage = (ImageView) findViewById(R.id.newHorTopSkinImage);
        horBackgroundImage = (ImageView) findViewById(R.id.newHorBackgroundImage);
        newHorTopTimeText = (GradientColorTextView) findViewById(R.id.newHorTopTimeText);
        newHorUseLayout = (RelativeLayout) findViewById(R.id.newHorUseLayout);
        horLookLayout = (RelativeLayout) findViewById(R.id.newHorLookLayout);
        horUseText = (TextView) findViewById(R.id.newHorUseText);
        horUseImage = (ImageView) findViewById(R.id.newHorUseImage);
        newHorCloseImage = (ImageView) findViewById(R.id.newHorCloseImage);
        newHorExplainText = (TextView) findViewById(R.id.newHorExplainText);
        // Fills the explanation string's format argument with the static monthly price from
        // GooglePayManager.
        newHorExplainText.setText(String.format(activity.getResources().getString(R.string.new_dialog_explain),GooglePayManager.monthPrice));
        //设置横屏背景图片大小
        horLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) horBackgroundImage.getLayoutParams();
                params.height = horLayout.getHeight();
                horBackgroundImage.setLayoutParams(params);
            }
        });
        //设置使用部分文字的渐变色显示
        if (DialogDataUtil.textDialogLinearGradient != null) {
            horUseText.getPaint().setShader(DialogDataUtil.textDialogLinearGradient);
        } else {
            LinearGradient linearGradient = new LinearGradient(0, 0, 200, 0, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
            horUseText.getPaint().setShader(linearGradient);
        }

        // After layout, caches a gradient sized to the label's measured width for later dialogs;
        // this dialog keeps the fallback. For example, a 360-pixel label makes the next dialog's
        // gradient span 0 to 360 instead of 0 to 200, and MIRROR reflects the colors past the end.
        horUseText.post(new Runnable() {
            @Override
            public void run() {
                if (DialogDataUtil.textDialogLinearGradient == null) {
                    DialogDataUtil.textDialogLinearGradient = new LinearGradient(0, 0, horUseText.getWidth(), 0, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
                }
            }
        });

        //设置图片位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) horUseImage.getLayoutParams();
        // Pins the image to the top-right of its parent; the 4-pixel top and right margins are in
        // raw pixels.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 4, 4, 0);
        horUseImage.setLayoutParams(params);

        //如果弹出框的类型是彩色字体
        if (dialogType==DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
            GradientConfig changeableModeGradientConfig = new GradientConfig();
            changeableModeGradientConfig.setAngle(textAngle);
            changeableModeGradientConfig.setColors(textColors);
            changeableModeGradientConfig.setEnableAnimation(textAnimation);
            changeableModeGradientConfig.setGradientMode(gradientMode);
            changeableModeGradientConfig.setMaxFPS(30);
            changeableModeGradientConfig.setSimultaneousColors(7);
            changeableModeGradientConfig.setSpeed(textSpeed);
            changeableModeGradientConfig.setTileMode(Shader.TileMode.MIRROR);

            changeableModeGradientAnimator = new DelegatingGradientAnimator(changeableModeGradientConfig);
            // The animator starts at once, but the text is added as a target only when the posted
            // runnable runs after the view is laid out.
            changeableModeGradientAnimator.start();


            newHorTopTimeText.post(new Runnable() {
                @Override
                public void run() {
                    changeableModeGradientAnimator.addTarget(newHorTopTimeText);
                }
            });
            String typefaceName = (GlobalConfigure.getInstance().isItalicTypeface()) ? "Digital-7Mono" : "Digital-7Mono-Italic";
            // Loads the font from the assets fonts folder; createFromAsset throws if that file is
            // absent.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + typefaceName + ".ttf");
            newHorTopTimeText.setTypeface(typeface);
            // The animated time text stands in for the skin image, so the image is hidden.
            newHorTopSkinImage.setVisibility(View.GONE);
        } else {
            // For other types, changeableModeGradientAnimator stays null, so onStart and onStop
            // skip it.
            newHorTopTimeText.setVisibility(View.GONE);

        }
    }

    @Override
    public void cancel() {
        if (dialogType==DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"colorful_font");
        }else  if (dialogType==DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"change_background_image");
        }else {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"custom_color");
        }
        super.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show the animator is already running from initView and the flag is false,
        // so it is not started twice.
        if (changeableModeGradientAnimator != null && gradientAnimatorStopped) {
            gradientAnimatorStopped = false;
            changeableModeGradientAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        // Stops the animation while the dialog is not visible; the flag lets onStart resume it.
        if (changeableModeGradientAnimator != null && !gradientAnimatorStopped) {
            changeableModeGradientAnimator.stop();
            gradientAnimatorStopped = true;
        }
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化界面控件
        initView();

        //非Google Play渠道时隐藏使用按钮
        if (!googlePayManager.isGooglePlay()) {
            // The click listener below is still set, but a GONE view cannot be tapped.
            newHorUseLayout.setVisibility(View.GONE);
        }
        //设置使用按钮的响应事件
        newHorUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newAlipayHorDialogListener != null) {
                    // The dialog does not dismiss itself here; it passes itself so the listener
                    // can close it.
                    newAlipayHorDialogListener.onUseClick(NewAlipayHorizontalDialog.this);
                }
            }
        });
        //设置查看内购列表事件
        horLookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the shared isShow flag before dismissing, as the close icon does.
                DialogDataUtil.isShow = false;
                dismiss();
                //跳转到内购列表界面
                Intent intent3 = new Intent(activity, VipActivity.class);
                // The host activity gets the VipActivity result in onActivityResult with request
                // code 1101.
                activity.startActivityForResult(intent3, 1101);
            }
        });
        //设置关闭按钮的响应事件
        newHorCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDataUtil.isShow = false;
                // Same label mapping as cancel. This path calls dismiss, so cancel does not run
                // and the event is sent once.
                if (dialogType==DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"colorful_font");
                }else  if (dialogType==DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"change_background_image");
                }else {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"custom_color");
                }
                dismiss();
            }
        });

    }

    public interface NewAlipayHorDialogListener {
        public void onUseClick(NewAlipayHorizontalDialog newAlipayHorizontalDialog);//"去使用"按钮被点击
    }

}
