/*
 * Integer codes 1 to 10 naming ad formats, from native banners to rewarded video, plus one shared
 * banner flag.
 */
package com.cysano.adadapter;

/**
 * @描述：广告类型定义.
 */
public class AdType {
    public static final int NATIVEBANNERTYPE = 1;//原生横幅广告
    public static final int NATIVESTYPE = 2;//原生小图广告
    public static final int NATIVEMTYPE = 3;//原生中图广告
    public static final int NATIVELTYPE = 4;//原生大图广告
    public static final int INTERSTIALTYPE = 5;//插屏广告
    public static final int FLOATTYPE = 6;//悬浮广告
    public static final int VIDEOTYPE = 7;//视频广告
    public static final int SPLASHTYPE = 8;//开屏广告
    public static final int BANNERTYPE = 9;//横幅广告
    public static final int REWARDVIDEOTYPE = 10;//激励视频广告
    /**
     * Not final: a mutable process-wide flag that any code can change, starting false.
     */
    public static boolean BANNERCLOSE = false;//初始化,不是“关闭广告”状态
}
