package com.wm.common.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserManager;
import com.wm.common.util.ToastUtil;

import java.util.Map;

/**
 * Pays an order with WeChat Pay or Alipay through their account adapters. The callback hears
 * onSuccess only for a completed payment; closing the dialog is onCancel, and a platform that
 * isn't there (no adapter) is onError.
 */
public class PayDialog implements View.OnClickListener {

    private Activity activity;
    private AlertDialog dialog;
    private String orderNo;
    private double price;
    private AccountAdapter weixin;
    private AccountAdapter alipay;
    private UserManager.Callback callback;
    private String subject;
    private Map<String, String> extraPayParams;
    private String functionCode;

    public PayDialog create(Activity activity, String orderNo, AccountAdapter weixin, AccountAdapter alipay,
                            UserManager.Callback callback, String subject, Map<String, String> extraPayParams) {
        return create(activity, orderNo, 0d, weixin, alipay, callback, subject, extraPayParams, "");
    }

    public PayDialog create(Activity activity, String orderNo, double price, AccountAdapter weixin, AccountAdapter alipay,
                            UserManager.Callback callback, String subject, Map<String, String> extraPayParams,
                            String functionCode) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.price = price;
        this.weixin = weixin;
        this.alipay = alipay;
        this.callback = callback;
        this.subject = subject;
        this.extraPayParams = extraPayParams;
        this.functionCode = functionCode;
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_pay, null);
        TextView priceView = view.findViewById(R.id.tv_pay_price);
        priceView.setText(activity.getString(R.string.yuan_symbol) + price);
        view.findViewById(R.id.rl_pay_wx).setOnClickListener(this);
        view.findViewById(R.id.rl_pay_ali).setOnClickListener(this);
        view.findViewById(R.id.iv_pay_close).setOnClickListener(this);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.setCancelable(false);
        return this;
    }

    public void show() {
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pay_close) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (id == R.id.rl_pay_wx) {
            pay(weixin);
        } else if (id == R.id.rl_pay_ali) {
            pay(alipay);
        }
    }

    private void pay(AccountAdapter adapter) {
        if (adapter == null) {
            ToastUtil.show(activity.getString(R.string.wm_pay_missing));
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        adapter.pay(activity, orderNo, price, subject, extraPayParams, functionCode, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                dismiss();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
