package com.wm.common.util;

import android.content.Context;
import android.widget.Toast;

import com.cysano.common.util.AppManager;
import com.wm.common.CommonConfig;
import com.wm.common.R;

/**
 * Warns the user when a screen of the app stops and no other screen of the app takes its place:
 * another app now covers it.
 */
public final class AntiHijackingUtil {

    private AntiHijackingUtil() {
    }

    public static void check(Context context) {
        if (!AppManager.getLifecycleCallbacks().isForeground()) {
            Toast.makeText(context, context.getString(R.string.wm_app_in_background,
                    CommonConfig.getInstance().getAppName()), Toast.LENGTH_SHORT).show();
        }
    }
}
