/*
 * Keeps the signed-in account and VIP state as separate keys in the key-value store behind SPUtil,
 * with static getters and setters for each key. Login, register and purchase handlers write
 * through saveLoginInfo, saveRegisterInfo, saveVipInfo and saveFunctions, and clearLoginInfo
 * resets the same keys on logout. The stored expiry string, in yyyy-MM-dd HH:mm:ss form, drives
 * isOverdue, isVip and isPermanentVip, which read its first ten characters as a date. getUserInfo
 * and getUserInfoV2 combine the login way, identity fields and VIP state into display text.
 * Per-function purchases live as one serialized list under the functions key, which is parsed and
 * rewritten through UserJsonUtil.
 */
package com.wm.common.user;

import android.app.Activity;
import android.text.TextUtils;

import com.wm.common.R;
import com.wm.common.ad.AdManager;
import com.wm.common.pay.PayInfoBean;
import com.wm.common.user.bean.FunctionBean;
import com.wm.common.user.bean.LoginBean;
import com.wm.common.user.bean.RegisterBean;
import com.wm.common.user.util.UserCommonUtil;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.user.view.loginDialog.dialog.AbstractLoginDialog.LoginType;
import com.wm.common.user.view.loginDialog.mvp.LastLoginPresenter;
import com.wm.common.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @description: 用户信息的个人管理类
 */
@Deprecated
public final class UserInfoManager {
    /**
     * Numeric codes kept under the lastLoginWay key; getUserInfo picks the account label from
     * them, and any other value adds no account line.
     */
    public static final int WX_LOGIN_WAY = 2;
    public static final int ALI_LOGIN_WAY = 1;
    public static final int PHONE_LOGIN_WAY = 3;
    public static final int QQ_LOGIN_WAY = 4;
    public static final int WB_LOGIN_WAY = 5;
    public static final String WX_LOGIN_WAY_TAG = "WX";
    public static final String ALI_LOGIN_WAY_TAG = "ALI";
    public static final String PHONE_LOGIN_WAY_TAG = "ZH";
    public static final String QQ_LOGIN_WAY_TAG = "QQ";
    public static final String WB_LOGIN_WAY_TAG = "WB";

    /**
     * Created eagerly; every method is static, so this shared instance carries no state of its
     * own.
     */
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    /**
     * For the callers that read this store through an instance.
     */
    public static UserInfoManager getInstance() {
        return INSTANCE;
    }


    /**
     * 获取账号鉴权接口token
     *
     * @return
     */
    public static String getAccessToken() {
        return SPUtil.getString("accessToken");
    }

    /**
     * 获取账号唯一id
     *
     * @return
     */
    public static String getAliUserId() {
        return SPUtil.getString("aliUserId");
    }

    /**
     * 获取本地计算的开始时间
     * @return
     */
    public static String getTimeStart() {
        return SPUtil.getString("timeStart");
    }

    /**
     * 获取本地计算的过期时间
     * @return
     */
    public static String getTimeExpire() {
        // Stored values are full timestamps, so only the leading yyyy-MM-dd part is returned; an
        // empty value, or one of ten characters or fewer, comes back unchanged.
        String timeExpire = SPUtil.getString("timeExpire");
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            timeExpire = timeExpire.substring(0, 10);
        }
        return timeExpire;
    }

    /**
     * 获取账号唯一id(普通登陆)
     *
     * @return
     */
    public static String getUserId() {
        return SPUtil.getString("userId");
    }

    /**
     * 获取手机号
     *
     * @return
     */
    public static String getPhone() {
        return SPUtil.getString("phone");
    }

    /**
     * 设置手机号
     */
    public static void setPhone(String phone) {
        SPUtil.putString("phone", phone);
    }

    /**
     * 获取微信昵称
     *
     * @return
     */
    public static String getNickName() {
        return SPUtil.getString("nickname");
    }

    public static void setNickname(String nickname) {
        SPUtil.putString("nickname", nickname);
    }

    public static int getLastLoginWay() {
        return SPUtil.getInt("lastLoginWay");
    }

    public static void setLastLoginWay(int loginWay) {
        SPUtil.putInt("lastLoginWay", loginWay);
    }


    /**
     * Parses the whole functions list on every call and returns the first entry whose id equals
     * functionId, or null when none matches; TextUtils.equals treats two nulls as equal.
     */
    public static FunctionBean getFunction(String functionId){
        List<FunctionBean> functionBeans = UserJsonUtil.parseFunctions();
        for (int i = 0; i < functionBeans.size(); i++) {
            FunctionBean bean = functionBeans.get(i);
            if (TextUtils.equals(bean.getFunctionId(),functionId)){
                return bean;
            }
        }
        return null;
    }

    public static String getFunctions() {
        return SPUtil.getString("functions");
    }


    /**
     * 是否是VIP
     *
     * @return
     */
    public static boolean isVip() {
        // A true isR flag counts only while the stored expiry has not passed, so a lapsed
        // subscription reads as non-VIP without any write to storage.
        return SPUtil.getBoolean("isR") && !isOverdue();
    }

    /**
     * 是否用登陆
     *
     * @return
     */
    public static boolean isLogin() {
        return SPUtil.getBoolean("isLogin");
    }

    /**
     * 是否显示invoice入口
     *
     * @return
     */
    public static boolean isShowInvoice() {
        return SPUtil.getBoolean("isShowInvoice", false);
    }

    public static void setIsLogin(boolean isLogin) {
        SPUtil.putBoolean("isLogin", isLogin);
    }

    public static String getVipType() {
        return SPUtil.getString("vipType");
    }


    /**
     * 是否显示evaluate入口
     *
     * @return
     */
    public static boolean isShowComment() {
        return SPUtil.getBoolean("isShowComment", false);
    }

    /**
     * 获取openId
     *
     * @return
     */
    public static String getOpenId() {
        return SPUtil.getString("openId");
    }

    /**
     * 设置OpenId
     */
    public static void setOpenId(String openId) {
        SPUtil.putString("openId", openId);
    }

    public static void setAliUserId(String aliUserId) {
        SPUtil.putString("aliUserId", aliUserId);
    }

    public static void setAccessToken(String accessToken) {
        SPUtil.putString("accessToken", accessToken);
    }

    public static void setUserId(String userId) {
        SPUtil.putString("userId", userId);
    }


    /**
     * Compares now against the expiry day at the current time of day, because the calendar keeps
     * today's clock fields and only its year, month and day are replaced. With an expiry on day D,
     * the result is false for all of D and true from D+1. When the stored value is missing or ten
     * characters or fewer, the calendar still holds the instant read into curTimeInMillis, the two
     * are equal, and the result is false.
     */
    public static boolean isOverdue() {
        boolean isOverdue = false;
        Calendar cal = Calendar.getInstance();
        long curTimeInMillis = cal.getTimeInMillis();
        String timeExpireFull = SPUtil.getString("timeExpire");
        if (!TextUtils.isEmpty(timeExpireFull) && timeExpireFull.length() > 10) {
            String timeExpire = timeExpireFull.substring(0, 10);
            String[] to = timeExpire.split("-");
            cal.set(Calendar.YEAR, Integer.parseInt(to[0]));
            // Calendar months are zero-based, so a stored month of 03 becomes 2.
            cal.set(Calendar.MONTH, Integer.parseInt(to[1]) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(to[2]));
        }
        if (curTimeInMillis > cal.getTimeInMillis()) {
            isOverdue = true;
        }
        return isOverdue;
    }

    /**
     * Requires the isR flag and the fixed far-future expiry that the permanent duration writes; it
     * does not consult isOverdue.
     */
    public static boolean isPermanentVip() {
        return SPUtil.getBoolean("isR") && "2099-01-01".equals(getTimeExpire());
    }

    /**
     * Returns an empty string when not logged in. Otherwise the first line names the login way
     * from lastLoginWay together with the nickname, phone or user id. A second line follows,
     * started with a newline even when no first line was written, showing either the VIP expiry
     * or, for a lapsed account with a stored expiry, the overdue notice.
     */
    public static String getUserInfo(Activity activity) {
        StringBuilder info = new StringBuilder();
        if (UserInfoManager.isLogin()) {
            int loginWay = UserInfoManager.getLastLoginWay();
            if (loginWay == ALI_LOGIN_WAY) {
                info.append(activity.getString(R.string.wm_login_dialog_ali));
                info.append("[ID:");
                info.append(UserInfoManager.getUserId());
                info.append("]");
            } else if (loginWay == WX_LOGIN_WAY) {
                info.append(activity.getString(R.string.wm_login_dialog_wx));
                info.append(":");
                info.append(UserInfoManager.getNickName());
                info.append("[ID:");
                info.append(UserInfoManager.getUserId());
                info.append("]");
            } else if (loginWay == PHONE_LOGIN_WAY) {
                info.append(activity.getString(R.string.wm_login_dialog_phone));
                info.append(":");
                info.append(UserInfoManager.getPhone());
            } else if (loginWay == QQ_LOGIN_WAY) {
                info.append(activity.getString(R.string.wm_login_dialog_qq));
                info.append("[ID:");
                info.append(UserInfoManager.getUserId());
                info.append("]");
            } else if (loginWay == WB_LOGIN_WAY) {
                info.append(activity.getString(R.string.wm_login_dialog_weibo));
                info.append("[ID:");
                info.append(UserInfoManager.getUserId());
                info.append("]");
            }
            final String timeExpire = UserInfoManager.getTimeExpire();
            if (UserInfoManager.isVip()) {
                info.append("\n");
                // The permanent expiry is shown with the permanent wording instead of the date.
                if ("2099-01-01".equals(timeExpire)) {
                    info.append(activity.getString(R.string.wm_vip_timeExpire, activity.getString(R.string.wm_vip_timeExpire_permanent)));
                } else {
                    info.append(activity.getString(R.string.wm_vip_timeExpire, timeExpire));
                }
            } else if (!TextUtils.isEmpty(timeExpire) && UserInfoManager.isOverdue()) {
                info.append("\n");
                info.append(activity.getString(R.string.wm_vip_timeExpire_overdue, timeExpire));
            }
        }
        return info.toString();
    }

    /**
     * Same layout as getUserInfo, but the login way comes from LastLoginPresenter and its
     * LoginType codes rather than the lastLoginWay key, and the three phone-based types share the
     * phone line.
     */
    public static String getUserInfoV2(Activity activity) {
        StringBuilder info = new StringBuilder();
        if (UserInfoManager.isLogin()) {
            int loginWay = LastLoginPresenter.getLastLoginway();
            // 0、1、2 为手机号登录方式
            if (loginWay == LoginType.PASSWORD_LOGIN || loginWay == LoginType.VERIFICATION_LOGIN || loginWay == LoginType.ONE_KEY_LOGIN) {
                info.append(activity.getString(R.string.wm_login_dialog_phone));
                info.append(":");
                info.append(UserInfoManager.getPhone());
            } else if (loginWay == LoginType.WEIXIN_LOGIN) {
                info.append(activity.getString(R.string.wm_login_dialog_wx));
                info.append(":");
                info.append(UserInfoManager.getNickName());
                info.append("[ID:");
                info.append(UserInfoManager.getUserId());
                info.append("]");
            } else if (loginWay == LoginType.ZHIFUBAO_LOGIN) {
                info.append(activity.getString(R.string.wm_login_dialog_ali));
                info.append("[ID:");
                info.append(UserInfoManager.getUserId());
                info.append("]");
            } else if (loginWay == LoginType.QQ_LOGIN) {
                info.append(activity.getString(R.string.wm_login_dialog_qq));
                info.append("[ID:");
                info.append(UserInfoManager.getUserId());
                info.append("]");
            } else if (loginWay == LoginType.WEIBO_LOGIN) {
                info.append(activity.getString(R.string.wm_login_dialog_weibo));
                info.append("[ID:");
                info.append(UserInfoManager.getUserId());
                info.append("]");
            }
            final String timeExpire = UserInfoManager.getTimeExpire();
            if (UserInfoManager.isVip()) {
                info.append("\n");
                if ("2099-01-01".equals(timeExpire)) {
                    info.append(activity.getString(R.string.wm_vip_timeExpire, activity.getString(R.string.wm_vip_timeExpire_permanent)));
                } else {
                    info.append(activity.getString(R.string.wm_vip_timeExpire, timeExpire));
                }
            } else if (!TextUtils.isEmpty(timeExpire) && UserInfoManager.isOverdue()) {
                info.append("\n");
                info.append(activity.getString(R.string.wm_vip_timeExpire_overdue, timeExpire));
            }
        }
        return info.toString();
    }

    @Deprecated
    public static void saveLoginInfo(LoginBean loginBean, boolean isWeiXin) {
        SPUtil.putBoolean("isLogin", true);
        SPUtil.putString("timeExpire", loginBean.getTimeExpire());
        SPUtil.putBoolean("isR", loginBean.isR());
        SPUtil.putString("accessToken", loginBean.getAccessToken());
        if (isWeiXin) {
            setOpenId(loginBean.getUserId());
        } else {
            SPUtil.putString("userId", loginBean.getUserId());
        }
        SPUtil.putBoolean("isSync", loginBean.isSync());
        SPUtil.putString("isNewUser", loginBean.getIsNewUser());
        SPUtil.putString("createDate", loginBean.getCreateDate());
        SPUtil.putString("timeStart", loginBean.getTimeStart());
        SPUtil.putString("vipType", loginBean.getVipType());
    }

    /**
     * Unlike saveLoginInfo, this does not write timeStart or vipType, which keep their previous
     * values.
     */
    public static void saveRegisterInfo(RegisterBean registerBean) {
        SPUtil.putBoolean("isLogin", true);
        SPUtil.putString("timeExpire", registerBean.getTimeExpire());
        SPUtil.putBoolean("isR", registerBean.isR());
        SPUtil.putString("accessToken", registerBean.getAccessToken());
        SPUtil.putString("userId", registerBean.getUserId());
        SPUtil.putBoolean("isSync", registerBean.isSync());
        SPUtil.putInt("isNewUser", registerBean.getIsNewUser());
        SPUtil.putString("createDate", registerBean.getCreateDate());
    }

    /**
     * 保存购买VIP 或 兑换VIP后的信息
     */

    public static void saveVipInfo(String duration){
        // Extends the account expiry from the later of now and the stored expiry; a future expiry
        // keeps its date with today's time of day. Month and year codes add one extra day, so
        // duration 1 from day D of month M gives day D+1 of month M+1. The negative codes add
        // their absolute value in days plus one, 13 jumps to the fixed permanent date, and an
        // unlisted code leaves the base unchanged. The calendar is lenient, so an overflowing
        // month or day rolls into the next year or month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        long curTimeInMillis = cal.getTimeInMillis();
        String timeExpire = SPUtil.getString("timeExpire");
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            timeExpire = timeExpire.substring(0, 10);
            String[] to = timeExpire.split("-");
            cal.set(Calendar.YEAR, Integer.parseInt(to[0]));
            cal.set(Calendar.MONTH, Integer.parseInt(to[1]) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(to[2]));
        }
        // A lapsed or missing expiry restarts the count from now instead of adding to a past date.
        if (curTimeInMillis > cal.getTimeInMillis()) {
            cal.setTimeInMillis(curTimeInMillis);
        }
        if ("1".equals(duration)) {
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("3".equals(duration)) {
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 3);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("6".equals(duration)) {
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 6);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("12".equals(duration)) {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("24".equals(duration)) {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("13".equals(duration)) {// 永久VIP
            cal.set(Calendar.YEAR, 2099);
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);
        } else if ("-1".equals(duration)) {
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1 + 1);
        } else if ("-3".equals(duration)) {
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1 + 3);
        } else if ("-7".equals(duration)) {
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1 + 7);
        }
        // Written in the same pattern that the readers trim to ten characters; isR is set true
        // whatever the duration code.
        SPUtil.putString("timeExpire", sdf.format(cal.getTime()));
        SPUtil.putBoolean("isR", true);
        // Banner and native ads are destroyed once VIP is granted.
        AdManager.getInstance().destroyBanner();
        AdManager.getInstance().destroyNative();
    }


    /**
     * 保存购买后的信息
     * @param payInfoBeans
     */
    public static void saveFunctions(List<PayInfoBean> payInfoBeans){
        // A null list returns before anything is read or written. Each purchase is matched against
        // the parsed list by UserCommonUtil.filterFunctionBean: a subscribe purchase extends that
        // entry's expiry, a times purchase adds its count to useNumber, and any other pay type
        // leaves a matched entry as it is. Unmatched purchases become new entries whose expiry is
        // computed from an empty base, and the whole list is then serialized and stored in one
        // write.
        if (payInfoBeans == null){
            return;
        }
        List<FunctionBean> functionBeans = UserJsonUtil.parseFunctions();
        for (PayInfoBean bean : payInfoBeans) {
            FunctionBean function = UserCommonUtil.filterFunctionBean(functionBeans, bean);
            if (function !=null){
                if ("subscribe".equals(bean.getPayType())){
                    final String timeExpire = getFuncTimeExpire(function.getTimeExpire(), bean.getDuration());
                    function.setTimeExpire(timeExpire);
                }else if ("times".equals(bean.getPayType())){
                    // Example: an entry with useNumber 2 and a purchase with num 5 ends at 7.
                    function.setUseNumber(function.getUseNumber()+bean.getNum());
                }
            }else{
                function = new FunctionBean();
                function.setFunctionId(bean.getFuncId());
                function.setPurchasingType(bean.getPayType());
                function.setTimeStart("");
                final String timeExpire = getFuncTimeExpire("", bean.getDuration());
                function.setTimeExpire(timeExpire);
                function.setUseNumber(bean.getNum());
                functionBeans.add(function);
            }
        }
        // Calls the String overload, which replaces the entire functions value.
        saveFunctions(UserJsonUtil.createFunctions(functionBeans));
    }

    /**
     * Returns yyyy-MM-dd HH:mm:ss at midnight of the end day. The base is midnight of the later of
     * today and the date in timeExpire, so a past, empty or short timeExpire starts from today.
     * Day codes add their days plus one, so -3 on day D gives D+4 at 00:00:00. The codes 1, 3, 6
     * and 12 add months or a year plus one day, 13 sets the permanent date, and any other code,
     * including 24, returns the base itself.
     */
    public static String getFuncTimeExpire(String timeExpire,String duration){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        long curTimeInMillis = cal.getTimeInMillis();

        // Midnight is set before the stored date is applied, so the comparison below is between
        // dates and not clock times.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            String temp = timeExpire.substring(0, 10);
            String[] to = temp.split("-");
            cal.set(Calendar.YEAR, Integer.parseInt(to[0]));
            cal.set(Calendar.MONTH, Integer.parseInt(to[1]) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(to[2]));
        }
        // A base earlier than now is replaced by today, truncated to midnight again because
        // setTimeInMillis restores the clock fields.
        if (curTimeInMillis > cal.getTimeInMillis()) {
            cal.setTimeInMillis(curTimeInMillis);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
        }
        if ("-1".equals(duration)) {
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1 + 1);
        } else if ("-3".equals(duration)) {
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 3 + 1);
        } else if ("-7".equals(duration)) {
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 7 + 1);
        } else if ("1".equals(duration)) {
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("3".equals(duration)) {
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 3);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("6".equals(duration)) {
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 6);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("12".equals(duration)) {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("13".equals(duration)) {// 永久VIP
            cal.set(Calendar.YEAR, 2099);
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        return sdf.format(cal.getTime());
    }


    /**
     * 更新功能列表
     * @param functions
     */
    public static void saveFunctions(String functions){
        // Stores the serialized list as given; the list overload and clearLoginInfo also write
        // this key.
        SPUtil.putString("functions",functions);
    }

    /**
     * Resets the account and VIP keys written by the save methods. Keys not touched here, such as
     * nickname, openId, aliUserId, timeStart and lastLoginWay, keep their values.
     */
    public static void clearLoginInfo(){
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("phone", null);
        SPUtil.putString("timeExpire", null);
        SPUtil.putBoolean("isR", false);
        SPUtil.putString("accessToken", null);
        SPUtil.putString("userId", null);
        SPUtil.putBoolean("isSync", false);
        SPUtil.putInt("isNewUser", -1);
        SPUtil.putString("createDate", null);
        SPUtil.putBoolean("overdue", false);
        SPUtil.putString("functions", null);
        SPUtil.putString("vipType", null);
    }
}
