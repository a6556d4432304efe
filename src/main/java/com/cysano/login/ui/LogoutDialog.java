/*
 * Shows a modal account-cancellation dialog that works in two steps, each triggered by a click on
 * OK. First the user types a fixed confirmation phrase; a matching phrase hides the input and
 * shows a final warning. A second click calls LoginChecker.cancelAccount. Results reach the caller
 * through LogoutCallback, and success also dismisses the dialog. The static inProgress flag
 * carries the current step from one click to the next. flashSoftInput closes the keyboard when the
 * step changes and on cancel.
 */
package com.cysano.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cysano.login.R;

public class LogoutDialog {

    /**
     * Shared by every dialog opened through show2. False means the next OK click checks the typed
     * phrase; true means it sends the cancel request. Each new dialog and onSuccess clear it, so
     * within one dialog after a failure or error each further OK click sends the request again.
     */
    private static boolean inProgress = false;

    public static void show2(@NonNull final Context context, @NonNull final LogoutCallback callback) {
        // Clearing the flag first means every new dialog starts at the phrase-check step, even if
        // an earlier dialog was left at the confirmation step.
        inProgress = false;
        View view = LayoutInflater.from(context).inflate(R.layout.logout_dialog, null);

        final EditText editText = (EditText) view.findViewById(R.id.et_message);
        final TextView messageView = (TextView) view.findViewById(R.id.tv_message);

        String spanText = "请输入“我确认要注销此账号”后点击下方【确认注销】按钮";
        SpannableString spannableString = new SpannableString(spanText);
        // Indices 4 to 13 (end exclusive) cover exactly the nine characters of the quoted phrase,
        // because the text before it is four characters long. Only the phrase is drawn, in the
        // same teal the OK button uses when enabled.
        spannableString.setSpan(
                new ForegroundColorSpan(0xFF009788),
                4,
                13,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        messageView.setText(spannableString);

        final TextView okButton = (TextView) view.findViewById(R.id.ok_button);
        final TextView cancelButton = (TextView) view.findViewById(R.id.cancel_button);
        // setOnClickListener below makes the view clickable again, so this line alone does not
        // block taps. The click handler's own phrase check is what gates the first step.
        okButton.setClickable(false);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.RateDialogTheme).create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown first and then its window is configured. The custom view is set on
        // the window rather than through the builder.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // 设置窗口居中
            window.setGravity(Gravity.CENTER);
            window.setContentView(view);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog receive the
            // soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            // 弹出软键盘
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // This runs on every edit. Only an exact match of the phrase turns the OK text teal
            // and makes it clickable; any other text, including empty, greys it out and disables
            // it.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (editText != null) {
                    String string = editText.getText().toString();
                    if (!TextUtils.isEmpty(string) && "我确认要注销此账号".equals(string)) {
                        okButton.setTextColor(Color.parseColor("#009788"));
                        okButton.setClickable(true);
                    } else {
                        okButton.setTextColor(Color.parseColor("#CCCCCC"));
                        okButton.setClickable(false);
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First step: a matching phrase sets inProgress, closes the keyboard, removes the
                // input and replaces the message with the irreversible-action warning. A mismatch
                // only shows a toast and stays on this step.
                if (!inProgress) {
                    String string = editText.getText().toString();
                    if (!TextUtils.isEmpty(string) && "我确认要注销此账号".equals(string)) {
                        inProgress = true;
                        flashSoftInput(context, okButton);
                        editText.setVisibility(View.GONE);
                        messageView.setText("注销账号不可恢复，确定要注销此账号吗？");
                    } else {
                        Toast.makeText(context, "请按提示输入正确的文字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Second step: this sends the cancellation request. Only onSuccess resets the
                    // step and closes the dialog.
                    LoginChecker.cancelAccount(new LoginChecker.LogoutListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String message) {
                            inProgress = false;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // The dialog stays open, and the message from the request is passed to
                            // the caller unchanged.
                            if (callback != null) {
                                callback.onError(message);
                            }
                        }

                        @Override
                        public void onError() {
                            // onError carries no message, so a fixed text asking the user to
                            // contact customer service is reported instead.
                            if (callback != null) {
                                callback.onError("注销异常，请联系客服");
                            }
                        }
                    });
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the dialog is dismissed. inProgress is not cleared
                // here, but the next show2 call resets it.
                flashSoftInput(context, cancelButton);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // These attributes are applied after show(). WRAP_CONTENT sizes the window to the inflated
        // layout, and the content view is set again after the attribute change.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
    }

    /**
     * Shows and then immediately hides the soft keyboard using the view's window token, so the
     * call ends with the keyboard hidden for that window.
     */
    public static void flashSoftInput(@NonNull Context context, @NonNull View view) {
        if (context != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Reports the outcome to the caller. onSuccess comes after the dialog is dismissed; onError
     * comes with a message while the dialog stays open.
     */
    public interface LogoutCallback {
        void onSuccess();

        void onError(String error);
    }

}
