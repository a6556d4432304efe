/*
 * Opens a mail chooser with a feedback subject and body already filled in. The subject carries the
 * app version, device model, Android release and SDK level, so each report shows the device it
 * came from. One shared instance is reused, and getInstance swaps in the caller's context before
 * sendFeedback reads resources and starts the chooser with it.
 */
package com.mellario.linkworldclock.timezone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mellario.LCDWatch.Pro.R;

/**
 * 提供反馈帮助类
 */
public class FeedbackHelper {
    /**
     * Kept for the process lifetime. The context from the most recent getInstance call is used.
     */
    private static FeedbackHelper instance = null;
    private Context context;

    private String defaultText = "";
    private String appVersion = "";
    private String deviceModel = "";
    private String osVersion;

    private FeedbackHelper(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation stops two first callers from each building an instance; later calls
     * only rebind the context.
     */
    public static FeedbackHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedbackHelper.class) {
                if (instance == null) {
                    instance = new FeedbackHelper(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * The subject takes the form "<issues_suggestions> - <app_name>(<versionName>)(<model>,
     * <release>, <sdk>)". The version part is empty if the package lookup fails.
     */
    public void sendFeedback() {
        appVersion = getAppVersionName(context);
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        String sub = context.getResources()
                .getString(R.string.issues_suggestions) + " - "
                + context.getResources().getString(com.qq.e.R.string.app_name) + "("+appVersion+")(" + deviceModel + ", " + osVersion
                + ", " + Build.VERSION.SDK + ")";
        String[] email = {"feedback@app.example"};
        String choose_client = context.getResources().getString(
                R.string.choose_client_to_send_message);
        String msgContent = context.getResources().getString(R.string.MESSAGE_ISSUES_DESCRIPTION);
        sendEmail(email, sub, msgContent, choose_client);
    }

    /**
     * Looks up this app's own package with flags 0, and any lookup failure is printed and yields
     * "". The package name comes from the context field and the manager from the argument; both
     * are the same object when sendFeedback is the caller.
     */
    private String getAppVersionName(Context context) {
        String versionName="";
        try {
            String packageName = this.context.getPackageName();
            PackageManager packageManager  = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName =  packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void sendEmail(String[] email, String subject, String msg, String choose_client) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that declare they handle email.
        // EXTRA_EMAIL is read as a String array, not a single String.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        context.startActivity(Intent.createChooser(intent, choose_client));
    }

}
