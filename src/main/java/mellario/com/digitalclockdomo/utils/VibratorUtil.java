package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibration of a ringing alarm.
 */
public class VibratorUtil {
    private static VibratorUtil instance;

    private VibratorUtil() {
    }

    public static synchronized VibratorUtil getInstance() {
        if (instance == null) {
            instance = new VibratorUtil();
        }
        return instance;
    }

    /**
     * pattern alternates pauses and vibrations in milliseconds, starting with a pause; repeat
     * runs it until stopVibrate.
     */
    public void vibrate(Context context, long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, repeat ? 0 : -1);
        }
    }

    public void stopVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
