package com.mellario.linkworldclock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.WorldClockTests;
import com.mellario.linkworldclock.bean.AddCityItem;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The city data and the rules the world-clock pages read it with: the parallel city arrays, the
 * offsets found by coordinates, the offset text and the city search.
 */
@RunWith(RobolectricTestRunner.class)
public class CityDataTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void theCityArraysAreParallelAndHoldTheCitiesTheCodeNames() {
        int count = resources.getStringArray(R.array.cities_country).length;
        for (int id : new int[]{R.array.cities, R.array.countries, R.array.cities_names, R.array.cities_coor,
                R.array.cities_tz, R.array.search_full, R.array.search_full_country, R.array.search_sub,
                R.array.search_sub_country, R.array.search_abb, R.array.search_abb_country}) {
            assertEquals(count, resources.getStringArray(id).length);
        }
        String[] names = resources.getStringArray(R.array.cities_names);
        assertEquals(Arrays.asList("Tokyo", "London", "Shanghai", "New York"),
                Arrays.asList(names[40], names[80], names[166], names[243]));
        // 5213 marks the location page: it must name no city.
        assertTrue(count < 5213);
    }

    /**
     * Every city's coordinates find its offsets in the bundled xml, so an added city never needs
     * the network: the offsets are those of its time zone on 1 January (GeoNames' gmtOffset).
     */
    @Test
    public void everyCityFindsItsZonesOffsetByItsCoordinates() {
        String[] coordinates = resources.getStringArray(R.array.cities_coor);
        String[] zones = resources.getStringArray(R.array.cities_tz);
        for (int i = 0; i < coordinates.length; i++) {
            final AtomicReference<String> gmtOffset = new AtomicReference<>();
            String[] latLng = coordinates[i].split(",");
            TimeOffsetParser.loadTimeOffset("", latLng[0], latLng[1], new TimeOffsetParser.OffsetCallback() {
                @Override
                public void onResult(String gmt, String raw, String dst) {
                    gmtOffset.set(gmt);
                }
            });
            int seconds = ZoneId.of(zones[i]).getRules().getOffset(LocalDateTime.of(2024, 1, 1, 12, 0)).getTotalSeconds();
            assertEquals(zones[i], seconds / 3600.0, Double.parseDouble(gmtOffset.get()), 0);
        }
    }

    @Test
    public void theOffsetTextSaysHowFarAheadOrBehindACityIs() {
        assertEquals("9 h ahead", TimeOffsetFormatter.formatTimeOffset(9));
        assertEquals("5.5 h behind", TimeOffsetFormatter.formatTimeOffset(-5.5));
        assertEquals("Same as local time", TimeOffsetFormatter.formatTimeOffset(0));
    }

    /**
     * The search matches any of the city's names, its country's and their initials, and lists
     * the cities by name.
     */
    @Test
    public void theSearchFindsCitiesByNameCountryOrInitials() throws Exception {
        String[] names = resources.getStringArray(R.array.cities_names);
        String[] countries = resources.getStringArray(R.array.cities_country);
        List<AddCityItem> cities = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            cities.add(new AddCityItem(i, names[i] + ", " + countries[i]));
        }
        assertEquals(Arrays.asList("Edinburgh, United Kingdom", "Fukuoka, Japan", "Kyiv, Ukraine",
                "London, United Kingdom", "Manchester, United Kingdom"), search(cities, "uk"));
        assertEquals(Arrays.asList("Tokyo, Japan"), search(cities, "Tok"));
        assertEquals(new ArrayList<String>(), search(cities, "zzz"));
    }

    private static List<String> search(List<AddCityItem> cities, String keyword) throws Exception {
        final AtomicReference<List<AddCityItem>> found = new AtomicReference<>();
        CitySearch.search(cities, keyword, new CitySearch.SearchCallback() {
            @Override
            public void onResults(List<AddCityItem> results) {
                found.set(results);
            }
        });
        WorldClockTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.get() != null;
            }
        });
        List<String> names = new ArrayList<>();
        for (AddCityItem city : found.get()) {
            names.add(city.getCityName());
        }
        return names;
    }
}
