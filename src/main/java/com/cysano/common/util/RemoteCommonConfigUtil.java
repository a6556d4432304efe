/*
 * Keeps one JSON configuration string under the key REMOTE_CONFIG through SPStaticUtils and
 * answers questions from it. The string is filled either from a local file or from an asynchronous
 * HTTP GET, and either load also stores the privacy-policy version and exit flag taken from it.
 * showPrivacyPolicyDialog compares those stored values with flags saved from earlier runs to
 * decide whether to show a PolicyDialog, and records the user's answer. The ad lookups pick the
 * entry whose flavor matches the current market, falling back to the "other" entry, and cache it
 * in fields, so the config should be stored before they are first called. The third-party lookups
 * parse the stored string again on every call.
 */
package com.cysano.common.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.cysano.adadapter.AdType;
import com.cysano.common.ApplicationListener;
import com.cysano.common.CommonConfig;
import com.cysano.common.R;
import com.cysano.common.bean.RemoteConfigBean;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.cysano.common.permission.dialog.PolicyDialog;
import com.cysano.common.permission.dialog.PrivacyPolicyDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

//远程公共配置工具类
public final class RemoteCommonConfigUtil {
    /**
     * SPStaticUtils key that holds the compact config JSON; it is also used as the log tag
     * throughout.
     */
    public static final String REMOTE_CONFIG = "remoteConfig";
    public static final String REMOTE_CONFIG_LOC = "remoteConfigLog";
    public static final String REMOTE_PRIVACY_POLICY_VERSION = "remotePrivacyPolicyVersion";//远程隐私政策版本号---默认为1（SPStaticUtils）
    public static final String LOCAL_PRIVACY_POLICY_VERSION = "localPrivacyPolicyVersion";//当前已确认的隐私政策版本号---默认为1（SPStaticUtils）
    public static final String IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY = "isExitWhenDisagreePrivacyPolicy";//不同意隐私政策时是否需要退出应用---默认为true（SPStaticUtils）
    public static final String IS_FIRST_LAUNCHER = "isFirstLauncher";//是否首次启动应用---默认为true（SPStaticUtils）
    public static final String IS_PRIVACY_POLICY_AGREE = "isPrivacyPolicyAgree";//用户是否已同意隐私政策---默认为false（SPStaticUtils）
    public static final String IS_PRIVACY_POLICY_UPDATE_AGREE = "isPrivacyPolicyUpdateAgree";//用户是否已同意隐私政策更新---默认为false（SPStaticUtils）
    public static final String AD_TYPE_LAUNCH = "launch";//开屏广告
    public static final String AD_TYPE_BANNER = "banner";//横幅
    public static final String AD_TYPE_NATIVE = "native";//原生
    public static final String AD_TYPE_REWARD = "reward";//激励
    public static final String AD_PLATFORM_OTHER = "other";//其它的平台广告配置
    public static final String THIRD_PARTY_DIY = "diy";//自已的产品，基本固定是diy
    public static final String THIRD_PARTY_LIPSTICK = "lipstick";//自已的产品

    /**
     * Built once by getAllAdPlatforms and never rebuilt afterwards; maps each platform name to its
     * app id, and a platform listed twice keeps the app id seen last.
     */
    private Map<String, String> platforms;//存储各平台对应的appId

    /**
     * 远程公共配置回调
     */
    public interface RemoteCommonConfigCallback {
        /**
         * Called after the user agrees, or by showPrivacyPolicyDialog when no dialog is needed
         * outside the update flow.
         */
        void onSure();

        /**
         * Called after the user taps disagree, whether or not the dialog was dismissed.
         */
        void onCancel();
    }


    private RemoteCommonConfigUtil() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class initialization makes that happen once.
     */
    private static class RemoteCommonConfigHolder {
        private static RemoteCommonConfigUtil INSTANCE = new RemoteCommonConfigUtil();
    }

    public static RemoteCommonConfigUtil getInstance() {
        return RemoteCommonConfigHolder.INSTANCE;
    }


//-----------------------远程公共配置start---------------------------

    /**
     * 获取本地默认的远程公共配置
     */
    public void getLocalCommonConfig(ApplicationListener applicationListener, String localConfigFileName) {
        // Reads the file as GBK, validates and compacts it, and stores it with the same steps
        // getRemoteCommonConfig uses. Read errors are only printed, which leaves the builder empty
        // or partial, and isGoodJson then rejects it.
        StringBuilder sb = new StringBuilder();
        try {
            File file = new File(localConfigFileName);
            // A missing path or a directory skips the read, so nothing is stored.
            if (file.isFile() && file.exists()) { // 判断文件是否存在
                // 考虑到编码格式
                InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "GBK");
                BufferedReader br = new BufferedReader(isr);
                String lineTxt = null;
                // readLine drops line endings, so the lines are joined with nothing between them;
                // a JSON string value that spans lines would lose its line break.
                while ((lineTxt = br.readLine()) != null) {
                    sb.append(lineTxt);
                }
                br.close();
            } else {
                System.out.println("文件不存在!");
            }
        } catch (Exception e) {
            System.out.println("文件读取错误!");
        }


        //本地读取的配置
        if (isGoodJson(sb.toString())) {
            String targetJson = formatJson(sb.toString());
            //logoutput
            Log.e(REMOTE_CONFIG, targetJson);
            //本地没有公共配置
            boolean noLocalConfig = StringUtils.isEmpty(SPStaticUtils.getString(REMOTE_CONFIG));

            // noLocalConfig has to be read before this put; once the new value is stored the check
            // would always find a config.
            SPStaticUtils.put(REMOTE_CONFIG, targetJson);
            // getData() and getPrivacyPolicyConfig() must both be present in the JSON, or the next
            // line throws before the ad SDK step.
            RemoteConfigBean remoteConfigBean = new Gson().fromJson(targetJson, RemoteConfigBean.class);
            SPStaticUtils.put(REMOTE_PRIVACY_POLICY_VERSION, remoteConfigBean.getData().getPrivacyPolicyConfig().getPolicyCode());
            SPStaticUtils.put(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, remoteConfigBean.getData().getPrivacyPolicyConfig().isIsExitWhenDisagreePrivacyPolicy());
            // The ad SDK is started here only when no config had been stored before, as on a first
            // install. Later loads just replace the stored values.
            if (noLocalConfig) {
                Log.e(REMOTE_CONFIG, "delay-initsdk");
                if (applicationListener != null) {
                    applicationListener.initAdSdk();
                }

            }
        }
    }

    /**
     * 获取远程公共配置
     */
    public void getRemoteCommonConfig(ApplicationListener applicationListener, String url) {
        // Builds a new client for each call, and the request is a plain GET with no headers.
        OkHttpClient okHttpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; the results arrive on OkHttp's worker threads.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                //请求失败
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) {
                //请求回调，子线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The body is read before isSuccessful is checked, so an error page is
                            // consumed and then ignored.
                            String json = response.body().string();
                            // Only a 2xx response whose body parses as JSON replaces the stored
                            // config; otherwise the previous value stays.
                            if (response.isSuccessful() && isGoodJson(json)) {
                                String targetJson = formatJson(json);
                                //logoutput
                                Log.e(REMOTE_CONFIG, targetJson);
                                //本地没有公共配置
                                boolean noLocalConfig = StringUtils.isEmpty(SPStaticUtils.getString(REMOTE_CONFIG));

                                SPStaticUtils.put(REMOTE_CONFIG, targetJson);
                                RemoteConfigBean remoteConfigBean = new Gson().fromJson(targetJson, RemoteConfigBean.class);
                                SPStaticUtils.put(REMOTE_PRIVACY_POLICY_VERSION, remoteConfigBean.getData().getPrivacyPolicyConfig().getPolicyCode());
                                SPStaticUtils.put(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, remoteConfigBean.getData().getPrivacyPolicyConfig().isIsExitWhenDisagreePrivacyPolicy());
                                // Same first-store rule as the local load: initAdSdk runs only if
                                // nothing was stored before this response.
                                if (noLocalConfig) {
                                    Log.e(REMOTE_CONFIG, "delay-initsdk");
                                    if (applicationListener != null) {
                                        applicationListener.initAdSdk();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // This also catches a body without getData or getPrivacyPolicyConfig,
                            // but only after REMOTE_CONFIG has already been overwritten.
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * 是否为规范json字符串
     *
     * @param content json内容
     * @return true or false
     */
    private boolean isGoodJson(String content) {
        // Null or empty input returns false without parsing; otherwise the result depends only on
        // whether JsonParser throws JsonParseException.
        if (!StringUtils.isEmpty(content)) {
            try {
                JsonParser parser = new JsonParser();
                parser.parse(content);
                return true;
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * json数据格式化
     *
     * @param json json数据
     * @return json格式化后的字符串
     */
    private String formatJson(String json) {
        // Example: "{\n\t\"a\": 1\n}" becomes {"a":1}. Empty or null input is returned unchanged.
        if (!StringUtils.isEmpty(json)) {
            // Newlines and tabs are removed, then the JSON is written out compactly, which drops
            // spaces between tokens but keeps those inside string values.
            json = json.replace("\n", "");
            json = json.replace("\t", "");
            // Callers pass only strings that isGoodJson accepted, so this parse is not expected to
            // throw.
            json = new JsonParser().parse(json).toString();
        }

        return json;
    }
//-----------------------远程公共配置end---------------------------

//-----------------------隐私政策弹窗start---------------------------

    /**
     * 展示隐私政策更新弹窗
     *
     * @param mContext                    上下文
     * @param isUpdatePolicyDialog        是否是更新隐私政策弹窗
     * @param remoteCommonConfigCallback  回调
     */
    public void showPrivacyPolicyDialog(Activity mContext, boolean isUpdatePolicyDialog, final RemoteCommonConfigCallback remoteCommonConfigCallback) {
        //是否展示弹窗
        boolean isShowDialog;

        Log.e(REMOTE_CONFIG, "localVersion:" + SPStaticUtils.getInt(LOCAL_PRIVACY_POLICY_VERSION, 1));
        Log.e(REMOTE_CONFIG, "remoteVersion:" + SPStaticUtils.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1));
        boolean isNewUser = SPStaticUtils.getBoolean(IS_FIRST_LAUNCHER, true);//是否新用户
        // Both reads default to 1, so with nothing stored there is no new version. Example: remote
        // 3 and local 2 gives true.
        boolean hasNewVersion = SPStaticUtils.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1) > SPStaticUtils.getInt(LOCAL_PRIVACY_POLICY_VERSION, 1);//是否有新版本
        // On the first launch this is always false, so a new user never gets the update prompt
        // from this branch.
        boolean isShowWhenAgree = !isNewUser && hasNewVersion;//是否显示已同意更新弹窗
        //不同意时不需要退出 && 尚未同意过隐私政策
        boolean notNeedExitAndNotAgreePrivacyPolicy = !SPStaticUtils.getBoolean(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, true) && !SPStaticUtils.getBoolean(IS_PRIVACY_POLICY_AGREE, false);
        // True only when this is not the update flow and the user has not agreed to an update
        // before.
        boolean isShowWhenDisagree = (isUpdatePolicyDialog || SPStaticUtils.getBoolean(IS_PRIVACY_POLICY_UPDATE_AGREE, false)) ? false : true;//是否显示更新时不同意退出弹窗
        // The disagree rule replaces the update rule only when disagreeing does not force an exit
        // and the user has never agreed. Example: exit flag false, never agreed, non-update call,
        // no stored update-agree gives a dialog even on the first launch.
        isShowDialog = notNeedExitAndNotAgreePrivacyPolicy ? isShowWhenDisagree : isShowWhenAgree;
        Log.e(REMOTE_CONFIG, "isNewUser:" + isNewUser);
        Log.e(REMOTE_CONFIG, "hasNewVersion:" + hasNewVersion);
        Log.e(REMOTE_CONFIG, "isShowWhenAgree:" + isShowWhenAgree);
        Log.e(REMOTE_CONFIG, "notNeedExitAndNotAgreePrivacyPolicy:" + notNeedExitAndNotAgreePrivacyPolicy);
        Log.e(REMOTE_CONFIG, "isShowWhenDisagree:" + isShowWhenDisagree);
        Log.e(REMOTE_CONFIG, "isShowDialog:" + isShowDialog);
        //是否显示同意更新弹窗
        if (isShowDialog) {
            // Created fresh on each call; the four listeners below decide what its buttons do.
            final PolicyDialog privacyPolicyDialog = new PolicyDialog(mContext, isUpdatePolicyDialog);
            //查看隐私条款
            privacyPolicyDialog.setOnPrivacyPolicyClickLisenner(new PolicyDialog.OnClickListener() {
                @Override
                public void onClick(String text) {
                    String title = null;
                    // Picks the Chinese link when the localized R.string.prolicy text equals the
                    // Chinese wording, otherwise the English one. The variable named title holds a
                    // URL.
                    if (mContext.getResources().getString(R.string.prolicy).equals("隐私政策")) {
                        title = CommonConfig.sharedCommonConfig.mPolicyUrl_cn;
                    } else {
                        title = CommonConfig.sharedCommonConfig.mPolicyUrl_en;
                    }
                    // Opens the link in a web activity; the dialog stays open behind it.
                    PrivacyPolicyWebActivity.present(mContext, title);

                }
            });
            //查看用户协议
            privacyPolicyDialog.setOnUserAgreementClickLisenner(new PolicyDialog.OnClickListener() {
                @Override
                public void onClick(String text) {
                    String title = null;
                    // Same language test as the privacy link, here choosing between the two
                    // user-agreement URLs.
                    if (mContext.getResources().getString(R.string.prolicy).equals("隐私政策")) {

                        title = CommonConfig.sharedCommonConfig.mProtocol_cn;
                    } else {
                        title = CommonConfig.sharedCommonConfig.mProtocol_en;
                    }

                    PrivacyPolicyWebActivity.present(mContext, title);
                }
            });
            //同意
            privacyPolicyDialog.setOnAgreeTextViewClickLisenner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacyPolicyDialog.dismiss();
                    // Copying the remote version into the local one makes hasNewVersion false on
                    // the next call until the remote version goes up again.
                    SPStaticUtils.put(LOCAL_PRIVACY_POLICY_VERSION, SPStaticUtils.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1));
                    SPStaticUtils.put(IS_PRIVACY_POLICY_AGREE, true);
                    // Setting this makes isShowWhenDisagree false from now on, so the
                    // disagree-only path stops showing the dialog.
                    SPStaticUtils.put(IS_PRIVACY_POLICY_UPDATE_AGREE, true);
                    if (remoteCommonConfigCallback != null) {
                        remoteCommonConfigCallback.onSure();
                    }

                }
            });
            //不同意
            privacyPolicyDialog.setOnDisagreeTextViewClickLisenner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When exit is required the dialog stays open and only a toast is shown;
                    // otherwise the dialog is dismissed. In both cases onCancel follows.
                    if (SPStaticUtils.getBoolean(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, true)) {
                        String appName = PrivacyPolicyDialog.getAppName(mContext);
                        String strInfo = mContext.getString(R.string.disagree_info, appName);
                        Toast.makeText(mContext, strInfo, Toast.LENGTH_SHORT).show();
                    } else {
                        privacyPolicyDialog.dismiss();
                    }
                    // Clearing this lets the disagree path show the dialog again on a later
                    // non-update call.
                    SPStaticUtils.put(IS_PRIVACY_POLICY_UPDATE_AGREE, false);
                    if (remoteCommonConfigCallback != null) {
                        remoteCommonConfigCallback.onCancel();
                    }
                }
            });
            privacyPolicyDialog.show();
        }

        // isNewUser was read at the top of the method, so this first-launch bookkeeping cannot
        // change the decision above.
        if (isNewUser) {//首次启动
            SPStaticUtils.put(IS_FIRST_LAUNCHER, false);
            // The one-argument getBoolean falls back to false, so the version is synced only if
            // agreement was stored earlier.
            if (SPStaticUtils.getBoolean(IS_PRIVACY_POLICY_AGREE)) {
                // Aligning the versions keeps a user who has agreed from getting an update prompt
                // for the version current at first launch.
                SPStaticUtils.put(LOCAL_PRIVACY_POLICY_VERSION, SPStaticUtils.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1));
            }

        }
        //非更新弹窗的展示
        if (!isShowDialog && !isUpdatePolicyDialog) {
            if (remoteCommonConfigCallback != null) {
                remoteCommonConfigCallback.onSure();
            }
        }
    }
//-----------------------隐私政策弹窗end---------------------------


//-----------------------远程公共配置 广告相关方法start---------------------------


    private RemoteConfigBean.DataBean.AllAdConfigBean targetAdConfigBean;//存放各平台类型渠道最终选中的配置
    private RemoteConfigBean.DataBean.AllAdConfigBean otherAdConfigBean;//存放其它渠道的配置

    /**
     * 获取各平台对应的appId
     */
    public Map<String, String> getAllAdPlatforms() {
        // Runs only while the map is null. If no config is stored yet, an empty map is cached and
        // later calls return it unchanged.
        if (platforms == null) {
            platforms = new HashMap<>();
            // Also fills targetAdConfigBean, so getAdConfig will reuse this choice afterwards.
            targetAdConfigBean = getAllAdConfig();
            if (targetAdConfigBean != null) {
                List<RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean> adsBeans = targetAdConfigBean.getAds();
                // The ads, per-type config and platform lists are looped over without null checks.
                for (RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean adsBean : adsBeans) {
                    List<RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean> thisAdConfigBeans = adsBean.getThisAdConfig();
                    for (RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean thisAdConfigBean : thisAdConfigBeans) {
                        List<RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean> platformsBeans = thisAdConfigBean.getPlatforms();
                        for (RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean p : platformsBeans) {
                            platforms.put(p.getPlatform(), p.getPlatformAppId());
                        }
                    }
                }
            }
        }
        return platforms;
    }

    /**
     * 获取开屏广告配置
     *
     * @param index 取第index个位置的广告配置 即最终显示的广告位序号
     * @return 返回空则为空配置
     */
    public RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean getLaunchAd(int index) {
        // Shorthand for getAdConfig with the "launch" type; the banner, native and reward getters
        // below follow the same pattern.
        return getAdConfig(AD_TYPE_LAUNCH, index);
    }

    /**
     * 获取横幅广告配置
     *
     * @param index 取第index个位置的广告配置 即最终显示的广告位序号
     * @return 返回空则为空配置
     */
    public RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean getBannerAd(int index) {
        return getAdConfig(AD_TYPE_BANNER, index);
    }

    /**
     * 获取原生广告配置
     *
     * @param index 取第index个位置的广告配置 即最终显示的广告位序号
     * @return 返回空则为空配置
     */
    public RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean getNativeAd(int index) {
        return getAdConfig(AD_TYPE_NATIVE, index);
    }

    /**
     * 获取激励广告配置
     *
     * @param index 取第index个位置的广告配置 即最终显示的广告位序号
     * @return 返回空则为空配置
     */
    public RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean getRewardAd(int index) {
        return getAdConfig(AD_TYPE_REWARD, index);
    }

    /**
     * 原广告类型转换成新广告类型
     *
     * @param adType 原广告类型
     * @return 新广告类型，无对应类型时为null
     */
    public String oldAdType2NewAdType(int adType) {
        // Int constants from AdType; all three native sizes become "native", and any value not
        // listed returns null.
        String t = null;
        switch (adType) {
            case AdType.SPLASHTYPE:
                t = AD_TYPE_LAUNCH;
                break;
            case AdType.BANNERTYPE:
                t = AD_TYPE_BANNER;
                break;
            case AdType.NATIVESTYPE:
            case AdType.NATIVEMTYPE:
            case AdType.NATIVELTYPE:
                t = AD_TYPE_NATIVE;
                break;
            case AdType.REWARDVIDEOTYPE:
                t = AD_TYPE_REWARD;
                break;
        }
        return t;
    }

    /**
     * 获取某类广告配置
     *
     * @param adType 广告类型
     * @param index  取第index个位置的广告配置 即最终显示的广告位序号
     * @return 返回空则为空配置
     */
    private RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean getAdConfig(String adType, int index) {
        // Reuses the chosen market entry once one is found. While it stays null, each call parses
        // the stored JSON again.
        if (targetAdConfigBean == null) {
            targetAdConfigBean = getAllAdConfig();
        }
        RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean thisAdConfigBean = null;
        if (targetAdConfigBean != null) {
            List<RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean> adsBeans = targetAdConfigBean.getAds();

            //根据渠道、各产品、广告类型 匹配广告配置
            for (RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean bean : adsBeans) {
                // Beans whose type matches but have too few entries are skipped and the search
                // goes on. Example: index 1 with two "banner" beans holding 1 and 2 entries
                // returns the second bean's entry at position 1.
                if (adType.equals(bean.getAdType())) {
                    List<RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean> thisAdConfigBeans = bean.getThisAdConfig();
                    if (thisAdConfigBeans != null && thisAdConfigBeans.size() > index) {
                        // Returns the first match in list order; with no match the method returns
                        // null.
                        thisAdConfigBean = bean.getThisAdConfig().get(index);
                        break;
                    }
                }
            }
        }
        return thisAdConfigBean;
    }


    /**
     * 获取所有广告配置,排除其它渠道配置,取当前渠道配置
     */
    private RemoteConfigBean.DataBean.AllAdConfigBean getAllAdConfig() {
        RemoteConfigBean remoteConfigBean = null;
        try {
            // Parses the stored string fresh; a parse failure is only printed and leaves
            // remoteConfigBean null.
            remoteConfigBean = new Gson().fromJson(SPStaticUtils.getString(RemoteCommonConfigUtil.REMOTE_CONFIG), RemoteConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<RemoteConfigBean.DataBean.AllAdConfigBean> adConfig = null;//这个名字有点怪，其实是平台的总广告配置
        if (remoteConfigBean != null && remoteConfigBean.getData() != null) {
            adConfig = remoteConfigBean.getData().getAllAdConfig();

            // Writes the field directly, so a call from getAdConfig or getAllAdPlatforms updates
            // the cache here as well.
            targetAdConfigBean = null;
            for (RemoteConfigBean.DataBean.AllAdConfigBean adConfigBean : adConfig) {
                // An entry whose flavor equals the current market wins at once. "other" entries
                // are remembered only until that point, and among several the last one seen is
                // kept.
                if (CommonConfig.sharedCommonConfig.market.equals(adConfigBean.getFlavor())) {
                    //1、先找当前渠道的配置
                    targetAdConfigBean = adConfigBean;
                    // Example: market "a" with flavors ["other","a"] returns the "a" entry; market
                    // "c" with the same list returns the "other" entry.
                    break;
                } else if (AD_PLATFORM_OTHER.equals(adConfigBean.getFlavor())) {
                    //2、再找以后其它渠道的配置
                    otherAdConfigBean = adConfigBean;
                }
            }

        }

        //3、最后才采用最后的其它渠道的配置
        return targetAdConfigBean == null ? otherAdConfigBean : targetAdConfigBean;
    }
//-----------------------远程公共配置 第三方链接相关方法start---------------------------

    /**
     * 获取第三方链接
     *
     * @param code Code
     * @return 未找到时为空字符串，无配置时为null
     */
    public String getThirdPartyLink(String code) {
        // Three outcomes: null when the config or its link list is missing, "" when no entry has
        // this code, otherwise the stored link.
        String thirdPartyLink = "";
        List<RemoteConfigBean.DataBean.ThirdPartyLinkBean> thirdPartyLinkList = getThirdPartyConfigList();
        if (thirdPartyLinkList != null) {
            for (RemoteConfigBean.DataBean.ThirdPartyLinkBean thirdPartyLinkBean : thirdPartyLinkList) {
                // getThirdPartyCode() is called on every entry, so each entry needs a code for the
                // loop to complete.
                if (thirdPartyLinkBean.getThirdPartyCode().equals(code)) {
                    thirdPartyLink = thirdPartyLinkBean.getThirdPartyLink();
                    break;
                }
            }
        } else {
            return null;
        }
        return thirdPartyLink;
    }

    /**
     * 获取第三方名字
     *
     * @param code Code
     * @return 未找到时为空字符串，无配置时为null
     */
    public String getThirdPartyName(String code) {
        // Same three outcomes as getThirdPartyLink, returning the entry's name instead.
        String name = "";
        List<RemoteConfigBean.DataBean.ThirdPartyLinkBean> thirdPartyLinkList = getThirdPartyConfigList();
        if (thirdPartyLinkList != null) {
            for (RemoteConfigBean.DataBean.ThirdPartyLinkBean bean : thirdPartyLinkList) {
                if (bean.getThirdPartyCode().equals(code)) {
                    name = bean.getThirdPartyName();
                    break;
                }
            }
        } else {
            return null;
        }
        return name;
    }

    /**
     * 获取第三方是否显示
     *
     * @param code Code
     * @return 未找到或无配置时为false
     */
    public boolean getThirdPartyShow(String code) {
        // A missing list and an unknown code both give false, so false cannot tell these cases
        // apart.
        boolean isShow = false;
        List<RemoteConfigBean.DataBean.ThirdPartyLinkBean> thirdPartyLinkList = getThirdPartyConfigList();
        if (thirdPartyLinkList != null) {
            for (RemoteConfigBean.DataBean.ThirdPartyLinkBean bean : thirdPartyLinkList) {
                if (bean.getThirdPartyCode().equals(code)) {
                    isShow = bean.isThirdPartyShow();
                    break;
                }
            }
        } else {
            return isShow;
        }
        return isShow;
    }

    /**
     * 获取第三方icon url
     *
     * @param code Code
     * @return 未找到时为空字符串，无配置时为null
     */
    public String getThirdPartyIconUrl(String code) {
        // Same three outcomes as getThirdPartyLink, returning the icon URL.
        String iconUrl = "";
        List<RemoteConfigBean.DataBean.ThirdPartyLinkBean> thirdPartyLinkList = getThirdPartyConfigList();
        if (thirdPartyLinkList != null) {
            for (RemoteConfigBean.DataBean.ThirdPartyLinkBean bean : thirdPartyLinkList) {
                if (bean.getThirdPartyCode().equals(code)) {
                    iconUrl = bean.getThirdPartyIcon();
                    break;
                }
            }
        } else {
            return null;
        }
        return iconUrl;
    }

    /**
     * 获取第三方配置
     *
     * @param code Code
     * @return 未找到或无配置时为null
     */
    public RemoteConfigBean.DataBean.ThirdPartyLinkBean getThirdPartyConfig(String code) {
        // Returns the first entry whose code matches, and null both when the list is missing and
        // when no entry matches.
        List<RemoteConfigBean.DataBean.ThirdPartyLinkBean> thirdPartyLinkList = getThirdPartyConfigList();
        if (thirdPartyLinkList != null) {
            for (RemoteConfigBean.DataBean.ThirdPartyLinkBean bean : thirdPartyLinkList) {
                if (bean.getThirdPartyCode().equals(code)) {
                    return bean;
                }
            }
        } else {
            return null;
        }
        return null;
    }


    /**
     * 获取所有第三方链接配置
     */
    private List<RemoteConfigBean.DataBean.ThirdPartyLinkBean> getThirdPartyConfigList() {
        // Parses the stored JSON again on each call without caching, so newly stored config is
        // picked up at once.
        RemoteConfigBean remoteConfigBean = null;
        try {
            remoteConfigBean = new Gson().fromJson(SPStaticUtils.getString(RemoteCommonConfigUtil.REMOTE_CONFIG), RemoteConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<RemoteConfigBean.DataBean.ThirdPartyLinkBean> thirdPartyLinkList = null;
        if (remoteConfigBean != null && remoteConfigBean.getData() != null) {
            thirdPartyLinkList = remoteConfigBean.getData().getThirdPartyLinkList();
            // A config that parses but has no link list also returns null; only the log line tells
            // the cases apart.
            if (thirdPartyLinkList == null) {
                Log.e(REMOTE_CONFIG, "thirdPartyData is null");
            }
        } else {
            Log.e(REMOTE_CONFIG, "thirdPartyData is null");
        }
        return thirdPartyLinkList;
    }
//-----------------------远程公共配置 第三方链接相关方法end-----------------------------
}
