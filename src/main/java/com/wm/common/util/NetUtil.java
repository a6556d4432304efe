package com.wm.common.util;

import com.cysano.common.util.AppManager;
import com.mellario.linkworldclock.util.NetworkChecker;

public final class NetUtil {

    private NetUtil() {
    }

    public static boolean isNetworkConnected() {
        return NetworkChecker.isNetworkAvailable(AppManager.getContext());
    }
}
