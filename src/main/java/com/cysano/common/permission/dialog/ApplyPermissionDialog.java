/*
 * Shows a permission request dialog whose text, buttons and placement are gathered by a chainable
 * Builder. build copies the Builder's fields into the dialog and applies cancelable at once.
 * Everything else waits for onCreate, which runs on first show, inflates the layout and binds the
 * views. A button click reports to its listener and then dismisses, and each dismiss then notifies
 * the dismiss listener. isTipChecked reads the checkbox that onCreate looks up, so it only works
 * once the dialog has been shown.
 */
package com.cysano.common.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysano.common.R;

public class ApplyPermissionDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {


    /**
     * Collects settings with chainable setters. cancelable starts true and the other flags start
     * false. A text left null or empty later hides its button.
     */
    public static final class Builder {
        private Context context;
        private ButtonListener confirmListener;
        private ButtonListener cancelListener;
        private DismissListener dismissListener;

        private String message;
        private String okText;
        private String cancelText;
        private boolean bottomStyle;
        private boolean showTip;
        private boolean canceledOnTouchOutside;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setOkButton(String okText, ButtonListener buttonListener) {
            this.okText = okText;
            this.confirmListener = buttonListener;
            return this;
        }

        public Builder setCancelButton(String cancelText, ButtonListener buttonListener) {
            this.cancelText = cancelText;
            this.cancelListener = buttonListener;
            return this;
        }

        public Builder setBottomStyle(boolean bottomStyle) {
            this.bottomStyle = bottomStyle;
            return this;
        }


        public Builder setShowTip(boolean isShow){
            this.showTip = isShow;
            return this;
        }

        /**
         * Creates a fresh dialog on each call, so one Builder can produce several dialogs with the
         * same settings. No views are touched here because they do not exist until onCreate.
         */
        public ApplyPermissionDialog build() {
            final ApplyPermissionDialog dialog = new ApplyPermissionDialog(this.context);
            dialog.confirmListener = confirmListener;
            dialog.cancelListener = cancelListener;
            dialog.dismissListener = dismissListener;
            dialog.message = message;
            dialog.okText = okText;
            dialog.cancelText = cancelText;
            dialog.bottomStyle = bottomStyle;
            dialog.canceledOnTouchOutside = canceledOnTouchOutside;
            dialog.showTip = showTip;
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Builds and shows in one step, and returns the dialog so the caller can later dismiss it
         * or read isTipChecked.
         */
        public ApplyPermissionDialog show() {
            ApplyPermissionDialog dialog = build();
            dialog.show();
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Stored and applied in onCreate through setCanceledOnTouchOutside, unlike setCancelable,
         * which build applies straight away.
         */
        public Builder setCanceledOnTouchOutside2(boolean canceledOnTouchOutside2) {
            this.canceledOnTouchOutside = canceledOnTouchOutside2;
            return this;
        }

    }

    /**
     * Receives the dialog and the button's label text, so one listener can serve both buttons.
     */
    public interface ButtonListener {
        void onButtonClick(ApplyPermissionDialog dialog, String text);
    }

    public interface DismissListener {
        void onDismiss(ApplyPermissionDialog dialog);
    }

    /**
     * Log tag made from the class's canonical name, used by onCreate.
     */
    private static final String TAG = ApplyPermissionDialog.class.getCanonicalName();

    private TextView okButton;
    private TextView cancelButton;
    private TextView messageView;
    private ButtonListener confirmListener;
    private ButtonListener cancelListener;
    private DismissListener dismissListener;

    private CheckBox tipCheckBox;


    private String message;
    private String okText;
    private String cancelText;
    private boolean bottomStyle;
    private boolean showTip;
    private boolean canceledOnTouchOutside;

    LinearLayout tipLayout;

    /**
     * Private, so dialogs are only made through the Builder, which fills the fields before
     * onCreate reads them.
     */
    private ApplyPermissionDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }

    /**
     * With empty or null text the button is set to GONE and takes no space. With text, a click
     * calls the listener and then dismisses. If the listener is null the button still shows, but a
     * click does nothing, not even dismiss.
     */
    private void bindButton(TextView button, final String text, final ButtonListener listener) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onButtonClick(ApplyPermissionDialog.this, text);
                        ApplyPermissionDialog.this.dismiss();
                    }
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * When true, the window spans the full width, wraps its height, sits at the bottom and uses
     * the bottom animation. When false, the theme's window settings are left as they are.
     */
    public void applyBottomStyle(boolean bottomStyle) {
        if (bottomStyle) {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.Animation_Bottom);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
    }

    /**
     * tipCheckBox is assigned in onCreate, so calling this before the dialog is shown reads a null
     * field.
     */
    public boolean isTipChecked() {
        return tipCheckBox.isChecked();
    }

    /**
     * The dialog is dismissed first and the listener runs after, so the listener sees an already
     * dismissed dialog. Button clicks also end up here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_permission_layout);

        setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.cancelButton = (TextView) findViewById(R.id.cancel_button);
        this.okButton = (TextView) findViewById(R.id.ok_button);
        this.messageView = (TextView) findViewById(R.id.messageTextView);
        this.tipLayout = (LinearLayout) findViewById(R.id.ll_notTip);

        tipCheckBox = (CheckBox) findViewById(R.id.checkBox);
        tipCheckBox.setOnCheckedChangeListener(this);
        // The tip row is visible only when showTip was set on the Builder, and is GONE otherwise.
        if(showTip){
            tipLayout.setVisibility(View.VISIBLE);
        }else {
            tipLayout.setVisibility(View.GONE);
        }

        bindButton(okButton, okText, confirmListener);
        bindButton(cancelButton, cancelText, cancelListener);
        messageView.setText(message);

        // Runs last, after setContentView, so the content is in place before the window's size and
        // gravity change.
        applyBottomStyle(bottomStyle);
        Log.d(TAG, "onCreate");
    }

}
