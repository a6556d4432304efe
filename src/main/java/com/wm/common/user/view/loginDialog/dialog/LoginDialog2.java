/*
 * Shows a phone-number login dialog with SMS-code, password and one-key (local SIM number) modes,
 * on top of the third-party login screen it extends. create() inflates the layout into a
 * non-cancelable AlertDialog, and initView() binds the views and builds LoginPresenter and
 * LastLoginPresenter with this dialog as their view. One shared click listener routes taps by view
 * id: mode switches go through updateLoginType() and changePhoneLoginLayout(), and login taps
 * check the protocol selections and optional input rules before phoneLogin() passes the number and
 * second value to LoginPresenter. The presenters call back through the ILoginView methods to
 * redraw the layout or, on success, save the login way, notify the callback and dismiss.
 * loginWayType and phoneLoginWay hold the current mode and are set together. The chained setters
 * touch views, so they work only after create().
 */
package com.wm.common.user.view.loginDialog.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.view.loginDialog.callback.TextWatcherImpl;
import com.wm.common.user.view.loginDialog.dialog.captcha.CaptchaDialog;
import com.wm.common.user.view.loginDialog.mvp.LastLoginPresenter;
import com.wm.common.user.view.loginDialog.mvp.LoginInterface;
import com.wm.common.user.view.loginDialog.mvp.LoginPresenter;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;
import com.wm.common.util.ToastUtil;

import java.util.Map;

/**
 * Acts as the view for both presenters: they drive mode changes and login results back into this
 * dialog through the ILoginView callbacks below.
 */
public class LoginDialog2 extends ThirdLoginDialog implements LoginInterface.ILoginView {
    public TextView tvLoginTypeOne, tvLoginTypeTwo,
            tvPrePhoneNumber, tvLocalPhoneNumber, tvSendVerificationCode,
            tvSecondValueInput, tvLoginByPassword, tvLoginBySms;

    public View rootAccountLoginView, rootAccountLoginViewThirdFirst,
            dividerPhoneNumber, secondValueDivider, localPhoneNumberDivider;
    public Button btnLogin;
    public LinearLayout llInputPhoneNumber, llPhoneInput, llOneKeyLogin, llLoginByOther;
    public EditText etInputPhoneNumber, etSecondValueInput;
    public ImageView ivLoginByOneKey;

    /**
     * phoneLogin() copies this value over loginWayType before every login click, so every path
     * that picks a phone mode (updateLoginType, the onChange... callbacks and the onLast...
     * callbacks) sets this field together with loginWayType.
     */
    public int phoneLoginWay = 0;//0-验证码登录 1-密码登录 2-一键登录
    /**
     * isShowCaptcha makes code sending wait for a CaptchaDialog first; isShowThirdLoginFirst is
     * read when the user asks for another login way; isShowLastLoginLayout is set once by initView
     * and stops setThirdLoginFirst from replacing the last-login layout.
     */
    public boolean isShowThirdLoginFirst, isShowCaptcha, isShowLastLoginLayout;
    public LoginPresenter loginPresenter;
    public LastLoginPresenter lastLoginPresenter;

    @Override
    public int getDialogLayout() {
        return R.layout.wm_dialog_login2;
    }

    /**
     * Returns this, so the visibility setters can be chained after it; each of them dereferences
     * views bound by initView, which is why create must run first.
     */
    public LoginDialog2 create(Activity activity, Map<String, AccountAdapter> accountAdapterArrayMap, UserManager.Callback callback) {
        View view = LayoutInflater.from(activity).inflate(getDialogLayout(), null);
        loginDialog = new AlertDialog.Builder(activity).setView(view).create();
        // With cancel disabled, closing goes through the close icon, which reports onCancel to the
        // callback before dismissing.
        loginDialog.setCancelable(false);
        if (loginDialog.getWindow() != null) {
            loginDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        initView(activity, view, accountAdapterArrayMap, callback);
        return this;
    }

    @Override
    public void initView(Activity activity, View v, Map<String, AccountAdapter> accountAdapterArrayMap, UserManager.Callback callback) {
        super.initView(activity, v, accountAdapterArrayMap, callback);
        // Both presenters are built before the phone views are bound, because binding calls
        // loginPresenter to set up the protocol text and the countdown on the send-code button.
        loginPresenter = new LoginPresenter(activity, this);
        lastLoginPresenter = new LastLoginPresenter(activity, this);

        rootAccountLoginView = v.findViewById(R.id.account_login);
        rootAccountLoginViewThirdFirst = v.findViewById(R.id.account_login_third_first);

        initPhoneNumberLoginView(v);
        // initLastLoginView reports whether the last-login layout is in use; if it is, the normal
        // account login root starts hidden.
        isShowLastLoginLayout = lastLoginPresenter.initLastLoginView(v);
        rootAccountLoginView.setVisibility(isShowLastLoginLayout ? View.GONE : View.VISIBLE);
    }

    private void initPhoneNumberLoginView(View v) {
        // With no view, no phone views are bound, and later code that checks llInputPhoneNumber
        // for null skips its layout work.
        if (v == null) return;

        ImageView ivClose = v.findViewById(R.id.iv_close);
        tvThirdProtocol = v.findViewById(R.id.tv_third_protocol);
        tvPrivateProtocolTips = v.findViewById(R.id.tv_private_protocol_tips);
        tvPrivateProtocolTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that comes while the presenter's isInvalidate flag is set only clears the
                // flag, so the selected state stays the same for that one tap.
                if (loginPresenter.isInvalidate) {
                    loginPresenter.isInvalidate = false;
                } else {
                    // The selected state acts as the agreement checkbox; login, one-key and
                    // same-as-last logins all refuse to proceed while it is unselected.
                    tvPrivateProtocolTips.setSelected(!tvPrivateProtocolTips.isSelected());
                }
            }
        });
        tvThirdProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginPresenter.isInvalidate) {
                    loginPresenter.isInvalidate = false;
                } else {
                    tvThirdProtocol.setSelected(!tvThirdProtocol.isSelected());
                }
            }
        });
        loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
        etInputPhoneNumber = v.findViewById(R.id.et_input_phone_number);
        ImageView ivClearPhoneNumber = v.findViewById(R.id.iv_clear_phone_number);
        tvSendVerificationCode = v.findViewById(R.id.tv_send_verification_code);
        tvSecondValueInput = v.findViewById(R.id.tv_second_value_input);
        etSecondValueInput = v.findViewById(R.id.et_second_value_input);
        dividerPhoneNumber = v.findViewById(R.id.divider_phone_number);
        secondValueDivider = v.findViewById(R.id.second_value_divider);
        llInputPhoneNumber = v.findViewById(R.id.ll_input_phone_number);
        llPhoneInput = v.findViewById(R.id.ll_phone_input);

        loginPresenter.initCountDownTime(tvSendVerificationCode);
        btnLogin = v.findViewById(R.id.btn_login);
        llOneKeyLogin = v.findViewById(R.id.ll_one_key_login);
        tvPrePhoneNumber = v.findViewById(R.id.tv_pre_phone_number);
        tvLocalPhoneNumber = v.findViewById(R.id.tv_local_phone_number);
        localPhoneNumberDivider = v.findViewById(R.id.local_phone_number_divider);
        tvLoginTypeOne = v.findViewById(R.id.tv_login_type_one);
        tvLoginTypeTwo = v.findViewById(R.id.tv_login_type_two);
        ivLoginByOneKey = v.findViewById(R.id.iv_login_by_one_key);
        tvLoginByPassword = v.findViewById(R.id.tv_login_by_password);
        tvLoginBySms = v.findViewById(R.id.tv_login_by_sms);
        llLoginByOther = v.findViewById(R.id.ll_login_by_other);
        tvErrMsg = v.findViewById(R.id.tv_err_msg);

        // All these views share one listener, which tells them apart by view id.
        ivClose.setOnClickListener(onClickListener);
        ivClearPhoneNumber.setOnClickListener(onClickListener);
        tvSendVerificationCode.setOnClickListener(onClickListener);
        btnLogin.setOnClickListener(onClickListener);
        tvLoginTypeOne.setOnClickListener(onClickListener);
        tvLoginTypeTwo.setOnClickListener(onClickListener);
        ivLoginByOneKey.setOnClickListener(onClickListener);
        tvLoginByPassword.setOnClickListener(onClickListener);
        tvLoginBySms.setOnClickListener(onClickListener);

        // The clear icon is shown only while the number field has text; the isShown checks skip
        // calls that would not change anything.
        etInputPhoneNumber.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (editable.toString().length() > 0) {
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

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (R.id.iv_clear_phone_number == id) {
                etInputPhoneNumber.setText("");
            } else if (R.id.tv_send_verification_code == id) {
                // A code is requested only for a non-empty number of exactly 11 characters; for
                // example, a 10-character entry passes the first check and then fails the length
                // check with both a toast and the inline message.
                if (TextUtils.isEmpty(etInputPhoneNumber.getText().toString())) {
                    ToastUtil.show(mActivity.getString(R.string.wm_login_input_phone_number));
                    showErrMsg(R.string.wm_login_input_phone_number);
                    return;
                }
                if (etInputPhoneNumber.getText().toString().length() != 11) {
                    ToastUtil.show(mActivity.getString(R.string.wm_captcha_verify_input_true_phone));
                    showErrMsg(R.string.wm_captcha_verify_input_true_phone);
                    return;
                }
                // With captcha on, the code is sent only from the captcha's onSuccess, and the
                // number is read then, so an edit made during the captcha is what gets sent;
                // cancel or error sends nothing.
                if (isShowCaptcha) {
                    new CaptchaDialog().create(mActivity, new UserManager.Callback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess() {
                            loginPresenter.sendVerificationCode(etInputPhoneNumber.getText().toString().trim());
                        }
                    }).show();
                } else {
                    loginPresenter.sendVerificationCode(etInputPhoneNumber.getText().toString().trim());
                }
            } else if (R.id.btn_login == id) {
                // Every phone login needs the private protocol selected, and one-key login also
                // needs the third-party terms selected.
                if (!tvPrivateProtocolTips.isSelected()) {
                    ToastUtil.show(mActivity.getString(R.string.wm_auth_tips));
                    showErrMsg(R.string.wm_auth_tips);
                    return;
                }
                // loginWayType here still holds the last chosen mode; phoneLogin() then copies
                // phoneLoginWay over it, and the two agree because every mode change sets both.
                if (loginWayType == LoginType.ONE_KEY_LOGIN && !tvThirdProtocol.isSelected()) {
                    ToastUtil.show(mActivity.getString(R.string.wm_auth_tips));
                    showErrMsg(R.string.wm_auth_tips);
                    return;
                }

                // Field checks run only when setErrMsgVisible(true) was called; otherwise the raw
                // inputs go straight to the presenter. Example: SMS mode with 13800138000 and
                // 12345 stops at the code check, because 5 is not 6.
                if (isShowErrMsg) {
                    if (loginWayType == LoginType.VERIFICATION_LOGIN) {
                        if (!isValidVerifyPhoneInput(mActivity, etInputPhoneNumber.getText().toString(), etSecondValueInput.getText().toString()))
                            return;
                    } else if (loginWayType == LoginType.PASSWORD_LOGIN) {
                        if (!isValidPhone(mActivity, etInputPhoneNumber.getText().toString())) return;
                        if (TextUtils.isEmpty(etSecondValueInput.getText().toString())) {
                            showErrMsg(R.string.wm_input_pwd_hint);
                            return;
                        }
                    }
                }

                phoneLogin();
            } else if ((R.id.tv_login_type_one == id) || (R.id.tv_login_by_password == id)) {
                String loginWay = tvLoginTypeOne.getText().toString().trim();
                updateLoginType(loginWay);
            } else if (R.id.tv_login_by_sms == id) {
                // Passing the SMS label makes updateLoginType pick verification mode with a
                // 6-digit numeric field.
                String loginWay = CommonConfig.getInstance().getContext().getString(R.string.wm_login_sms);
                updateLoginType(loginWay);
            } else if (R.id.tv_login_type_two == id) {
                String loginWay = tvLoginTypeTwo.getText().toString().trim();
                updateLoginType(loginWay);
            } else if (R.id.iv_login_by_one_key == id) {
                if (!tvPrivateProtocolTips.isSelected()) {
                    ToastUtil.show(mActivity.getString(R.string.wm_auth_tips));
                    showErrMsg(R.string.wm_auth_tips);
                    return;
                }
                loginPresenter.changeToOneKeyLogin();
            } else if (R.id.iv_close == id) {
                // The caller hears onCancel before the dialog and presenter are torn down.
                if (mCallBack != null) {
                    mCallBack.onCancel();
                }
                dismiss(mActivity);
            }
        }
    };

    /**
     * 点击登录按钮进入以下逻辑
     */
    private void phoneLogin() {
        // Aligning loginWayType with phoneLoginWay here means the success callbacks later save the
        // mode that was actually used to log in.
        loginWayType = phoneLoginWay;
        phoneLogin(loginWayType);
    }

    /**
     * For the three phone modes it reads both inputs; one-key sends the number shown in
     * tvLocalPhoneNumber instead of the typed one, while the second value is passed in every mode.
     * Any other mode is only logged.
     */
    public void phoneLogin(int loginWay) {
        if (loginWay == LoginType.VERIFICATION_LOGIN || loginWay == LoginType.PASSWORD_LOGIN || loginWay == LoginType.ONE_KEY_LOGIN) {
            String phoneInput = etInputPhoneNumber.getText().toString().trim();
            String secondValue = etSecondValueInput.getText().toString().trim();
            String localPhone = tvLocalPhoneNumber.getText().toString().trim();
            loginPresenter.phoneNumberLogin(loginWay == LoginType.ONE_KEY_LOGIN ? localPhone : phoneInput, secondValue, loginWay);
        } else {
            LogUtil.e("phone_login", "您的登录方式不是手机号登录");
        }
    }

    /**
     * 更新登录方式，从密码到verification code等
     */
    private void updateLoginType(String loginWay) {
        // Matches the tapped label against string resources: both the SMS label and the
        // change-login label lead to SMS mode, one-key leaves the input type as it is, and a label
        // that matches nothing keeps the mode but still redraws the layout.
        if (mActivity.getString(R.string.wm_login_sms).equals(loginWay)) {
            loginWayType = LoginType.VERIFICATION_LOGIN;
            phoneLoginWay = LoginType.VERIFICATION_LOGIN;
            // SMS codes take digits only, up to 6; password mode below allows up to 20 characters.
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_NUMBER, 6);
        } else if (mActivity.getString(R.string.wm_login_password).equals(loginWay)) {
            loginWayType = LoginType.PASSWORD_LOGIN;
            phoneLoginWay = LoginType.PASSWORD_LOGIN;
            setEditTextInputTypeAndMaxLength(InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        } else if (mActivity.getString(R.string.wm_login_one_key).equals(loginWay)) {
            loginWayType = LoginType.ONE_KEY_LOGIN;
            phoneLoginWay = LoginType.ONE_KEY_LOGIN;
        } else if (mActivity.getString(R.string.wm_login_dialog_change_login).equals(loginWay)) {
            loginWayType = LoginType.VERIFICATION_LOGIN;
            phoneLoginWay = LoginType.VERIFICATION_LOGIN;
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_NUMBER, 6);
        }
        changePhoneLoginLayout();
    }

    /**
     * 设置输入框的输入类型和长度，主要是密码和验证码切换
     *
     * @param inputType 输入类型
     * @param maxLength 最大长度
     */
    private void setEditTextInputTypeAndMaxLength(int inputType, int maxLength) {
        // setFilters replaces any filters already on the field with this single length limit.
        etSecondValueInput.setInputType(inputType);
        etSecondValueInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void changePhoneLoginLayout() {
        changePhoneLoginLayout(loginWayType);
    }

    /**
     * Always shows the account login root and hides the third-party-first root before branching;
     * for one-key the layout is left to the presenter, and without protocol consent it returns
     * after the tip with that root swap already done.
     */
    public void changePhoneLoginLayout(int type) {
        rootAccountLoginView.setVisibility(View.VISIBLE);
        rootAccountLoginViewThirdFirst.setVisibility(View.GONE);
        if (type == LoginType.VERIFICATION_LOGIN) { //验证码登录
            llInputPhoneNumber.setVisibility(View.VISIBLE);
            llPhoneInput.setVisibility(View.VISIBLE);
            tvSecondValueInput.setText(mActivity.getString(R.string.wm_login_verification_code));
            etSecondValueInput.setHint(mActivity.getString(R.string.wm_login_fill_verification_code));
            // The field is cleared on each switch, so a code typed in SMS mode does not carry over
            // into password mode.
            etSecondValueInput.setText("");
            // Plain-text display here; password mode masks the field with
            // PasswordTransformationMethod instead.
            etSecondValueInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            tvSendVerificationCode.setVisibility(View.VISIBLE);
            dividerPhoneNumber.setVisibility(View.VISIBLE);
            secondValueDivider.setVisibility(View.VISIBLE);
            tvThirdProtocol.setVisibility(View.GONE);

            llOneKeyLogin.setVisibility(View.GONE);

            // These labels are what the two switch controls send back into updateLoginType when
            // tapped.
            tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_password));//密码登录
            tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_one_key));//一键登录
            btnLogin.setText(mActivity.getString(R.string.wm_login));
        } else if (type == LoginType.PASSWORD_LOGIN) { //密码登录
            llInputPhoneNumber.setVisibility(View.VISIBLE);
            llPhoneInput.setVisibility(View.VISIBLE);
            dividerPhoneNumber.setVisibility(View.VISIBLE);
            secondValueDivider.setVisibility(View.VISIBLE);
            tvSendVerificationCode.setVisibility(View.GONE);

            llOneKeyLogin.setVisibility(View.GONE);

            tvThirdProtocol.setVisibility(View.GONE);

            tvSecondValueInput.setText(mActivity.getString(R.string.wm_password));
            etSecondValueInput.setHint(mActivity.getString(R.string.wm_input_pwd_hint));
            etSecondValueInput.setText("");
            etSecondValueInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

            // In password mode the first switch leads back to SMS login and the second to one-key.
            tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_sms));//短信验证码登录
            tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_one_key));//一键登录
            btnLogin.setText(mActivity.getString(R.string.wm_login));
        } else if (type == LoginType.ONE_KEY_LOGIN) { //一键登录
            if (!tvPrivateProtocolTips.isSelected()) {
                ToastUtil.show(mActivity.getString(R.string.wm_auth_tips));
                showErrMsg(R.string.wm_auth_tips);
                return;
            }
            loginPresenter.changeToOneKeyLogin();
        }
    }

    @Override
    public void saveLoginType(int loginType) {
        // The login way is stored through LastLoginPresenter so it can be shown the next time the
        // dialog opens.
        lastLoginPresenter.saveLastLoginWay(loginType);
    }

    @Override
    public void onSendVerificationCodeSuccess() {

    }

    /**
     * 切换手机号登录
     */
    @Override
    public void onChangeToVerifyCodeLoginWay() {
        // Sets both mode fields and redraws; the input type and length limit of the second field
        // are left as they were.
        loginWayType = LoginType.VERIFICATION_LOGIN;
        phoneLoginWay = LoginType.VERIFICATION_LOGIN;
        changePhoneLoginLayout();
    }

    /**
     * 切换一键登录
     */
    @Override
    public void onChangeToOneKeyLoginWay() {
        loginWayType = LoginType.ONE_KEY_LOGIN;
        phoneLoginWay = LoginType.ONE_KEY_LOGIN;
        // The redraw goes through the one-key branch of changePhoneLoginLayout, which checks the
        // private protocol and calls loginPresenter.changeToOneKeyLogin.
        changePhoneLoginLayout();
    }

    /**
     * 点击显示其他登录方式
     */
    @Override
    public void onLastChangeLoginWay() {
        // With third-party-first set, only that root is made visible; otherwise SMS mode is chosen
        // with a numeric limit of 8 characters and the layout is redrawn.
        if (isShowThirdLoginFirst) {
            rootAccountLoginViewThirdFirst.setVisibility(View.VISIBLE);
        } else {
            loginWayType = LoginType.VERIFICATION_LOGIN;
            phoneLoginWay = LoginType.VERIFICATION_LOGIN;
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_NUMBER, 8);
            changePhoneLoginLayout();
        }
    }

    /**
     * 展示上一次密码登录方式的时候调用
     */
    @Override
    public void onLastPasswordLoginWay() {
        loginWayType = LoginType.PASSWORD_LOGIN;
        phoneLoginWay = LoginType.PASSWORD_LOGIN;
        // Coming from the last-login layout, the password field is limited to 16 characters.
        setEditTextInputTypeAndMaxLength(InputType.TYPE_TEXT_VARIATION_PASSWORD, 16);
        changePhoneLoginLayout();
    }

    /**
     * 展示一键登录方式的时候调用，第一行会显示服务条款：LoginPresenter.localPhoneBean.getSimType()
     */
    @Override
    public void onLastOneKeyLoginWay() {
        // Fills the terms text with the SIM type from LoginPresenter's static localPhoneBean.
        String txt = String.format(mActivity.getResources().getString(R.string.wm_login_third_sdk_tips),
                LoginPresenter.localPhoneBean.getSimType());
        tvThirdProtocol.setVisibility(View.VISIBLE);
        tvThirdProtocol.setText(txt);
        loginPresenter.initTermOfServiceClickAndTextColor(tvThirdProtocol);
    }

    @Override
    public void getLocalSimTypeAndPhoneNumber(boolean showLoading, String simType, String prePhoneNumber, String localPhoneNumber) {
        if (showLoading) {
            saveLoginType(loginWayType);
            if (mCallBack != null) {
                mCallBack.onSuccess();
            }
            dismiss(mActivity);
            return;
        }

        // Returns when the phone views were never bound.
        if (llInputPhoneNumber == null) return;

        llInputPhoneNumber.setVisibility(View.GONE);
        llPhoneInput.setVisibility(View.GONE);
        dividerPhoneNumber.setVisibility(View.GONE);
        secondValueDivider.setVisibility(View.GONE);
        llOneKeyLogin.setVisibility(View.VISIBLE);
        tvThirdProtocol.setVisibility(View.VISIBLE);

        // In one-key layout the two switch controls lead to SMS and password modes.
        tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_sms));//短信验证码登录
        tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_password));//密码登录
        btnLogin.setText(mActivity.getString(R.string.wm_login_local_phone_number_one_key));

        String txt = String.format(mActivity.getResources().getString(R.string.wm_login_third_sdk_tips), simType);
        tvThirdProtocol.setText(txt);

        // The prefix number and its divider show only when the prefix is non-empty; an empty local
        // number leaves the earlier text in place, and that text is what phoneLogin sends for
        // one-key login.
        boolean isPrePhoneNumberNull = TextUtils.isEmpty(prePhoneNumber);
        boolean isLocalPhoneNumberNull = TextUtils.isEmpty(localPhoneNumber);
        tvPrePhoneNumber.setVisibility(isPrePhoneNumberNull ? View.GONE : View.VISIBLE);

        localPhoneNumberDivider.setVisibility(isPrePhoneNumberNull ? View.GONE : View.VISIBLE);
        if (!isPrePhoneNumberNull) {
            tvPrePhoneNumber.setText(prePhoneNumber);
        }
        if (!isLocalPhoneNumberNull) {
            tvLocalPhoneNumber.setText(localPhoneNumber);
        }

        loginPresenter.initTermOfServiceClickAndTextColor(tvThirdProtocol);
    }

    /**
     * The row of other login ways is hidden once the one-key, Weibo and QQ icons are all gone;
     * nothing here shows the row again. The setting is also passed to LastLoginPresenter.
     */
    public LoginDialog2 setOneKeyLoginVisible(boolean isShowOneKeyLogin) {
        tvLoginTypeTwo.setVisibility(isShowOneKeyLogin ? View.VISIBLE : View.GONE);
        ivLoginByOneKey.setVisibility(isShowOneKeyLogin ? View.VISIBLE : View.GONE);
        if (ivLoginByOneKey.getVisibility() == View.GONE && ivLoginByWeibo.getVisibility() == View.GONE && ivLoginByQQ.getVisibility() == View.GONE) {
            llLoginByOther.setVisibility(View.GONE);
        }
        if (lastLoginPresenter != null) {
            lastLoginPresenter.setOneKeyLoginVisible(isShowOneKeyLogin);
        }

        return this;
    }

    public LoginDialog2 setPasswordLoginVisible(boolean isShowPasswordLogin) {
        // Hides both tvLoginTypeOne and the password entry, whatever label tvLoginTypeOne holds at
        // that moment.
        tvLoginTypeOne.setVisibility(isShowPasswordLogin ? View.VISIBLE : View.GONE);
        tvLoginByPassword.setVisibility(isShowPasswordLogin ? View.VISIBLE : View.GONE);
        return this;
    }

    public LoginDialog2 setErrMsgVisible(boolean isShowErrMsg) {
        // Decides whether the login button checks the number, code and password before calling the
        // presenter.
        this.isShowErrMsg = isShowErrMsg;
        return this;
    }

    public LoginDialog2 setThirdLoginFirst(boolean isShowThirdLoginFirst) {
        this.isShowThirdLoginFirst = isShowThirdLoginFirst;
        // Swaps the roots only when no last-login layout is showing; the stored flag is still used
        // later by onLastChangeLoginWay.
        if (isShowThirdLoginFirst && !isShowLastLoginLayout) {
            rootAccountLoginView.setVisibility(View.GONE);
            rootAccountLoginViewThirdFirst.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public LoginDialog2 setCaptchaVisible(boolean isShowCaptcha) {
        // Read on each send-code tap to decide whether a CaptchaDialog comes first.
        this.isShowCaptcha = isShowCaptcha;
        return this;
    }

    /**
     * 是否显示微信登录
     */
    public LoginDialog2 setWeixinVisible(boolean isShowWx) {
        // Sets both WeChat views inherited from ThirdLoginDialog together.
        ivWxLogin.setVisibility(isShowWx ? View.VISIBLE : View.GONE);
        rlLoginByWx.setVisibility(isShowWx ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 判断登录手机号是否有效
     *
     * @param phoneNumber 手机号码
     * @return true-有效手机号码 false-无效手机号码
     */
    private boolean isValidPhone(Activity activity, String phoneNumber) {
        // Only checks for exactly 11 characters, not for digits; for example, 1380013800 (10
        // characters) fails and shows the phone message.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            showErrMsg(R.string.wm_phone);
            return false;
        }
        return true;
    }

    /**
     * 判断登录验证码是否有效
     *
     * @param code 验证码
     * @return true-有效验证码 false-无效验证码
     */
    private boolean isValidCode(Activity activity, String code) {
        // A code must be exactly 6 characters; 12345 fails and shows the code message.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            showErrMsg(R.string.wm_code);
            return false;
        }
        return true;
    }

    /**
     * 判断输入的手机号和验证码是否同时有效
     */
    private boolean isValidVerifyPhoneInput(Activity activity, String phoneNumber, String code) {
        // Short-circuits, so when the phone check fails the code is not checked and only the phone
        // message shows.
        return isValidPhone(activity, phoneNumber) && isValidCode(activity, code);
    }

    public LoginDialog2 setAlwaysNeedAgreePrivacyPolicy(boolean agree) {
        // When agree is true, the selections are not touched here.
        if (!agree) {  //不是每次都需要用户同意隐私协议的情况下
            //有上一次登录记录时，协议默认选中
            boolean select = false;
            // Both protocols start selected only if LastLoginPresenter has a last login way other
            // than -1, and the stored wm_last_login_way is not -1 or UserInfoManager reports 0; in
            // every other case both start unselected.
            boolean hasLastLoginWay = LastLoginPresenter.getLastLoginway() != -1;
            if (SPUtil.getInt("wm_last_login_way", -1) != -1
                    || UserInfoManager.getLastLoginWay() == 0) {
                select = hasLastLoginWay;
            }

            tvThirdProtocol.setSelected(select);
            tvPrivateProtocolTips.setSelected(select);
        }

        return this;
    }

    /**
     * 是否显示支付宝登录按钮
     */
    public LoginDialog2 setAlipayVisible(boolean isShowAli) {
        // Sets both Alipay views inherited from ThirdLoginDialog together.
        ivAliLogin.setVisibility(isShowAli ? View.VISIBLE : View.GONE);
        rlLoginByAli.setVisibility(isShowAli ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 是否显示QQ登录按钮
     */
    public LoginDialog2 setQQVisible(boolean isShowQQ) {
        ivQQLogin.setVisibility(isShowQQ ? View.VISIBLE : View.GONE);
        ivLoginByQQ.setVisibility(isShowQQ ? View.VISIBLE : View.GONE);
        // Uses the same rule as setOneKeyLoginVisible for hiding the row of other login ways.
        if (ivLoginByOneKey.getVisibility() == View.GONE && ivLoginByWeibo.getVisibility() == View.GONE && ivLoginByQQ.getVisibility() == View.GONE) {
            llLoginByOther.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 是否显示微博登录按钮
     */
    public LoginDialog2 setWeiboVisible(boolean isShowWeibo) {
        ivWeiboLogin.setVisibility(isShowWeibo ? View.VISIBLE : View.GONE);
        ivLoginByWeibo.setVisibility(isShowWeibo ? View.VISIBLE : View.GONE);
        // Uses the same rule again, so whichever of the three setters runs last decides whether
        // the row is hidden.
        if (ivLoginByOneKey.getVisibility() == View.GONE && ivLoginByWeibo.getVisibility() == View.GONE && ivLoginByQQ.getVisibility() == View.GONE) {
            llLoginByOther.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public void dismiss(Activity activity) {
        // The presenter is shut down before the base dismiss runs, and this step is skipped when
        // no presenter was created.
        if (loginPresenter != null) {
            loginPresenter.onDestroy();
        }
        super.dismiss(activity);
    }

    @Override
    public void onPhoneNumberLoginSuccess(String phoneNumber) {
        // The mode and phone number are saved before the caller is notified and the dialog is
        // dismissed.
        saveLoginType(loginWayType);
        lastLoginPresenter.saveLoginPhoneNumber(phoneNumber);
        if (mCallBack != null) {
            mCallBack.onSuccess();
        }
        dismiss(mActivity);
    }

    /**
     * 相同方式登录，需先选中用户协议
     *
     * @param loginWay      登录方式
     * @param phoneNumberInput 手机号码
     */
    @Override
    public void loginTheSameWithLast(int loginWay, String phoneNumberInput) {
        // The four third-party ways only need the private protocol and go to thirdLogin; every
        // other way is treated as a phone login, where one-key also needs the terms selection.
        if (loginWay != LoginType.QQ_LOGIN && loginWay != LoginType.WEIXIN_LOGIN && loginWay != LoginType.WEIBO_LOGIN && loginWay != LoginType.ZHIFUBAO_LOGIN) {
            if (loginWay == LoginType.ONE_KEY_LOGIN && !tvThirdProtocol.isSelected()) {
                ToastUtil.show(mActivity.getString(R.string.wm_auth_tips));
                showErrMsg(R.string.wm_auth_tips);
                return;
            }
            if (!tvPrivateProtocolTips.isSelected()) {
                ToastUtil.show(mActivity.getString(R.string.wm_auth_tips));
                showErrMsg(R.string.wm_auth_tips);
                return;
            }
            // The presenter's result is passed through to the caller's callback; only success also
            // saves the mode and dismisses.
            loginPresenter.verificationCodeAndOneKeyLogin(phoneNumberInput, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    // Saves the loginWayType field, not the loginWay argument passed in.
                    saveLoginType(loginWayType);
                    if (mCallBack != null) {
                        mCallBack.onSuccess();
                    }
                    dismiss(mActivity);
                }

                @Override
                public void onCancel() {
                    if (mCallBack != null) {
                        mCallBack.onCancel();
                    }
                }

                @Override
                public void onError() {
                    if (mCallBack != null) {
                        mCallBack.onError();
                    }
                }
            });
        } else {
            // Third-party login needs only the private protocol.
            if (!tvPrivateProtocolTips.isSelected()) {
                ToastUtil.show(mActivity.getString(R.string.wm_auth_tips));
                showErrMsg(R.string.wm_auth_tips);
                return;
            }
            thirdLogin(loginWay);
        }
    }
}
