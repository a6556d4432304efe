/*
 * Finds cities that match typed text. The search runs on GlobalConfigure's shared pool and scans
 * eight parallel resource string arrays by index. It keeps the caller's items whose getIndex
 * equals a matching index, sorts them by city name, and delivers them through OnResult on the
 * worker thread.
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

public class SearchUtil {
    private final static String TAG= SearchUtil.class.getName();

    public interface OnResult{
        void onResult(List<AddCityItem> cityItems);
    }

    /**
     * 搜索
     */
    public static void searchString(final List<AddCityItem> originalCityList, final String inputStr, final OnResult onResult){
        // For a null or empty list, or empty input, nothing is searched and onResult is never
        // called.
        if(originalCityList==null||originalCityList.size()==0){
            return;
        }
        if(TextUtils.isEmpty(inputStr)){
            return;
        }
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // All eight arrays are read with the same index i, so each must be at least as
                // long as cities_country. Row i describes one city in every array.
                String[] cities_country = ResourceUtil.getStringArray(R.array.cities_country);
                String[] cities_names = ResourceUtil.getStringArray(R.array.cities_names);

                String[] search_full = ResourceUtil.getStringArray(R.array.search_full);
                String[] search_full_country = ResourceUtil.getStringArray(R.array.search_full_country);

                String[] search_sub = ResourceUtil.getStringArray(R.array.search_sub);
                String[] search_sub_country = ResourceUtil.getStringArray(R.array.search_sub_country);


                String[] search_abb = ResourceUtil.getStringArray(R.array.search_abb);
                String[] search_abb_country = ResourceUtil.getStringArray(R.array.search_abb_country);

                final List<AddCityItem> searchCityList=new ArrayList<>();
                for (int i = 0; i <cities_country.length ; i++) {
                    String city_and_country = cities_country[i];
                    String city_and_shortName = cities_names[i];
                    String city_full = search_full[i];
                    String country_full = search_full_country[i];

                    String city_sub = search_sub[i];
                    String country_sub = search_sub_country[i];

                    String city_abb = search_abb[i];
                    String country_abb = search_abb_country[i];

                    // A plain, case-sensitive substring test against each of the eight strings, so
                    // typing "par" does not match a row that only contains "Paris".
                    if(city_and_country.contains(inputStr)||city_and_shortName.contains(inputStr)
                            ||city_full.contains(inputStr)||country_full.contains(inputStr)
                            ||city_sub.contains(inputStr)||country_sub.contains(inputStr)
                            ||city_abb.contains(inputStr)||country_abb.contains(inputStr)
                            ){

                        // Every caller item whose index matches row i is added, so several items
                        // sharing one index all appear.
                        for(AddCityItem cityItem:originalCityList){
                            if(cityItem.getIndex()==i){
                                searchCityList.add(cityItem);
                            }
                        }
                    }
                }
                if(searchCityList.size()>0){
                    if(onResult!=null){
                        // Sorts by getCityName with String.compareTo, so uppercase names come
                        // before lowercase ones.
                        Collections.sort(searchCityList, new Comparator<AddCityItem>() {
                            @Override
                            public int compare(AddCityItem o1, AddCityItem o2) {
                                String simpleName1 = o1.getCityName();
                                String simpleName2 = o2.getCityName();

                                return simpleName1.compareTo(simpleName2);
                            }
                        });
                        onResult.onResult(searchCityList);
                    }
                }else {
                    if(onResult!=null){
                        onResult.onResult(searchCityList);
                    }
                }
            }
        });
    }
}
