package com.mellario.linkworldclock.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.timezone.CityResources;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One selectable city row. Identity is the cityId alone, and cityKey plays no part in equality.
 */
public class CityItem extends AbstractFlexibleItem
        implements ISectionable, Parcelable {

    private int cityId;
    private String cityKey;
    private boolean enabled;
    private HeaderItem header;

    public CityItem(int cityId, String cityKey) {
        this.cityId = cityId;
        this.cityKey = cityKey;
    }

    /**
     * enabled is parceled as an int, 1 or 0. header is not parceled and is null after unparceling.
     */
    private CityItem(Parcel in) {
        cityId = in.readInt();
        cityKey = in.readString();
        enabled = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityId);
        dest.writeString(cityKey);
        dest.writeInt(enabled ? 1 : 0);
    }

    public static final Parcelable.Creator<CityItem> CREATOR = new Parcelable.Creator<CityItem>() {

        public CityItem createFromParcel(Parcel in) {

            return new CityItem(in);

        }

        public CityItem[] newArray(int size) {

            return new CityItem[size];

        }

    };

    public String getCityKey() {
        return cityKey;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * Items with the same cityId are equal even if cityKey or enabled differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CityItem) {
            CityItem inItem = (CityItem) o;
            return this.cityId == inItem.cityId;
        }
        return false;
    }

    /**
     * The hash depends only on cityId, so equal items always hash the same, which keeps it
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return cityId + "".hashCode();
    }

    /**
     * The Layout for this item, is the layout that will be inflated in {@link #createViewHolder(View, FlexibleAdapter)}.
     */
    @Override
    public int getLayoutRes() {
        // The layout inflated for this row. Its views must include R.id.title and R.id.subTitle,
        // which CityViewHolder looks up.
        return R.layout.add_city_item;
    }

// The ViewHolder is type of our Custom ViewHolder

    /**
     * Return a new instance of your custom ViewHolder.
     */
    @Override
    public CityViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return createCityViewHolder(view, adapter);
    }

    public CityViewHolder createCityViewHolder(View view, FlexibleAdapter adapter) {
        return new CityViewHolder(view, adapter);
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
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The cast works only for holders created by createViewHolder, so this item must be bound to holders it
        // created itself.
        bindCityView(adapter, (CityViewHolder) holder, position, payloads);
    }

    public void bindCityView(FlexibleAdapter adapter, CityViewHolder holder, int position, List payloads) {
        // Names come from CityResources by cityId on every bind, not from fields of this item.
        String cityName = CityResources.getInstance().getCityName(cityId);
        String countryName = CityResources.getInstance().getCountryName(cityId);
        holder.titleView.setText(cityName);

        holder.titleView.setEnabled(isEnabled());

        // GONE removes the subtitle's space entirely when there is no country, unlike MenuItem2,
        // which keeps the space.
        if (TextUtils.isEmpty(countryName)) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(countryName);
        }
    }

    public HeaderItem getHeader() {
        return header;
    }

    public void setHeader(HeaderItem header) {
        this.header = header;
    }

    /**
     * Only HeaderItem can be passed here. Any other IHeader implementation throws ClassCastException.
     */
    @Override
    public void setHeader(final IHeader header) {
        setHeader((HeaderItem) header);
    }

    /**
     * Provide a reference to the views for each city item.
     */
    class CityViewHolder extends FlexibleViewHolder {
        TextView titleView;
        TextView subtitleView;

        CityViewHolder(View v, FlexibleAdapter adapter) {
            super(v, adapter);
            titleView = (TextView) v.findViewById(R.id.title);
            subtitleView = (TextView) v.findViewById(R.id.subTitle);
        }
    }

}
