/*
 * Opens a mail chooser that is filled in with a feedback email to one fixed recipient. The subject
 * joins two string resources with the app's version name, the device model, the OS release and the
 * SDK level. The class is a lazily created singleton, so the context given on the first
 * getInstance call is used for every later resource lookup and for starting the chooser.
 */
package com.mellario.linkworldclock.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mellario.LCDWatch.Pro.R;

/**
 * 意见反馈
 */
public class FeedbackMailer {

	/**
	 * Kept for the whole life of the singleton; a context passed to later getInstance calls is
	 * ignored.
	 */
	private Context context;
	private String appVersion = "";
	private String deviceModel = "";
	private String osVersion;
	private static FeedbackMailer instance;
	
	private FeedbackMailer(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns "" when the package lookup fails, so the subject then shows empty parentheses for
	 * the version.
	 */
	private String getAppVersion(Context context){
		String versionName = "";
	    try {
	    	String packageName =  this.context.getPackageName();
	        versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return versionName;
	}
	
	private void sendEmail(String[] email, String subject, String body, String chooseMessage) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that accept email messages.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(emailIntent, chooseMessage));
	}
	
	/**
	 * Only the first call stores its context; every later call returns the same instance whatever
	 * context it passes.
	 */
	public static FeedbackMailer getInstance(Context context) {
		if (instance == null) {
			synchronized (FeedbackMailer.class) {
				if (instance == null) {
					instance = new FeedbackMailer(context);
				}
			}
		}
		return instance;
	}
	
	public void sendFeedback() {
		appVersion = getAppVersion(context);
		deviceModel = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		// The subject reads as "<issues text> - <app name>(<version>)(<model>, <release>, <sdk>)";
		// for example a failed version lookup gives "...()(Pixel, 13, 33)".
		String subject =  this.context.getResources().getString(R.string.issues_suggestions) + " - " + this.context.getResources().getString(com.qq.e.R.string.app_name) + "(" + appVersion + ")" + "(" + deviceModel + ", " + osVersion + ", " + Build.VERSION.SDK + ")";
		String[] recipient = { "support@mail.example" };
		String chooseMessage = this.context.getResources().getString(R.string.choose_client_to_send_message);
		sendEmail(recipient, subject, this.context.getResources().getString(R.string.MESSAGE_ISSUES_DESCRIPTION), chooseMessage);
	}
}
