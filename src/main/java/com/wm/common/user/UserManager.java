/*
 * Connects the login, payment and phone-login modules, which are looked up by class name at run
 * time so any of them can be absent from the build. The singleton's constructor stores each
 * module's getInstance result in a field and in the adapters map keyed by ThirdLoginAdapterKey. A
 * module that fails to load is stored as null and tried again when a login dialog is requested.
 * Dialog factories hand these adapters to LoginDialog2 and PayDialog, while the status and logout
 * methods forward to UserInfoManager's stored state.
 */
package com.wm.common.user;

import android.app.Activity;
import android.content.Intent;

import com.cysano.login.activity.LogoutActivity;
import com.wm.common.ad.AdManager;
import com.wm.common.user.view.PayDialog;
import com.wm.common.user.view.loginDialog.dialog.LoginDialog2;
import com.wm.common.user.view.loginDialog.dialog.bindPhone.BindPhoneDialog;
import com.wm.common.user.view.loginDialog.phoneAdapter.PhoneLogin;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.SPUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @description: userManager讲各个模块连接起来,统一调用
 */
public final class UserManager {

    /**
     * Keyed by ThirdLoginAdapterKey and holding the same instances as the four fields below; a
     * value is null when its module failed to load.
     */
    public Map<String, AccountAdapter> adapters;
    public AccountAdapter alipay;
    public AccountAdapter weixin;
    public AccountAdapter qq;
    public AccountAdapter wb;
    public PhoneLogin phoneLogin;


    private UserManager() {
        init();
    }

    /***
     * 实现静态内部类单例模式
     */
    public static class UserManagerHolder {
        /**
         * Created on first access to the holder, so the reflective lookups in init run on the
         * first getInstance call, and JVM class initialisation makes that happen once across
         * threads.
         */
        public static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return UserManagerHolder.INSTANCE;
    }

    private void init() {
        try {
            // Each module is loaded in its own try block, so a missing class or failed cast leaves
            // only that field null.
            Method alipayMethod = Class.forName("com.wm.alipay.AliManager").getMethod("getInstance");
            alipay = (AccountAdapter) alipayMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Method weixinMethod = Class.forName("com.wm.weixin.WxManager").getMethod("getInstance");
            weixin = (AccountAdapter) weixinMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Method qqMethod = Class.forName("com.wm.qq.QQManager").getMethod("getInstance");
            qq = (AccountAdapter) qqMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Method weiboMethod = Class.forName("com.wm.weibo.WeiboManager").getMethod("getInstance");
            wb = (AccountAdapter) weiboMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is filled only when it does not exist yet; if it already exists, reloaded fields
        // are not copied into it here.
        if (adapters == null) {
            adapters = new HashMap<>();
            adapters.put(ThirdLoginAdapterKey.ZHIFUBAO, alipay);
            adapters.put(ThirdLoginAdapterKey.WEIXIN, weixin);
            adapters.put(ThirdLoginAdapterKey.QQ, qq);
            adapters.put(ThirdLoginAdapterKey.WEIBO, wb);
        }
    }

    /**
     * 检查适配器数据是否为空，若为空初始化适配器,不为空时判断适配器是否为空，如果为空则创建实例
     *
     * @param adapter
     */
    public void checkAdapterAndInstance(Map<String, AccountAdapter> adapter) {
        // A null map means nothing was set up, so everything is loaded again; otherwise only
        // entries whose value is null are retried.
        if (adapter == null) {
            init();
        } else {
            Iterator<Map.Entry<String, AccountAdapter>> entries = adapter.entrySet().iterator();
            // Replacing a value under an existing key is not a structural change to a HashMap, so
            // the puts made during a retry do not break this iteration.
            while (entries.hasNext()) {
                Map.Entry<String, AccountAdapter> entry = entries.next();
                checkAdapterIsNullAndCreateInstance(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 判断适配器是否为空，为空创建一个
     *
     * @param key     value
     * @param adapter 适配器
     */
    public void checkAdapterIsNullAndCreateInstance(String key, AccountAdapter adapter) {
        // Keys other than the four ThirdLoginAdapterKey values are ignored, and a failed reload is
        // only printed, which leaves the entry null.
        if (adapter != null) {
            return;
        }
        if (adapters == null) {
            adapters = new HashMap<>();
        }
        try {
            if (ThirdLoginAdapterKey.ZHIFUBAO.equals(key)) {
                Method alipayMethod = Class.forName("com.wm.alipay.AliManager").getMethod("getInstance");
                alipay = (AccountAdapter) alipayMethod.invoke(null);
                adapters.put(ThirdLoginAdapterKey.ZHIFUBAO, alipay);
            } else if (ThirdLoginAdapterKey.WEIXIN.equals(key)) {
                Method weixinMethod = Class.forName("com.wm.weixin.WxManager").getMethod("getInstance");
                weixin = (AccountAdapter) weixinMethod.invoke(null);
                adapters.put(ThirdLoginAdapterKey.WEIXIN, weixin);
            } else if (ThirdLoginAdapterKey.QQ.equals(key)) {
                Method qqMethod = Class.forName("com.wm.qq.QQManager").getMethod("getInstance");
                qq = (AccountAdapter) qqMethod.invoke(null);
                adapters.put(ThirdLoginAdapterKey.QQ, qq);
            } else if (ThirdLoginAdapterKey.WEIBO.equals(key)) {
                Method weiboMethod = Class.forName("com.wm.weibo.WeiboManager").getMethod("getInstance");
                wb = (AccountAdapter) weiboMethod.invoke(null);
                adapters.put(ThirdLoginAdapterKey.WEIBO, wb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BindPhoneDialog getBindPhoneDialog(Activity activity, Callback callback) {
        BindPhoneDialog phoneDialog = new BindPhoneDialog();
        return phoneDialog.create(activity, callback);
    }

    public LoginDialog2 getLoginDialogV2(Activity activity, Callback callback) {
        // Retries any module that failed to load before the map is handed to the dialog.
        checkAdapterAndInstance(adapters);
        LoginDialog2 loginDialog = new LoginDialog2();
        return loginDialog.create(activity, adapters, callback);
    }

    /**
     * 获取支付dialog
     *
     * @param activity
     * @param orderNo  支付宝的订单号
     * @param callback
     * @param subject
     * @return
     */
    public PayDialog getPayDialog(Activity activity, String orderNo, Callback callback, String subject, final Map<String, String> extraPayParams) {
        // The weixin and alipay fields are passed as they are, without the retry done for the
        // login dialog, so a module that never loaded arrives as null.
        PayDialog payDialog = new PayDialog();
        return payDialog.create(activity, orderNo, weixin, alipay, callback, subject, extraPayParams);
    }

    /**
     * 获取支付dialog
     *
     * @param activity
     * @param orderNo  支付宝的订单号
     * @param price    支付的价格：元
     * @param callback
     * @param subject
     * @return
     */
    public PayDialog getPayDialog(Activity activity, String orderNo, double price, Callback callback, String subject, final Map<String, String> extraPayParams) {
        PayDialog payDialog = new PayDialog();
        // An empty function code is passed when the caller gives none.
        return payDialog.create(activity, orderNo, price, weixin, alipay, callback, subject, extraPayParams, "");
    }

    /**
     * 获取支付dialog
     *
     * @param activity
     * @param orderNo  支付宝的订单号
     * @param price    支付的价格：元
     * @param callback
     * @param subject
     * @param functionCode
     * @return
     */
    public PayDialog getPayDialog(Activity activity, String orderNo, double price, Callback callback, String subject, final Map<String, String> extraPayParams, String functionCode) {
        PayDialog payDialog = new PayDialog();
        return payDialog.create(activity, orderNo, price, weixin, alipay, callback, subject, extraPayParams, functionCode);
    }

    /**
     * 是否登录
     *
     * @return
     */
    public boolean isLogin() {
        return UserInfoManager.isLogin();
    }

    /**
     * 是否VIP
     *
     * @return
     */
    public boolean isVip() {
        return UserInfoManager.isVip();
    }

    /**
     * 是否显示invoice
     *
     * @return
     */
    public boolean isShowInvoice() {
        return UserInfoManager.isShowInvoice();
    }

    /**
     * 是否显示评论入口
     *
     * @return
     */
    public boolean isShowComment() {
        return UserInfoManager.isShowComment();
    }

    /**
     * 获取vip过期时间
     *
     * @return
     */
    public String getVipTimeExpire() {
        return UserInfoManager.getTimeExpire();
    }

    /**
     * 退出登录,仅清除登录信息
     */
    public void logout() {
        // Clears only the stored login and VIP keys; the loaded adapters and the cached phoneLogin
        // are kept.
        UserInfoManager.clearLoginInfo();
    }

    /**
     * 获取用户信息
     */
    public String getUserInfo(Activity activity) {
        return UserInfoManager.getUserInfo(activity);
    }

    /**
     * 新登陆方式 获取用户信息
     */
    public String getUserInfoV2(Activity activity) {
        return UserInfoManager.getUserInfoV2(activity);
    }

    /**
     * 是否是永久VIP
     *
     * @return
     */
    public boolean isPermanentVip() {
        return UserInfoManager.isPermanentVip();
    }

    /**
     * vip 已经过期了
     *
     * @return
     */
    public boolean isVipOverdue() {
        return UserInfoManager.isOverdue();
    }

    /**
     * 获取到phoneCode 的实例对象，
     */
    public PhoneLogin getPhoneLogin() {
        // Cached after the first successful load; on failure null is returned and the next call
        // tries again.
        if (phoneLogin != null) {
            return phoneLogin;
        }
        String name = "com.wm.phoneLogin.PhoneLoginManager";
        Method declareMethod = null;
        try {
            declareMethod = Class.forName(name).getMethod("getInstance");
            phoneLogin = (PhoneLogin) declareMethod.invoke(null);
        } catch (IllegalAccessException | InvocationTargetException | ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        return phoneLogin;
    }

    /**
     * 打开账号注销页面
     *
     * @param activity
     * @param requestCode
     */
    public void unregister(Activity activity, int requestCode){
        // The result of the logout screen comes back to the activity's onActivityResult with this
        // requestCode.
        Intent intent = new Intent(activity, LogoutActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public interface Callback {

        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onError();

        /**
         * 取消
         */
        void onCancel();

    }

    /**
     * Keys of the adapters map passed to LoginDialog2.
     */
    public interface ThirdLoginAdapterKey {
        String ZHIFUBAO = "zhifubao_adapter";
        String WEIXIN = "weixin_adapter";
        String QQ = "QQ_adapter";
        String WEIBO = "weibo_adapter";
    }


    public boolean isCloseAdPersonalizedState() {
        return SPUtil.getBoolean("isCloseAdPersonalizedState", false);
    }

    public void setCloseAdPersonalizedState(boolean isCloseAdPersonalizedState) {
        // The flag is stored first and then passed to AdManager, so the saved value and the ad
        // side are set in the same call.
        SPUtil.putBoolean("isCloseAdPersonalizedState", isCloseAdPersonalizedState);
        AdManager.getInstance().setCloseAdPersonalizedState(isCloseAdPersonalizedState);
    }

}
