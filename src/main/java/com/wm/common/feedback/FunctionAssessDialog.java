/*
 * Builds a non-cancelable AlertDialog from a layout that shows the given text and three tappable
 * views; each one dismisses the dialog and then reports which was tapped through the Callback.
 * createDialog must run first, since show and dismiss do nothing while the dialog is still null.
 */
package com.wm.common.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wm.common.R;

/**
 * Feedback.
 **/
public class FunctionAssessDialog {

    /**
     * Null until createDialog runs; the click listener reads this field at click time to dismiss
     * the dialog.
     */
    public AlertDialog functionAssessDialog;

    /**
     * @return this
     */
    public FunctionAssessDialog createDialog(Activity activity, String content, final Callback callback) {
        View dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.wm_dialog_function_assess, null); // 加载弹出框的布局

        functionAssessDialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();
        // With cancelling off, the back key and outside touches do not close the dialog, so it
        // closes through the three views or through dismiss().
        functionAssessDialog.setCancelable(false);

        TextView tv = (TextView) dialogView.findViewById(R.id.tv_content);
        tv.setText(content);

        // One shared listener dispatches on the view id; each branch dismisses before calling
        // back, and a null callback just skips the report.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv_awesome) {
                    functionAssessDialog.dismiss();

                    if (callback != null) {
                        callback.onAwesome();
                    }
                } else if (view.getId() == R.id.iv_stamp) {
                    functionAssessDialog.dismiss();

                    if (callback != null) {
                        callback.onStamp();
                    }
                } else if (view.getId() == R.id.iv_close) {
                    functionAssessDialog.dismiss();

                    if (callback != null) {
                        callback.onClose();
                    }
                }
            }
        };

        // 注册点击事件的监听器
        dialogView.findViewById(R.id.iv_awesome).setOnClickListener(listener);
        dialogView.findViewById(R.id.iv_stamp).setOnClickListener(listener);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(listener);

        return this;
    }

    public void dismiss() {
        if (functionAssessDialog != null) {
            functionAssessDialog.dismiss();
        }
    }

    public void show() {
        if (functionAssessDialog != null) {
            functionAssessDialog.show();
        }
    }

    public interface Callback {
        void onAwesome();

        void onStamp();

        void onClose();
    }

}
