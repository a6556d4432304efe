/*
 * Reports whether REQUEST_INSTALL_PACKAGES appears among the permissions returned by
 * PermissionUtils.getPermissions, logging each one as it scans.
 */
package com.wm.np.util;

import android.Manifest;

import com.blankj.utilcode.util.PermissionUtils;
import com.wm.common.util.LogUtil;

public final class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    private PermissionUtil() {

    }

    public static boolean hasInstallAppPermission() {
        for (String permission : PermissionUtils.getPermissions()) {
            LogUtil.e(TAG, permission);
            // Returns at the first match, so the permissions after it are not logged.
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                return true;
            }
        }
        return false;
    }
}
