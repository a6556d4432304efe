/*
 * Searches the city resource arrays for a keyword on GlobalConfigure's five-thread pool and
 * returns the matching items through a callback. Each resource row is tested against the keyword
 * in eight parallel arrays; a match on row n selects every item from allCities whose getIndex()
 * equals n. The matches are sorted by city name and handed to onResults on the worker thread, not
 * the main thread, so UI updates must be posted back by the caller.
 */
package com.mellario.linkworldclock.util;

import android.text.TextUtils;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.bean.AddCityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mellario.com.digitalclockdomo.GlobalConfigure;

public class CitySearch {

    public interface SearchCallback {
        void onResults(List<AddCityItem> results);
    }

    public static void search(List<AddCityItem> allCities, String keyword, SearchCallback callback) {
        // With no cities or an empty keyword the method returns before queuing work and the
        // callback is never called, so callers must not wait for a result in that case.
        if (allCities == null || allCities.size() == 0 || TextUtils.isEmpty(keyword)) {
            return;
        }

        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                // All eight arrays are read by the same index and the loop is bounded by
                // cities.length, so each of the other seven arrays must have at least as many
                // entries or the lookup throws.
                String[] cities = CityResources.getStringArray(R.array.cities_country);
                String[] cities_names = CityResources.getStringArray(R.array.cities_names);
                String[] search_full = CityResources.getStringArray(R.array.search_full);
                String[] search_full_country = CityResources.getStringArray(R.array.search_full_country);
                String[] search_sub = CityResources.getStringArray(R.array.search_sub);
                String[] search_sub_country = CityResources.getStringArray(R.array.search_sub_country);
                String[] search_abb = CityResources.getStringArray(R.array.search_abb);
                String[] search_abb_country = CityResources.getStringArray(R.array.search_abb_country);

                List<AddCityItem> resultCities = new ArrayList<>();
                for (int index=0; index<cities.length; index++) {
                    String cityName =  cities[index];
                    String cityName2 =  cities_names[index];
                    String search_full_str = search_full[index];
                    String search_full_country_str = search_full_country[index];
                    String search_sub_str = search_sub[index];
                    String search_sub_country_str = search_sub_country[index];
                    String search_abb_str = search_abb[index];
                    String search_abb_country_str = search_abb_country[index];

                    // contains() is a case-sensitive substring test, so "par" matches an entry
                    // containing "Paris" only if the case also matches, and a one-letter keyword
                    // matches many rows.
                    if (cityName.contains(keyword)
                            || cityName2.contains(keyword)
                            || search_full_str.contains(keyword)
                            || search_full_country_str.contains(keyword)
                            || search_sub_str.contains(keyword)
                            || search_sub_country_str.contains(keyword)
                            || search_abb_str.contains(keyword)
                            || search_abb_country_str.contains(keyword)
                    ) {

                        // Scans the whole item list for each matching row, so the cost is matches
                        // times list size, and several items sharing one index are all added.
                        for (AddCityItem addCityItem : allCities) {

                            if (addCityItem.getIndex() == index) {
                                resultCities.add(addCityItem);
                            }

                        }
                    }
                }

                // Both branches deliver the list; an empty list is passed when nothing matches,
                // and only a non-empty list is sorted first.
                if (resultCities.size() > 0) {
                    if (callback != null) {
                        Collections.sort(resultCities, new Comparator<AddCityItem>() {
                            @Override
                            public int compare(AddCityItem o1, AddCityItem o2) {
                                String s1 = o1.getCityName();
                                String s2 = o2.getCityName();
                                // Plain String.compareTo orders by character code, so capitals
                                // sort before lowercase letters, and a null city name would throw
                                // here.
                                return s1.compareTo(s2);
                            }
                        });
                        callback.onResults(resultCities);
                    }
                } else {
                    if (callback != null) {
                        callback.onResults(resultCities);
                    }
                }
            }
        });
    }




}
