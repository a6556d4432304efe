/*
 * A purchase prompt dialog that offers a paid feature, set up by type. The constructor loads the
 * layout and stores the settings. onCreate runs initView, then wires three buttons. The "use" area
 * hands the dialog to the caller's listener. The "look" area clears DialogDataUtil.isShow,
 * dismisses the dialog and opens VipActivity for a result. The close image clears the same flag,
 * logs a cancel event and dismisses. For COLOR_FONT dialogs, a gradient animator colours the top
 * time text; onStop pauses it and onStart resumes it.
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

public class NewAlipayVerticalDialog extends Dialog{

    /**
     * Angle, speed, colours and the animation switch are used only to build the gradient config in
     * the COLOR_FONT branch of initView.
     */
    private int textAngle,textSpeed;
    private int[] textColors;
    private boolean textAnimation;

    private ImageView verBackgroundImage,newVerTopSkinImage,verUseImage,newVerCloseImage;
    private RelativeLayout verLayout,newVerUseLayout,verLookLayout;
    private TextView verUseText,newVerExplainText;
    private GradientColorTextView newVerTopTimeText;
    /**
     * Stays null unless the dialog type is COLOR_FONT, so onStart and onStop check for null before
     * touching it.
     */
    private GradientAnimator changeableModeGradientAnimator;
    /**
     * Makes stop and restart happen in pairs: onStop stops the animator only if it is running, and
     * onStart restarts it only after such a stop.
     */
    private boolean gradientAnimatorStopped;
    private AppCompatActivity activity;
    private DialogDataUtil.DIALOG_TYPE dialogType;

    private NewAlipayVerDialogListener newAlipayVerDialogListener;
    private GradientAnimator.GradientMode gradientMode;
    private GooglePayManager googlePayManager = GooglePayManager.getInstance();

    /**
     * The content view is set here rather than in onCreate, so the findViewById calls in initView
     * find the views. Views are not looked up at this point.
     */
    public NewAlipayVerticalDialog(AppCompatActivity activity, int themeResId,
                                   NewAlipayVerDialogListener newAlipayVerDialogListener,
                                   GradientAnimator.GradientMode gradientMode,
                                   boolean textAnimation, int angle, int speed, int[] colors, String price, DialogDataUtil.DIALOG_TYPE dialogType) {
        super(activity, themeResId);
        setContentView(R.layout.alipay_vertical_dialog_new);

        this.activity = activity;
        this.newAlipayVerDialogListener = newAlipayVerDialogListener;
        this.gradientMode = gradientMode;
        this.textAnimation = textAnimation;
        this.textAngle = angle;
        this.textSpeed = speed;
        this.textColors = colors;

        this.dialogType = dialogType;

    }

    private void initView() {

        verLayout = findViewById(R.id.newVerLayout);
        newVerTopSkinImage = findViewById(R.id.newVerTopSkinImage);
        verBackgroundImage = findViewById(R.id.newVerBackgroundImage);
        newVerTopTimeText =  findViewById(R.id.newVerTopTimeText);
        newVerUseLayout = findViewById(R.id.newVerUseLayout);
        verLookLayout = findViewById(R.id.newVerLookLayout);
        verUseText = findViewById(R.id.newVerUseText);
        verUseImage = findViewById(R.id.newVerUseImage);
        newVerCloseImage = findViewById(R.id.newVerCloseImage);
        newVerExplainText = findViewById(R.id.newVerExplainText);

        // Fills the explanation string's format placeholder with the static monthly price held by
        // GooglePayManager.
        newVerExplainText.setText(String.format(activity.getResources().getString(R.string.new_dialog_explain), GooglePayManager.monthPrice));

        // Runs after layout, when verLayout has a measured height; before that getHeight would
        // return 0. It then stretches the background image to the whole dialog height.
        verLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) verBackgroundImage.getLayoutParams();
                relativeLayout.height = verLayout.getHeight();
                verBackgroundImage.setLayoutParams(relativeLayout);
            }
        });

        // The shared static shader is measured to the text width by an earlier dialog. Until it
        // exists, a 200-pixel mirrored gradient is used, so wider text repeats the colours in
        // reverse past 200 px.
        if (DialogDataUtil.textDialogLinearGradient != null){
            verUseText.getPaint().setShader(DialogDataUtil.textDialogLinearGradient);
        }else{
            Shader shader = new LinearGradient(0,0,200,0,
                    Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
            verUseText.getPaint().setShader(shader);
        }

        // After layout, builds a gradient as wide as the measured text and caches it in
        // DialogDataUtil. Only later dialogs use it, because this text keeps the shader set above.
        verUseText.post(new Runnable() {
            @Override
            public void run() {
                if (DialogDataUtil.textDialogLinearGradient == null){
                    DialogDataUtil.textDialogLinearGradient = new LinearGradient(0,0,verUseText.getWidth(),0,
                            Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
                }
            }
        });

        // Pins the use image to the parent's right edge, with 4-pixel top and right margins
        // (setMargins takes pixels).
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verUseImage.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0,4,4,0);
        verUseImage.setLayoutParams(params);

        if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT ){

            GradientConfig config = new GradientConfig();
            config.setAngle(textAngle);
            config.setColors(textColors);
            config.setEnableAnimation(textAnimation);
            config.setGradientMode(gradientMode);
            // Uses the same frame cap, colour count and mirror tiling that SkinDialog gives its
            // preset animators.
            config.setMaxFPS(30);
            config.setSimultaneousColors(7);
            config.setSpeed(textSpeed);
            config.setTileMode(Shader.TileMode.MIRROR);

            changeableModeGradientAnimator = new DelegatingGradientAnimator(config);
            // The animator starts at once, but the text view is attached in a post. This lets the
            // view be laid out and have a size before it becomes a target.
            changeableModeGradientAnimator.start();

            newVerTopTimeText.post(new Runnable() {
                @Override
                public void run() {
                    changeableModeGradientAnimator.addTarget(newVerTopTimeText);
                }
            });

            // Chooses one of the two Digital-7Mono font assets from the global italic setting and
            // builds the path as "fonts/<name>.ttf".
            String str = GlobalConfigure.getInstance().isItalicTypeface() ? "Digital-7Mono":"Digital-7Mono-Italic";
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/" + str + ".ttf");
            newVerTopTimeText.setTypeface(typeface);
            // COLOR_FONT dialogs show the animated time text instead of the skin image. Every
            // other type hides the time text instead.
            newVerTopSkinImage.setVisibility(View.GONE);
        }else{
            newVerTopTimeText.setVisibility(View.GONE);
        }

    }

    /**
     * Logs a subscription-cancel event named after the dialog type. Any type other than COLOR_FONT
     * or ADD_BACKGROUND is reported as "custom_color". It then lets Dialog cancel and dismiss as
     * usual.
     */
    @Override
    public void cancel() {
        if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT){
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"colorful_font");
        }else if(dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND){
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"change_background_image");
        }else{
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"custom_color");
        }
        super.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (changeableModeGradientAnimator != null && gradientAnimatorStopped) {
            gradientAnimatorStopped = false;
            changeableModeGradientAnimator.start();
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

        initView();

        // Outside Google Play the "use" area is hidden, so the look and close controls are the
        // only buttons shown.
        if (!googlePayManager.isGooglePlay()) {
            newVerUseLayout.setVisibility(View.GONE);//不展示使用高级版
        }

        newVerUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; closing after a "use" click is left to
                // the listener, which receives this dialog.
                if (newAlipayVerDialogListener != null){
                    newAlipayVerDialogListener.onUseClick(NewAlipayVerticalDialog.this);
                }
            }
        });
        verLookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDataUtil.isShow = false;
                dismiss();

                Intent intent = new Intent(activity, VipActivity.class);
                // Request code 1101 is what the host activity's onActivityResult receives when
                // VipActivity finishes.
                activity.startActivityForResult(intent , 1101 );
            }
        });
        newVerCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button calls dismiss rather than cancel, so it logs the same cancel
                // event itself before closing.
                DialogDataUtil.isShow = false;
                if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT){
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"colorful_font");
                }else if(dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND){
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"change_background_image");
                }else{
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,"custom_color");
                }
                dismiss();
            }
        });

    }

    /**
     * Callback for the "use" area; the implementation decides what happens next and whether to
     * close the dialog.
     */
    public interface NewAlipayVerDialogListener {
        void onUseClick(NewAlipayVerticalDialog dialog);
    }
}
