/*
 * Builds, on a worker thread, the list of cities offered by the add-city screen, and seeds the
 * city index table on first use. It reads every index row. If there are none, it creates one row
 * per city from three parallel resource arrays, flags cities that already have a saved clock, and
 * lists only the unflagged ones. It then tags each item with a first-letter header and posts
 * CallbackRunnable, so the listener receives activity.cityItems on the UI thread.
 */
package com.mellario.linkworldclock.activity;

import android.text.TextUtils;
import android.util.Log;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.CityIndexItem;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.bean.HeaderItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

class LoadCitiesTask implements Runnable {
    final AddCityActivity activity;
    final AddCityActivity.OnCitiesLoadedListener listener;

    LoadCitiesTask(AddCityActivity activity, AddCityActivity.OnCitiesLoadedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The list is written straight into the activity's field, which CallbackRunnable later
        // hands to the listener.
        activity.cityItems = new ArrayList<>();
        //第一步：从本地数据库城市索引表中查找
        List<CityIndexItem> cityIndexItems = DataSupport.order("cityName asc").find(CityIndexItem.class);

        //第二步：先拿到城市和国家的资源文件
        String[] cityNames=activity.getResources().getStringArray(R.array.cities_names);
        String[] countryNames=activity.getResources().getStringArray(R.array.cities_country);
        // The three arrays are read in parallel by index, so countryNames and cities need at least
        // as many entries as cityNames. For example, "Lima" and "Peru" at the same index form
        // "Lima, Peru". The cities array gives both the sort key and the header letter.
        String[] cities=activity.getResources().getStringArray(R.array.cities);

        /*
        判断本地数据库城市索引表是否已经存在城市和国家的数据
        如果没有查询到，需要先初始化城市和国家的数据
         */
        if(cityIndexItems.size()>0){
            //第三步，将城市字符串转成时钟对象
            for (CityIndexItem cityIndexItem: cityIndexItems){
                // When the table already has rows, every row is listed, whether or not it is
                // flagged as added.
                AddCityItem clockModel = new AddCityItem(cityIndexItem.getIndex(),cityIndexItem.getCityAndCountryName());
                activity.cityItems.add(clockModel);
            }
        }else{
            DataSupport.deleteAll(CityIndexItem.class);
            //清楚城市索引表中已存在的所有时钟（第一次初始化）
            for(int i=0;i< cityNames.length;i++){
                AddCityItem addCityItem2 = new AddCityItem(i, cityNames[i]+", "+ countryNames[i]);
                CityIndexItem cityIndexItem = new CityIndexItem(i, cityNames[i]+", "+ countryNames[i]);
                cityIndexItem.setCityName(cities[i]);
                cityIndexItem.save();
            }

            List<ClockItem> clockItems = DataSupport.findAll(ClockItem.class);
            // Each saved clock flags the index row with the same combined name, which leaves that
            // city out of the list built next.
            for (ClockItem clockItem:clockItems){
                CityIndexItem cityIndexItem = new CityIndexItem();
                cityIndexItem.setAlreadyAdd(true);
                int updateResult = cityIndexItem.updateAll("cityAndCountryName = ?",clockItem.getCityAndCountryName());
                if (updateResult>0){
                    Log.d(AddCityActivity.TAG, "backToMain: 修改成功");
                }
            }

            //第三步，将城市字符串转成时钟对象
            List<CityIndexItem> notAddedItems = DataSupport.where("isAlreadyAdd = ?","0").order("cityName asc").find(CityIndexItem.class);
            for (CityIndexItem cityIndexItem: notAddedItems){
                AddCityItem clockModel = new AddCityItem(cityIndexItem.getIndex(),cityIndexItem.getCityAndCountryName());
                activity.cityItems.add(clockModel);
            }
        }

        // Items are sorted by cityName, so cities with the same first letter sit next to each
        // other. Consecutive items with the same letter share one header object, and a new letter
        // starts a new header; for example, Berlin and Bern share "B" while Cairo gets a fresh
        // "C". When either letter is empty, the item gets no header here.
        AddCityItem previous = null;
        for (AddCityItem addCityItem : activity.cityItems) {
            if (previous == null) {
                HeaderItem headerItem = activity.createHeader(addCityItem, cities);
                addCityItem.setHeader(headerItem);
            } else {
                String firstLetter = activity.firstLetter(cities[addCityItem.getIndex()]);
                String previousFirstLetter = activity.firstLetter(cities[previous.getIndex()]);
                if (!TextUtils.isEmpty(firstLetter) && !TextUtils.isEmpty(previousFirstLetter)) {
                    if (firstLetter.equals(previousFirstLetter)) {
                        addCityItem.setHeader(previous.getHeader());
                    } else {
                        HeaderItem header = activity.createHeader(addCityItem, cities);
                        addCityItem.setHeader(header);
                    }
                }
            }
            previous = addCityItem;
        }


        // Posted to the UI thread because the listener updates the adapter and dismisses the
        // dialog; with no listener, the list is built but nothing is notified.
        if (listener != null)
            activity.runOnUiThread(new CallbackRunnable(this));
    }


}
