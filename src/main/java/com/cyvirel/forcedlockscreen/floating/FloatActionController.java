package com.cyvirel.forcedlockscreen.floating;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvirel.forcedlockscreen.service.ForcedLockScreenService;

public class FloatActionController {
    private static final String TAG = FloatActionController.class.getSimpleName();

    private FloatActionController() {
    }

    public static FloatActionController getInstance() {
        return LittleMonkProviderHolder.sInstance;
    }


    /**
     * This class loads on the first getInstance call, so the instance is built lazily and only
     * once.
     */
    private static class LittleMonkProviderHolder {
        private static final FloatActionController sInstance = new FloatActionController();
    }

    public void startForcedLockScreenService(Context context) {
        if (context != null) {
            // From Android O a background app must start it as a foreground service. The service
            // must then call startForeground promptly or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(context, ForcedLockScreenService.class);
                context.startForegroundService(intent);
            } else {
                Intent intent = new Intent(context, ForcedLockScreenService.class);
                context.startService(intent);
            }
        }
    }

    /**
     * Stops the service and removes the overlay. A null context does neither.
     */
    public void stopForcedLockScreenService(Context context) {
        if (context != null) {

            Intent intent = new Intent(context, ForcedLockScreenService.class);
            context.stopService(intent);
            FloatWindowManager.removeFloatWindowManager();
        }
    }


}
