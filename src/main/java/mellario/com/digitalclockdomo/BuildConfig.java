package mellario.com.digitalclockdomo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mellario.LCDWatch.Pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 187;
  public static final String VERSION_NAME = "12.6.4";
  public static final boolean shouldComfirmBeforeDownloadAppOnOtherAdViewClick = true;
  public static final boolean showComfirmBeforeDownloadAppOnBannerViewClick = true;
  public static final boolean showComfirmBeforeDownloadAppOnSplashAdClick = true;
  public static final String bannerAdName = "tencent";
  public static final String floatAdName = "";
  public static final String interstitialAdName = "";
  public static final String nativeLAdName = "";
  public static final String nativeMAdName = "";
  public static final String nativeSAdName = "";
  public static final String splashAdName = "tencent";
  public static final String standbyBannerAdName = "tencent";
  public static final String vedioAdName = "";
}
