/*
 * Dialog base for third-party sign-in. initView binds the WEIXIN, ZHIFUBAO, QQ and WEIBO entry
 * views to one click listener. That listener records the chosen way in the shared loginWayType and
 * looks up the matching AccountAdapter by key. Login starts only when the agreement tips view is
 * selected. Otherwise, or when no adapter is registered, a toast and an optional inline error
 * appear. On adapter success it saves the way, dismisses the dialog and forwards onSuccess. Cancel
 * and error pass straight to the caller's callback.
 */
package com.wm.common.user.view.loginDialog.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserManager;
import com.wm.common.util.LogUtil;
import com.wm.common.util.ToastUtil;

import java.util.Map;

public abstract class ThirdLoginDialog extends AbstractLoginDialog {

    public ImageView ivWxLogin;
    public ImageView ivAliLogin;
    public ImageView ivQQLogin;
    public ImageView ivWeiboLogin;
    public RelativeLayout rlLoginByWx;
    public RelativeLayout rlLoginByAli;
    public ImageView ivLoginByQQ;
    public ImageView ivLoginByWeibo;
    public TextView tvErrMsg;
    public TextView tvThirdProtocol;
    public TextView tvPrivateProtocolTips;
    public Activity mActivity;
    public UserManager.Callback mCallBack;
    public Map<String, AccountAdapter> mAccountAdapters;
    /**
     * While false, showErrMsg does nothing and failures surface only through the toasts in
     * thirdLogin.
     */
    public boolean isShowErrMsg = false;

    @Override
    public int getDialogLayout() {
        return R.layout.wm_dialog_login2;
    }

    @Override
    public void initView(Activity activity, View rootView, Map<String, AccountAdapter> accountAdapters, UserManager.Callback callBack) {
        mActivity = activity;
        mCallBack = callBack;
        mAccountAdapters = accountAdapters;
        ivWxLogin = rootView.findViewById(R.id.iv_wx_login);
        ivAliLogin = rootView.findViewById(R.id.iv_ali_login);
        ivQQLogin = rootView.findViewById(R.id.iv_qq_login);
        ivWeiboLogin = rootView.findViewById(R.id.iv_weibo_login);
        rlLoginByWx = rootView.findViewById(R.id.rl_login_by_wx);
        rlLoginByAli = rootView.findViewById(R.id.rl_login_by_ali);
        ivLoginByQQ = rootView.findViewById(R.id.iv_login_by_qq);
        ivLoginByWeibo = rootView.findViewById(R.id.iv_login_by_weibo);
        ivWxLogin.setOnClickListener(clickListener);
        ivAliLogin.setOnClickListener(clickListener);
        ivQQLogin.setOnClickListener(clickListener);
        ivWeiboLogin.setOnClickListener(clickListener);
        rlLoginByWx.setOnClickListener(clickListener);
        rlLoginByAli.setOnClickListener(clickListener);
        ivLoginByQQ.setOnClickListener(clickListener);
        ivLoginByWeibo.setOnClickListener(clickListener);


    }

    /**
     * The no-argument Handler posts to the calling thread's Looper, so this must run on a thread
     * with one, normally the UI thread. The message hides again 3000 ms later.
     */
    public void showErrMsg(int strId) {
        if (isShowErrMsg) {
            tvErrMsg.setVisibility(View.VISIBLE);
            tvErrMsg.setText(strId);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvErrMsg.setVisibility(View.GONE);
                }
            }, 3000);
        }

    }


    /**
     * loginWayType is set before thirdLogin starts, so the success callback saves the way that was
     * clicked. Ids matching no branch are ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.iv_wx_login == id || R.id.rl_login_by_wx == id) {
                loginWayType = LoginType.WEIXIN_LOGIN;
                thirdLogin(UserManager.ThirdLoginAdapterKey.WEIXIN);
            } else if (R.id.iv_ali_login == id || R.id.rl_login_by_ali == id) {
                loginWayType = LoginType.ZHIFUBAO_LOGIN;
                thirdLogin(UserManager.ThirdLoginAdapterKey.ZHIFUBAO);
            } else if (R.id.iv_qq_login == id || R.id.iv_login_by_qq == id) {
                loginWayType = LoginType.QQ_LOGIN;
                thirdLogin(UserManager.ThirdLoginAdapterKey.QQ);
            } else if (R.id.iv_weibo_login == id || R.id.iv_login_by_weibo == id) {
                loginWayType = LoginType.WEIBO_LOGIN;
                thirdLogin(UserManager.ThirdLoginAdapterKey.WEIBO);
            }
        }
    };

    /**
     * 使用第三方工具登录
     */
    private void thirdLogin(String adapterName) {

        // Agreement consent is read from the selected state of the tips view. Nothing is looked up
        // or started until it is selected.
        if (!tvPrivateProtocolTips.isSelected()) {
            ToastUtil.show(mActivity.getString(R.string.wm_auth_tips));
            showErrMsg(R.string.wm_auth_tips);
            return;
        }

        // The key comes from UserManager.ThirdLoginAdapterKey. A key absent from the map gives
        // null and falls through to the login-missing message below.
        AccountAdapter accountAdapter = mAccountAdapters.get(adapterName);
        LogUtil.e("login_dialog2", "thirdLogin:" + adapterName + "accountAdapter = " + accountAdapter);
        if (accountAdapter != null) {
            accountAdapter.login(mActivity, new UserManager.Callback() {
                @Override
                public void onCancel() {
                    // mCallBack may be null; the result is then dropped.
                    if (mCallBack != null) {
                        mCallBack.onCancel();
                    }
                }

                @Override
                public void onSuccess() {
                    // Order matters here: the way is saved and the dialog dismissed before the
                    // caller's onSuccess runs. saveLoginType receives whatever loginWayType holds
                    // when the adapter reports success.
                    saveLoginType(loginWayType);
                    ToastUtil.show(mActivity.getString(R.string.wm_login_success));
                    dismiss(mActivity);
                    if (mCallBack != null) {
                        mCallBack.onSuccess();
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
            // The toast always appears, while the inline message also depends on isShowErrMsg.
            ToastUtil.show(mActivity.getString(R.string.wm_login_missing));
            showErrMsg(R.string.wm_login_missing);
        }
    }


    /**
     * 使用第三方工具登录
     */
    public void thirdLogin(int loginWay) {
        if (loginWay == LoginType.WEIXIN_LOGIN) {
            thirdLogin(UserManager.ThirdLoginAdapterKey.WEIXIN);
        } else if (loginWay == LoginType.ZHIFUBAO_LOGIN) {
            thirdLogin(UserManager.ThirdLoginAdapterKey.ZHIFUBAO);
        } else if (loginWay == LoginType.QQ_LOGIN) {
            thirdLogin(UserManager.ThirdLoginAdapterKey.QQ);
        } else if (loginWay == LoginType.WEIBO_LOGIN) {
            thirdLogin(UserManager.ThirdLoginAdapterKey.WEIBO);
        }
    }


}
