/*
 * One selectable city row in the add-city list, shown under a HeaderItem section. The displayed
 * title and country come from CityResources by the item's index, not from the stored cityName, and
 * equals and hashCode also rest on the index alone. The item can be parcelled, carrying index,
 * cityName and the selected flag.
 */
package com.mellario.linkworldclock.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.util.CityResources;

import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

public class AddCityItem extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<AddCityItem.CityViewHolder> implements ISectionable<AddCityItem.CityViewHolder, HeaderItem>, Parcelable {
    private int index;
    private String cityName;
    private boolean selected;
    private HeaderItem header;


    public AddCityItem(int index, String cityName) {
        this.index = index;
        this.cityName = cityName;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other mixes up the values.
     */
    private AddCityItem(Parcel in) {
        this.index = in.readInt();
        this.cityName = in.readString();
        // The boolean travels as an int, 1 meaning selected.
        this.selected = in.readInt() == 1;
    }

    @Override
    public CityViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new CityViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(final eu.davidea.flexibleadapter.FlexibleAdapter adapter, CityViewHolder holder, int position, List payloads) {
        // Both texts are looked up by index, so two items with the same index render identically
        // whatever their cityName.
        String titleTxt = CityResources.getInstance().getCityName(index);
        String subTitleTxt = CityResources.getInstance().getCountryName(index);

        holder.titleView.setText(titleTxt);

        // The title's enabled look follows the item's enabled flag from the base class.
        holder.titleView.setEnabled(isEnabled());

        // An empty or null country hides the subtitle with GONE rather than INVISIBLE, so the
        // blank line takes no room.
        if (TextUtils.isEmpty(subTitleTxt)) {
            holder.subTitleView.setVisibility(View.GONE);
        }else{
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(subTitleTxt);
        }
    }

    @Override
    public void setHeader(HeaderItem header) {
        // Section header returned by getHeader; AddCityAdapter builds its fast-scroll bubble text
        // from this header's id.
        this.header = header;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.cityName);
        dest.writeInt(this.selected ? 1 : 0);
    }

    public static final Parcelable.Creator<AddCityItem> CREATOR = new Parcelable.Creator<AddCityItem>() {
        @Override
        public AddCityItem createFromParcel(Parcel source) {
            return new AddCityItem(source);
        }

        @Override
        public AddCityItem[] newArray(int size) {
            return new AddCityItem[size];
        }
    };

    class CityViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {
        TextView titleView;
        TextView subTitleView;

        CityViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            titleView = (TextView) view.findViewById(com.wm.np.R.id.title);
            subTitleView = (TextView) view.findViewById(R.id.subTitle);
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.add_city_item;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AddCityItem) {
            AddCityItem inItem = (AddCityItem) o;
            // Items with the same index are equal even if their cityName differs, which matches
            // hashCode returning the index.
            return this.index == inItem.index;
        }
        return false;
    }

    @Override
    public HeaderItem getHeader() {
        return header;
    }

    @Override
    public int hashCode() {
        return index;
    }

    public int getIndex() {
        return index;
    }

    public String getCityName() {
        return cityName;
    }

}
