/*
 * Builds a rating dialog with five star images, a message and up to four buttons, configured only
 * through the nested Builder. build copies every Builder setting into the dialog's private fields,
 * and onCreate, which runs when the dialog is first shown, reads those fields to inflate the
 * layout, bind the buttons, set the star icon and optionally dock the window at the bottom. Button
 * clicks reach the caller through the nested listener interfaces. The cancel and dismiss overrides
 * forward to their listeners after the platform has handled them.
 */
package com.cysano.common.rate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysano.common.R;

/**
 * 评分对话框，
 */
public class RateDialog extends Dialog {

    private final static String TAG = RateDialog.class.getCanonicalName();
    /**
     * View references are filled in onCreate, so they stay null until the dialog has been shown
     * once.
     */
    private ImageView starImage5, starImage4, starImage3, starImage2, starImage1;
    private TextView messageView;
    private Button goRateButton, suggestionButton, exitButton, cancelButton;

    /**
     * These are copied from the Builder in build and read only in onCreate, cancel and dismiss, so
     * they must be set before show to take effect.
     */
    private RateButtonListener goRateListener, suggestionListener, exitListener;
    private RateCancelListener cancelListener;
    private RateDismissListener dismissListener;
    private String message;
    private String goRateText;
    private String suggestionText;
    private String exitText;
    private String cancelText;
    /**
     * Default star drawable; build replaces it only when the Builder was given a nonzero resource.
     */
    private int starIconRes = R.drawable.ic_rate_star_green;
    private boolean bottomStyle;
    private boolean canceledOnTouchOutside;


    /**
     * Private so that instances come only from Builder.build, always with the RateDialogTheme
     * style.
     */
    private RateDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_dialog);

        // Applies the Builder's flag here because the field is only filled after construction.
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);

        starImage1 = findViewById(R.id.rate_image_1);
        starImage2 = findViewById(R.id.rate_image_2);
        starImage3 = findViewById(R.id.rate_image_3);
        starImage4 = findViewById(R.id.rate_image_4);
        starImage5 = findViewById(R.id.rate_image_5);
        messageView = findViewById(R.id.message);
        goRateButton = findViewById(R.id.go_rate_button);
        suggestionButton = findViewById(R.id.suggestion_button);
        exitButton = findViewById(R.id.exit_button);
        cancelButton = findViewById(R.id.cancel_button);

        // Each action button is shown only when its text is non-empty; with null or empty text it
        // is hidden whatever listener was given.
        bindButton(goRateButton, goRateText, goRateListener);
        bindButton(suggestionButton, suggestionText, suggestionListener);
        bindButton(exitButton, exitText, exitListener);
        bindCancelButton(cancelButton, cancelText, cancelListener);

        // All five stars get the same drawable, and nothing here reacts to touching a star.
        starImage1.setImageResource(starIconRes);
        starImage2.setImageResource(starIconRes);
        starImage3.setImageResource(starIconRes);
        starImage4.setImageResource(starIconRes);
        starImage5.setImageResource(starIconRes);
        messageView.setText(message);
        // Called after setContentView so the window attributes apply to the inflated layout.
        setBottomLayout(bottomStyle);

        Log.d(TAG, "onCreate");
    }

    /**
     * super.cancel handles the platform's cancel paths (back key, touch outside when enabled, the
     * cancel button) and closes the dialog through dismiss, so the dismiss listener can fire as
     * well as the cancel listener.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (cancelListener != null) {
            cancelListener.onRateDialogCancelled(this);
        }
    }

    /**
     * Both the action buttons and cancel close the dialog through this method, so the dismiss
     * listener is notified on each of those paths.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onRateDialogDismissed(this);
        }
    }

    /**
     * Example: text "Rate" with a listener gives a visible button whose click calls the listener
     * with "Rate" and then dismisses. Null or empty text gives GONE. Non-empty text with a null
     * listener gives a visible button whose click does nothing and leaves the dialog open.
     */
    private void bindButton(Button button,
                            final String text,
                            @Nullable final RateButtonListener listener) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onRateButtonClick(RateDialog.this, text);
                            // Dismissing after the callback means the listener runs while the
                            // dialog is still showing.
                            RateDialog.this.dismiss();
                        }
                    }
                }
            );
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * The listener argument only decides whether a click does anything; the actual notification
     * comes from cancel reading the cancelListener field.
     */
    private void bindCancelButton(Button button,
                                  final String text,
                                  @Nullable final RateCancelListener listener) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            RateDialog.this.cancel();
                        }
                    }
                }
            );
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Only true changes anything: the window gets full width, wrapped height, bottom gravity and
     * the Animation_Bottom animation. Passing false does not undo an earlier bottom layout, and
     * nothing happens if the window is null.
     */
    public void setBottomLayout(boolean bottom) {
        if (bottom) {
            Window window = this.getWindow();
            if (window != null) {
                // Clearing the decor padding lets MATCH_PARENT content span the window edge to
                // edge.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.Animation_Bottom);
            }
        }
    }

    /**
     * 评分监听器
     */
    public interface RateButtonListener {
        /**
         * text is the label of the clicked button, so one listener can tell several buttons apart.
         */
        void onRateButtonClick(RateDialog dialog, String text);
    }

    /**
     * 评分监听器
     */
    public interface RateCancelListener {
        void onRateDialogCancelled(RateDialog dialog);
    }

    /**
     * 评分监听器
     */
    public interface RateDismissListener {
        void onRateDialogDismissed(RateDialog dialog);
    }

    /**
     * Every setter stores its value unchecked and returns the Builder for chaining; nothing
     * reaches a dialog until build copies it.
     */
    public static final class Builder {
        private RateButtonListener goRateListener;
        private RateButtonListener suggestionListener;
        private RateButtonListener exitListener;
        private RateCancelListener cancelListener;

        private RateDismissListener dismissListener;
        private String message;
        private String goRateText;
        private String suggestionText;
        private String exitText;
        private String cancelText;
        private int starIconRes;
        private boolean bottomStyle;
        private boolean canceledOnTouchOutside;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGoRateButton(String text, RateButtonListener listener) {
            this.goRateText = text;
            this.goRateListener = listener;
            return this;
        }

        public Builder setSuggestionButton(String text, RateButtonListener listener) {
            this.suggestionText = text;
            this.suggestionListener = listener;
            return this;
        }

        public Builder setExitButton(String text, RateButtonListener listener) {
            this.exitText = text;
            this.exitListener = listener;
            return this;
        }

        /**
         * This setter and setCancelListener write the same field, so whichever is called later
         * wins.
         */
        public Builder setCancelButton(String text, RateCancelListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setCancelListener(RateCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setDismissListener(RateDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Leaving this at 0 keeps the dialog's green star default.
         */
        public Builder setStarIcon(int starIconRes) {
            this.starIconRes = starIconRes;
            return this;
        }

        /**
         * 评分对话框是否在底部显示
         *
         * @param bottomStyle true在底部显示
         */
        public Builder setBottomStyle(boolean bottomStyle) {
            this.bottomStyle = bottomStyle;
            return this;
        }

        /**
         * The flag is only stored here and applied later in the dialog's onCreate.
         */
        public Builder setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Returns an unshown dialog; its views and button bindings are created only when show
         * first runs onCreate.
         */
        public RateDialog build() {
            RateDialog dialog = new RateDialog(context);
            dialog.goRateListener = goRateListener;
            dialog.suggestionListener = suggestionListener;
            dialog.exitListener = exitListener;
            dialog.cancelListener = cancelListener;
            dialog.dismissListener = dismissListener;
            dialog.message = message;
            dialog.goRateText = goRateText;
            dialog.suggestionText = suggestionText;
            dialog.exitText = exitText;
            dialog.cancelText = cancelText;
            // keep the dialog's default star icon unless one was set
            if (starIconRes != 0) {
                dialog.starIconRes = starIconRes;
            }
            dialog.bottomStyle = bottomStyle;
            dialog.canceledOnTouchOutside = canceledOnTouchOutside;
            return dialog;
        }

        /**
         * Shows the dialog immediately, so onCreate runs with the values copied by build.
         */
        public RateDialog buildAndShow() {
            RateDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }


}
