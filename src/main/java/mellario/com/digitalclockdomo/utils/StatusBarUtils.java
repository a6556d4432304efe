package mellario.com.digitalclockdomo.utils;

import android.content.res.Configuration;

import com.cysano.common.util.AppManager;

/**
 * Screen orientation as the clock pages lay themselves out.
 */
public class StatusBarUtils {

    /**
     * True while the current configuration is portrait (竖屏).
     */
    public static boolean isShuPing() {
        return AppManager.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
