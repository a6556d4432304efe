/*
 * Privacy-consent dialog that cannot be cancelled. It builds a welcome message around the app's
 * name and turns the two bracketed agreement titles in it into clickable, styled links. The agree,
 * disagree and link listeners are stored through setters and attached in onCreate, so they must be
 * set before the dialog is first shown. After the content is set up, the window is centred with a
 * width of the screen width minus 30dp on each side.
 */
package com.cysano.common.feedback.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.cysano.common.R;

public class PrivacyPolicyDialog extends Dialog {

    private TextView messageView;
    private TextView disagreeButton;
    private TextView agreeButton;
    private LinkClickListener privacyListener;
    private LinkClickListener userAgreementListener;
    /**
     * Attached directly to the agree button. The dialog does not dismiss itself, so this listener
     * decides what happens next.
     */
    private View.OnClickListener agreeListener;
    private View.OnClickListener disagreeListener;
    /**
     * Fallback width in pixels for the case where applyWindowLayout runs before onCreate. onCreate
     * replaces it with the real display width.
     */
    private int screenWidth = 720; //默认

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }

    public void setAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setDisagreeListener(View.OnClickListener disagreeListener) {
        this.disagreeListener = disagreeListener;
    }

    public void setPrivacyListener(LinkClickListener privacyListener) {
        this.privacyListener = privacyListener;
    }

    public void setUserAgreementListener(LinkClickListener userAgreementListener) {
        this.userAgreementListener = userAgreementListener;
    }

    /**
     * Converts dp to pixels with the current display density and truncates toward zero. For
     * example, 60dp at density 3.0 gives 180.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Resolves the application label. Any exception yields null, and in that case setupMessage
     * would write the text "null" in place of the name.
     */
    public synchronized static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each Link matches its literal text inside the message. The bracketed titles in the message
     * must therefore stay exactly as written, or the links will not be applied.
     */
    private void setupMessage() {
        String appName = getAppName(getContext());
        String message = "        欢迎使用" + appName + "！" + appName +
                "非常重视您的隐私和个人信息保护。在您使用" + appName + "前，请认真阅读《用户协议》及《隐私政策》，您同意并接受全部条款后方可开始使用" + appName + "。";
        messageView.setText(message);
        Link userAgreementLink = new Link("《用户协议》");
        userAgreementLink.setTextColor(Color.parseColor("#43A5FF"));
        userAgreementLink.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        userAgreementLink.setHighlightAlpha(0.4f);
        userAgreementLink.setUnderlined(true);
        userAgreementLink.setBold(true);
        // Passes the matched text on, so the listener receives the bracketed title itself.
        userAgreementLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String s) {
                if (userAgreementListener != null) {
                    userAgreementListener.onLinkClick(s);
                }
            }
        });
        Link privacyPolicyLink = new Link("《隐私政策》");
        privacyPolicyLink.setTextColor(Color.parseColor("#43A5FF"));
        privacyPolicyLink.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        privacyPolicyLink.setHighlightAlpha(0.4f);
        privacyPolicyLink.setUnderlined(true);
        privacyPolicyLink.setBold(true);
        privacyPolicyLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String s) {
                if (privacyListener != null) {
                    privacyListener.onLinkClick(s);
                }
            }
        });
        // The links are applied to the text already set on messageView, so setText must come
        // first.
        LinkBuilder linkBuilder = LinkBuilder.on(messageView);
        linkBuilder.addLink(userAgreementLink);
        linkBuilder.addLink(privacyPolicyLink);
        linkBuilder.build();
    }

    /**
     * Width example: a 1080px-wide screen at density 3.0 gives 1080 - 180 = 900px. Called before
     * onCreate, it uses the 720 default instead.
     */
    public void applyWindowLayout() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = screenWidth - dpToPx(30 * 2);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.Animation_Bottom);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_layout);
        // Read before applyWindowLayout, which sizes the window from this value.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // With both cancel paths disabled, back presses and outside touches cannot close the
        // dialog. Only code in the listeners can close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        messageView = (TextView) findViewById(R.id.message);
        disagreeButton = (TextView) findViewById(R.id.disagree);
        agreeButton = (TextView) findViewById(R.id.agree);
        // If the setter was never called, a null listener is passed here, and tapping the button
        // then does nothing.
        disagreeButton.setOnClickListener(disagreeListener);
        agreeButton.setOnClickListener(agreeListener);
        setupMessage();
        applyWindowLayout();
    }

    public interface LinkClickListener {
        void onLinkClick(String clickedText);
    }
}
