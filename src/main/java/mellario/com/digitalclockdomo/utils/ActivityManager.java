package mellario.com.digitalclockdomo.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder for one Activity, kept through a weak reference so a destroyed Activity can
 * still be garbage-collected. Registered with the Application, it holds the resumed activity and
 * is empty while the app is in the background.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityManager INSTANCE = new ActivityManager();
    private WeakReference<Activity> activityRef;

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        return INSTANCE;
    }
    /**
     * Returns null before setActivity is called and after the Activity has been collected.
     */
    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * The activity in front, or null when none of the app's activities is resumed.
     */
    public Activity getTopActivity() {
        return getActivity();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (getActivity() == activity) {
            activityRef = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
