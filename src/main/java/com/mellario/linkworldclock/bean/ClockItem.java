/*
 * Holds one city shown on the watch: its index into CityResources, names, coordinate, time
 * offsets, sun times and weather. It extends LitePal's DataSupport so its fields can be stored as
 * a database row, and implements Parcelable to be passed between Android components. The name
 * getters prefer different sources: the city name comes from CityResources first, the country from
 * cityAndCountryName first. Latitude and longitude are cut from the comma-separated coordinate
 * string.
 */
package com.mellario.linkworldclock.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mellario.linkworldclock.util.CityResources;

import org.litepal.crud.DataSupport;

/**
 * 手表中的每个
 */
public class ClockItem extends DataSupport implements Parcelable {
    private int index;//我们自己设定的索引值
    private String cityAndCountryName;//详细的城市名
    private String gmtOffset;//格林威治与当地的时间偏移字符串
    private String coordinate;//经纬度字符串 26.08,119.30
    private String timeZoneId;
    private String dstOffset;//夏时令时间偏移字符串 例如 05:00
    private String rawOffset;//原始的格林威治与当地的时间偏移字符串 例如 05:00
    private int showIndex;//显示格式的索引值
    private String sunrise;//日出字符串 例如 05:31
    private String sunset;//日落
    private String createTime;//创建时间，一般为加入城市列表的时间
    private String weather;//天气
    private String temp;//温度
    private String humidity;//湿度
    private com.baidu.location.Address address;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its default: index 0 and all strings null until the setters run.
     */
    public ClockItem() {
    }


    /**
     * Sets only the identifying fields; offsets, sun times and weather stay null until their
     * setters are called.
     */
    public ClockItem(int index, String cityAndCountryName, String coordinate, String timeZoneId) {
        this.index = index;
        this.cityAndCountryName = cityAndCountryName;
        this.coordinate = coordinate;
        this.timeZoneId = timeZoneId;
    }

    /**
     * Reads in exactly the order writeToParcel writes, with dstOffset last even though it is
     * declared earlier; reordering either method alone shifts every later value.
     */
    private ClockItem(Parcel in) {
        this.index = in.readInt();
        this.cityAndCountryName = in.readString();
        this.gmtOffset = in.readString();
        this.coordinate = in.readString();
        this.rawOffset = in.readString();
        this.showIndex = in.readInt();
        this.sunrise = in.readString();
        this.sunset = in.readString();
        this.createTime = in.readString();
        this.weather = in.readString();
        this.temp = in.readString();
        this.humidity = in.readString();
        this.dstOffset = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.cityAndCountryName);
        dest.writeString(this.gmtOffset);
        dest.writeString(this.coordinate);
        dest.writeString(this.rawOffset);
        dest.writeInt(this.showIndex);
        dest.writeString(this.sunrise);
        dest.writeString(this.sunset);
        dest.writeString(this.createTime);
        dest.writeString(this.weather);
        dest.writeString(this.temp);
        dest.writeString(this.humidity);
        dest.writeString(this.dstOffset);
    }

    public static final Parcelable.Creator<ClockItem> CREATOR = new Parcelable.Creator<ClockItem>() {
        @Override
        public ClockItem createFromParcel(Parcel source) {
            return new ClockItem(source);
        }

        @Override
        public ClockItem[] newArray(int size) {
            return new ClockItem[size];
        }
    };

    public com.baidu.location.Address getAddress() {
        return address;
    }

    public String getCityAndCountryName() {
        return cityAndCountryName;
    }

    /**
     * The CityResources name wins; only when it is empty is cityAndCountryName cut at ", ". E.g.
     * an index with no resource name and "Fuzhou, China" gives "Fuzhou"; a string without ", "
     * comes back whole.
     */
    public String getCityName() {
        String cityName = CityResources.getInstance().getCityName(index);
        if (TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityAndCountryName)) {
            return cityAndCountryName.split(", ")[0];
        }
        return cityName;
    }


    public String getCoordinate() {
        return coordinate;
    }

    public String getCountryName() {
        // Opposite priority to getCityName: a two-part cityAndCountryName wins, e.g. "Fuzhou,
        // China" gives "China", and the CityResources country is returned only when that string is
        // empty or has no ", ".
        String countryName = CityResources.getInstance().getCountryName(index);
        if (!TextUtils.isEmpty(cityAndCountryName)) {
            String[] region = cityAndCountryName.split(", ");
            if (region.length >= 2)
                return region[1];
        }
        return countryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDstOffset() {
        return dstOffset;
    }

    public String getGmtOffset() {
        return gmtOffset;
    }

    public String getHumidity() {
        return humidity;
    }

    public int getIndex() {
        return index;
    }

    /**
     * coordinate must be non-null; for "26.08,119.30" this returns "26.08".
     */
    public String getLatitude() {
        return coordinate.split(",")[0];
    }

    /**
     * Needs a comma in coordinate, or index 1 is out of range; "26.08,119.30" gives "119.30".
     */
    public String getLongitude() {
        return coordinate.split(",")[1];
    }

    /**
     * Returns the same field as getGmtOffset.
     */
    public String getOffset() {
        return gmtOffset;
    }


    public String getRawOffset() {
        return rawOffset;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTemp() {
        return temp;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getWeather() {
        return weather;
    }

    public void setAddress(com.baidu.location.Address address) {
        this.address = address;
    }

    public void setCityAndCountryName(String cityAndCountryName) {
        this.cityAndCountryName = cityAndCountryName;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDstOffset(String dstOffset) {
        this.dstOffset = dstOffset;
    }

    public void setGmtOffset(String gmtOffset) {
        this.gmtOffset = gmtOffset;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRawOffset(String rawOffset) {
        this.rawOffset = rawOffset;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    @Override
    public String toString() {
        return "ClockItem{" +
                "index=" + index +
                ", cityAndCountryName='" + cityAndCountryName + '\'' +
                ", gmtOffset='" + gmtOffset + '\'' +
                ", coordinate='" + coordinate + '\'' +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", dstOffset='" + dstOffset + '\'' +
                ", rawOffset='" + rawOffset + '\'' +
                ", showIndex=" + showIndex +
                ", sunrise='" + sunrise + '\'' +
                ", sunset='" + sunset + '\'' +
                ", createTime='" + createTime + '\'' +
                ", weather='" + weather + '\'' +
                ", temp='" + temp + '\'' +
                ", humidity='" + humidity + '\'' +
                ", address=" + address +
                '}';
    }
}
