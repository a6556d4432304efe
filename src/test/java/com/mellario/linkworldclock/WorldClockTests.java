package com.mellario.linkworldclock;

import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.mellario.linkworldclock.bean.ClockItem;

import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowLooper;

/**
 * Waits for work that the world clock runs on the shared thread pool, running what it posts back
 * to the main looper.
 */
public final class WorldClockTests {

    private WorldClockTests() {
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out " + DataSupport.findAll(ClockItem.class), System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Until the given number of pages are stored, each with its offset. */
    public static void waitForOffsets(final int pages) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ClockItem> items = DataSupport.findAll(ClockItem.class);
                for (ClockItem item : items) {
                    if (TextUtils.isEmpty(item.getGmtOffset())) {
                        return false;
                    }
                }
                return items.size() == pages;
            }
        });
    }
}
