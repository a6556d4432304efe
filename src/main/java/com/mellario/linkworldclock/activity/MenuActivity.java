package com.mellario.linkworldclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.CityIndexItem;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.bean.ClockMenuItem;
import com.mellario.linkworldclock.util.TimeOffsetFormatter;
import com.mellario.linkworldclock.util.TimeOffsetParser;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.litepal.crud.DataSupport;

/**
 * 世界时钟城市菜单: lists the saved cities in page order with their local time and offset. A tap
 * picks that page; in edit mode taps select rows for deleting and a long press drags a row to sort;
 * "Add" opens AddCityActivity. The caller gets RESULT_OK with "IS_NEED_TO_REFRESH_DATA" (the saved
 * cities changed) and "SELECT_INDEX" (the page to show, or null).
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener, FlexibleAdapter.OnItemClickListener {

    private static final int ADD_CITY_REQUEST_CODE = 1001;

    private final Map<ClockMenuItem, ClockItem> clockItems = new IdentityHashMap<>();
    private FlexibleAdapter<ClockMenuItem> adapter;
    private Button editButton;
    private Button deleteButton;
    private boolean needToRefreshData;
    private String selectIndex;

    private final Handler handler = new Handler();
    private final Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            loadClocks();
        }
    };
    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            updateTimes();
            handler.postDelayed(this, 1000);
        }
    };

    public static void launchActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MenuActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ClockMenuItem.showSelection = false;
        editButton = (Button) findViewById(R.id.world_clock_menu_edit);
        deleteButton = (Button) findViewById(R.id.world_clock_menu_delete);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.world_clock_menu_back).setOnClickListener(this);
        findViewById(R.id.world_clock_menu_add).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.world_clock_menu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FlexibleAdapter<>(null, this);
        recyclerView.setAdapter(adapter);
        // Needs the adapter attached first. Rows are draggable only in edit mode (ClockMenuItem).
        adapter.setLongPressDragEnabled(true);
        loadClocks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(timeTicker);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(timeTicker);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.world_clock_menu_back:
                onBackPressed();
                break;
            case R.id.world_clock_menu_edit:
                setEditMode(!ClockMenuItem.showSelection);
                break;
            case R.id.world_clock_menu_delete:
                deleteSelected();
                break;
            case R.id.world_clock_menu_add:
                AddCityActivity.launchForResult(this, ADD_CITY_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemClick(View view, int position) {
        ClockMenuItem item = adapter.getItem(position);
        if (ClockMenuItem.showSelection) {
            item.setSelected(!item.isSelected());
            adapter.notifyItemChanged(position, "selectionStyle");
        } else {
            selectIndex = String.valueOf(position);
            finishWithResult();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_CITY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            AddCityItem city = data.getParcelableExtra("SELECTED_CLOCK_ITEM");
            if (city != null) {
                addCity(city);
            }
        }
    }

    /**
     * The new city goes last, like a new page; the coordinate and time zone come from the city
     * arrays at its index.
     */
    private void addCity(AddCityItem city) {
        int index = city.getIndex();
        String[] coors = getResources().getStringArray(R.array.cities_coor); //经纬度
        String[] tzIds = getResources().getStringArray(R.array.cities_tz); //时区
        ClockItem clockItem = new ClockItem(index, city.getCityName(), coors[index], tzIds[index]);
        clockItem.setShowIndex(clockItems.size());
        clockItem.save();
        selectIndex = String.valueOf(clockItems.size());
        needToRefreshData = true;
        loadClocks();
    }

    /**
     * Rows in page order. A city saved without offsets gets them from TimeOffsetParser (database,
     * bundled xml, then network); the list is read again once they are saved.
     */
    private void loadClocks() {
        clockItems.clear();
        List<ClockMenuItem> rows = new ArrayList<>();
        for (final ClockItem clockItem : DataSupport.order("showIndex asc, id asc").find(ClockItem.class)) {
            if (TextUtils.isEmpty(clockItem.getGmtOffset())) {
                TimeOffsetParser.loadTimeOffset(clockItem.getCityAndCountryName(), clockItem.getLatitude(),
                        clockItem.getLongitude(), new TimeOffsetParser.OffsetCallback() {
                            @Override
                            public void onResult(String gmtOffset, String rawOffset, String dstOffset) {
                                clockItem.setGmtOffset(gmtOffset);
                                clockItem.setRawOffset(rawOffset);
                                clockItem.setDstOffset(dstOffset);
                                clockItem.save();
                                handler.post(reloadRunnable);
                            }
                        });
            }
            ClockMenuItem row = new ClockMenuItem(clockItem.getCityName(), clockItem.getCountryName());
            row.setCityAndCountryName(clockItem.getCityAndCountryName());
            row.setRawOffset(clockItem.getRawOffset());
            row.setTimeOffsetString(formatOffset(clockItem.getGmtOffset()));
            row.setCurrentTime(formatCityTime(clockItem.getGmtOffset()));
            clockItems.put(row, clockItem);
            rows.add(row);
        }
        adapter.updateDataSet(rows);
    }

    private void updateTimes() {
        List<ClockMenuItem> rows = adapter.getCurrentItems();
        for (int i = 0; i < rows.size(); i++) {
            ClockMenuItem row = rows.get(i);
            String currentTime = formatCityTime(clockItems.get(row).getGmtOffset());
            if (!currentTime.equals(row.getCurrentTime())) {
                row.setCurrentTime(currentTime);
                adapter.notifyItemChanged(i, "currentTime");
            }
        }
    }

    private void setEditMode(boolean editMode) {
        if (!editMode) {
            saveOrder(adapter.getCurrentItems());
        }
        for (ClockMenuItem row : adapter.getCurrentItems()) {
            row.setSelected(false);
        }
        ClockMenuItem.showSelection = editMode;
        editButton.setText(editMode ? R.string.world_clock_menu_done : R.string.world_clock_menu_edit);
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes every selected city the way the home screen does: its ClockItem rows go and its city
     * index row may be added again.
     */
    private void deleteSelected() {
        List<ClockMenuItem> keptRows = new ArrayList<>();
        for (ClockMenuItem row : adapter.getCurrentItems()) {
            if (row.isSelected()) {
                DataSupport.deleteAll(ClockItem.class, "cityAndCountryName = ?", row.getCityAndCountryName());
                CityIndexItem cityIndexItem = new CityIndexItem();
                cityIndexItem.setToDefault("isAlreadyAdd");
                cityIndexItem.updateAll("cityAndCountryName = ?", row.getCityAndCountryName());
                needToRefreshData = true;
                selectIndex = null;
            } else {
                keptRows.add(row);
            }
        }
        saveOrder(keptRows);
        loadClocks();
    }

    /**
     * The list order becomes the page order (showIndex).
     */
    private void saveOrder(List<ClockMenuItem> rows) {
        for (int i = 0; i < rows.size(); i++) {
            ClockItem clockItem = clockItems.get(rows.get(i));
            if (clockItem.getShowIndex() != i) {
                clockItem.setShowIndex(i);
                clockItem.save();
                needToRefreshData = true;
            }
        }
    }

    private void finishWithResult() {
        if (ClockMenuItem.showSelection) {
            setEditMode(false);
        }
        Intent data = new Intent();
        data.putExtra("IS_NEED_TO_REFRESH_DATA", needToRefreshData);
        data.putExtra("SELECT_INDEX", selectIndex);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The city's offset from the device's offset, as the clock pages show it ("" while unknown).
     */
    private static String formatOffset(String gmtOffset) {
        if (TextUtils.isEmpty(gmtOffset)) {
            return "";
        }
        double localOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
        return TimeOffsetFormatter.formatTimeOffset(Double.parseDouble(gmtOffset) - localOffset);
    }

    /**
     * "HH:mm" at UTC plus the city's offset in hours; the device time while the offset is unknown.
     */
    private static String formatCityTime(String gmtOffset) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        long now = System.currentTimeMillis();
        if (!TextUtils.isEmpty(gmtOffset)) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            now += (long) (Double.parseDouble(gmtOffset) * 3600000);
        }
        return format.format(new Date(now));
    }
}
