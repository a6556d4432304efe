/*
 * A dialog that binds a phone number. The user requests an SMS code, enters it with a new
 * password, and submits. Requesting a code starts a 60-second countdown and keeps the returned
 * code and the number it was sent to in vsCode and vsPhone. Submit checks the input against those,
 * then runs bindRegister, then bindsy, which gets a token through ViewUtils and calls
 * bindSynchronization before dismissing. The failures shown in the chain report their message, and
 * most of them reset the countdown so a new code can be requested. BindPhoneBusiness sends the
 * requests.
 */
package com.cysano.login.utils;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cysano.login.R;
import com.cysano.login.activity.BaseFragment;
import com.cysano.login.bean.GetCodeBean;
import com.cysano.login.bean.RegisterBean;

public class BindPhoneDialog extends BaseFragment {

    private TextView bind_phone_verification_tv, bind_phone_submit_tv;
    private EditText bind_phone_ed, bind_phone_verification_ed, bind_phone_pass_ed;
    private BindPhoneBusiness bindPhoneBusiness;
    private ImageView ivEye;
    /**
     * Passed to ViewUtils.showPsw and then flipped, so the first tap passes true and later taps
     * alternate.
     */
    private boolean showPassword = true;

    public static BindPhoneDialog newInstance() {

        Bundle args = new Bundle();

        BindPhoneDialog fragment = new BindPhoneDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        //获取屏幕宽高
        DisplayMetrics mDisplayMetrics = this.getActivity().getResources().getDisplayMetrics();
        // The width is 85% of the screen, e.g. 918 px on a 1080 px screen, and the height wraps
        // the content. The null background drops the window's default backdrop.
        getDialog().getWindow().setLayout((int) (mDisplayMetrics.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(null);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.bind_phone_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps cannot close it; in this class only a completed
        // bindSynchronization calls dismiss.
        setCancelable(false);
        bindPhoneBusiness = new BindPhoneBusiness(getLifecycle());
        bind_phone_ed = view.findViewById(R.id.bind_phone_ed);
        bind_phone_verification_ed = view.findViewById(R.id.bind_phone_verification_ed);
        bind_phone_pass_ed = view.findViewById(R.id.bind_phone_pass_ed);
        bind_phone_verification_tv = view.findViewById(R.id.bind_phone_verification_tv);
        bind_phone_submit_tv = view.findViewById(R.id.bind_phone_submit_tv);
        ivEye = view.findViewById(R.id.iv_eye);
        // All three watchers only restyle the submit button; the real checks run on click in
        // notInput.
        bind_phone_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputComplete();
            }
        });
        bind_phone_verification_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputComplete();
            }
        });
        bind_phone_pass_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputComplete();
            }
        });
        bind_phone_submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notInput runs the phone checks again and compares the typed code with the one
                // the last code request returned.
                if (notInput()) {
                    bindRegister();
                }
            }
        });
        bind_phone_verification_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneInput()) {
                    final String phone = bind_phone_ed.getText().toString();
                    // The countdown starts before the request answers, and its ticks disable the
                    // code button; onError below undoes that if the request fails.
                    requestTimer.start();
                    bindPhoneBusiness.bindVsCode(phone, new BindPhoneBusiness.OnCallback<GetCodeBean>() {
                        @Override
                        public void onSuccesss(GetCodeBean response) {
                            ToastUtils.showShort(mContext.getString(R.string.dialog2));
                            // phone is final and captured at request time, so vsPhone records the
                            // number the code went to even if the field is edited later.
                            vsCode = response.getData();
                            vsPhone = phone;
                        }

                        @Override
                        public void onError(int tag, String msg) {
                            ToastUtils.showShort(msg);
                            // Calling onFinish directly restores the button text, color and
                            // clickability at once, and cancel stops the remaining ticks from
                            // disabling it again.
                            requestTimer.onFinish();
                            requestTimer.cancel();
                        }
                    });
                }
            }
        });

        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPswShow();
            }
        });
    }

    private void toPswShow() {
        if (showPassword) {
            ViewUtils.showPsw(getActivity(), bind_phone_pass_ed, ivEye, showPassword);
            showPassword = !showPassword;
        } else {
            ViewUtils.showPsw(getActivity(), bind_phone_pass_ed, ivEye, showPassword);
            showPassword = !showPassword;
        }
    }

    /**
     * Registers the phone with the password. A success, or the server's already-registered
     * message, both go on to bindsy, so an existing account is still bound.
     */
    private void bindRegister() {
        bindPhoneBusiness.bindRegister(bind_phone_ed.getText().toString(), bind_phone_pass_ed.getText().toString(), new BindPhoneBusiness.OnCallback<RegisterBean>() {
            @Override
            public void onSuccesss(RegisterBean response) {
                bindsy();
            }

            @Override
            public void onError(int tag, String msg) {
                // Matched by exact message text, so any other wording of that error goes to the
                // toast branch.
                if ("该用户名已经注册过了!".equals(msg)){
                    bindsy();
                }else {
                    ToastUtils.showShort(msg);
                }
                requestTimer.onFinish();
                requestTimer.cancel();
            }
        });
    }

    /**
     * Gets a token through ViewUtils.toGetTakenImpl with TakenPostSignSync, and only in its
     * onSuccess sends bindSynchronization for the number now in the phone field. The dialog closes
     * only when that call succeeds.
     */
    private void bindsy() {
        ViewUtils.toGetTakenImpl(mContext, new ViewUtils.GetTakenImplLisener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(String msg) {
                bindPhoneBusiness.bindSynchronization(bind_phone_ed.getText().toString(), new BindPhoneBusiness.OnCallback() {
                    @Override
                    public void onSuccesss(Object response) {
                        ToastUtils.showShort("您已绑定手机号，推荐使用手机号！");
                        dismiss();
                    }

                    @Override
                    public void onError(int tag, String msg) {
                        ToastUtils.showShort(msg);
                        requestTimer.onFinish();
                        requestTimer.cancel();
                    }
                });
            }

            @Override
            public void onFaild(String msg) {

            }

            @Override
            public void onError() {

            }
        }, ViewUtils.TakenPostSignSync);
    }

    /**
     * Returns true only for a non-empty number that passes RegexUtils.isMobileSimple. Each failure
     * shows its own toast, so callers need only check the result.
     */
    private boolean phoneInput() {
        boolean request = false;
        if (TextUtils.isEmpty(bind_phone_ed.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
        } else if (TextUtils.isEmpty(bind_phone_ed.getText().toString()) || !RegexUtils.isMobileSimple(bind_phone_ed.getText().toString())) {
            ToastUtils.showShort(getActivity().getResources().getString(R.string.toast1));
        } else {
            request = true;
        }
        return request;
    }

    /**
     * Checks in order: the phone, a non-empty password, then a code equal to vsCode with the phone
     * field still equal to vsPhone. vsCode is null until a code request succeeds, so submitting
     * before that reports a wrong code.
     */
    private boolean notInput() {
        boolean request = false;
        if (phoneInput()) {
            if (TextUtils.isEmpty(bind_phone_pass_ed.getText().toString())){
                ToastUtils.showShort("请输入新密码");
            }else if (TextUtils.isEmpty(vsCode) || !vsCode.equals(bind_phone_verification_ed.getText().toString())
                    || !bind_phone_ed.getText().toString().equals(vsPhone)){
                ToastUtils.showShort("验证码错误");
            }else {
                request = true;
            }
        }
        return request;
    }

    /**
     * Switches to the ok background only when all three fields are non-empty. A phone and a
     * password with an empty code keep the plain background.
     */
    private void inputComplete() {
        if (!TextUtils.isEmpty(bind_phone_ed.getText().toString())
                && !TextUtils.isEmpty(bind_phone_verification_ed.getText().toString())
                && !TextUtils.isEmpty(bind_phone_pass_ed.getText().toString())) {
            bind_phone_submit_tv.setBackgroundResource(R.drawable.bg_bing_submit_ok);
        } else {
            bind_phone_submit_tv.setBackgroundResource(R.drawable.bg_bing_submit);
        }
    }
    /**
     * Set only in the code request's success callback; they last across retries until a new code
     * replaces them.
     */
    private String vsCode;
    private String vsPhone;
    /**
     * 60 s countdown with 1 s ticks. Each tick shows the whole seconds left, so 59000 ms shows 59,
     * and keeps the code button disabled and dimmed.
     */
    private CountDownTimer requestTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            bind_phone_verification_tv.setText("重新获取" + (int) millisUntilFinished / 1000 + "秒");
            bind_phone_verification_tv.setClickable(false);
            bind_phone_verification_tv.setEnabled(false);
            bind_phone_verification_tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_dceaff));
        }

        @Override
        public void onFinish() {
            bind_phone_verification_tv.setText("获取验证码");
            bind_phone_verification_tv.setClickable(true);
            bind_phone_verification_tv.setEnabled(true);
            bind_phone_verification_tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_alion));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestTimer.cancel();
    }
}
