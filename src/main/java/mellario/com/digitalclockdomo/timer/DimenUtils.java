/*
 * Converts density-independent pixels to pixels using the system-wide display density, needing no
 * Context.
 */
package mellario.com.digitalclockdomo.timer;

import android.content.res.Resources;

public class DimenUtils {
    public static float dpToPx(float dp) {
        float px = dp
                * Resources.getSystem().getDisplayMetrics().density + 0.5f;
        return px;
    }

}
