/*
 * Shows a two-choice dialog from the user feel layout: a message plus positive and negative
 * buttons. Texts, actions and a background resource are held in fields and applied in onCreate,
 * each only when non-null, so layout defaults stay otherwise. Each button first runs its optional
 * FeedbackAction and then dismisses the dialog, so either button always closes it.
 */
package com.cysano.common.feedback.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysano.common.R;
import com.cysano.common.feedback.FeedbackAction;

public class UserFeelDialog extends AlertDialog{
    private TextView contentView;
    private TextView positiveView;
    private TextView negativeView;

    private String contentText;
    private String positiveText;
    private String negativeText;

    /**
     * Read when a button is clicked, not when the views are built; a null action means that button
     * only closes the dialog.
     */
    private FeedbackAction positiveAction;
    private FeedbackAction negativeAction;

    private Integer backgroundRes = null;
    private LinearLayout backgroundLayout;

    public UserFeelDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_feel_layout);

        positiveView = findViewById(R.id.tv_positive_feel);
        if (positiveText != null){
            positiveView.setText(positiveText);
        }
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before dismiss, so it executes while the dialog is still
                // showing.
                if (positiveAction != null){
                    positiveAction.run();
                }
                dismiss();
            }
        });

        negativeView = findViewById(R.id.tv_negative_feel);
        if (negativeText != null){
            negativeView.setText(negativeText);
        }
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeAction != null){
                    negativeAction.run();
                }
                dismiss();
            }
        });

        contentView = findViewById(R.id.tv_content_feel);
        if (contentText != null){
            contentView.setText(contentText);
        }
        backgroundLayout = findViewById(R.id.ll_background_feel);
        if (backgroundRes != null){
            backgroundLayout.setBackgroundResource(backgroundRes);
        }

        // Removing the window background leaves the layout's background as the only one drawn; a
        // failure here is printed and does not stop creation.
        try {
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
