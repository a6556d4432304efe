/*
 * Registers one shared lifecycle callback on the application. Only onActivityStopped does any
 * work. Each time an activity stops, it runs three FixAntiHijackingUtil checks. Unless one of them
 * is true, it shows a short toast saying the app has switched to running in the background.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.wm.common.CommonConfig;

public class ActivityLifeCycleUtil implements Application.ActivityLifecycleCallbacks {

    /**
     * The single instance is created when the class loads, and the private constructor keeps it
     * the only one, so init registers this same object.
     */
    private static ActivityLifeCycleUtil instance = new ActivityLifeCycleUtil();

    private ActivityLifeCycleUtil() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(newIntence());
    }


    private static ActivityLifeCycleUtil newIntence() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            // The checks use the context held by CommonConfig rather than the stopped activity.
            Application application = CommonConfig.getInstance().getContext();
            boolean isTrue = FixAntiHijackingUtil.checkActivity(application);
            boolean isTrueHome = FixAntiHijackingUtil.isHome(application);
            boolean isTrueReflectS = FixAntiHijackingUtil.isReflectScreen(application);
            // A single true check is enough to suppress the toast; for example, isHome true with
            // the others false shows nothing.
            boolean isTrueALL = isTrue || isTrueHome || isTrueReflectS;
            if (!isTrueALL) {
                ToastUtils.showShort(CommonConfig.getInstance().getAppName() + "已切换至后台运行！");
            }
            // This log line is written after each run, whether or not the toast was shown.
            LogUtils.d("FixAntiHijackingUtil exec.");
        } catch (Exception e) {
            // An exception from the checks or the toast is caught here, printed and logged.
            e.printStackTrace();
            LogUtils.d("FixAntiHijackingUtil error");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
