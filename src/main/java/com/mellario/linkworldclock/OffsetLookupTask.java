/*
 * Runnable, run on a pool thread, that asks TimeOffsetParser for the time offset of one ClockItem,
 * using its name and coordinates. An OffsetResultHandler holding this task receives the result and
 * reaches the item through it.
 */
package com.mellario.linkworldclock;

import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.TimeOffsetParser;

class OffsetLookupTask implements Runnable {

    final ClockItem item;

    OffsetLookupTask(WorldClockApplication worldClockApplication, ClockItem clockItem) {
        item = clockItem;
    }

    @Override
    public void run() {
        TimeOffsetParser.loadTimeOffset(item.getCityAndCountryName(), item.getLatitude(), item.getLongitude(), new OffsetResultHandler(this));
    }
}
