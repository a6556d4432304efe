/*
 * Static helpers over Android system services, plus a rapid-tap counter. isRunningForeground reads
 * the top activity of the most recent task and matches its class name against a hard-coded package
 * string, while isAppAlive looks for a running process with that same name. continuousClick keeps
 * its last tap time and its count in static fields, so every caller shares one run.
 * checkPermission uses the runtime permission check on API 23 and up, and a PackageManager check
 * below that.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 应用相关工具类
 */
public class AppUtil {


    /**
     * 获取应用包名
     *
     * @param context
     * @return
     */
    private static String getPackageName(Context context) {

        return context.getPackageName();
    }


    /**
     * 获取最顶部任务栈的Activity名字
     *
     * @param context
     * @return
     */
    private static String getTopActivityName(Context context) {
        // Stays null when the ActivityManager is unavailable or reports no task, and
        // isRunningForeground treats null as background.
        String topActivityClassName = null;
        android.app.ActivityManager activityManager = (android.app.ActivityManager) (context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE));
        if (activityManager != null) {
            List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                    .getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                topActivityClassName = topActivity.getClassName();
            }
        }
        return topActivityClassName;
    }


    /**
     * 是否运行在前台
     *
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {

        String packageName = "mellario.com.digitalclockdomo";
        String topActivityClassName = getTopActivityName(context);
        Log.d("TAG", "packageName=" + packageName + ",topActivityClassName=" + topActivityClassName);
        // A prefix match, so any activity class whose name begins with the package string counts
        // as foreground.
        boolean isRunningForeGround = topActivityClassName != null && topActivityClassName.startsWith(packageName);


        if (isRunningForeGround) {
            Log.d("TAG", "---> isRunningForeGround");
        } else {
            Log.d("TAG", "---> isRunningBackGround");
        }
        return isRunningForeGround;
    }


    /**
     * 验证App是否存活
     *
     * @param context
     * @return
     */
    public static boolean isAppAlive(Context context) {

        String packageName = "mellario.com.digitalclockdomo";
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                .getRunningAppProcesses();
        // Names must match exactly, so a process whose name adds a suffix to the package string
        // does not count.
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }


    //记录上次点击的时间
    private static long mLastClickTime;
    private static final long MIN_CLICK_INTERVAL = 600;

    // 计数累加
    private static int mSecretNumber = 0;

    /**
     * 记录用户连续点击的次数
     */
    public static void continuousClick(int count, ContinuousClickLinster linster) {
        //记录当前按下的时间
        long currentTime = SystemClock.uptimeMillis();
        //与上次点击的时间间隔
        long time = currentTime - mLastClickTime;
        // Each interval is measured from the previous tap. Since the field starts at 0 and uptime
        // counts from boot, the first call normally takes the reset branch.
        mLastClickTime = currentTime;
        // With count 5, a slow tap resets the counter to 0 and calls click(0). Four more taps,
        // each within 600 ms of the last, raise it to 4 and fire clickEnd. Later quick taps push
        // it past 4 without firing again until a pause.
        if (time < MIN_CLICK_INTERVAL) {
            mSecretNumber++;
            if (count - 1 == mSecretNumber && linster != null) {
                try {
                    linster.clickEnd();
                } catch (Exception e) {
                    Log.i("AppUtil", e.toString());
                }
            }
        } else {
            mSecretNumber = 0;
            if (linster != null) {
                try {
                    // click runs only here, always with 0, and listener exceptions are logged, not
                    // rethrown.
                    linster.click(mSecretNumber);
                } catch (Exception e) {
                    Log.i("AppUtil", e.toString());
                }
            }
        }
    }


    public interface ContinuousClickLinster {
        void click(int position);

        void clickEnd();
    }


    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // checkSelfPermission is reached through reflection, and any failure of the
                // lookup, the call or the cast yields false.
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Throwable e) {
                result = false;
            }
        } else {
            // Below API 23 the PackageManager is asked whether this app's own package holds the
            // permission.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        return result;
    }


}
