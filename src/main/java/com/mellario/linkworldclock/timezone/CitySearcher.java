/*
 * Filters a caller-supplied list of CityItem objects against a search key inside a task on the
 * shared pool, and hands the matches, sorted by city key, to a SearchCallback. Eight parallel
 * string arrays, all indexed by city id, hold the city and country names plus three pairs of extra
 * search terms. An index matches when any of its eight strings contains the key, and every
 * CityItem whose getCityId equals that index is kept. Whenever the callback is called, the list it
 * gets is non-null, though it may be empty.
 */
package com.mellario.linkworldclock.timezone;

import android.text.TextUtils;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.bean.CityItem;
import mellario.com.digitalclockdomo.GlobalConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CitySearcher {
    private static final String TAG = CitySearcher.class.getName();


    /**
     * A null or empty list, or an empty key, returns at once without calling the callback, so a
     * caller waiting on onResult gets no reply for those inputs.
     */
    public static void searchCities(final List<CityItem> cities, final String searchKey, final SearchCallback callback){
        if(cities==null || cities.size()==0
                || TextUtils.isEmpty(searchKey)){
            return;
        }
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // All eight arrays are reloaded on each search and walked with the same index.
                // Each must have at least as many entries as cities_country, or the loop throws an
                // index-out-of-bounds error.
                String[] countryNames =  CityResources.getStringArray(R.array.cities_country);
                String[] cityNames = CityResources.getStringArray(R.array.cities_names);
                String[] search_full = CityResources.getStringArray(R.array.search_full);
                String[] search_full_country = CityResources.getStringArray(R.array.search_full_country);
                String[] search_sub = CityResources.getStringArray(R.array.search_sub);
                String[] search_sub_country = CityResources.getStringArray(R.array.search_sub_country);
                String[] search_abb = CityResources.getStringArray(R.array.search_abb);
                String[] search_abb_country = CityResources.getStringArray(R.array.search_abb_country);
                List<CityItem> arrayList = new ArrayList<>();
                for (int i = 0; i < countryNames.length; i++) {
                    String countryName = countryNames[i];
                    String cityName = cityNames[i];
                    String search_f = search_full[i];
                    String search_f_c = search_full_country[i];
                    String search_s = search_sub[i];
                    String search_s_c = search_sub_country[i];
                    String search_a = search_abb[i];
                    String search_a_c = search_abb_country[i];
                    // String.contains matches substrings and is case-sensitive, so "ar" hits any
                    // entry holding that sequence but "AR" does not. Each index is tested only
                    // once, so an item is added once for each time it appears in cities.
                    if (countryName.contains(searchKey)
                            || cityName.contains(searchKey)
                            || search_f.contains(searchKey)
                            || search_f_c.contains(searchKey)
                            || search_s.contains(searchKey)
                            || search_s_c.contains(searchKey)
                            || search_a.contains(searchKey)
                            || search_a_c.contains(searchKey)) {
                        // The whole input list is scanned for every matching index, so the work
                        // grows with the list size times the number of matches. Several items that
                        // share one id are all kept.
                        for (int m = 0; m < cities.size(); m++) {
                            CityItem cityItem = cities.get(m);
                            if (cityItem.getCityId() == i) {
                                arrayList.add(cityItem);
                            }
                        }
                    }
                }

                if (arrayList.size() > 0) {
                    if (callback != null) {
                        // Sorting happens only when there are matches. Items are ordered by the
                        // compareTo of getCityKey, and because Collections.sort is stable, items
                        // with equal keys keep their match order.
                        Collections.sort(arrayList, new Comparator() {
                            @Override
                            public int compare(Object o, Object o1) {
                                return compareItems((CityItem) o, (CityItem) o1);
                            }
                            public int compareItems(CityItem a, CityItem b) {
                                return a.getCityKey().compareTo(b.getCityKey());
                            }
                        });
                        callback.onResult(arrayList);
                    }
                } else {
                    //查询不到时返回空列表
                    if (callback != null) {
                        callback.onResult(arrayList);
                    }
                }
            }
        });
    }

    public interface SearchCallback {
        void onResult(List<CityItem> searchCities);
    }
}
