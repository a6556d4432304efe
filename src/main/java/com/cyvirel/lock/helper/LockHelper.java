package com.cyvirel.lock.helper;

import android.content.Context;

import com.cyvirel.forcedlockscreen.floating.FloatActionController;

/**
 * Ends a forced lock: stops the overlay service and takes the overlay away.
 */
public class LockHelper {

    private static final LockHelper INSTANCE = new LockHelper();

    public static LockHelper getInstance() {
        return INSTANCE;
    }

    public void unlock(Context context) {
        FloatActionController.getInstance().stopForcedLockScreenService(context);
    }
}
