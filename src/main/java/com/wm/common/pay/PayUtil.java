/*
 * Helpers for payment flows: splitting combined "subscribe_times" price entries into separate
 * count and subscription entries, turning a price list into the JSON array used for purchases,
 * building a payment description from the build flavor, reading a non-loopback IPv4 address, and
 * refreshing the user's VIP info after a delay behind a loading dialog. The split and the JSON
 * wrapping both branch on the pay-type strings that PayInfoBean's constructors set, so TIMES,
 * SUBSCRIBE and SUBSCRIBE_TIMES must match those literals.
 */
package com.wm.common.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.TokenAuthManager;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.ToastUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay.
 **/
public final class PayUtil {

    /**
     * 当价目表中含有包月次数时,将其拆分为次数购买与包月两条;否则原样返回
     */
    public static List<PayInfoBean> checkPurchasingTypeIsNumAndSubscribe(List<PayInfoBean> list) {
        // The first pass only detects whether any entry is combined; when none is, the caller's
        // own list object is returned rather than a copy.
        boolean bNumAndSubscribe = false;
        for (PayInfoBean bean : list) {
            if (SUBSCRIBE_TIMES.equals(bean.getPayType())) {
                bNumAndSubscribe = true;
            }
        }
        // 如果单独次数或单独包月,则直接返回
        if (!bNumAndSubscribe) {
            return list;
        } else {
            // 如果包月次数,则拆分为两个
            List<PayInfoBean> resultList = new ArrayList<>();
            // Example: a combined entry with id "f", 5 uses, duration "1m", price 9.9 and discount
            // 0.8 becomes a "times" entry for 5 uses at 9.9 followed by a "subscribe" entry for
            // "1m" at 0, both keeping discount and source; other entries keep their place.
            for (PayInfoBean bean : list) {
                if (SUBSCRIBE_TIMES.equals(bean.getPayType())) {
                    // 拆分出次数购买
                    resultList.add(new PayInfoBean(bean.getFuncId(), bean.getNum(), bean.getPrice(), bean.getDiscount(), bean.getSource()));
                    // 拆分出包月,价格为0
                    resultList.add(new PayInfoBean(bean.getFuncId(), bean.getDuration(), 0d, bean.getDiscount(), bean.getSource()));
                } else {
                    resultList.add(bean);
                }
            }
            return resultList;

        }
    }

    /**
     * 获取IP
     */
    public static String getLocalHostIP() {
        try {
            // Walks every interface and each of its addresses in the order the system lists them
            // and returns the first IPv4 one that is not loopback; the result is "" when there is
            // none or when listing throws a SocketException.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {

                    InetAddress address = enumIpAddr.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes the upper-cased first letter of each underscore-separated part of the flavor, skipping
     * empty parts; e.g. flavor "google_free" with defDesc "Pay" gives "Pay - GF".
     */
    public static String getPayDesc(String defDesc) {
        String str = CommonConfig.getInstance().getFlavor();
        String[] split = str.split("_");
        StringBuilder builder = new StringBuilder();
        for (String s : split) {
            // 这部分小写转大写,只取第一个字母,因此需要做空判断
            if (TextUtils.isEmpty(s) || s.length() < 1) {
                continue;
            }
            String mainTag = s.substring(0, 1).toUpperCase();
            builder.append(mainTag);
        }
        return defDesc + " - " + builder.toString();
    }

    /**
     * 默认延迟查询时间
     */
    static final int DEFAULT_DELAY_TIME = 3000;

    /**
     * 外部调用方法,默认延迟3秒查询
     */
    public static void requestVipInfoAndDelay(final Activity activity, final UserManager.Callback callback) {
        requestVipInfoAndDelay(activity, callback, DEFAULT_DELAY_TIME);
    }

    /**
     * A null activity returns at once without calling the callback. Otherwise the loading dialog
     * is shown on the UI thread, and after delay milliseconds the user info is refreshed; success,
     * error and cancel each dismiss the dialog and forward to the callback.
     */
    public static void requestVipInfoAndDelay(final Activity activity, final UserManager.Callback callback, int delay) {
        LogUtil.e("pay", "更新用户信息");
        if (activity == null) {
            return;
        }
        final AlertDialog alertDialog = LoadingUtil.createLoading(activity, activity.getString(R.string.wm_progress_dialog_pay_loading_confirm));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alertDialog != null) {
                    alertDialog.show();
                }
            }
        });
        // A Handler created with no Looper argument binds to the calling thread's Looper, so this
        // method must be called from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TokenAuthManager.getInstance().updateUserInfo(new AuthAdapter.Callback() {

                    @Override
                    public void onSuccess() {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // An error is reported as a "PayBugEvent" analytics event carrying the
                        // message, or "nothing" when it is null, together with localPayStatus
                        // "success"; the raw message is then shown as a toast.
                        JSONObject description = new JSONObject();
                        String reportedMsg = errorMsg == null ? "nothing" : errorMsg;
                        try {
                            description.put("errorMsg", reportedMsg);
                            description.put("localPayStatus", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("PayBugEvent", description);

                        if (callback != null) {
                            callback.onError();
                        }
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        ToastUtil.show(errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                });
            }
        }, delay);
    }

    /**
     * 包装购买信息为JSON数组
     *
     * @param buyFuncs 购买信息列表
     * @return json
     */
    public static JSONArray wrapPayInfo(List<PayInfoBean> buyFuncs) {
        // Each bean becomes an object with functionId, purchasingType and price; buyCount holds
        // the duration for "subscribe" and the count as text for "times", so entries that are
        // still "subscribe_times" get no buyCount. If a put throws, the partly filled object is
        // still added.
        JSONArray goodsInfos = new JSONArray();
        for (PayInfoBean purchasedGoodsBean : buyFuncs) {
            JSONObject jsonObject = new JSONObject();
            try {
                //添加功能code
                jsonObject.put("functionId", purchasedGoodsBean.getFuncId());
                //添加购买类型
                jsonObject.put("purchasingType", purchasedGoodsBean.getPayType());
                //添加购买次数
                if (SUBSCRIBE.equals(purchasedGoodsBean.getPayType())) {
                    jsonObject.put("buyCount", purchasedGoodsBean.getDuration());
                } else if (TIMES.equals(purchasedGoodsBean.getPayType())) {
                    jsonObject.put("buyCount", String.valueOf(purchasedGoodsBean.getNum()));
                }
                jsonObject.put("price", purchasedGoodsBean.getPrice());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            goodsInfos.put(jsonObject);
        }
        return goodsInfos;
    }

    // 购买方式
    private static final String TIMES = "times"; //次数
    private static final String SUBSCRIBE = "subscribe"; //包月
    private static final String SUBSCRIBE_TIMES = "subscribe_times"; //包月次数
}
