/*
 * Opens a mail chooser for user feedback. sendEmail gathers the app version name, device model and
 * Android release, builds a subject line from string resources plus those values, and starts an
 * ACTION_SEND chooser addressed to the fixed feedback address. One instance per process holds the
 * application context that all of this uses.
 */
package com.mellario.linkworldclock.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.mellario.LCDWatch.Pro.R;

public class SendMailUtility {
	private static SendMailUtility instance = null;

	private Context context;

	private String appID="";

	/**
	 * These fields are refreshed on every sendEmail call rather than at construction.
	 */
	private String appVersion="";
	private String deviceModel="";
	private String deviceSystemVersion;

	private static final String MAIL_ADDRESS="feedback@apps.example";

	/**单例类*/
	private SendMailUtility(Context context) {
		// The application context of the first context passed is kept for the life of the process;
		// later getInstance calls ignore their argument.
		this.context=context.getApplicationContext();
	}

	/**
	 * Double-checked lazy creation of the single instance.
	 */
	public static SendMailUtility getInstance(Context context) {
		if (instance == null) {
			synchronized (SendMailUtility.class) {
				if (instance == null) {
					instance = new SendMailUtility(context);
				}
			}
		}
		return instance;
	}

	/**调用第三方软件发送邮件*/
	public void sendEmail(){
		appVersion = getAppVersionName(context);
		deviceModel = Build.MODEL;
		deviceSystemVersion = Build.VERSION.RELEASE;

		// The subject has the shape: issues title - app name(version)(model, release, SDK level).
		String subject= context.getResources().getString(R.string.issues_suggestions)+" - "
				+context.getResources().getString(com.cyvirel.R.string.app_name)+"("+appVersion+")("+deviceModel+", "
				+deviceSystemVersion+", "+ Build.VERSION.SDK+")";
		String[] address = {MAIL_ADDRESS};
		String chooserTitle = context.getResources().getString(R.string.choose_client_to_send_message);
		sendEmail(address,subject,context.getResources().getString(R.string.MESSAGE_ISSUES_DESCRIPTION),chooserTitle);
	}

	private String getHandSetInfo() {
		String handSetInfo =
				"手机型号:" + Build.MODEL +
				",SDK版本:" + Build.VERSION.SDK +
				",系统版本:" + Build.VERSION.RELEASE+
				",软件版本:"+getAppVersionName(context);
		return handSetInfo;
	}

	/**得到版本名*/
	private String getAppVersionName(Context context) {
		// Returns "" if the package lookup fails, and the subject then shows empty parentheses for
		// the version.
		String versionName = "";
		try {
			// ---get the package info---
			String pkName = this.context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkName, 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void sendEmail(String[] addresses,String subject,String info,String chooserTitle) {
		Intent email = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type steers the chooser toward mail clients.
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_EMAIL, addresses);
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, info);
		// FLAG_ACTIVITY_NEW_TASK is required because the stored context is the application
		// context, not an Activity.
		context.startActivity(Intent.createChooser(email, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
