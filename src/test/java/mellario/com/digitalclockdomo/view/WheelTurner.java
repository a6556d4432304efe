package mellario.com.digitalclockdomo.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a laid-out wheel as a finger does: drags it up by whole rows and lets go without a fling.
 */
public final class WheelTurner {

    private WheelTurner() {
    }

    /**
     * visibleRows is the wheel's count of visible rows, which its natural height holds.
     */
    public static void turn(View wheel, int rows, int visibleRows) {
        wheel.measure(View.MeasureSpec.makeMeasureSpec(wheel.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float row = wheel.getMeasuredHeight() / (float) visibleRows;
        float y = wheel.getHeight() - row / 2;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, MotionEvent.ACTION_DOWN, y);
        for (int step = 1; step <= 2 * rows; step++) {
            touch(wheel, t + step * 50, MotionEvent.ACTION_MOVE, y - step * row / 2);
        }
        touch(wheel, t + 100 * rows + 1000, MotionEvent.ACTION_MOVE, y - rows * row);
        touch(wheel, t + 100 * rows + 2000, MotionEvent.ACTION_UP, y - rows * row);
    }

    private static void touch(View view, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 10, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
