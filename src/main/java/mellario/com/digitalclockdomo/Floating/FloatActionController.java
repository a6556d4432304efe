package mellario.com.digitalclockdomo.Floating;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import mellario.com.digitalclockdomo.service.FloatClockService;

/**
 * Starts and stops FloatClockService, the owner of the floating clock window.
 */
public class FloatActionController {

    private FloatActionController() {
    }

    public static FloatActionController getInstance() {
        return Holder.sInstance;
    }

    private static class Holder {
        private static final FloatActionController sInstance = new FloatActionController();
    }

    /**
     * From Android O a service started from the background must go foreground, which
     * FloatClockService does in onCreate.
     */
    public void startMonkServer(Context context) {
        Intent intent = new Intent(context, FloatClockService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void startFloatServer(Context context) {
        startMonkServer(context);
    }

    /**
     * Stopping the service removes the window (FloatClockService.onDestroy).
     */
    public void stopMonkServer(Context context) {
        context.stopService(new Intent(context, FloatClockService.class));
    }

    /**
     * Nothing here calls the service back, so its callback is not kept.
     */
    public void registerCallLittleMonk(FloatCallBack floatCallBack) {
    }
}
