package com.cysano.common.feedback.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cysano.common.util.Preferences;

/**
 * The questionnaire page. Opening it marks this version's questionnaire as seen, which hides its
 * red dot on the tab bar.
 */
public class WenJuanActivity extends PrivacyPolicyWebActivity {

    private static final String SEEN_VERSION = "questionnaire_version";

    public static void present(Activity activity, String url) {
        activity.startActivity(intent(activity, WenJuanActivity.class, url));
    }

    /**
     * Whether the questionnaire of the installed version has been opened.
     */
    public static boolean isCurrentVersionQuestionnaire(Context context) {
        return versionCode(context) == (Integer) Preferences.getInstance().get(SEEN_VERSION, -1);
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.getInstance().put(SEEN_VERSION, versionCode(this));
    }
}
