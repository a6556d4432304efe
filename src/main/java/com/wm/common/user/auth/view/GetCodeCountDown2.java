package com.wm.common.user.auth.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.wm.common.R;

/**
 * The wait before another SMS code may be asked for: the "send code" view counts down the seconds
 * and can't be tapped until the end.
 */
public class GetCodeCountDown2 extends CountDownTimer {

    private final Activity activity;
    private final TextView textView;

    public GetCodeCountDown2(Activity activity, long millisInFuture, TextView textView) {
        super(millisInFuture, 1000L);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(activity.getString(R.string.wm_get_code_wait, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(activity.getString(R.string.getcode_again));
    }
}
