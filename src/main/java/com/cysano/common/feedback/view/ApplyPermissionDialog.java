/*
 * Permission-request dialog that shows a message, optional OK and cancel buttons, and an optional
 * "don't remind" checkbox row. All settings are plain fields that onCreate reads once when the
 * dialog is first shown, so they must be in place before then. Pressing a button runs its listener
 * and then dismisses the dialog. The overridden dismiss then notifies the DismissCallback, so
 * button presses and programmatic dismissals reach the same callback. When requested, the window
 * is docked to the bottom edge at full width.
 */
package com.cysano.common.feedback.view;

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

    private static final String TAG = ApplyPermissionDialog.class.getCanonicalName();

    /**
     * Wraps the checkbox. Its visibility comes from showNotTip in onCreate.
     */
    LinearLayout notTipLayout;
    private ActionListener cancelListener;
    private ActionListener okListener;
    private String cancelText;
    private String okText;
    private String message;
    /**
     * When true, onCreate docks the window to the bottom through setBottomLayout.
     */
    private boolean bottomLayout;
    private boolean cancelableOnTouchOutside;
    private CheckBox notTipCheckBox;
    private boolean showNotTip;
    private DismissCallback dismissCallback;
    private TextView cancelButton;
    private TextView okButton;
    private TextView messageView;

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * dialog.
     */
    protected ApplyPermissionDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }

    /**
     * An empty or null title hides the button with GONE, so it takes no layout space. If the
     * listener is null, a click does nothing, and the dialog stays open because dismiss is only
     * called after a listener runs.
     */
    private void bindButton(TextView button, final String title, final ActionListener listener) {
        if (!TextUtils.isEmpty(title)) {
            button.setText(title);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAction(ApplyPermissionDialog.this, title);
                        ApplyPermissionDialog.this.dismiss();
                    }
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Passing false changes nothing, so an earlier bottom layout is not undone. Clearing the decor
     * padding lets the MATCH_PARENT width reach the screen edges.
     */
    public void setBottomLayout(boolean bottomLayout) {
        if (bottomLayout) {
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

    /**
     * The callback runs after the base dismiss, so the dialog is already closing when onDismiss
     * fires.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismiss(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById, or every lookup below would return
        // null.
        setContentView(R.layout.apply_permission_layout);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        cancelButton = findViewById(R.id.cancel_button);
        okButton = findViewById(R.id.ok_button);
        messageView = findViewById(R.id.messageTextView);
        notTipLayout = findViewById(R.id.ll_notTip);
        notTipCheckBox = findViewById(R.id.checkBox);
        notTipCheckBox.setOnCheckedChangeListener(this);
        if (showNotTip) {
            notTipLayout.setVisibility(View.VISIBLE);
        } else {
            notTipLayout.setVisibility(View.GONE);
        }
        // Title and listener pairs are bound here, so any change to them after the dialog is
        // created has no effect.
        bindButton(okButton, okText, okListener);
        bindButton(cancelButton, cancelText, cancelListener);
        messageView.setText(message);
        // Applied last, after the content is set, using the field value captured before showing.
        setBottomLayout(bottomLayout);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    public interface ActionListener {
        void onAction(ApplyPermissionDialog dialog, String title);
    }

    public interface DismissCallback {
        void onDismiss(ApplyPermissionDialog dialog);
    }

    public final static class Builder {

        public Builder(Context context) {

        }
    }
}
