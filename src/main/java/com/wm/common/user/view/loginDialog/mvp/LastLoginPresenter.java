/*
 * Decides whether the login dialog shows a "continue with last login" panel and fills it from the
 * last login type and phone number kept through SPUtil. getLastLoginway reads the stored type and,
 * when none is stored, maps the type kept by UserInfoManager; saveLastLoginWay writes both stores
 * so they agree. initLastLoginView must run before onClick or setOneKeyLoginVisible, because it
 * caches lastLoginWay and binds the views they use. Panel clicks become ILoginView calls, and
 * every click except the main button hides the panel. Phone logins also read the static
 * LoginPresenter.localPhoneBean, which BindPhonePresenter also sets.
 */
package com.wm.common.user.view.loginDialog.mvp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.view.loginDialog.LocalPhoneInfoSP;
import com.wm.common.user.view.loginDialog.dialog.AbstractLoginDialog;
import com.wm.common.user.view.loginDialog.dialog.AbstractLoginDialog.LoginType;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;

public class LastLoginPresenter implements LoginInterface.ILastLoginPresenter,View.OnClickListener {
    /**
     * 上次登录对应的手机号码 TextView
     */
    public TextView tvLastLoginLocalPhoneNumber;
    /**
     * 上次登录方式布局
     */
    public View lastLogin;
    /**
     * 一键登录 / 密码登录 切换入口
     */
    public TextView tvOneKeyLogin2;
    /**上次登录类型 */
    public int lastLoginWay;

    public Activity mActivity;
    public LoginInterface.ILoginView iLoginView;

    public LastLoginPresenter(Activity activity,LoginInterface.ILoginView iLoginView) {
        this.iLoginView = iLoginView;
        mActivity = activity;
    }
    /**
     * 判断是否显示上次的登录方式
     * 0、1、2 手机号码登录（2 为本机号码一键登录）
     * 3 微信 4 支付宝 5 微博 6 QQ
     */
    @Override
    public boolean initLastLoginView(View view) {
        // Returns false and shows nothing in three cases: no view, no stored type, or a phone type
        // with neither a cached local number nor a last typed number. A return of true means the
        // panel is visible and filled.
        if (view == null) return false;
        lastLogin = view.findViewById(R.id.last_login);
        lastLoginWay = lastLoginWay();
        if (lastLoginWay == -1){ //没有以前的登录方式
            lastLogin.setVisibility(View.GONE);
            return false;
        }
        // Each of the three phone types needs a number to show. The shared bean is loaded from
        // storage only if nothing has set it yet.
        if (lastLoginWay == LoginType.ONE_KEY_LOGIN || lastLoginWay == LoginType.VERIFICATION_LOGIN || lastLoginWay == LoginType.PASSWORD_LOGIN){
            if (LoginPresenter.localPhoneBean == null) {
                LoginPresenter.localPhoneBean = LocalPhoneInfoSP.getPhoneInfo();
            }
            boolean isLastOneKeyLogin = TextUtils.isEmpty(LoginPresenter.localPhoneBean.getLocalPhone());
            boolean lastPhoneInputLogin = TextUtils.isEmpty(lastLoginPhoneNumber());
            if (isLastOneKeyLogin && lastPhoneInputLogin){
                lastLogin.setVisibility(View.GONE);
                return false;
            }
        }
        lastLogin.setVisibility(View.VISIBLE);
        // Publishes the last type through the static AbstractLoginDialog.loginWayType before the
        // views are filled.
        AbstractLoginDialog.loginWayType = lastLoginWay;
        TextView tvLastLoginPhoneTitle = view.findViewById(R.id.tv_last_login_phone_title);
        ImageView ivLastLoginWayIcon = view.findViewById(R.id.iv_last_login_way_icon);
        //手机号码布局
        LinearLayout llLastLoginPhoneNumber = view.findViewById(R.id.ll_last_login_phone_number);
        TextView tvLastLoginPrePhoneNumber = view.findViewById(R.id.tv_last_login_pre_phone_number);
        View localLastLoginPhoneNumberDivider = view.findViewById(R.id.local_last_login_phone_number_divider);
        tvLastLoginLocalPhoneNumber = view.findViewById(R.id.tv_last_login_local_phone_number);
        TextView tvLastLoginTips = view.findViewById(R.id.tv_last_login_tips);
        Button btnLastLogin = view.findViewById(R.id.btn_last_login);
        LinearLayout llPhoneNumberWay2 = view.findViewById(R.id.ll_phone_number_way2);
        TextView tvChangeAccount = view.findViewById(R.id.tv_change_account);
        tvOneKeyLogin2 = view.findViewById(R.id.tv_one_key_login2);
        // loginWayText and resIcon keep these defaults only if the type matches none of the
        // branches below.
        String loginWayText = " ";//登录方式
        int resIcon = -1;
        if (lastLoginWay == LoginType.ONE_KEY_LOGIN ||
                lastLoginWay == LoginType.VERIFICATION_LOGIN ||
                lastLoginWay == LoginType.PASSWORD_LOGIN){
            /* 手机号登录是特殊处理 */
            llLastLoginPhoneNumber.setVisibility(View.VISIBLE);
            ivLastLoginWayIcon.setVisibility(View.GONE);
            tvLastLoginPrePhoneNumber.setVisibility(View.GONE);
            localLastLoginPhoneNumberDivider.setVisibility(View.GONE);
            tvLastLoginLocalPhoneNumber.setVisibility(View.VISIBLE);
            loginWayText = "手机号";
            // One-key login shows the cached local number, or the last typed number when that is
            // empty. It tells the view through onLastOneKeyLoginWay and labels tvOneKeyLogin2 as a
            // switch to password login.
            if (lastLoginWay == LoginType.ONE_KEY_LOGIN) { // 本机号码一键登录
                if (LoginPresenter.localPhoneBean == null) {
                    LoginPresenter.localPhoneBean = LocalPhoneInfoSP.getPhoneInfo();
                }
                boolean isLastOneKeyLogin = TextUtils.isEmpty(LoginPresenter.localPhoneBean.getLocalPhone());
                tvLastLoginLocalPhoneNumber.setText(isLastOneKeyLogin ? lastLoginPhoneNumber() : LoginPresenter.localPhoneBean.getLocalPhone());
                iLoginView.onLastOneKeyLoginWay();
                tvOneKeyLogin2.setText(mActivity.getString(R.string.wm_login_password));

            }else {
                tvLastLoginLocalPhoneNumber.setText(lastLoginPhoneNumber());
            }
        } else {
            /* 其他登录方式一样 */
            llLastLoginPhoneNumber.setVisibility(View.GONE);
            // Third-party types show an icon instead of a number and label tvOneKeyLogin2 as a
            // switch to one-key login. onClick compares this label to choose its action.
            ivLastLoginWayIcon.setVisibility(View.VISIBLE);
            tvOneKeyLogin2.setText(mActivity.getString(R.string.wm_login_one_key));
            if (lastLoginWay == LoginType.WEIXIN_LOGIN) {
                loginWayText = "微信";
                resIcon = R.drawable.ic_denglu_weixin;
            } else if (lastLoginWay == LoginType.ZHIFUBAO_LOGIN) {
                loginWayText = "支付宝";
                resIcon = R.drawable.ic_denglu_zhifubao;
            } else if (lastLoginWay == LoginType.WEIBO_LOGIN) {
                loginWayText = "微博";
                resIcon = R.drawable.ic_denglu_weibo;
            } else if (lastLoginWay == LoginType.QQ_LOGIN) {
                loginWayText = "QQ";
                resIcon = R.drawable.ic_denglu_qq;
            }
            ivLastLoginWayIcon.setImageResource(resIcon);
        }

        btnLastLogin.setOnClickListener(this);
        tvChangeAccount.setOnClickListener(this);
        tvOneKeyLogin2.setOnClickListener(this);


        // Both format strings are filled with the login name chosen above. The one-key type uses
        // its own button string instead of welcome.
        String welcome = String.format(mActivity.getString(R.string.wm_login_way), loginWayText);
        tvLastLoginTips.setText(String.format(mActivity.getString(R.string.wm_login_last_way),loginWayText));
        if (lastLoginWay == LoginType.ONE_KEY_LOGIN)
            btnLastLogin.setText(mActivity.getString(R.string.wm_login_local_phone_number_one_key));
        else {
            btnLastLogin.setText(welcome);
        }
        return true;
    }

    @Override
    public int lastLoginWay() {
        return getLastLoginway();
    }

    /**
     * 获取最后一次登录的方式
     * 没有保存新的方式时，从老服务的登录方式转换
     */
    public static int getLastLoginway(){
        //默认值-1 没有上相关登录方式
        int lastLoginWay = SPUtil.getInt(LastLoginKey.LAST_LOGIN_WAY, -1);
        // Example: with nothing stored under LAST_LOGIN_WAY the value starts at -1, and if
        // UserInfoManager still reports PHONE_LOGIN_WAY the result is PASSWORD_LOGIN. An old value
        // of 0, or one not listed below, keeps -1. The mapped value is returned but not written
        // back.
        if (lastLoginWay == -1 && UserInfoManager.getLastLoginWay() != 0) {
            switch (UserInfoManager.getLastLoginWay()){
                case UserInfoManager.ALI_LOGIN_WAY://支付宝登录
                    lastLoginWay = LoginType.ZHIFUBAO_LOGIN;
                    break;
                case UserInfoManager.WX_LOGIN_WAY://微信登录
                    lastLoginWay = LoginType.WEIXIN_LOGIN;
                    break;
                case UserInfoManager.PHONE_LOGIN_WAY://手机号登录
                    lastLoginWay = LoginType.PASSWORD_LOGIN;
                    break;
                case UserInfoManager.QQ_LOGIN_WAY://QQ登录
                    lastLoginWay = LoginType.QQ_LOGIN;
                    break;
                case UserInfoManager.WB_LOGIN_WAY://微博登录
                    lastLoginWay = LoginType.WEIBO_LOGIN;
                    break;
                default:
                    break;

            }
        }
        return lastLoginWay;
    }

    /**
     * saveLastLoginWay(-1) stores -1 under the new key. Because -1 matches no type in
     * convertToOldLastLoginType, it stores 0 in the old store, so getLastLoginway then returns -1.
     */
    public void clearLastLoginWay() {
        saveLastLoginWay(-1);
    }

    /**
     * 保存最后一次的登录方式，同时保存为老服务中的类型
     */
    @Override
    public void saveLastLoginWay(int loginWay) {
        LogUtil.e("MainActivity","loginType:"+loginWay);
        //老服务中保存的最后一次的登录方式
        int lastWay = convertToOldLastLoginType(loginWay);
        // Both stores are written so readers of the UserInfoManager value and getLastLoginway see
        // the same login.
        UserInfoManager.setLastLoginWay(lastWay);
        SPUtil.putInt(LastLoginKey.LAST_LOGIN_WAY,loginWay);
    }
    /**
     * 登录成功之后保存最后一次的登录手机号码
     */
    @Override
    public void saveLoginPhoneNumber(String loginPhoneNumber) {
        SPUtil.putString(LastLoginKey.LAST_LOGIN_PHONE_NUMBER,loginPhoneNumber);
    }

    /**
     * 新的登录方式转为老类型
     * @param loginWay
     * @return
     */
    private int convertToOldLastLoginType(int loginWay){
        // 0 is returned for any type with no old equivalent, and getLastLoginway treats 0 as no
        // old login.
        int lastWay = 0;
            if (loginWay == LoginType.ONE_KEY_LOGIN || loginWay == LoginType.VERIFICATION_LOGIN || loginWay == LoginType.PASSWORD_LOGIN){ //手机号登录方式
            lastWay = UserInfoManager.PHONE_LOGIN_WAY;
        }else if (loginWay == LoginType.WEIXIN_LOGIN){ // 微信登录方式
            lastWay = UserInfoManager.WX_LOGIN_WAY;
        }else if (loginWay == LoginType.ZHIFUBAO_LOGIN){ //支付宝登录方式
            lastWay = UserInfoManager.ALI_LOGIN_WAY;
        }else if (loginWay == LoginType.QQ_LOGIN){ //QQ
            lastWay = UserInfoManager.QQ_LOGIN_WAY;
        }else if (loginWay == LoginType.WEIBO_LOGIN){ //微博
            lastWay = UserInfoManager.WB_LOGIN_WAY;
        }
        return lastWay;
    }


    /**
     * 上次登录的手机号
     * @return
     */
    @Override
    public String lastLoginPhoneNumber() {
        // Returns an empty string when no number has been saved, which initLastLoginView treats as
        // no last number.
        return SPUtil.getString(LastLoginKey.LAST_LOGIN_PHONE_NUMBER,"");
    }

    /**
     * 按照上一次的登录方式进行登录
     */

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The main button repeats the last login with the number shown on the panel and does not
        // hide the panel, unlike the other two targets.
        if (id == R.id.btn_last_login) {
            //上次的登录方式登录一次
            iLoginView.loginTheSameWithLast(lastLoginWay,tvLastLoginLocalPhoneNumber.getText().toString().trim());

        } else if (id == R.id.tv_change_account) {
            //换号登录
            if (iLoginView != null){
                iLoginView.onLastChangeLoginWay();
            }
            lastLogin.setVisibility(View.GONE);
        } else if (id == R.id.tv_one_key_login2) { // 一键登录 2
            // The action depends on the label set in initLastLoginView, compared against the same
            // string resources. A label matching neither string still hides the panel.
            final String text = tvOneKeyLogin2.getText().toString().trim();
            if (mActivity.getString(R.string.wm_login_one_key).equals(text)){
                //点击一键登录
                if (iLoginView != null){
                    iLoginView.onChangeToOneKeyLoginWay();
                }
            }else if (mActivity.getString(R.string.wm_login_password).equals(text)){
                //点击密码登录
                if (iLoginView != null)
                    iLoginView.onLastPasswordLoginWay();
            }
            lastLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {

    }

    public void setOneKeyLoginVisible(boolean oneKeyVisible){
        // tvOneKeyLogin2 is bound only after initLastLoginView gets past its early returns, so
        // before then this call does nothing.
        if (tvOneKeyLogin2 != null)
            tvOneKeyLogin2.setVisibility(oneKeyVisible ? View.VISIBLE: View.GONE);
    }

    /**
     * These key strings locate the stored values. Renaming them leaves previously saved login data
     * unread by this code.
     */
    public interface LastLoginKey{
        String LAST_LOGIN_WAY = "wm_last_login_way";
        String LAST_LOGIN_PHONE_NUMBER = "wm_last_login_phone_number";
    }

}
