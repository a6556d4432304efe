/*
 * Shows a dialog that cannot be cancelled and that binds a phone number, with three panels chosen
 * by stepIndex: 0 is the first prompt, 1 binds the device's own number in one step, and 2 takes a
 * typed number plus an SMS code. create() must run before show(). It inflates the layout, wires
 * every click to onClick and builds a BindPhonePresenter, which reports back through the IBindView
 * methods. Those methods switch panels and show the dialog. A successful bind notifies the
 * UserManager callback and dismisses, and dismiss() always resets stepIndex to 0.
 */
package com.wm.common.user.view.loginDialog.dialog.bindPhone;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.user.UserManager;
import com.wm.common.user.view.loginDialog.callback.TextWatcherImpl;
import com.wm.common.user.view.loginDialog.dialog.captcha.CaptchaDialog;
import com.wm.common.user.view.loginDialog.mvp.BindInterface;
import com.wm.common.user.view.loginDialog.mvp.BindPhonePresenter;
import com.wm.common.util.ToastUtil;

public final class BindPhoneDialog implements View.OnClickListener, BindInterface.IBindView {

    /**
     * Built in create(); show() and dismiss() do nothing while it is still null.
     */
    public AlertDialog bindPhoneDialog;

    public LinearLayout llThinkAgain;
    public LinearLayout llBindLocalPhone;
    public LinearLayout llBindPhoneNumber;
    public TextView tvBindPrePhoneNumber;
    public View localBindPhoneNumberDivider;
    public TextView tvBindLocalPhoneNumber;
    public Button btnBindLocalPhone;
    public TextView tvChangeAccount;
    public LinearLayout llBindOtherPhone;
    public EditText etInputPhoneNumber;
    public EditText etInputVerificationCode;
    public TextView tvSendVerificationCode;
    public TextView tvThirdProtocol;

    public Activity mActivity;
    public BindPhonePresenter bindPhonePresenter;

    public UserManager.Callback mCallBack;
    public boolean isShowCaptcha;
    /**
     * Set by setStep() before show(), by the tv_change_account click and by the presenter
     * callbacks, and reset to 0 by dismiss(), so a reused instance starts again from the prompt.
     */
    public int stepIndex = 0;     //0.我再想想初始界面,1.本机号码一键登录,2.验证码登录

    public BindPhoneDialog() {
    }

    /**
     * Must be called before show(). Because the dialog is not cancelable, back presses do nothing,
     * and the only ways to close it are iv_close, tv_think_again and a successful bind.
     */
    public BindPhoneDialog create(Activity activity, UserManager.Callback callback) {
        mActivity = activity;
        mCallBack = callback;
        bindPhonePresenter = new BindPhonePresenter(activity, this);

        View mBindPhoneView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_bind_phone, null);
        bindPhoneDialog = new AlertDialog.Builder(activity).setView(mBindPhoneView).create();
        bindPhoneDialog.setCancelable(false);
        // getWindow() can return null, so the transparent background is applied only when a window
        // exists.
        if (bindPhoneDialog.getWindow() != null) {
            bindPhoneDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        mBindPhoneView.findViewById(R.id.iv_close).setOnClickListener(this);
        initThinkAgainView(mBindPhoneView);
        bindLocalPhone(mBindPhoneView);
        changeAccount(mBindPhoneView);
        return this;
    }

    private void initThinkAgainView(View view) {
        llThinkAgain = view.findViewById(R.id.ll_think_again);
        TextView tvThinkAgain = view.findViewById(R.id.tv_think_again);
        TextView tvBind = view.findViewById(R.id.tv_bind);
        tvThinkAgain.setOnClickListener(this);
        tvBind.setOnClickListener(this);
    }

    private void bindLocalPhone(View view) {
        llBindLocalPhone = view.findViewById(R.id.ll_bind_local_phone);
        llBindPhoneNumber = view.findViewById(R.id.ll_bind_phone_number);
        tvBindPrePhoneNumber = view.findViewById(R.id.tv_bind_pre_phone_number);
        localBindPhoneNumberDivider = view.findViewById(R.id.local_bind_phone_number_divider);
        tvBindLocalPhoneNumber = view.findViewById(R.id.tv_bind_local_phone_number);
        btnBindLocalPhone = view.findViewById(R.id.btn_bind_local_phone);
        tvChangeAccount = view.findViewById(R.id.tv_change_account);
        tvThirdProtocol = view.findViewById(R.id.tv_third_protocol);
        btnBindLocalPhone.setOnClickListener(this);
        tvChangeAccount.setOnClickListener(this);
    }

    private void changeAccount(View view) {
        llBindOtherPhone = view.findViewById(R.id.ll_bind_other_phone);
        etInputPhoneNumber = view.findViewById(R.id.et_input_phone_number);
        final ImageView ivClearPhoneNumber = view.findViewById(R.id.iv_clear_phone_number);
        tvSendVerificationCode = view.findViewById(R.id.tv_send_verification_code);
        etInputVerificationCode = view.findViewById(R.id.et_input_verification_code);
        Button btnOtherPhoneBind = view.findViewById(R.id.btn_other_phone_bind);
        ivClearPhoneNumber.setOnClickListener(this);
        tvSendVerificationCode.setOnClickListener(this);
        btnOtherPhoneBind.setOnClickListener(this);
        // Shows the clear icon once the number field has any text and hides it when the field is
        // empty. The isShown() checks skip setVisibility calls when the icon already matches.
        etInputPhoneNumber.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.toString().length() > 0) {
                    if (!ivClearPhoneNumber.isShown()) {
                        ivClearPhoneNumber.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivClearPhoneNumber.isShown()) {
                        ivClearPhoneNumber.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * For step 1, selectStep asks the presenter for one-key login and returns without showing; on
     * that path the dialog is shown by getLocalSimTypeAndPhoneNumber or its failure callback. Step
     * 2 switches to the manual panel and shows. Any other value, such as 0 or 5, shows the dialog
     * with no panel change.
     */
    public void show() {
        if (stepIndex >= 1 && stepIndex <= 2) {
            selectStep(stepIndex);
        }
        if (bindPhoneDialog == null || bindPhoneDialog.isShowing()) {
            return;
        }
        if (stepIndex == 1) {
            return;
        }
        bindPhoneDialog.show();
    }

    public void dismiss() {
        // Reset before the null check so the step goes back to 0 even when create() was never
        // called.
        stepIndex = 0;
        if (bindPhoneDialog == null) {
            return;
        }
        bindPhoneDialog.dismiss();
    }

    /**
     * Chainable. Only 1 and 2 change what show() does; any other value behaves like 0.
     */
    public BindPhoneDialog setStep(int stepIndex) {
        this.stepIndex = stepIndex;
        return this;
    }

    /**
     * When true, sending a code first requires passing a CaptchaDialog.
     */
    public BindPhoneDialog setCaptchaVisible(boolean isShowCaptcha) {
        this.isShowCaptcha = isShowCaptcha;
        return this;
    }

    @Override
    public void onSendVerificationCodeSuccess() {
    }

    @Override
    public void onPhoneNumberBindSuccess(String phoneNumber) {
        // The UserManager callback hears of success before the dialog closes and stepIndex is
        // reset.
        if (mCallBack != null) {
            mCallBack.onSuccess();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Closing and "think again" behave the same: report onCancel, then dismiss.
        if (R.id.iv_close == viewId) {      //关闭绑定手机号弹层
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
            dismiss();
        } else if (R.id.iv_clear_phone_number == viewId) {      //清空输入的手机号码
            etInputPhoneNumber.setText("");
        } else if (R.id.tv_think_again == viewId) {     //我再想想,取消绑定
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
            dismiss();
        } else if (R.id.tv_bind == viewId) {        //绑定,切换到本机号码一键登录界面
            bindPhonePresenter.changeToOneKeyLogin();
        } else if (R.id.tv_change_account == viewId) {        //切换账号,显示手机号码和验证码输入框
            // Stored so that a later show() reopens on the manual panel instead of the prompt.
            stepIndex = 2;
            selectLayoutToShow(2);
        } else if (R.id.tv_send_verification_code == viewId) {        //发送验证码
            // Length is checked on the untrimmed text, while the value sent is trimmed. For
            // example, eleven digits plus a trailing space count as 12 and get the invalid-number
            // toast.
            if (TextUtils.isEmpty(etInputPhoneNumber.getText().toString())) {
                ToastUtil.show(mActivity.getString(R.string.wm_login_input_phone_number));
            } else if (etInputPhoneNumber.getText().toString().length() != 11) {
                ToastUtil.show(mActivity.getString(R.string.wm_captcha_verify_input_true_phone));
            } else {
                if (isShowCaptcha) {    //滑动验证码
                    // The countdown and the SMS request start only from the captcha's onSuccess.
                    // Cancel and error do nothing here, so the send link stays usable for another
                    // try.
                    new CaptchaDialog().create(mActivity, new UserManager.Callback() {
                        @Override
                        public void onSuccess() {
                            bindPhonePresenter.initCountDownTime(tvSendVerificationCode);
                            bindPhonePresenter.sendVerificationCode(getTextViewContent(etInputPhoneNumber));
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError() {

                        }
                    }).show();
                } else {
                    // The countdown on the send link starts before the request is issued.
                    bindPhonePresenter.initCountDownTime(tvSendVerificationCode);
                    bindPhonePresenter.sendVerificationCode(getTextViewContent(etInputPhoneNumber));
                }
            }
        } else if (R.id.btn_bind_local_phone == viewId) {     //绑定本机手机号码
            // Binds whatever number text the one-key panel currently shows.
            bindPhonePresenter.oneKeyBind(getTextViewContent(tvBindLocalPhoneNumber));
        } else if (R.id.btn_other_phone_bind == viewId) {     //输入手机号和验证码绑定
            // Both values are trimmed; any checking of their format is left to the presenter.
            bindPhonePresenter.verifyPhoneAndSecurityCode(getTextViewContent(etInputPhoneNumber), getTextViewContent(etInputVerificationCode));
        }
    }

    private String getTextViewContent(TextView textView) {
        return textView.getText().toString().trim();
    }

    @Override
    public void getLocalSimTypeAndPhoneNumber(boolean isOperatorChange, String type, String prePhoneNumber, String localPhoneNumber) {
        if (bindPhoneDialog != null && !bindPhoneDialog.isShowing()) {
            bindPhoneDialog.show();
        }
        stepIndex = 1;
        selectLayoutToShow(1);
        String tips = String.format(mActivity.getResources().getString(R.string.wm_login_third_sdk_tips), type);
        tvThirdProtocol.setVisibility(View.VISIBLE);
        tvThirdProtocol.setText(tips);
        boolean isPrePhoneNumberEmpty = TextUtils.isEmpty(prePhoneNumber);
        boolean isLocalPhoneNumberEmpty = TextUtils.isEmpty(localPhoneNumber);
        tvBindPrePhoneNumber.setVisibility(isPrePhoneNumberEmpty ? View.GONE : View.VISIBLE);
        localBindPhoneNumberDivider.setVisibility(isPrePhoneNumberEmpty ? View.GONE : View.VISIBLE);
        if (!isPrePhoneNumberEmpty) {
            tvBindPrePhoneNumber.setText(prePhoneNumber);
        }
        if (!isLocalPhoneNumberEmpty) {
            tvBindLocalPhoneNumber.setText(localPhoneNumber);
        }
        // Called after setText, so the presenter styles the final notice text.
        bindPhonePresenter.initTermOfServiceClickAndTextColor(tvThirdProtocol);
    }

    @Override
    public void getLocalSimTypeAndPhoneNumberFailure(int errorCode, String errorMsg) {
        // When the local number cannot be read, the dialog falls back to the manual panel 2, and
        // shows itself if hidden.
        stepIndex = 2;
        selectLayoutToShow(2);
        if (bindPhoneDialog != null && !bindPhoneDialog.isShowing()) {
            bindPhoneDialog.show();
        }
    }

    //0.我再想想初始界面,1.本机号码一键登录,2.验证码登录
    public void selectStep(int step) {
        // Step 1 does not assign stepIndex; getLocalSimTypeAndPhoneNumber later sets it to 1, and
        // its failure callback sets it to 2. Other step values are ignored.
        if (step == 1) {     //一键绑定
            selectLayoutToShow(step);
            bindPhonePresenter.changeToOneKeyLogin();
        } else if (step == 2) {   //切换账号
            stepIndex = step;
            selectLayoutToShow(step);
        }
    }

    //展示不同操作界面
    private void selectLayoutToShow(int index) {
        // Indices 0, 1 and 2 each leave exactly one panel visible; any other index hides all
        // three.
        llThinkAgain.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        llBindLocalPhone.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        llBindOtherPhone.setVisibility(index != 2 ? View.GONE : View.VISIBLE);
    }
}
