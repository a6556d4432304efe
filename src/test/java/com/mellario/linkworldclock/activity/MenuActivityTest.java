package com.mellario.linkworldclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.WorldClockTests;
import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.CityIndexItem;
import com.mellario.linkworldclock.bean.ClockItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The world-clock jobs through the city menu and the add screen (the home screen's pages are
 * another part's): the menu lists one row per page, with the city's own time and offset.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private TimeZone deviceZone;

    @Before
    public void setUp() throws Exception {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        WorldClockTests.waitForOffsets(5);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void eachDefaultPageShowsItsCitysTimeAndOffset() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(Arrays.asList("Local time|中国 8 h ahead", "Shanghai|China 8 h ahead", "Tokyo|Japan 9 h ahead",
                "New York|United States 5 h behind", "London|United Kingdom Same as local time"), rows(menu));
        assertCityTime(menu, 2, 9);
        assertCityTime(menu, 3, -5);
        assertCityTime(menu, 4, 0);
    }

    /** On a device in summer time (UTC+1 now), London's clock is an hour behind it. */
    @Test
    public void theOffsetCountsTheDevicesSummerTime() {
        TimeZone.setDefault(new SimpleTimeZone(0, "summer all year", Calendar.JANUARY, 1, 0, 0,
                Calendar.DECEMBER, 31, 0, 86_400_000));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("London|United Kingdom 1 h behind", rows(menu).get(4));
    }

    @Test
    public void aCityFoundBySearchGetsAPageWithItsOwnTime() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        addCity(menu, "paris", "Paris, France");

        assertEquals("Paris|France 1 h ahead", rows(menu).get(5));
        assertCityTime(menu, 5, 1);
        ClockItem paris = DataSupport.where("cityAndCountryName = ?", "Paris, France").find(ClockItem.class).get(0);
        assertEquals(5, paris.getShowIndex());
        assertEquals("1", paris.getGmtOffset());

        menu.findViewById(R.id.world_clock_menu_back).performClick();
        Intent result = shadowOf(menu).getResultIntent();
        assertTrue(result.getBooleanExtra("IS_NEED_TO_REFRESH_DATA", false));
        assertEquals("5", result.getStringExtra("SELECT_INDEX"));
    }

    @Test
    public void anAddedCityIsMarkedAndNotAddedTwice() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        addCity(menu, "paris", "Paris, France");
        assertEquals(Arrays.asList("London, United Kingdom", "New York, United States", "Paris, France",
                "Shanghai, China", "Tokyo, Japan"), addedCities());

        AddCityActivity again = openAddCity(menu);
        pickCity(again, "paris", "Paris, France");
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals(1, DataSupport.where("cityAndCountryName = ?", "Paris, France").find(ClockItem.class).size());
    }

    @Test
    public void deletingACityRemovesItsPageAndClearsItsMark() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        openAddCity(menu).finish();
        assertTrue(addedCities().contains("Tokyo, Japan"));

        menu.findViewById(R.id.world_clock_menu_edit).performClick();
        row(menu, 2).performClick();
        menu.findViewById(R.id.world_clock_menu_delete).performClick();

        assertEquals(Arrays.asList("Local time|中国 8 h ahead", "Shanghai|China 8 h ahead",
                "New York|United States 5 h behind", "London|United Kingdom Same as local time"), rows(menu));
        assertTrue(DataSupport.where("cityAndCountryName = ?", "Tokyo, Japan").find(ClockItem.class).isEmpty());
        assertFalse(addedCities().contains("Tokyo, Japan"));
        List<Integer> order = new ArrayList<>();
        for (ClockItem page : DataSupport.order("showIndex asc, id asc").find(ClockItem.class)) {
            order.add(page.getShowIndex());
        }
        assertEquals(Arrays.asList(0, 1, 2, 3), order);

        menu.onBackPressed();
        assertTrue(shadowOf(menu).getResultIntent().getBooleanExtra("IS_NEED_TO_REFRESH_DATA", false));
    }

    /** Opens the add screen from the menu's "Add" and waits for its A-Z list. */
    private static AddCityActivity openAddCity(MenuActivity menu) throws Exception {
        menu.findViewById(R.id.world_clock_menu_add).performClick();
        Intent intent = shadowOf(menu).peekNextStartedActivityForResult().intent;
        assertEquals(AddCityActivity.class.getName(), intent.getComponent().getClassName());
        AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) add.findViewById(R.id.recycler_view);
        WorldClockTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return add;
    }

    /** Types the query into the add screen's search and taps the city among the results. */
    private static void pickCity(AddCityActivity add, String query, final String city) throws Exception {
        Toolbar toolbar = (Toolbar) add.findViewById(R.id.toolBar);
        ((SearchView) toolbar.getMenu().findItem(R.id.toolbar_search).getActionView()).setQuery(query, false);
        final RecyclerView list = (RecyclerView) add.findViewById(R.id.recycler_view);
        WorldClockTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() <= 2 && positionOf(list, city) >= 0;
            }
        });
        child(list, positionOf(list, city)).performClick();
    }

    private static int positionOf(RecyclerView list, String city) {
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof AddCityItem && city.equals(((AddCityItem) item).getCityName())) {
                return i;
            }
        }
        return -1;
    }

    private static void addCity(MenuActivity menu, String query, String city) throws Exception {
        AddCityActivity add = openAddCity(menu);
        pickCity(add, query, city);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent request = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        WorldClockTests.waitForOffsets(6);
    }

    private static List<String> addedCities() {
        List<String> names = new ArrayList<>();
        for (CityIndexItem item : DataSupport.where("isAlreadyAdd = ?", "1").order("cityAndCountryName asc").find(CityIndexItem.class)) {
            names.add(item.getCityAndCountryName());
        }
        return names;
    }

    private static View row(MenuActivity menu, int position) {
        return child((RecyclerView) menu.findViewById(R.id.world_clock_menu_list), position);
    }

    /** The list laid out tall enough to hold the row, and the row's view. */
    private static View child(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> rows(MenuActivity menu) {
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.world_clock_menu_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(menu, i);
            rows.add(text(row, R.id.city_name_tv) + "|" + text(row, R.id.country_name_tv));
        }
        return rows;
    }

    /** The row shows UTC plus the offset; the minute may turn while the test reads it. */
    private static void assertCityTime(MenuActivity menu, int position, int offsetHours) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long cityNow = System.currentTimeMillis() + offsetHours * 3600000L;
        String shown = text(row(menu, position), R.id.current_time_tv);
        assertTrue(shown, shown.equals(format.format(new Date(cityNow)))
                || shown.equals(format.format(new Date(cityNow - 60000))));
    }
}
