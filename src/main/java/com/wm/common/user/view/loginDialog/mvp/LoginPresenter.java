/*
 * Runs a phone-number login dialog: it turns agreement phrases in a TextView into blue links,
 * picks between one-key carrier login and SMS-code login, and sends each attempt to the PhoneLogin
 * taken from UserManager, reporting results to the ILoginView. The constructor fails fast without
 * a PhoneLogin, so later methods call phoneLogin directly. Static localPhoneBean and isVerifyOK
 * are shared by all presenter instances: changeToOneKeyLogin loads the bean, and a successful
 * verification or carrier lookup sets the flag so later calls go straight to the view.
 * initCountDownTime must run before sendVerificationCode for a countdown to start, and onDestroy
 * cancels it.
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
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.view.GetCodeCountDown2;
import com.wm.common.user.view.loginDialog.LocalPhoneInfoSP;
import com.wm.common.user.view.loginDialog.PhoneInfoBean;
import com.wm.common.user.view.loginDialog.phoneAdapter.PhoneLogin;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;

public class LoginPresenter implements LoginInterface.ILoginPresenter {
    public PhoneLogin phoneLogin;
    public final Activity mActivity;
    /**
     * Set to true by every link click handler below, just before the linked page is opened.
     */
    public boolean isInvalidate = false;
    public GetCodeCountDown2 getCodeCountDown;
    /**
     * Static, so it outlives one dialog; filled by changeToOneKeyLogin from LocalPhoneInfoSP and
     * read by the terms-of-service link and the one-key success paths.
     */
    public static PhoneInfoBean localPhoneBean;
    public LoginInterface.ILoginView iLoginView;
    /**
     * Static, so once true it stays true for later presenters, and changeToOneKeyLogin then skips
     * verification and the loading indicator.
     */
    public static boolean isVerifyOK;//一键登录验证是否成功，成功后直接一键登录

    /**
     * Throws NullPointerException when UserManager has no PhoneLogin, so a built presenter always
     * holds a non-null phoneLogin.
     */
    public LoginPresenter(Activity activity, LoginInterface.ILoginView loginView) {
        this.mActivity = activity;
        this.iLoginView = loginView;
        this.phoneLogin = UserManager.getInstance().getPhoneLogin();
        if(phoneLogin == null){
            throw new NullPointerException("请添加 手机号登录库之后进行操作 具体请看 common文档  http://203.0.113.14:8082  手机号登录模块");
        }
    }

    /**
     * Maps each carrier name that PhoneInfoBean.getSimType may return to that carrier's agreement
     * page; the matching uses equals, so the names must match exactly.
     */
    public interface ThirdProtocol {
        //以下是三网协议的跳转链接固定值
        String YI_DONG = "移动";
        String LIAN_TONG = "联通";
        String DIAN_XIN = "电信";
        String YI_DONG_PROTOCOL = "https://wap.cmpassport.com/resources/html/contract.html";
        String LIAN_TONG_PROTOCOL = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        String DIAN_XIN_PROTOCOL = "https://e.189.cn/_agreements.html";
    }

    public void initProtocolClickAndTextColor(TextView textView) {
        // Offsets are computed on the trimmed text, and sectionClick writes that same trimmed text
        // back, so the spans line up with what is shown.
        String content = textView.getText().toString().trim();
        int privateProtocolStart = -1;
        int privateProtocolEnd = -1;
        int privacyPolicyStart = -1;
        int privacyPolicyEnd = -1;
        String privateProtocol = mActivity.getString(R.string.wm_user_protocol);
        String privacyPolicy = mActivity.getString(R.string.wm_privacy_policy_rules);
        // indexOf links only the first occurrence; an absent privacy phrase keeps bounds of -1,
        // and sectionClick then skips its span.
        if (content.contains(privateProtocol)) {
            privateProtocolStart = content.indexOf(privateProtocol);
            privateProtocolEnd = privateProtocolStart + privateProtocol.length();
            LogUtil.e("login_dialog2", "privateProtocol:" + content.substring(privateProtocolStart, privateProtocolEnd));
        }
        if (content.contains(privacyPolicy)) {
            privacyPolicyStart = content.indexOf(privacyPolicy);
            privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();
            LogUtil.e("login_dialog2", "privacyPolicy:" + content.substring(privacyPolicyStart, privacyPolicyEnd));
        }

        // The first span opens the user-protocol page and the second opens the privacy-policy
        // page, both through PrivacyManager.
        sectionClick(textView, content, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                isInvalidate = true;
                PrivacyManager.getInstance().toUserProtocolWeb(mActivity);
            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                isInvalidate = true;
                PrivacyManager.getInstance().toPrivacyPolicyWeb(mActivity);
            }
        }, privateProtocolStart, privateProtocolEnd, privacyPolicyStart, privacyPolicyEnd);
    }

    //单个点击
    private void sectionClick(TextView textView, String content, ClickableSpan clickListener, int start, int end) {
        // Passes a null second listener and -1 bounds, so the two-link overload adds neither the
        // second click span nor its colour.
        sectionClick(textView, content, clickListener, null, start, end, -1, -1);
    }

    //两个点击
    private void sectionClick(TextView textView, String content, ClickableSpan clickListener, ClickableSpan clickListener1, int start, int end, int start1, int end1) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);
        spannableStringBuilder.setSpan(clickListener, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second click span needs both bounds set and a listener; the colour step at the next
        // check tests only the bounds, which the single-link overload sets to -1.
        if (start1 != -1 && end1 != -1 && clickListener1 != null) {
            spannableStringBuilder.setSpan(clickListener1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#208EFE")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (start1 != -1 && end1 != -1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#208EFE")), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);

        // ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise flash on the pressed
        // link.
        textView.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
    }

    public void initTermOfServiceClickAndTextColor(TextView textView) {
        String content = textView.getText().toString().trim();
        String termOfServiceStr = mActivity.getString(R.string.wm_terms_of_service);
        // Adds a link only when the terms-of-service phrase is present; otherwise the TextView
        // keeps its text untouched.
        if (content.contains(termOfServiceStr)) {
            int termOfServiceStart = content.indexOf(termOfServiceStr);
            int termOfServiceEnd = termOfServiceStart + termOfServiceStr.length();
            LogUtil.e("login_dialog2", "termsOfService:" + content.substring(termOfServiceStart, termOfServiceEnd));
            sectionClick(textView, content, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    isInvalidate = true;
                    // Does nothing until changeToOneKeyLogin has loaded a bean with a sim type.
                    if (localPhoneBean == null || TextUtils.isEmpty(localPhoneBean.getSimType())) {
                        return;
                    }
                    // A sim type that matches none of the three names leaves url as "", which is
                    // still passed to PrivacyPolicyWebActivity.present.
                    String url = "";
                    if (ThirdProtocol.LIAN_TONG.equals(localPhoneBean.getSimType())) {
                        url = ThirdProtocol.LIAN_TONG_PROTOCOL;
                    } else if (ThirdProtocol.YI_DONG.equals(localPhoneBean.getSimType())) {
                        url = ThirdProtocol.YI_DONG_PROTOCOL;
                    } else if (ThirdProtocol.DIAN_XIN.equals(localPhoneBean.getSimType())) {
                        url = ThirdProtocol.DIAN_XIN_PROTOCOL;
                    }
                    PrivacyPolicyWebActivity.present(mActivity, url);
                }
            }, termOfServiceStart, termOfServiceEnd);
        }
    }




    //各种登录验证操作   --------------------------------
    public void verifyOneKeyIsOk(String localPhone) {
        // On success the view gets the stored sim type and number with the first flag false and an
        // empty second string; on error the cached phone info is cleared and changeToOneKeyLogin
        // runs again from freshly read info.
        phoneLogin.oneKeyVerify(mActivity, localPhone, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                LoadingUtil.dismissLoading();
                isVerifyOK = true;
                if (iLoginView != null) {
                    iLoginView.getLocalSimTypeAndPhoneNumber(false, localPhoneBean.getSimType(), "", localPhoneBean.getLocalPhone());
                }
            }

            @Override
            public void onError() {
                //清除本地号码后重新获取
                LocalPhoneInfoSP.clearLocalPhoneInfo();
                LoadingUtil.dismissLoading();
                changeToOneKeyLogin();
            }

            @Override
            public void onCancel() {
                LoadingUtil.dismissLoading();
            }
        });
    }

    //切换到一键登录方式
    public void changeToOneKeyLogin() {
        //先获取本地是电信联通移动的哪家的phone
        localPhoneBean = LocalPhoneInfoSP.getPhoneInfo();
        // getPhoneInfo must return a bean, since getLocalPhone is called on it with no null check.
        String localPhone = localPhoneBean.getLocalPhone();
        if (!isVerifyOK) {
            LoadingUtil.showLoading(mActivity, mActivity.getString(R.string.wm_loading));
            // A cached local number goes to verification; without one the carrier lookup runs and
            // returns sim type, number and token together.
            if (!TextUtils.isEmpty(localPhone)) {
                //去验证，验证后成功或失败
                verifyOneKeyIsOk(localPhone);
            } else {
                //直接去获取
                LoadingUtil.showLoading(mActivity, mActivity.getString(R.string.wm_loading));
                phoneLogin.getSimTypeAndLocalPhoneNumber(mActivity, new PhoneLogin.Callback() {
                    @Override
                    public void onGetSimTypeAndPhoneNumber(String simTypeInfoName, String localPhone, String returnVerifyToken) {
                        LoadingUtil.dismissLoading();
                        // The lookup counts as verified, so the view gets the flag true along with
                        // the returned verify token.
                        isVerifyOK = true;
                        if (iLoginView != null) {
                            iLoginView.getLocalSimTypeAndPhoneNumber(true, simTypeInfoName, localPhone, returnVerifyToken);
                        }

                    }

                    @Override
                    public void onGetSimTypeAndPhoneNumberError(int code, String message) {
                        //失败转到验证码登录
                        if (iLoginView != null) {
                            iLoginView.onChangeToVerifyCodeLoginWay();
                        }
                        LoadingUtil.dismissLoading();
                    }
                }, 0);
            }

        } else {
            //验证成功后，直接一键登录
            if (iLoginView != null) {
                iLoginView.getLocalSimTypeAndPhoneNumber(false, localPhoneBean.getSimType(), "", localPhoneBean.getLocalPhone());
            }
        }
    }




    //--------------------------------------
    //获取验证码
    @Override
    public void sendVerificationCode(final String phoneNumber) {

        // Always true after construction; the callback starts the countdown only if
        // initCountDownTime created one, then notifies the view.
        if (phoneLogin != null) {
            phoneLogin.getCode(mActivity, phoneNumber, new AuthAdapter.Callback() {
                @Override
                public void onSuccess() {
                    //开启倒计时
                    if (getCodeCountDown != null) {
                        getCodeCountDown.start();
                    }

                    if (iLoginView != null) {
                        iLoginView.onSendVerificationCodeSuccess();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                }

                @Override
                public void onCancel() {

                }
            }, 1);
        }

    }

    //一键登录逻辑处理
    public void oneKeyLogin(String oriToken, UserManager.Callback callback) {
        // Hands the caller's callback straight to PhoneLogin, so the caller sees the result.
        phoneLogin.oneKeyLogin(mActivity, oriToken, callback);
    }


    //验证码登录及逻辑处理
    @Override
    public void verifyPhoneAndSecurityCode(Activity activity, final String phoneNumber, final String securityCode) {
        // Two steps: the code is verified first, and only on success is login called with type 0;
        // the view hears only of the final success.
        phoneLogin.verifyPhoneAndSecurityCode(mActivity, phoneNumber, securityCode, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                phoneLogin.login(mActivity, phoneNumber, securityCode, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        if (iLoginView != null) {
                            iLoginView.onPhoneNumberLoginSuccess(phoneNumber);
                        }
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, 0);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void phoneNumberLogin(final String phoneNumber, final String securityCode, int loginType) {
        // Type 0 verifies and then logs in, type 1 logs in directly with type 1, and type 2 treats
        // phoneNumber as the carrier token for one-key login; any other value does nothing.
        if (loginType == 0) {
            //验证码登录
            verifyPhoneAndSecurityCode(mActivity, phoneNumber, securityCode);
        } else if (loginType == 1) {
            //手机号验证码登录
            phoneLogin.login(mActivity, phoneNumber, securityCode, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    if (iLoginView != null) {
                        iLoginView.onPhoneNumberLoginSuccess(phoneNumber);
                    }
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }
            }, loginType);
        } else if (loginType == 2) {
            //运营商一键登录

            oneKeyLogin(phoneNumber, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    if (iLoginView != null) {
                        iLoginView.onPhoneNumberLoginSuccess(phoneNumber);
                    }
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    //------------------------------------------------------------


    //获取验证码倒计时
    public void initCountDownTime(TextView textView) {
        // 60 * 1000L is 60000 ms, a one-minute countdown shown in textView.
        getCodeCountDown = new GetCodeCountDown2(mActivity, 60 * 1000L, textView);
    }


    @Override
    public void onDestroy() {
        // Stops the countdown so it no longer ticks after the dialog is gone.
        if (getCodeCountDown != null) {
            getCodeCountDown.cancel();
        }
    }

    public void verificationCodeAndOneKeyLogin(String oriToken, UserManager.Callback callback) {
        // Forwards the token with an empty string as the third argument and passes the caller's
        // callback through.
        phoneLogin.verificationCodeAndOneKeyLogin(mActivity, oriToken, "", callback);
    }


}
