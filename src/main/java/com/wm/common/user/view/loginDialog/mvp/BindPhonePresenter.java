/*
 * Drives the bind-phone screen of the login dialog: it passes user actions to the PhoneLogin
 * service obtained from UserManager and reports results back through the IBindView callbacks. The
 * verification path has three steps. sendVerificationCode starts the countdown built by
 * initCountDownTime once the code is sent. verifyPhoneAndSecurityCode then binds the number after
 * the code is accepted. oneKeyBind binds with the number alone. changeToOneKeyLogin and the
 * terms-of-service link share the carrier and number held in the static
 * LoginPresenter.localPhoneBean, so the link only acts once that bean carries a carrier type.
 * onDestroy cancels the countdown.
 */
package com.wm.common.user.view.loginDialog.mvp;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.wm.common.R;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.view.GetCodeCountDown2;
import com.wm.common.user.view.loginDialog.LocalPhoneInfoSP;
import com.wm.common.user.view.loginDialog.PhoneInfoBean;
import com.wm.common.user.view.loginDialog.phoneAdapter.PhoneLogin;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BindPhonePresenter implements BindInterface.IBindPhonePresenter {

    /**
     * Every callback in this class null-checks the view before reporting to it.
     */
    public BindInterface.IBindView iBindView;
    /**
     * Stays null until initCountDownTime runs; sendVerificationCode and onDestroy skip the
     * countdown while it is null.
     */
    public GetCodeCountDown2 getCodeCountDown;
    public final Activity mActivity;

    public PhoneLogin phoneLogin;

    /**
     * The constructor throws a NullPointerException when UserManager has no PhoneLogin, so the
     * later methods can call phoneLogin without checking it first.
     */
    public BindPhonePresenter(Activity activity, BindInterface.IBindView iBindView) {
        mActivity = activity;
        this.iBindView = iBindView;
        phoneLogin= UserManager.getInstance().getPhoneLogin();
        if (phoneLogin == null){
            throw new NullPointerException("请添加 手机号登录库之后进行操作 具体请看 common文档  http://docs.example:8082  手机号登录模块");
        }

    }

    @Override
    public void changeToOneKeyLogin() {
        // Reloads the shared bean from stored phone info on every call. When a local number is
        // already stored, it is reported at once with the flag false and an empty masked number,
        // and the carrier query is skipped.
        LoginPresenter.localPhoneBean = LocalPhoneInfoSP.getPhoneInfo();

        if (!TextUtils.isEmpty(LoginPresenter.localPhoneBean.getLocalPhone())){
            if (iBindView != null){
                iBindView.getLocalSimTypeAndPhoneNumber(false, LoginPresenter.localPhoneBean.getSimType(), "",LoginPresenter.localPhoneBean.getLocalPhone());

            }
            return;
        }else {
            //获取手机号码
            LoadingUtil.showLoading(mActivity,mActivity.getString(R.string.wm_loading));
            // The loading indicator shown just above is dismissed in both the success and the
            // error callback, so either outcome clears it.
            phoneLogin.getSimTypeAndLocalPhoneNumber(mActivity, new PhoneLogin.Callback() {
                @Override
                public void onGetSimTypeAndPhoneNumber(String simType, String desensitizationNumber, String fullPhoneNumber) {
                    LoadingUtil.dismissLoading();
                    // The full number is kept with the carrier, not the masked one, so later
                    // readers of the shared bean see the complete number.
                    PhoneInfoBean phoneInfoBean = new PhoneInfoBean(fullPhoneNumber, simType);//运营商+ 全号码
                    LoginPresenter.localPhoneBean = phoneInfoBean;
                    if (iBindView != null){
                        iBindView.getLocalSimTypeAndPhoneNumber(true,simType,desensitizationNumber,fullPhoneNumber);
                    }
                }

                @Override
                public void onGetSimTypeAndPhoneNumberError(int code, String message) {
                    LoadingUtil.dismissLoading();
                    LogUtil.e("phone_login",message);
                    if (iBindView != null){
                        iBindView.getLocalSimTypeAndPhoneNumberFailure(code,message);
                    }

                }
            },1);

        }
    }

    /**
     * 60 * 1000 gives a 60000 ms countdown on the send-code TextView. Call this before
     * sendVerificationCode, or the countdown will not start after a successful send.
     */
    public void initCountDownTime(TextView tvSendVerificationCode) {
        getCodeCountDown = new GetCodeCountDown2(mActivity, 60 * 1000, tvSendVerificationCode);
    }

    /**
     * Finds the first occurrence of the terms-of-service string in the trimmed disclaimer and
     * makes that range clickable and colored. If the string is absent, the TextView is left as it
     * is. Example: a disclaimer "Agree to Terms" with terms "Terms" gives firstIndex 9 and
     * lastIndex 14, with the end exclusive. sectionClick replaces the view's text with the trimmed
     * string, so the indices computed here match what is shown.
     */
    public void initTermOfServiceClickAndTextColor(TextView tvDisclaimers) {
        //截取指定词句
        final String phoneDisclaimers = tvDisclaimers.getText().toString().trim();
        final String termsOfService = mActivity.getString(R.string.wm_terms_of_service);
        // 开始截取
        if (phoneDisclaimers.contains(termsOfService)){
            final int firstIndex = phoneDisclaimers.indexOf(termsOfService);
            int lastIndex = firstIndex + termsOfService.length();
            LogUtil.e("login_dialog2","termsOfService:"+phoneDisclaimers.substring(firstIndex,lastIndex));
            //  设置新的颜色
            sectionClick(tvDisclaimers, phoneDisclaimers, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Without a known carrier type the click does nothing. A type matching none of
                    // the three names leaves agreement empty, and the page still opens with it.
                    if (LoginPresenter.localPhoneBean == null || TextUtils.isEmpty(LoginPresenter.localPhoneBean.getSimType())){
                        return;
                    }
                    String agreement = "";
                    if (LoginPresenter.ThirdProtocol.LIAN_TONG.equals(LoginPresenter.localPhoneBean.getSimType())){
                        agreement = LoginPresenter.ThirdProtocol.LIAN_TONG_PROTOCOL;
                    }else if(LoginPresenter.ThirdProtocol.YI_DONG.equals(LoginPresenter.localPhoneBean.getSimType())){
                        agreement = LoginPresenter.ThirdProtocol.YI_DONG_PROTOCOL;
                    }else if(LoginPresenter.ThirdProtocol.DIAN_XIN.equals(LoginPresenter.localPhoneBean.getSimType())){
                        agreement = LoginPresenter.ThirdProtocol.DIAN_XIN_PROTOCOL;
                    }
                    PrivacyPolicyWebActivity.present(mActivity, agreement);
                }
            }, firstIndex, lastIndex);
        }
    }

    @Override
    public void onDestroy() {
        if (getCodeCountDown != null){
            getCodeCountDown.cancel();
        }
    }

    /**
     * 一键绑定
     * @param phoneNumber  手机号码
     */
    @Override
    public void oneKeyBind(final String phoneNumber){
        // Binds with the mobile number alone, without a security code. On success the view
        // receives the same number that was sent.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile",phoneNumber);
        phoneLogin.bindPhoneNumber(mActivity, params, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                if (iBindView != null){
                    iBindView.onPhoneNumberBindSuccess(phoneNumber);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
    }
    /**
     * 手机号码绑定
     * @param phoneNumber 手机号码
     * @param verificationCode 验证码
     * @param simType 运营商 类型
     */

    @Override
    public void phoneNumberBind(final String phoneNumber, final String verificationCode, int simType) {

        // Adds securityCode to the mobile field that oneKeyBind sends. This is the second step
        // after verifyPhoneAndSecurityCode succeeds.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile",phoneNumber);
        params.put("securityCode",verificationCode);
        phoneLogin.bindPhoneNumber(mActivity, params, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                if (iBindView != null){
                    iBindView.onPhoneNumberBindSuccess(phoneNumber);
                }

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }

        });
    }



    /**
     * 发送验证码
     */



    @Override
    public void sendVerificationCode(String phoneNumber) {
        // The countdown starts and the view is told only inside onSuccess, so a failed code
        // request does neither.
        if (phoneLogin !=  null){
            phoneLogin.getCode(mActivity, phoneNumber, new AuthAdapter.Callback() {
                @Override
                public void onSuccess() {
                    if (getCodeCountDown != null){
                        getCodeCountDown.start();
                    }
                    if (iBindView != null){
                        iBindView.onSendVerificationCodeSuccess();
                    }

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(String msg) {

                }
            },1);
        }

    }
    /**
     * 手机号码和验证码校验
     * @param phoneNumber  手机号码
     * @param verificationCode  验证码
     */

    @Override
    public void verifyPhoneAndSecurityCode(final String phoneNumber, final String verificationCode) {
        // Checks the number and code first and only then calls phoneNumberBind with the same pair,
        // passing 0 as the carrier type. As a result, the bind request is made only after this
        // check succeeds.
        phoneLogin.verifyPhoneAndSecurityCode(mActivity, phoneNumber, verificationCode, new UserManager.Callback() {
            @Override
            public void onSuccess() {//校验成功之后绑定手机号码
                phoneNumberBind(phoneNumber, verificationCode, 0);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     *  部分文字点击事件/ 文字颜色修改
     *  start包前不包后
     */
    private void sectionClick(TextView textView, String text, ClickableSpan clickableSpan, int start, int end) {
        // Passing null and -1 for the second span makes both second-range branches of the full
        // overload skip.
        sectionClick(textView, text, clickableSpan,null,start, end,-1,-1);
    }
    /**
     *  部分文字点击事件/ 文字颜色修改
     *  start包前不包后
     */
    private void sectionClick(TextView textView, String text, ClickableSpan firstClickableSpan, ClickableSpan secondClickableSpan,int firstStart, int firstEnd,int secondStart,int secondEnd) {
        // Ranges are [start, end) in the given text and must lie inside it, since
        // SpannableStringBuilder.setSpan throws IndexOutOfBoundsException otherwise. Clickable
        // spans are set before the first setText and color spans after it. setText is then called
        // again so that the colored builder is what is displayed. The second color is applied
        // whenever its indices are not -1, even without a second clickable span.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(text);
        //  设置点击事件
        spannable.setSpan(firstClickableSpan, firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if ((secondStart != -1 && secondEnd != -1) && secondClickableSpan != null){
            spannable.setSpan(secondClickableSpan, secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        //  设置新的颜色
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#208EFE")),
                firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (secondStart != -1 && secondEnd != -1){
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#208EFE")),
                    secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // After the final text is set, LinkMovementMethod is what routes taps to the
        // ClickableSpan, and the transparent highlight removes the pressed background on the
        // tapped range.
        textView.setText(spannable);
        //  添加点击事件时，必须要设置
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //  去掉点击背景色
        textView.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
    }
}
