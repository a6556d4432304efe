/*
 * Callback that stores a looked-up GMT offset and raw offset. It writes them to the database rows
 * and to the in-memory ClockItem of its OffsetLookupTask.
 */
package com.mellario.linkworldclock;

import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.TimeOffsetParser;

class OffsetResultHandler implements TimeOffsetParser.OffsetCallback {
    final OffsetLookupTask task;

    OffsetResultHandler(OffsetLookupTask offsetLookupTask) {
        task = offsetLookupTask;
    }

    @Override
    public void onResult(String gmtOffset, String rawOffset, String timeZoneId) {
        // This new item carries only the two offsets. updateAll writes them to every stored row
        // whose cityAndCountryName matches, which covers duplicate rows for the same city.
        ClockItem clockItem = new ClockItem();
        clockItem.setGmtOffset(gmtOffset);
        clockItem.setRawOffset(rawOffset);
        clockItem.updateAll("cityAndCountryName = ?", task.item.getCityAndCountryName());
        // The task's own item is updated and saved as well, so the object in memory matches the
        // rows updated above.
        task.item.setRawOffset(rawOffset);
        task.item.setGmtOffset(gmtOffset);
        task.item.save();
    }
}
