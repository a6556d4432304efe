package mellario.com.digitalclockdomo.Floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mellario.linkworldclock.util.AppPrefs;

import mellario.com.digitalclockdomo.view.FloatLedClockView;

/**
 * Puts the floating clock (a FloatLedClockView) over other apps and takes it away again. The
 * window's place and size are those the user last dragged or pinched it to (FloatLedClockView
 * saves them as WM_PARAMS_X/Y/W/H); the first time it is half the screen's shorter side wide.
 */
public class FloatWindowManager {

    private static FloatLedClockView mFloatLayout;
    private static WindowManager mWindowManager;

    public static void createFloatWindow(Context context) {
        removeFloatWindowManager();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenMinLength = Math.min(metrics.widthPixels, metrics.heightPixels);

        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.x = AppPrefs.getInt("WM_PARAMS_X");
        wmParams.y = AppPrefs.getInt("WM_PARAMS_Y");
        int width = AppPrefs.getInt("WM_PARAMS_W");
        wmParams.width = width > 0 ? width : screenMinLength / 2;
        int height = AppPrefs.getInt("WM_PARAMS_H");
        wmParams.height = height > 0 ? height : wmParams.width / 3;

        mFloatLayout = new FloatLedClockView(context);
        mFloatLayout.setParams(wmParams, screenMinLength);
        mWindowManager.addView(mFloatLayout, wmParams);
    }

    public static void removeFloatWindowManager() {
        if (mFloatLayout != null && mWindowManager != null && mFloatLayout.isAttachedToWindow()) {
            mWindowManager.removeView(mFloatLayout);
        }
        mFloatLayout = null;
    }

    /**
     * The clock view has no count, red tip or guide dialog of its own, so these have nothing to
     * keep or refresh.
     */
    public static void addObtainNumer(Context context) {
    }

    public static void setObtainNumber(Context context, int obtainNumber) {
    }

    public static void updataRedAndDialog(Context context) {
    }

    public static void show() {
        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void hide() {
        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(View.GONE);
        }
    }
}
