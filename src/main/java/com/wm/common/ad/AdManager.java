/*
 * Central entry point for the app's ads, kept as a single lazily created instance. Its constructor
 * maps platform keys to adapter class names, only for the CN configuration. initAdSdk then builds
 * an adapter for each configured platform by reflection and stores it in the static adManagers
 * map. The Banner, Splash, NativeAd, Interstitial and RewardVideo singletons read that map, and
 * every show, preload and destroy method here delegates to one of them. initAdSdk must therefore
 * run before any ad is shown.
 */
package com.wm.common.ad;

import android.app.Activity;
import android.app.Application;

import com.wm.common.CommonConfig;
import com.wm.common.ad.banner.Banner;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.interstitial.Interstitial;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.ad.nativead.NativeAd;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.ad.rewardvideo.RewardVideo;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.ad.splash.Splash;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;
import com.wm.common.user.UserManager;
import com.wm.common.util.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：广告SDK管理器
 *
 */
public final class AdManager {

    // 各个平台广告的 AdAdapter 实现类的集合
    public static HashMap<String, AdAdapter> adManagers;
    // 各个平台广告 AdManager 的实现类
    public static HashMap<String, String> adManagerClassNames;

    // 私有构造函数
    private AdManager() {
        //各广告平台SDK的类名，根据配置动态加载
        adManagerClassNames = new HashMap<>();
        // Outside the CN configuration no key is registered, so initAdSdk and
        // setCloseAdPersonalizedState find no class name for any platform and create no adapter.
        if (CommonConfig.getInstance().isCN()) {
            adManagerClassNames.put("tencent", "com.wm.adtencent.TencentAdManager");
            adManagerClassNames.put("toutiao", "com.wm.adtoutiao.TouTiaoAdManager");
            adManagerClassNames.put("oppo", "com.wm.adoppo.OppoAdManager");
            adManagerClassNames.put("vivo", "com.wm.advivo.VivoAdManager");
            adManagerClassNames.put("baidu", "com.wm.adbaidu.BaiduAdManager");
            adManagerClassNames.put("netpower", "com.wm.adnetpower.NetPowerAdManager");
            adManagerClassNames.put("huawei", "com.wm.adhuawei.HuaweiAdManager");
            adManagerClassNames.put("juhe", "com.wm.adjuhe.JuheAdManager");

            // 渠道加强组件
            adManagerClassNames.put("baiduLM", "com.wm.adbaidu.strengthen.BaiduAdManager");
            adManagerClassNames.put("kuaishouLM", "com.wm.adkuaishou.KuaiShouAdManager");
        }
        // Filled only by initAdSdk; it stays empty until then, and the ad-type singletons find no
        // adapter in it.
        adManagers = new HashMap<>();
    }

    /**
     * 单例模式 内部静态类 实现单例
     */
    public static final class AdManagerHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the JVM's
         * class-initialization lock creates the instance exactly once even across threads.
         */
        public static final AdManager INSTANCE = new AdManager();
    }

    /**
     * 获取该类的实例
     *
     * @return AdManager实例
     */
    public static AdManager getInstance() {
        return AdManagerHolder.INSTANCE;
    }

    /**
     * 判断配置中是否存在对应名称的广告信息
     *
     * @param tag 代码位标识
     * @return 是否含有该广告
     */
    public boolean hasAdConfig(String tag) {
        // Delegates to AdConfigManager; nothing here depends on initAdSdk having run.
        return AdConfigManager.hasConfig(tag);
    }

    /**
     * 判断配置中是否存在激励视频广告信息
     *
     * @return 是否含有激励视频广告的配置
     */
    @Deprecated
    public boolean hasRewardVideo() {
        return AdConfigManager.hasRewardConfig();
    }

    /**
     * 各个平台的SDK的初始化
     */
    public void initAdSdk(Application application) {
        // In any process other than the main one, no adapter is created and adManagers stays
        // empty.
        if (!AppInfoUtil.isMainProcess()) {
            return;
        }
        // 读取配置的各个广告平台的SDK Map<String,String> key:平台名称，value：SDK的ID
        Map<String, String> platforms = AdConfigManager.getPlatforms();
        // Keys are platform names and values the ID passed to that platform's initAdSdk.
        for (String platform : platforms.keySet()) {
            try {
                // 获取配置的key，获取到指定广告平台的AdManager实现类的名称
                String className = adManagerClassNames.get(platform);
                // A configured platform with no registered class name is skipped silently.
                if (className != null) {
                    String id = platforms.get(platform);
                    // 根据类名，获取到指定广告平台的AdManager实现类的实例
                    AdAdapter ad = (AdAdapter) Class.forName(className).newInstance();
                    //放进容器的同时，初始化各个广告平台的SDK
                    adManagers.put(platform, ad);
                    // The adapter is already in adManagers before this line, so it stays
                    // registered even if this load or its own init fails. Repeat loads of the same
                    // library name are ignored by the JVM. An UnsatisfiedLinkError is an Error, so
                    // the catch below does not take it.
                    System.loadLibrary("msaoaidsec");
                    // 各个平台广告的初始化
                    ad.initAdSdk(application, id);
                    // 如果此时设置了关闭广告个性化
                    if (UserManager.getInstance().isCloseAdPersonalizedState()) {
                        // 关闭广告个性化
                        ad.setCloseAdPersonalizedState(true);
                    }
                }
            } catch (Exception e) {
                // A failure for one platform is only printed; the loop goes on with the next.
                e.printStackTrace();
            }
        }
    }

    /**
     * [主动取消显示广告]调用[具体广告平台SDK]的广告(banner)重新设置子布局，在下次显示广告的时刻，重新生成
     */
    public void destroyBanner() {
        // Also clears Banner's shown flag before each adapter's destroyBanner runs.
        Banner.getInstance().destroyBanner();
    }

    /**
     * 刷新AdContainer
     *
     * @param adContainer 广告位存放的布局
     */
    public void destroyBannerByContainer(BannerLayout adContainer) {
        Banner.getInstance().destroyBannerByAdContainer(adContainer);
    }

    /**
     * 显示（开屏）广告
     *
     * @param adLayout 广告对应的View对象
     */
    public void showSplash(SplashLayout adLayout) {
        // Delegates to the Splash singleton.
        Splash.getInstance().showSplash(adLayout);
    }

    /**
     * [主动取消显示广告]调用[具体广告平台SDK]的广告(开屏广告)重新设置子布局，在下次显示广告的时刻，重新生成
     */
    public void destroySplash() {
        Splash.getInstance().destroySplash();
    }

    /**
     * 预加载开屏广告
     *
     * @param activity 调用页面的Activity
     * @param adTag    代码位标识
     * @param listener 监听器
     */
    public void preloadSplash(final Activity activity, final String adTag, final SplashAdapter.SplashListener listener) {
        Splash.getInstance().preloadSplash(activity, adTag, listener);
    }

    /**
     * 显示（信息流、feed流）广告
     *
     * @param activity        调用页面的Activity
     * @param adTag           代码位标识
     * @param adWidthDp       广告宽度，dp
     * @param nativeAdCotaner 广告显示的布局对象
     * @param listener        监听器
     * @param source          广告source
     */
    public void showNative(Activity activity, final String adTag, int adWidthDp, NativeLayout nativeAdCotaner, NativeAdapter.NativeListener listener, String source) {
        // Delegates to the NativeAd singleton with all arguments unchanged.
        NativeAd.getInstance().showNative(activity, adTag, adWidthDp, nativeAdCotaner, listener, source);
    }

    /**
     * 调用[具体广告平台SDK]的广告(native、信息流)重新设置子布局，在下次显示广告的时刻，重新生成
     */
    public void destroyNative() {
        NativeAd.getInstance().destroyNative();
    }

    /**
     * 刷新AdContainer
     *
     * @param adContainer 广告位存放的布局
     */
    public void destroyNativeByContainer(NativeLayout adContainer) {
        NativeAd.getInstance().destroyNativeByAdContainer(adContainer);
    }

    /**
     * 显示（横幅）广告
     *
     * @param activity  调用页面的Activity
     * @param adTag     代码位标识
     * @param adLayout  广告对应的View对象
     * @param paddingDp 预留距离顶部高度，dp
     * @param listener  监听器
     * @param source    广告source
     */
    public void showBanner(Activity activity, final String adTag, BannerLayout adLayout, float paddingDp, BannerAdapter.BannerListener listener, String source) {
        // The padding is kept by Banner and reused by later showBanner calls that pass none.
        Banner.getInstance().showBanner(activity, adTag, adLayout, paddingDp, listener, source);
    }

    /**
     * 显示（横幅）广告
     *
     * @param activity 调用页面的Activity
     * @param adTag    代码位标识
     * @param adLayout 广告对应的View对象
     * @param listener 监听器
     * @param source   广告source
     */
    public void showBanner(Activity activity, final String adTag, BannerLayout adLayout, BannerAdapter.BannerListener listener, String source) {
        Banner.getInstance().showBanner(activity, adTag, adLayout, listener, source);
    }

    /**
     * [主动取消显示广告]调用[具体广告平台SDK]的广告(插屏)重新设置子布局，在下次显示(插屏)广告的时刻，重新生成
     */
    public void destroyInterstitial() {
        Interstitial.getInstance().destroyInterstitial();
    }

    /**
     * 预加载插屏广告
     *
     * @param activity 调用页面的Activity
     * @param adTag    代码位标识
     * @param listener 监听器
     * @param source   广告source
     */
    public void preloadInterstitial(Activity activity, final String adTag, final InterstitialAdapter.InterstitialListener listener, String source) {
        Interstitial.getInstance().preloadInterstitial(activity, adTag, listener, source);
    }

    /**
     * 显示（插屏）广告
     */
    public void showInterstitial() {
        // Shows what preloadInterstitial prepared.
        Interstitial.getInstance().showInterstitial();
    }

    /**
     * 预加载（激励视频）广告
     *
     * @param activity 调用页面的Activity
     * @param adTag    代码位标识
     * @param listener 监听器
     * @param source   广告source
     */
    public void preloadRewardVideo(Activity activity, final String adTag, final RewardVideoAdapter.RewardVideoListener listener, String source) {
        RewardVideo.getInstance().preloadRewardVideo(activity, adTag, listener, source);
    }

    /**
     * 显示（激励视频）广告
     *
     * @param activity 调用页面的Activity
     */
    public void showRewardVideo(Activity activity) {
        // Shows what preloadRewardVideo prepared.
        RewardVideo.getInstance().showRewardVideo(activity);
    }

    /**
     * 销毁（激励视频）广告
     */
    public void destroyRewardVideo() {
        RewardVideo.getInstance().destroyRewardVideo();
    }

    /**
     * Applies the flag to every configured platform that has a registered class, main process
     * only.
     */
    public void setCloseAdPersonalizedState(boolean isClose) {
        if (!AppInfoUtil.isMainProcess()) {
            return;
        }
        Map<String, String> platforms = AdConfigManager.getPlatforms();
        for (String platform : platforms.keySet()) {
            try {
                // 获取配置的key，获取到指定广告平台的AdManager实现类的名称
                String className = adManagerClassNames.get(platform);
                if (className != null) {
                    // 根据类名，获取到指定广告平台的AdManager实现类的实例
                    AdAdapter ad = (AdAdapter) Class.forName(className).newInstance();
                    ad.setCloseAdPersonalizedState(isClose);
                }
            } catch (Exception e) {
                // A failure is printed and the remaining platforms are still processed.
                e.printStackTrace();
            }
        }
    }
}
