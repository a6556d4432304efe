package com.wm.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cysano.common.util.AppManager;

public final class NetUtil {

    private NetUtil() {
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
