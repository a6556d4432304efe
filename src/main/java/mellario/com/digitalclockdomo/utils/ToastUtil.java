package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts with a duration in milliseconds; Android offers two lengths, so up to 2 s is the short
 * one and anything longer the long one.
 */
public class ToastUtil {

    public static void showToast(Context context, String text, int durationMillis) {
        int length = durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context.getApplicationContext(), text, length).show();
    }
}
