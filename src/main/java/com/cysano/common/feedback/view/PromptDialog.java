/*
 * Shows a one-message dialog built from the prompt layout, with a close icon that dismisses it.
 * The message text and the background resource are applied once in onCreate, and only when they
 * are non-null, so otherwise the layout's own text and background stay.
 */
package com.cysano.common.feedback.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysano.common.R;

public class PromptDialog extends AlertDialog {
    private String contentText;
    private TextView contentView;
    /**
     * Null means the layout's background is kept; a resource id here replaces it when the views
     * are created.
     */
    private Integer backgroundRes = null;
    private LinearLayout backgroundLayout;
    private ImageView closeView;

    public PromptDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_layout);

        contentView = findViewById(R.id.tv_content_prompt);
        if (contentText != null){
            contentView.setText(contentText);
        }
        backgroundLayout = findViewById(R.id.ll_background_feel);
        if (backgroundRes != null){
            backgroundLayout.setBackgroundResource(backgroundRes);
        }

        closeView = findViewById(R.id.iv_cancel_prompt);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Clearing the window background leaves only the layout's own background visible; any
        // exception here, such as from a null window, is printed and the dialog still shows.
        try {
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
