/*
 * Shows a full-screen alarm prompt from the alarm_dialog layout that the back key and outside
 * touches cannot cancel. left_btn runs the notice-later listener, right_btn runs the close
 * listener, and each then dismisses the dialog. Callers attach listeners through the chaining
 * setters, which can run before or after show because onClick reads the fields at click time.
 */
package mellario.com.digitalclockdomo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import mellario.com.digitalclockdomo.R;

/**
 * 闹钟提示对话框
 */
public class AlarmDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; when a listener is null its button only dismisses.
     */
    private View.OnClickListener mCloseListener;
    private View.OnClickListener mNoticeLaterListener;



    public AlarmDialog(Context context) {
        super(context, R.style.MyDialog);

    }

    private void initView() {
        Button setBtn = (Button) findViewById(R.id.left_btn);
        setBtn.setOnClickListener(this);


        Button closeBtn = (Button) findViewById(R.id.right_btn);
        closeBtn.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Each listener runs before dismiss() is called.
        switch (v.getId()) {
            case R.id.left_btn:
                if (mNoticeLaterListener != null) {
                    mNoticeLaterListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.right_btn:
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
                dismiss();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // requestFeature has to come before setContentView, or Android throws.
        if (getWindow() != null)
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarm_dialog);
        //重新设置窗口的大小
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background plus MATCH_PARENT both ways lets the layout itself fill the
        // screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Runs after setContentView because the buttons only exist once the layout is set.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    public AlarmDialog setOnCloseClick(View.OnClickListener listener) {
        this.mCloseListener = listener;
        return this;
    }

    public AlarmDialog setOnNoticeLaterClick(View.OnClickListener listener) {
        this.mNoticeLaterListener = listener;
        return this;
    }


}
