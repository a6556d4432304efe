/*
 * Drives third-party sign-in through the WeChat, Alipay, QQ and Weibo SDKs, and shows the login
 * and VIP prompt dialogs, all through one lazily created singleton. A click in the login dialog
 * starts one platform flow. Each flow ends by handing a nickname or user id, a platform open id
 * and a platform code to toLoginImpl. toLoginImpl signs a request to the app's own server and
 * writes the reply into the "user_info" preferences. Those preferences are the state the rest of
 * the class shares: isLogin, loginPlatform, timeExpire, overdue and maybeVip decide which dialog
 * appears. wxLogin only sends its request, and nothing in this class receives the WeChat reply.
 */
package com.cysano.paycommon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import mellario.com.digitalclockdomo.utils.BaseUtil;
import mellario.com.digitalclockdomo.http.HttpManager;
import mellario.com.digitalclockdomo.http.RxHelper;
import com.cysano.paycommon.bean.AliUserinfoBean;
import com.cysano.paycommon.bean.LoginBean;
import com.cysano.paycommon.bean.QQLoginBean;
import com.cysano.paycommon.bean.QQLoginInfoBean;
import com.cysano.paycommon.bean.WbLoginInfoBean;
import com.cysano.paycommon.net.Api;
import com.cysano.paycommon.payUtils.LocalDataUtil.LocalDataUtil;
import com.cysano.paycommon.payUtils.alipayUtils.AuthResult;
import com.cysano.paycommon.payUtils.alipayUtils.OrderInfoUtil2_0;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Per-flow SDK objects live in instance fields, and the WeChat API and login dialog live in static
 * fields. Every caller therefore shares one set through getInstance, and starting a new flow
 * overwrites the objects of the previous one.
 */
public class OtherLoginManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile OtherLoginManager otherLoginManager;
    /**
     * Every WeChat method recreates this before isSupportWxPay reads it, so isSupportWxPay must
     * never run before one of those calls has set it.
     */
    private static IWXAPI WXapi;
    /**
     * Holds the last dialog built by showLoginDialog so that loginDialogDismiss can close it; each
     * new login dialog replaces the reference.
     */
    private static AlertDialog alertDialog;
    private String WX_APP_ID = PayCommonConfig.wxAppId;
    private static final String questionnaireWxId = "YOUR_MINIPROGRAM_ORIGINAL_ID";
    private static final String scope = "snsapi_userinfo";
    /**
     * Sent as the state of the WeChat auth request, taken from the shared signing KEY.
     */
    private static final String state = PayCommonConfig.KEY;
    public static final String PID = PayCommonConfig.PID;
    /**
     * Passed with PID and the Alipay app id into the auth info map built in aLiLogin.
     */
    public static final String TARGET_ID = "1";
    private static final String ALIPAY_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnGPVidXw+px31icCpMoIvtsWRLHMjfCyVl64e9qNCFn8Z0MQI2+q8jAJtExBEbqA8gd2L3wvXJccidAD8vI6OPTrtBo9A0IivfECDzyYNTRKLDKoZDA+/ytBuBVqeYvUTJ8CLrhveWKR3Uj1rVzVNnDlwr3thSZ4O5SIHHmWyNEgWzt9W2r5V0w4LSrrEoeq0LVTK840t7FKMRbzq5Id78I1XniITDLUHiBNsHO93K7sQD3PkrNess2mVUXfW1A4+EiYeRvTNA30ck9nXL5Qmd9k0jvMbzEIaySkHPyVUR85ps3jN/0k8rvQTGAYrQoA4cz9tS771NpvsQ7LplxI8QIDAQAB";
    /**
     * Tags the Alipay auth result posted to MyHandler; messages with any other code are ignored.
     */
    private static final int SDK_AUTH_FLAG = 1002;
    /**
     * Created by qqLogin on first use and reused afterwards, so its QQ session lasts until
     * qqLogut.
     */
    public Tencent mTencent;
    private IUiListener loginListener;
    private IUiListener userInfoListener;
    private UserInfo userInfo;
    /**
     * Last Weibo token received in onSuccess.
     */
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;

    /**
     * Shared by the network calls. The Weibo user-info call opens it, and the login call that
     * follows reuses it and closes it.
     */
    private ProgressDialog pDialog;

    private OtherLoginManager() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, made under
     * the class lock, stops two threads that both saw null from creating two instances.
     */
    public static OtherLoginManager getInstance() {
        if (otherLoginManager == null) {
            synchronized (OtherLoginManager.class) {
                if (otherLoginManager == null) {
                    otherLoginManager = new OtherLoginManager();
                }
            }
        }
        return otherLoginManager;
    }

    /**
     * 判断微信是否可用
     */
    private boolean isSupportWxPay() {
        // Compares the API level reported by the installed WeChat client against a fixed minimum.
        // Every WeChat method treats false as "client unavailable" and only shows a toast.
        int wxSdkVersion = WXapi.getWXAppSupportAPI();
        return wxSdkVersion >= 570425345;
    }

    /**
     * 弹出微信登录
     */
    public void wxLogin(Context context) {
        // A fresh API object is created and registered under WX_APP_ID on every login; the false
        // argument turns off the SDK's signature check.
        WXapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        WXapi.registerApp(WX_APP_ID);
        if (isSupportWxPay()) {
            // The request carries only scope and state, and the result comes back through the
            // WeChat SDK rather than through this method.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = state;
            WXapi.sendReq(req);
        } else {
            ToastUtils.showShort("您还没有安装微信客户端，无法进行授权认证！");
        }
    }

    /**
     * 跳转小程序
     */
    public void toHikeMiniWx(Context context, String wxMiniId) {
        WXapi = WXAPIFactory.createWXAPI(context, PayCommonConfig.wxAppId);
        if (isSupportWxPay()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // Opens the mini program whose original id the caller passes in.
            req.userName = wxMiniId;
            req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
            WXapi.sendReq(req);
        } else {
            ToastUtils.showShort("您还没有安装微信客户端，无法拉起小程序！");
        }
    }

    /**
     * 跳转小程序 -- 问卷调查
     */
    public void toHikeMiniWxQuestionnaire(Context context, String nickname, String id) {
        WXapi = WXAPIFactory.createWXAPI(context, PayCommonConfig.wxAppId);
        if (isSupportWxPay()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = questionnaireWxId;
            // Builds the JSON by plain concatenation; for example, nickname Amy and id 42 give
            // {"nickname": "Amy", "_id": "42"}.
            String info = "{\"nickname\": \"" + nickname + "\", \"_id\": \"" + id + "\"}";
            // The path becomes "/pages/edit/edit?info=" plus that JSON plus
            // "&flag=write&appPro=true&platform=" and the build's flavor name.
            req.path = "/pages/edit/edit?info=" + info + "&flag=write&appPro=true&platform=" + PayCommonConfig.sharedCommonConfig.flavorName;
            Log.i("wx", req.path);
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            WXapi.sendReq(req);
        } else {
            ToastUtils.showShort("您还没有安装微信客户端，无法拉起小程序！");
        }
    }

    /**
     * Receives the Alipay auth result on the looper of the thread that created it. The context is
     * held weakly, so a queued message does not keep an Activity alive.
     */
    public class MyHandler extends Handler {
        private WeakReference<Context> mContext;

        private MyHandler(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // Only the status "9000" together with the result code "200" counts as
                    // success; any other pair ends in the failure toast.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 获取alipay OpenId，支付宝账号登录授权返回的userId
                        if (TextUtils.isEmpty(authResult.getUser_id()) && TextUtils.isEmpty(authResult.getAlipayOpenId())) {
                            ToastUtils.showShort("请求发生错误！");
                        } else {
                            // The Alipay user_id goes in the nickName slot and the open id in the
                            // openId slot. toLoginImpl sends the first as aliUserId and prefers it
                            // as the stored userId.
                            toLoginImpl(mContext.get(), authResult.getUser_id(), authResult.getAlipayOpenId(), "ALI");
                        }
                        Log.i("wx1", "授权成功" + "\t\tid:" + authResult.getAlipayOpenId()+"\t\tuseid:"+authResult.getUser_id());
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showShort("支付宝授权失败！");
                        Log.i("wx1","授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 支付宝登录
     */
    public void aLiLogin(final Context context) {
        // A non-empty RSA2 private key turns on RSA2 for both the auth map and its signature.
        boolean rsa2 = (PayCommonConfig.RSA2_PRIVATE.length() > 0);
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(PID, PayCommonConfig.APPID, TARGET_ID, rsa2);
        // buildOrderParam turns the map into the request string, and getSign signs the same map;
        // the two parts are joined with "&" into the string given to authV2.
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

        String privateKey = PayCommonConfig.RSA2_PRIVATE;
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, rsa2);
        final String authInfo = info + "&" + sign;
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask((Activity) context);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                // Preparing a Looper on the worker thread lets MyHandler be built here. The result
                // is therefore handled on this worker thread, not on the main thread, and
                // Looper.loop() is what dispatches the queued message.
                Looper.prepare();
                MyHandler myHandler = new MyHandler(context);
                myHandler.sendMessage(msg);
                Looper.loop();
            }
        };

        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable);
        // authV2 blocks until the user finishes authorising, so it runs on its own thread and not
        // on the caller's.
        authThread.start();
    }

    /**
     * QQ登录
     */
    private void qqLogin(Context context) {
        // An empty QQ app id stops the flow with a toast. Otherwise the Tencent instance is
        // created only once and kept.
        if (TextUtils.isEmpty(PayCommonConfig.QQ_APPID)) {
            ToastUtils.showShort("缺少必要参数 appId");
            return;
        } else if (mTencent == null) {
            mTencent = Tencent.createInstance(PayCommonConfig.QQ_APPID, context);
        }
        // Both listeners are rebuilt on every call and capture this call's context. If the token,
        // expiry or open id is empty, the login listener does nothing, not even show a toast.
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o != null) {
                    QQLoginBean qqLoginBean = new Gson().fromJson(o.toString(), QQLoginBean.class);
                    if (qqLoginBean != null) {
                        String token = qqLoginBean.getAccess_token();
                        String expires = qqLoginBean.getExpires_in();
                        String openId = qqLoginBean.getOpenid();
                        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                                && !TextUtils.isEmpty(openId)) {
                            // The token and open id must be set on mTencent before UserInfo is
                            // built, because UserInfo takes them from getQQToken().
                            mTencent.setAccessToken(token, expires);
                            mTencent.setOpenId(openId);
                            userInfo = new UserInfo(context, mTencent.getQQToken());
                            // userInfoListener is assigned further down, but before mTencent.login
                            // runs, so it is already set when this callback fires.
                            userInfo.getUserInfo(userInfoListener);
                            ToastUtils.showShort("QQ登录授权成功！");
                        }
                    } else {
                        ToastUtils.showShort("QQ登录失败！");
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.showShort("QQ登录授权发生错误！");
            }

            @Override
            public void onCancel() {
                ToastUtils.showShort("QQ登录授权取消！");
            }
        };

        userInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o != null) {
                    QQLoginInfoBean qqLoginInfoBean = new Gson().fromJson(o.toString(), QQLoginInfoBean.class);
                    if (qqLoginInfoBean != null) {
                        String nickName = qqLoginInfoBean.getNickname();
                        // The QQ nickname and the session's open id go to toLoginImpl under the
                        // platform code "QQ".
                        toLoginImpl(context, nickName, mTencent.getOpenId(), "QQ");
                        ToastUtils.showShort("QQ登录获取用户信息成功！");
                    } else {
                        ToastUtils.showShort("获取用户信息失败！");
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.showShort("获取用户信息发生错误！");
            }

            @Override
            public void onCancel() {
                ToastUtils.showShort("取消获取用户信息！");
            }
        };

        String scope = "get_user_info";
        // A session that is still valid skips the QQ login screen and goes straight to the
        // user-info request; the context must be an Activity for the login call.
        if (!mTencent.isSessionValid()) {
            mTencent.login((Activity) context, scope, loginListener);
        } else {
            userInfo = new UserInfo(context, mTencent.getQQToken());
            userInfo.getUserInfo(userInfoListener);
        }
    }

    //退出QQ登录
    public void qqLogut(Context context) {
        // Does nothing if qqLogin never created the Tencent instance.
        if (mTencent != null) {
            mTencent.logout(context);
        }
    }

    public Tencent getmTencent() {
        return mTencent;
    }

    public void setmTencent(Tencent mTencent) {
        this.mTencent = mTencent;
    }

    /**
     * The listeners and the UserInfo are exposed so that code outside can reach the same objects
     * the current QQ flow uses.
     */
    public IUiListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(IUiListener loginListener) {
        this.loginListener = loginListener;
    }

    public IUiListener getUserInfoListener() {
        return userInfoListener;
    }

    public void setUserInfoListener(IUiListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private void wbLogin(Context context) {
        // Builds AuthInfo from the Weibo app key, redirect URL and scope and installs the SDK with
        // it on every call. The SsoHandler then needs an Activity context.
        mAuthInfo = new AuthInfo(context, PayCommonConfig.WEIBO_APP_KEY, PayCommonConfig.REDIRECT_URL, PayCommonConfig.SCOPE);
        WbSdk.install(context, mAuthInfo);
        mSsoHandler = new SsoHandler((Activity) context);
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                mAccessToken = oauth2AccessToken;
                // An invalid session ends silently. A valid one is saved with AccessTokenKeeper,
                // and when it carries a uid, the token and uid go on to toWbUserInfoImpl.
                if (mAccessToken.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(context, mAccessToken);
                    String uid = mAccessToken.getUid();
                    Log.i("http", "uid:" + uid);
                    if (!TextUtils.isEmpty(uid)) {
                        toWbUserInfoImpl(context, mAccessToken.getToken(), mAccessToken.getUid());
                    }
                }
            }

            @Override
            public void cancel() {
                ToastUtils.showShort("微博授权登录取消！");
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                Log.i("http", wbConnectErrorMessage + "");
                ToastUtils.showShort("微博授权登录失败！");
            }
        });
    }

    /**
     * Exposed so that code outside can reach the handler that started the current Weibo
     * authorisation.
     */
    public SsoHandler getmSsoHandler() {
        return mSsoHandler;
    }

    public void setmSsoHandler(SsoHandler mSsoHandler) {
        this.mSsoHandler = mSsoHandler;
    }

    /**
     * 显示登入对话框
     */
    public void showLoginDialog(Context context) {
        // Inflates the login layer, sets its rows and hint from preferences and config, then shows
        // it with one click handler per platform.
        View loginDialog = LayoutInflater.from(context).inflate(R.layout.activity_login_layer, null);
        TextView tv_acclogin = loginDialog.findViewById(R.id.tv_acclogin);
        TextView tv_oldlogin = loginDialog.findViewById(R.id.tv_oldlogin);
        View vw_bottomline = loginDialog.findViewById(R.id.vw_bottomline);
        ImageView iv_loginclose = loginDialog.findViewById(R.id.iv_loginclose);
        ImageView iv_wxlogin = loginDialog.findViewById(R.id.iv_wxlogin);
        ImageView iv_alilogin = loginDialog.findViewById(R.id.iv_alilogin);
        ImageView iv_qqlogin = loginDialog.findViewById(R.id.iv_qqlogin);
        ImageView iv_wblogin = loginDialog.findViewById(R.id.iv_wblogin);
        RelativeLayout rl_login1 = loginDialog.findViewById(R.id.rl_login1);
        RelativeLayout rl_login2 = loginDialog.findViewById(R.id.rl_login2);
        RelativeLayout rl_login3 = loginDialog.findViewById(R.id.rl_login3);
        RelativeLayout rl_login4 = loginDialog.findViewById(R.id.rl_login4);

        // loginPlatform is the code last stored by toLoginImpl, and toLogout leaves it in place,
        // so the hint still names the previous method after logout. For example, "WB" shows
        // R.string.loginway followed by the Weibo label, while an empty or unknown code hides the
        // hint.
        String loginPlatform = SPUtils.getInstance("user_info").getString("loginPlatform", "");
        String loginPlatformVal;
        switch (loginPlatform) {
            case "QQ":
                loginPlatformVal = "QQ";
                break;
            case "ALI":
                loginPlatformVal = "支付宝";
                break;
            case "WB":
                loginPlatformVal = "微博";
                break;
            case "ZH":
                loginPlatformVal = "手机号";
                break;
            case "WX":
                loginPlatformVal = "微信";
                break;
            default:
                loginPlatformVal = "";
                break;
        }
        if (TextUtils.isEmpty(loginPlatformVal)) {
            tv_oldlogin.setVisibility(View.GONE);
        } else {
            tv_oldlogin.setVisibility(View.VISIBLE);
            tv_oldlogin.setText(context.getString(R.string.loginway) + loginPlatformVal);
        }

        // isShowOtherLogin must have at least five entries. Indices 0 to 3 toggle the four
        // platform rows, and index 4 toggles the account-login text together with its divider.
        if (PayCommonConfig.isShowOtherLogin[0]) {
            rl_login1.setVisibility(View.VISIBLE);
        } else {
            rl_login1.setVisibility(View.GONE);
        }
        if (PayCommonConfig.isShowOtherLogin[1]) {
            rl_login2.setVisibility(View.VISIBLE);
        } else {
            rl_login2.setVisibility(View.GONE);
        }
        if (PayCommonConfig.isShowOtherLogin[2]) {
            rl_login3.setVisibility(View.VISIBLE);
        } else {
            rl_login3.setVisibility(View.GONE);
        }
        if (PayCommonConfig.isShowOtherLogin[3]) {
            rl_login4.setVisibility(View.VISIBLE);
        } else {
            rl_login4.setVisibility(View.GONE);
        }
        if (PayCommonConfig.isShowOtherLogin[4]) {
            tv_acclogin.setVisibility(View.VISIBLE);
            vw_bottomline.setVisibility(View.VISIBLE);
        } else {
            tv_acclogin.setVisibility(View.GONE);
            vw_bottomline.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loginDialog);
        builder.setView(loginDialog);
        // The dialog is kept in the static field for loginDialogDismiss. Because it is not
        // cancelable, the back key and taps outside it do not close it.
        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        // The account-login text opens PayCommonConfig.targetClass. None of these click handlers
        // closes the dialog; that is left to the close icon or to loginDialogDismiss.
        tv_acclogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity((Activity) context, PayCommonConfig.targetClass);
            }
        });
        iv_loginclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialogDismiss();
            }
        });
        iv_wxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin(context);
            }
        });
        iv_alilogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aLiLogin(context);
            }
        });
        iv_qqlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqLogin(context);
            }
        });
        iv_wblogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wbLogin(context);
            }
        });
    }

    public void loginDialogDismiss() {
        // Does nothing if no login dialog has been shown, and can only reach the most recent one.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void toAliUserInfoImpl(Context context, final AuthResult authResult) {
        // Calls Alipay's user-info share method with the auth code from authResult. Offline, it
        // only shows a toast.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(context.getResources().getString(R.string.toast6));
        } else {
            Map<String, String> mapParam = new HashMap<>();
            mapParam.put("app_id", PayCommonConfig.APPID);
            mapParam.put("method", "alipay.user.info.share");
            mapParam.put("charset", "utf-8");
            mapParam.put("sign_type", "RSA2");
            // Alipay expects the timestamp in this format, taken from the device clock.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mapParam.put("timestamp", df.format(new Date()));
            mapParam.put("version", "1.0");
            mapParam.put("auth_token", authResult.getAuthCode());
            String privateKey = PayCommonConfig.RSA2_PRIVATE;
            // The signature is computed over every other entry with RSA2, and only afterwards
            // added to the map as "sign".
            String sign = OrderInfoUtil2_0.getSign(mapParam, privateKey, true);
            mapParam.put("sign", sign);

            HttpManager.getInstance().getApiService(Api.class, "https://openapi.alipay.com")
                    .toAliUserinfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseUtil.mapToJson(mapParam)))
                    .compose(RxHelper.rxSchedulerHelper())
                    .subscribe(new Observer<AliUserinfoBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            Log.i("http", "onSubscribe");
                            // The progress dialog opens when the request is subscribed; both
                            // onNext and onError close it.
                            pDialog = ProgressDialog.show(context, context.getString(R.string.hint), context.getString(R.string.dialog1), false);
                        }

                        @Override
                        public void onNext(@NonNull AliUserinfoBean aliUserinfoBean) {
                            Log.i("http", "onNext");
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.i("http", "onError:" + e);
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            ToastUtils.showShort(context.getResources().getString(R.string.toast9));
                        }

                        @Override
                        public void onComplete() {
                            Log.i("http", "onComplete");
                        }
                    });
        }
    }

    private void toWbUserInfoImpl(Context context, String access_token, String openid) {
        // Fetches the Weibo profile for the token and uid. The profile's idstr and name then go to
        // toLoginImpl as openId and nickName under the code "WB".
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(context.getResources().getString(R.string.toast6));
        } else {
            HttpManager.getInstance().getApiService(Api.class, "https://api.weibo.com")
                    .toWbUserInfo(access_token, openid)
                    .compose(RxHelper.rxSchedulerHelper())
                    .subscribe(new Observer<WbLoginInfoBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            Log.i("http", "onSubscribe");
                            // onNext leaves this dialog open, because the login call that follows
                            // reuses it. onError closes it.
                            pDialog = ProgressDialog.show(context, context.getString(R.string.hint), context.getString(R.string.dialog1), false);
                        }

                        @Override
                        public void onNext(@NonNull WbLoginInfoBean wbLoginInfoBean) {
                            Log.i("http", "onNext");
                            String uid = wbLoginInfoBean.getIdstr();
                            String nickname = wbLoginInfoBean.getName();
                            // Without an idstr, no login request is made.
                            if (!TextUtils.isEmpty(uid)) {
                                toLoginImpl(context, nickname, uid, "WB");
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.i("http", "onError:" + e);
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            ToastUtils.showShort(context.getResources().getString(R.string.toast9));
                        }

                        @Override
                        public void onComplete() {
                            Log.i("http", "onComplete");
                        }
                    });
        }
    }

    /**
     * 登录接口，loginPlatform 登录平台：QQ、WB、ALI
     */
    private void toLoginImpl(Context context, final String nickName, final String openId, final String loginPlatform) {
        // Every platform flow ends here. It signs a nonce and timestamp with PayCommonConfig.KEY
        // and posts the login to the app's server. On success it rewrites the "user_info"
        // preferences and posts the platform code on EventBus.
        final String packageName = AppUtils.getAppPackageName();
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(context.getResources().getString(R.string.toast6));
        } else {
            String noncestr = BaseUtil.genNonceStr();
            String timestamp = String.valueOf(BaseUtil.genTimeStamp());
            String vipDate = SPUtils.getInstance("user_info").getString("deadtime", "");
            // The stored expiry is normalised before sending: "永久" becomes a fixed far-future
            // timestamp, "0" becomes empty, and any other value is sent as it is.
            if (TextUtils.equals(vipDate, "永久")) {
                vipDate = "2099-01-01 00:00:00";
            }
            if (TextUtils.equals(vipDate, "0")) {
                vipDate = "";
            }
            // The TreeMap sorts its keys, which fixes the order in which createSign sees them.
            // Only the nonce and the timestamp go into the signature.
            SortedMap<Object, Object> signParams = new TreeMap<>();
            signParams.put("noncestr", noncestr);
            signParams.put("timestamp", timestamp);
            String sign = BaseUtil.createSign(PayCommonConfig.KEY, signParams);
            Map<String, String> mapParam = new HashMap<>();
            mapParam.put("noncestr", noncestr);
            mapParam.put("timestamp", timestamp);
            mapParam.put("sign", sign);
            mapParam.put("openId", openId);
            mapParam.put("loginPlatform", loginPlatform);
            mapParam.put("packageName", packageName);
            mapParam.put("platformType", PayCommonConfig.sharedCommonConfig.flavorName);
            mapParam.put("vipDate", vipDate);
            // For Alipay, the user_id carried in nickName is also sent as aliUserId.
            if (loginPlatform.equals("ALI")) {
                mapParam.put("aliUserId", nickName);
            }
            HttpManager.getInstance().getApiService(Api.class, BaseUtil.baseUrl)
                    .toLogin(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseUtil.mapToJson(mapParam)))
                    .compose(RxHelper.rxSchedulerHelper())
                    .subscribe(new Observer<LoginBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            Log.i("http", "onSubscribe");
                            // A progress dialog left open by the Weibo user-info call is reused
                            // instead of stacking a second one.
                            if (pDialog == null) {
                                pDialog = ProgressDialog.show(context, context.getString(R.string.hint), context.getString(R.string.dialog1), false);
                            }
                            // An existing login is cleared as soon as the request is subscribed,
                            // before any reply arrives. If the server then refuses or the call
                            // fails, the user stays logged out.
                            if (isLogin()) {
                                toLogout();
                            }
                        }

                        @Override
                        public void onNext(@NonNull LoginBean loginBean) {
                            Log.i("http", "onNext");
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            if (loginBean.isSucc()) {
                                String timeExpire = loginBean.getData().getTimeExpire();
                                // overdue is only updated when an expiry time comes back;
                                // otherwise the earlier value stays.
                                if (!TextUtils.isEmpty(timeExpire)) {
                                    boolean overdue = loginBean.getData().isOverdue();
                                    SPUtils.getInstance("user_info").put("overdue", overdue);
                                }
                                boolean isR = loginBean.getData().isIsR();
                                SPUtils.getInstance("user_info").put("timeExpire", timeExpire);
                                SPUtils.getInstance("user_info").put("isR", isR);
                                SPUtils.getInstance("user_info").put("isSync", loginBean.getData().isSync());
                                SPUtils.getInstance("user_info").put("accessToken", loginBean.getData().getAccessToken());
                                // Alipay stores the user_id as userId when there is one and falls
                                // back to the open id; the other platforms always store the
                                // platform open id.
                                if (loginPlatform.equals("ALI")) {
                                    if (!TextUtils.isEmpty(nickName)) {
                                        SPUtils.getInstance("user_info").put("userId", nickName);
                                    } else {
                                        SPUtils.getInstance("user_info").put("userId", openId);
                                    }
                                } else {
                                    SPUtils.getInstance("user_info").put("userId", openId);
                                }
                                SPUtils.getInstance("user_info").put("isLogin", true);
                                SPUtils.getInstance("user_info").put("nickName", nickName);
                                SPUtils.getInstance("user_info").put("loginPlatform", loginPlatform);
                                // The "openId" key holds the server's user id, not the platform
                                // open id, which was stored under "userId".
                                SPUtils.getInstance("user_info").put("openId", loginBean.getData().getUserId());

                                // Local data is initialised only when the product config reports
                                // itself as valid for this context.
                                if (PayCommonConfig.sharedCommonConfig.getProductIsValid(context)) {
                                    LocalDataUtil.sharedLocalUtil.setInitSharePrefence(context);
                                }
                                // Subscribers receive the platform code string: "QQ", "WB" or
                                // "ALI".
                                EventBus.getDefault().post(loginPlatform);
                            } else {
                                // On a refused login, the account keys are cleared, while nickName
                                // and loginPlatform are left as they were.
                                SPUtils.getInstance("user_info").put("timeExpire", "");
                                SPUtils.getInstance("user_info").put("isR", false);
                                SPUtils.getInstance("user_info").put("accessToken", "");
                                SPUtils.getInstance("user_info").put("userId", "");
                                SPUtils.getInstance("user_info").put("isLogin", false);
                                SPUtils.getInstance("user_info").put("openId", "");
                            }
                            // The server's message is shown as a toast whether or not the login
                            // succeeded.
                            ToastUtils.showShort(loginBean.getMsg());
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.i("http", "onError:" + e);
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            ToastUtils.showShort(context.getResources().getString(R.string.toast9));
                        }

                        @Override
                        public void onComplete() {
                            Log.i("http", "onComplete");
                        }
                    });
        }
    }

    /**
     * 使用VIP 提示
     */
    public void showUseVipDialpg(final Context context) {
        // Prompts the user to subscribe. The second notice quotes ONEMONTH_PRICE, and the "already
        // VIP" row is hidden for a user who is logged in.
        View useVipDialog = LayoutInflater.from(context).inflate(R.layout.vip_dialog_layer, null);
        ImageView iv_vipclose = useVipDialog.findViewById(R.id.iv_vipclose);
        TextView tv_vipnotice1 = useVipDialog.findViewById(R.id.tv_vipnotice1);
        TextView tv_vipnotice2 = useVipDialog.findViewById(R.id.tv_vipnotice2);
        TextView tv_tovip = useVipDialog.findViewById(R.id.tv_tovip);
        RelativeLayout rl_hasvip = useVipDialog.findViewById(R.id.rl_hasvip);
        TextView tv_hasacc = useVipDialog.findViewById(R.id.tv_hasacc);
        TextView tv_tologin = useVipDialog.findViewById(R.id.tv_tologin);

        tv_vipnotice2.setText("特价中！订阅VIP只需" + PayCommonConfig.ONEMONTH_PRICE + "元起");
        boolean isLogin = SPUtils.getInstance("user_info").getBoolean("isLogin", false);
        if (isLogin) {
            rl_hasvip.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loginDialog);
        // The builder is given no view. The layout goes into the window after show(), through
        // setContentView, together with the size settings below.
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        iv_vipclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_tovip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                ActivityUtils.startActivity(new Intent(context, PayCommonConfig.vipClass));
            }
        });
        rl_hasvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the user as possibly already a VIP. toShowStatusDialog later reads this
                // flag to offer the account-change dialog.
                SPUtils.getInstance("user_info").put("maybeVip", true);
                alertDialog.dismiss();
                showLoginDialog(context);
            }
        });

        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // The width is the screen width minus 60dp; for example, a 1080px screen at density 3
        // loses 180px and gets 900px.
        params.width = width - SizeUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setContentView(useVipDialog);
    }

    /**
     * VIP到期，提示续费
     */
    public void showVipOverdueDialpg(final Context context) {
        // Defaults to true, so the dialog appears until the user ticks the checkbox and then
        // presses either button.
        boolean showVipOverdueAgain = SPUtils.getInstance("user_info").getBoolean("showVipOverdueAgain", true);
        if (showVipOverdueAgain) {
            View useVipDialog = LayoutInflater.from(context).inflate(R.layout.dialog_vip_overdue, null);
            TextView tv_vipoverduemsg = useVipDialog.findViewById(R.id.tv_vipoverduemsg);
            String timeExpire = SPUtils.getInstance("user_info").getString("timeExpire");
            // Only an expiry longer than ten characters changes the message; the first ten
            // characters are the date part of a "yyyy-MM-dd HH:mm:ss" value. Otherwise the
            // layout's default text stays.
            if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
                tv_vipoverduemsg.setText("您的VIP权益在" + timeExpire.substring(0, 10) + "已失效，为了不影响您的使用，请尽快续订！");
            }
            final CheckBox cb_ok = useVipDialog.findViewById(R.id.cb_ok);
            TextView tv_vipoverdueknow = useVipDialog.findViewById(R.id.tv_vipoverdueknow);
            TextView tv_vipoverduego = useVipDialog.findViewById(R.id.tv_vipoverduego);

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loginDialog);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            tv_vipoverduego.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ticking the box stores false, which stops the dialog from showing in later
                    // calls; both buttons save the same way.
                    SPUtils.getInstance("user_info").put("showVipOverdueAgain", !cb_ok.isChecked());
                    alertDialog.dismiss();
                    ActivityUtils.startActivity(new Intent(context, PayCommonConfig.vipClass));
                }
            });
            tv_vipoverdueknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.getInstance("user_info").put("showVipOverdueAgain", !cb_ok.isChecked());
                    alertDialog.dismiss();
                }
            });

            int width = ScreenUtils.getScreenWidth();
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            // At 120dp the margin is wider than in the VIP prompt; for example, a 1080px screen at
            // density 3 gives 720px.
            params.width = width - SizeUtils.dp2px(120);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            alertDialog.getWindow().setAttributes(params);
            alertDialog.getWindow().setContentView(useVipDialog);
        }
    }

    /**
     * 使用其他账号提示
     */
    public void showUserChangeDialpg(final Context context) {
        // Clearing maybeVip first means this dialog appears only once for each press of the
        // "already VIP" row.
        SPUtils.getInstance("user_info").put("maybeVip", false);
        View useVipDialog = LayoutInflater.from(context).inflate(R.layout.dialog_user_change, null);
        TextView tv_changerusermsg = useVipDialog.findViewById(R.id.tv_changerusermsg);
        final CheckBox cb_ok = useVipDialog.findViewById(R.id.cb_ok);
        TextView tv_changeruserknow = useVipDialog.findViewById(R.id.tv_changeruserknow);
        TextView tv_changerusergo = useVipDialog.findViewById(R.id.tv_changerusergo);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loginDialog);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        tv_changeruserknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_changerusergo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showLoginDialog(context);
            }
        });

        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = width - SizeUtils.dp2px(120);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setContentView(useVipDialog);
    }

    /**
     * Asks an Alipay user to log in again. Both buttons close the dialog, and the second one also
     * opens the login dialog.
     */
    public void showAliLoginAgainDialog(final Context context) {
        View aliLoginAgainDialog = LayoutInflater.from(context).inflate(R.layout.dialog_alilogin_again, null);
        TextView tv_aliagainloginmsg = aliLoginAgainDialog.findViewById(R.id.tv_aliagainloginmsg);
        final CheckBox cb_ok = aliLoginAgainDialog.findViewById(R.id.cb_ok);
        TextView tv_aliagainloginknow = aliLoginAgainDialog.findViewById(R.id.tv_aliagainloginknow);
        TextView tv_aliagainlogingo = aliLoginAgainDialog.findViewById(R.id.tv_aliagainlogingo);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loginDialog);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        tv_aliagainloginknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_aliagainlogingo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showLoginDialog(context);
            }
        });

        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = width - SizeUtils.dp2px(120);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setContentView(aliLoginAgainDialog);
    }

    public void toShowStatusDialog(final Context context) {
        // With a stored expiry, the overdue dialog is shown when the stored overdue flag is false.
        // Without an expiry, the account-change dialog is shown only if maybeVip was set by the
        // VIP prompt.
        String timeExpire = SPUtils.getInstance("user_info").getString("timeExpire");
        if (!TextUtils.isEmpty(timeExpire)) {
            boolean overdue = SPUtils.getInstance("user_info").getBoolean("overdue", false);
            if (!overdue) {
                OtherLoginManager.getInstance().showVipOverdueDialpg(context);
            }
        } else {
            boolean maybeVip = SPUtils.getInstance("user_info").getBoolean("maybeVip", false);
            if (maybeVip) {
                OtherLoginManager.getInstance().showUserChangeDialpg(context);
            }
        }
    }

    public boolean isLogin() {
        // Reads only the stored flag; it makes no server call.
        return SPUtils.getInstance("user_info").getBoolean("isLogin", false);
    }

    /**
     * Clears the account keys. loginPlatform, maybeVip and showVipOverdueAgain are kept, so later
     * dialogs can still use them.
     */
    public void toLogout() {
        SPUtils.getInstance("user_info").put("timeExpire", "");
        SPUtils.getInstance("user_info").put("isR", false);
        SPUtils.getInstance("user_info").put("overdue", false);
        SPUtils.getInstance("user_info").put("accessToken", "");
        SPUtils.getInstance("user_info").put("userId", "");
        SPUtils.getInstance("user_info").put("isLogin", false);
        SPUtils.getInstance("user_info").put("openId", "");
        SPUtils.getInstance("user_info").put("mobile", "");
        SPUtils.getInstance("user_info").put("password", "");
        SPUtils.getInstance("user_info").put("nickName", "");
    }

    /**
     * An Alipay login saved with an empty nickName has no stored user_id. Such a login is cleared
     * and the user is asked to log in again.
     */
    public void isALiNeedLoginAgain(Context context) {
        boolean isLogin = isLogin();
        String loginPlatform = SPUtils.getInstance("user_info").getString("loginPlatform");
        String nickName = SPUtils.getInstance("user_info").getString("nickName");
        Log.i("http", isLogin + "\t\t" + loginPlatform + "\t\t" + nickName);
        if (isLogin && loginPlatform.equals("ALI") && TextUtils.isEmpty(nickName)) {
            toLogout();
            OtherLoginManager.getInstance().showAliLoginAgainDialog(context);
        }
    }
}
