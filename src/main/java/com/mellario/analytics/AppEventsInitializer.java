/*
 * Configures the Facebook SDK at application start: debug mode follows the app's debuggable flag,
 * three logging behaviors are switched on, and app-event tracking is activated. When the SDK is
 * not yet initialized, the application id is read from the manifest meta-data and set first, and
 * activation waits for the initialization callback.
 */
package com.mellario.analytics;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

public class AppEventsInitializer {

    private static final String TAG = AppEventsInitializer.class.getCanonicalName();

    /**
     * Sets up logging and app-event tracking. If the SDK is already initialized, only the logger
     * call activateApp runs, and the application id is not re-applied.
     */
    public static void initialize(Application application) {
        // Debug output is enabled only for builds whose manifest marks the app debuggable.
        FacebookSdk.setIsDebugEnabled(isDebuggable(application));
        //Facebook统计
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);

        // The logging behaviors above are added on every call, including when this early return is
        // taken.
        if (FacebookSdk.isInitialized()) {
            Log.d(TAG, "FacebookSdk.isInitialized");
            AppEventsLogger.activateApp(application);
            return;
        }
        //初始化FB统计工具
        FacebookSdk.setApplicationId(getApplicationId(application));
        FacebookSdk.sdkInitialize(application, new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                AppEventsLogger.activateApp(application);
            }
        });
    }

    private static boolean isDebuggable(Application application) {
        try {
            ApplicationInfo appInfo = application.getApplicationInfo();
            // Example: flags with the FLAG_DEBUGGABLE bit set give a nonzero mask, so this returns
            // true.
            return (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getApplicationId(Context context) {
        String applicationId = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the id from the manifest meta-data; if the package lookup throws, the initial
            // value is returned.
            applicationId = appInfo.metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationId;
    }
}
