package com.cysano.common.util;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application's context and its foreground state. MyApplication registers
 * {@link #getLifecycleCallbacks()} with registerActivityLifecycleCallbacks.
 */
public final class AppManager {

    private static final LifecycleCallbacks LIFECYCLE_CALLBACKS = new LifecycleCallbacks();

    private AppManager() {
    }

    /**
     * The running application.
     */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    public static LifecycleCallbacks getLifecycleCallbacks() {
        return LIFECYCLE_CALLBACKS;
    }

    /**
     * Counts the started activities: the app is in the foreground while one is started.
     */
    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private int startedActivities;
        private boolean wasInBackground;

        public boolean isForeground() {
            return startedActivities > 0;
        }

        /**
         * True once, at the first start after every activity of the app had been stopped.
         */
        public boolean takeReturnFromBackground() {
            boolean returned = wasInBackground && startedActivities > 0;
            if (returned) {
                wasInBackground = false;
            }
            return returned;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0) {
                startedActivities--;
            }
            if (startedActivities == 0 && !activity.isFinishing()) {
                wasInBackground = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
