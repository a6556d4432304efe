/*
 * Represents one clock row in a FlexibleAdapter list, showing a title, an optional subtitle, a
 * time string and an offset string. The static editMode flag is shared by all rows. A full bind
 * reads it to switch the row between a clock display and a selection/sort display. bindMenuView
 * performs a full bind when no payload is given. It redraws only the time or only the selection
 * icon for the "currentTime" and "selectionStyle" payloads. Rows are equal when their titles are
 * equal.
 */
package com.mellario.linkworldclock.bean;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.timezone.CityResources;

import java.util.List;

public class MenuItem2 extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem {

    /**
     * Shared by all instances and read only during a full bind, so after it changes the rows need
     * rebinding without a payload to show the new mode.
     */
    public static boolean editMode = false;
    private String title;
    private String subtitle;
    private String tag;
    private String offset;
    private String extraInfo;
    private String time;
    private boolean selected;
    private boolean draggable;

    public MenuItem2(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        // Placeholder shown until setTime is called.
        this.time = "00:00";
    }

    public String getTitle() {
        return title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    /**
     * Equality uses the title alone, so two rows with the same title but different subtitles count
     * as equal; title must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MenuItem2) {
            MenuItem2 inItem = (MenuItem2) o;
            return this.title.equals(inItem.title);
        }
        return false;
    }

    /**
     * Uses the same field as equals, so equal items hash alike.
     */
    @Override
    public int hashCode() {
        return title.hashCode();
    }

    /**
     * The Layout for this item, is the layout that will be inflated in {@link #createViewHolder(View, eu.davidea.flexibleadapter.FlexibleAdapter)}.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.menu_item;
    }

// The ViewHolder is type of our Custom ViewHolder

    /**
     * Return a new instance of your custom ViewHolder.
     */
    @Override
    public MenuViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return createMenuViewHolder(view, adapter);
    }

    public MenuViewHolder createMenuViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new MenuViewHolder(view, adapter);
    }

    /**
     * Bind your ViewHolder to this item.
     *
     * @param adapter  the adapter in use.
     * @param holder   the holder to bind.
     * @param position the adapter position.
     * @param payloads a list of merged payloads.
     */
    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The cast works only for holders created by createViewHolder.
        bindMenuView(adapter, (MenuViewHolder) holder, position, payloads);
    }

    public void bindMenuView(eu.davidea.flexibleadapter.FlexibleAdapter adapter, MenuViewHolder holder, int position, List payloads) {
        // An empty payload list means a full redraw of every view in the row.
        if (payloads.size() == 0) {//说明全部刷新
            holder.cityNameView.setText(title);
            if (TextUtils.isEmpty(subtitle)) {
                // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without
                // a country keep the same layout.
                holder.countryNameView.setVisibility(View.INVISIBLE);
            } else {
                holder.countryNameView.setVisibility(View.VISIBLE);
                holder.countryNameView.setText(subtitle);
            }

            holder.currentTimeView.setText(time);
            holder.offsetView.setText(offset);
            // In edit mode the selection icon and sort handle appear and the clock container is
            // hidden but keeps its space; outside edit mode the selection icon takes no space at
            // all.
            holder.selectionIconView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.sortButton.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            holder.containerLayout.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
            // The icon reflects the selected flag as it stands at bind time.
            holder.selectionIconView.setImageDrawable(isSelected() ? CityResources.getDrawable(R.drawable.ic_selected) : CityResources.getDrawable(R.drawable.ic_selected_no));
            // The drag flag is re-derived from editMode on each full bind, so it can lag until the
            // row is rebound.
            setDraggable(editMode);
        } else {//一部分刷新
            // Only the first payload is read, and it must be a String; any string other than the
            // two handled below leaves the row unchanged.
            String payload = (String) payloads.get(0);
            if (payload.equals("currentTime")) {
                holder.currentTimeView.setText(time);
                Log.d("ContentValues", "bindViewHolder: 仅仅只刷新了时间");
            } else if (payload.equals("selectionStyle")) {
                Log.d("ContentValues", "bindViewHolder: 更新选中的样式");
                holder.selectionIconView.setImageDrawable(isSelected() ? CityResources.getDrawable(R.drawable.ic_selected) : CityResources.getDrawable(R.drawable.ic_selected_no));
            }
        }
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Provide a reference to the views for each menu item.
     */
    class MenuViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {
        ImageView selectionIconView;
        LinearLayout containerLayout;
        TextView cityNameView;
        TextView countryNameView;
        TextView currentTimeView;
        TextView offsetView;
        ImageView sortButton;

        /**
         * Looks up the row's views once from menu_item, so bindMenuView can set them without
         * further lookups.
         */
        MenuViewHolder(View v, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(v, adapter);
            selectionIconView = (ImageView) v.findViewById(R.id.selection_iv);
            containerLayout = (LinearLayout) v.findViewById(R.id.clock_container);
            sortButton = (ImageView) v.findViewById(R.id.sort_ib);
            cityNameView = (TextView) v.findViewById(R.id.city_name_tv);
            countryNameView = (TextView) v.findViewById(R.id.country_name_tv);
            currentTimeView = (TextView) v.findViewById(R.id.current_time_tv);
            offsetView = (TextView) v.findViewById(R.id.time_offset_tv);

        }
    }

}
