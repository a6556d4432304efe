package mellario.com.digitalclockdomo;

/**
 * The build's flags that the screens read: is_tencent marks the Tencent app store build, which
 * offers the WeChat login.
 */
public class App {

    public static boolean is_tencent = "tencent".equals(BuildConfig.FLAVOR);
}
