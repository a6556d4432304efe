package mellario.com.digitalclockdomo.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder for one Activity, kept through a weak reference so a destroyed Activity can
 * still be garbage-collected.
 */
public class CurrentActivity {
    private static CurrentActivity INSTANCE = new CurrentActivity();
    private WeakReference<Activity> activityRef;

    private CurrentActivity() {}

    public static CurrentActivity getInstance() {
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

}
