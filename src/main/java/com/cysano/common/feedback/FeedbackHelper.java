/*
 * Lazily holds one shared helper that reads the app's display name, version code and version name
 * from the package manager. Every call to getInstance replaces the static context that all three
 * readers use, so the most recent caller's context wins. The readers never throw on lookup
 * failure: the name falls back to null, and the version values fall back to "-1".
 */
package com.cysano.common.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class FeedbackHelper {

    private static Context appContext;

    private FeedbackHelper() {
    }

    /**
     * The holder class builds the instance on first access, so every caller gets the same object.
     * Only the shared context changes between calls.
     */
    public synchronized static FeedbackHelper getInstance(Context context) {
        appContext = context;
        return InstanceHolder.instance;
    }

    private static PackageInfo getPackageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_CONFIGURATIONS);
    }

    /**
     * Resolves the label resource from the application info. Only NameNotFoundException is caught
     * here, and in that case the result is null.
     */
    public String getAppName() {
        try {
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return appContext.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the version code as text. Any failure in the lookup, including a null context,
     * yields the string "-1" instead of a number.
     */
    public String getVersionCode() {
        String result;
        try {
            result = String.valueOf(getPackageInfo(appContext).versionCode);
        } catch (Exception el) {
            el.printStackTrace();
            result = "-1";
        }
        return result;
    }

    public String getVersionName() {
        String result;
        try {
            result = getPackageInfo(appContext).versionName;
        } catch (Exception el) {
            el.printStackTrace();
            result = "-1";
        }
        return result;
    }

    private static class InstanceHolder {
        private static FeedbackHelper instance = new FeedbackHelper();
    }
}
