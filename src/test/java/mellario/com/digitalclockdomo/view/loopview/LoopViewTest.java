package mellario.com.digitalclockdomo.view.loopview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoopViewTest {

    /**
     * Dragging the wheel by three rows settles on the item three further on and reports its
     * index: past the end an endless wheel starts again at the first item, a wheel that doesn't
     * loop stops at the last one.
     */
    @Test
    public void dragSettlesOnAnItemAndReportsItsIndex() {
        assertEquals(1, dragThreeRowsFrom(8, true));
        assertEquals(9, dragThreeRowsFrom(8, false));
        assertEquals(5, dragThreeRowsFrom(2, false));
    }

    private static int dragThreeRowsFrom(int position, boolean loop) {
        LoopView view = new LoopView(RuntimeEnvironment.getApplication());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(String.valueOf(i));
        }
        view.setItems(items);
        view.setItemsVisibleCount(5);
        if (!loop) {
            view.setNotLoop();
        }
        view.setCurrentPosition(position);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        float row = view.getMeasuredHeight() / 5f;
        final int[] reported = {-1};
        view.setListener(new LoopViewListener() {
            @Override
            public void onItemSelected(int index) {
                reported[0] = index;
            }
        });

        long t = SystemClock.uptimeMillis();
        float y = 4 * row;
        touch(view, t, MotionEvent.ACTION_DOWN, y);
        for (int step = 1; step <= 6; step++) {
            touch(view, t + step * 50, MotionEvent.ACTION_MOVE, y - step * row / 2);
        }
        touch(view, t + 1000, MotionEvent.ACTION_MOVE, y - 3 * row);
        touch(view, t + 2000, MotionEvent.ACTION_UP, y - 3 * row);
        assertEquals(reported[0], view.getSelectedItem());
        return reported[0];
    }

    private static void touch(View view, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 10, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
