package com.example.keepalive;

import android.content.Context;
import android.content.Intent;

import com.example.keepalive.utils.Constants;

/**
 * Starts the service that keeps the app's process alive while the clock runs.
 */
public final class KeepLiveManager {

    private static final KeepLiveManager INSTANCE = new KeepLiveManager();

    private KeepLiveManager() {
    }

    public static KeepLiveManager getInstance() {
        return INSTANCE;
    }

    public void startKeepAliveService(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, Constants.mServiceName);
        context.startService(intent);
    }
}
