package com.mellario.linkworldclock;

import static org.junit.Assert.assertEquals;

import com.mellario.linkworldclock.bean.ClockItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldClockApplicationTest {

    /**
     * The application's first start seeds the five default pages; each gets its offset from the
     * bundled offsets on the pool.
     */
    @Test
    public void firstStartSeedsTheDefaultPagesWithTheirCitiesZonesAndOffsets() throws Exception {
        WorldClockTests.waitForOffsets(5);
        List<String> names = new ArrayList<>();
        List<String> zones = new ArrayList<>();
        List<String> offsets = new ArrayList<>();
        for (ClockItem page : DataSupport.order("showIndex asc, id asc").find(ClockItem.class)) {
            names.add(page.getIndex() + " " + page.getCityAndCountryName());
            zones.add(page.getTimeZoneId());
            offsets.add(page.getGmtOffset());
        }
        assertEquals(Arrays.asList("5213 Local time, 中国, ", "166 Shanghai, China", "40 Tokyo, Japan",
                "243 New York, United States", "80 London, United Kingdom"), names);
        assertEquals(Arrays.asList("Asia/Beijing", "Asia/Shanghai", "Asia/Tokyo", "America/New_York", "Europe/London"), zones);
        assertEquals(Arrays.asList("8", "8", "9", "-5", "0"), offsets);
    }
}
