/*
 * One clock row in the menu list showing city, country with its offset text, and the current time.
 * Rows can be fully rebound or partly refreshed through a string payload naming what changed. The
 * static showSelection flag switches every row together between normal display and an edit mode
 * with selection and sort icons and dragging on, while selected holds this row's own check state.
 * Rows are equal when their city names are equal.
 */
package com.mellario.linkworldclock.bean;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.util.CityResources;

import java.util.List;

public class ClockMenuItem extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<ClockMenuItem.ClockMenuViewHolder> {

    private int itemId;
    private String city;//城市名
    private String cityAndCountryName;//带国家信息
    private String country;//国家名
    private String currentTime;//当前时间
    private String timeOffsetString;//时间偏移字符串
    private String rawOffset;//原始时间偏移字符串
    private boolean needToRefresh;//是否需要刷新
    private boolean selected;//是否被选中
    /**
     * Static, so one value applies to all rows; a row picks up a change the next time it is fully
     * bound.
     */
    public static boolean showSelection;

    @Override
    public ClockMenuViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ClockMenuViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ClockMenuViewHolder holder, int position, List payloads) {
        // An empty payload list means a full bind; any non-empty list is handled as a partial
        // update.
        switch (payloads.size()) {
            case 0://全部更新

                holder.cityNameView.setText(city);

                if (TextUtils.isEmpty(country)) {
                    // INVISIBLE keeps the row the same height as rows that show a country.
                    holder.countryNameView.setVisibility(View.INVISIBLE);

                } else {
                    holder.countryNameView.setVisibility(View.VISIBLE);
                    // Country and offset share one line, e.g. "China" with "GMT+8" shows "China
                    // GMT+8".
                    holder.countryNameView.setText(country + " " + timeOffsetString);
                }
                holder.currentTimeView.setText(currentTime);

                // In edit mode the selection and sort icons show and the clock container is
                // hidden; outside it the selection icon is GONE while the sort icon is INVISIBLE
                // and keeps its space.
                holder.selectionIcon.setVisibility(showSelection ? View.VISIBLE : View.GONE);
                holder.sortIcon.setVisibility(showSelection ? View.VISIBLE : View.INVISIBLE);

                holder.container.setVisibility(showSelection ? View.INVISIBLE : View.VISIBLE);

                holder.selectionIcon.setImageDrawable(isSelected() ? CityResources.getDrawable(R.drawable.ic_selected)
                        : CityResources.getDrawable(R.drawable.ic_selected_no));

                // Dragging is allowed only while selection mode is on.
                setDraggable(showSelection);

                break;
            default:
                //局部更新
                String value = (String) payloads.get(0);
                if (value.equals("currentTime")) {
                    holder.currentTimeView.setText(currentTime);
                    Log.d("ContentValues", "bindViewHolder: 仅仅只刷新了时间");
                } else if (value.equals("selectionStyle")) {
                    Log.d("ContentValues", "bindViewHolder: 更新选中的样式");
                    holder.selectionIcon.setImageDrawable(isSelected() ? CityResources.getDrawable(R.drawable.ic_selected)
                            : CityResources.getDrawable(R.drawable.ic_selected_no));

                }
                break;
        }

    }

    class ClockMenuViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {
        ImageView selectionIcon;
        LinearLayout container;
        ImageView sortIcon;
        TextView cityNameView;
        TextView countryNameView;
        TextView currentTimeView;

        ClockMenuViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);

            selectionIcon = (ImageView) view.findViewById(R.id.selection_iv);
            container = (LinearLayout) view.findViewById(R.id.clock_container);
            sortIcon = (ImageView) view.findViewById(R.id.sort_ib);
            cityNameView = (TextView) view.findViewById(R.id.city_name_tv);
            countryNameView = (TextView) view.findViewById(R.id.country_name_tv);

            currentTimeView = (TextView) view.findViewById(R.id.current_time_tv);

        }

    }

    /**
     * The time reads "00:00" until setCurrentTime supplies a value.
     */
    public ClockMenuItem(String city, String country) {
        this.city = city;
        this.country = country;
        this.currentTime = "00:00";
    }

    public void setCityAndCountryName(String cityAndCountryName) {
        this.cityAndCountryName = cityAndCountryName;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.menu_item;
    }

    /**
     * Only stores the time; the row shows it on a full bind or a "currentTime" payload.
     */
    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setRawOffset(String rawOffset) {
        this.rawOffset = rawOffset;
    }

    public void setTimeOffsetString(String timeOffsetString) {
        this.timeOffsetString = timeOffsetString;
    }

    public void setNeedToRefresh(boolean needToRefresh) {
        this.needToRefresh = needToRefresh;
    }

    /**
     * Only stores the state; the icon changes on a full bind or a "selectionStyle" payload.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ClockMenuItem) {
            ClockMenuItem inItem = (ClockMenuItem) o;

            // city must be non-null here and in hashCode; two rows for the same city with
            // different countries count as equal.
            return this.city.equals(inItem.city);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.city.hashCode();
    }


    public String getCity() {
        return city;
    }

    public String getCityAndCountryName() {
        return cityAndCountryName;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getRawOffset() {
        return rawOffset;
    }

    public boolean isNeedToRefresh() {
        return needToRefresh;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return "ClockMenuItem{" +
                "id=" + itemId +
                ", city='" + city + '\'' +
                ", cityAndCountryName='" + cityAndCountryName + '\'' +
                ", country='" + country + '\'' +
                ", currentTime='" + currentTime + '\'' +
                ", timeOffsetString='" + timeOffsetString + '\'' +
                ", rawOffset='" + rawOffset + '\'' +
                ", isNeedToRefresh=" + needToRefresh +
                ", isSelected=" + selected +
                '}';
    }
}
