/*
 * Turns a "get code" TextView into a countdown while the timer runs, then restores it when the
 * timer ends. Each tick greys the view, blocks clicks and shows the seconds left. onFinish puts
 * back its colour, background and text and makes it clickable again.
 */
package com.cysano.login.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.cysano.login.R;

public class CodeCountDownTimer extends CountDownTimer {
    private TextView countView;
    private Context context;

    /**
     * @param context        上下文
     * @param millisInFuture 倒计时总时长（毫秒）
     * @param countDownView  倒计时的控件
     */
    public CodeCountDownTimer(Context context, long millisInFuture, TextView countDownView) {
        // The timer ticks every 1000 ms, so the label changes once per second.
        super(millisInFuture, 1000);
        this.countView = countDownView;
        this.context = context;
    }

    @Override
    public void onFinish() {
        countView.setTextColor(context.getResources().getColor(R.color.register_code));
        countView.setBackgroundResource(R.drawable.register_getcode0);
        countView.setText(context.getString(R.string.register_getcode));
        countView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countView.setTextColor(context.getResources().getColor(R.color.login_text));
        countView.setClickable(false);
        countView.setBackgroundResource(R.drawable.register_getcode1);
        // Integer division drops the fraction, so 59600 ms left shows as "(59)".
        countView.setText(context.getString(R.string.getcode_again) + "(" + millisUntilFinished / 1000 + ")");
    }
}
