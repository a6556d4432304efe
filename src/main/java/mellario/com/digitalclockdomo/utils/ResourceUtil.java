package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cysano.common.util.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import mellario.com.digitalclockdomo.R;

/**
 * Reads the app's resources through the application context.
 */
public class ResourceUtil {

    private static Context context() {
        return AppManager.getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return context().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    /**
     * The resource ids listed in an array resource, in order; 0 where an item is no resource.
     */
    public static int[] getArrayId(Context context, int arrayResId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayResId);
        int[] ids = new int[typedArray.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return ids;
    }

    /**
     * The battery icon for a level of 0 to 100: the frames of R.array.power_images are spread
     * evenly over the range, the empty one first and the full one last.
     */
    public static Drawable getPowerIcon(int level) {
        int[] icons = getArrayId(context(), R.array.power_images);
        int clamped = Math.max(0, Math.min(100, level));
        return getDrawable(icons[clamped * (icons.length - 1) / 100]);
    }

    /**
     * The whole text of a raw resource as UTF-8, or defaultValue when it can't be read.
     */
    public static String readJSON(Context context, int rawResId, String defaultValue) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawResId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
