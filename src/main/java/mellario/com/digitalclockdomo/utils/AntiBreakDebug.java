/*
 * Loads the native library anti_break_debug once, when the class is initialized, and keeps any
 * failure for callers rather than letting class loading fail. getMsaCerPem and check_fork are
 * implemented in that library. kill is marked as called from native code and opens
 * InterceptActivity in a new task from the application context.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.ThreadUtils;
import com.wm.common.CommonConfig;

import mellario.com.digitalclockdomo.activity.InterceptActivity;
import mellario.com.digitalclockdomo.jni.JNICall;

public class AntiBreakDebug {


    private static Throwable loadLibraryError;
    static {
        try {
            System.loadLibrary("anti_break_debug");
            loadLibraryError = null;
        } catch (Throwable e) {
            loadLibraryError = e;
        }
    }

    public static Throwable getLoadLibraryError() {
        return loadLibraryError;
    }

    public static native String getMsaCerPem();


    public static native void check_fork();


    @JNICall
    public static void kill() {
        ThreadUtils.a(() -> {
            Application context = CommonConfig.getInstance().getContext();
            if (context != null) {
                Intent intent = new Intent(context, InterceptActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }



}
