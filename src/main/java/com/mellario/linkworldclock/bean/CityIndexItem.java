package com.mellario.linkworldclock.bean;

import org.litepal.crud.DataSupport;

/**
 * One row of the city index table: a copy of the city list with the "City, Country" name that
 * ClockItem rows use, the sort key, whether the city already has a clock and its offsets.
 */
public class CityIndexItem extends DataSupport {
    private int index;//城市在资源数组中的索引
    private String cityAndCountryName;
    private String cityName;//排序用的城市名
    private boolean isAlreadyAdd;//是否已经添加到时钟列表
    private String rawOffset;
    private String gmtOffset;
    private String dstOffset;

    public CityIndexItem() {
    }

    public CityIndexItem(int index, String cityAndCountryName) {
        this.index = index;
        this.cityAndCountryName = cityAndCountryName;
    }

    public int getIndex() {
        return index;
    }

    public String getCityAndCountryName() {
        return cityAndCountryName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAlreadyAdd(boolean alreadyAdd) {
        isAlreadyAdd = alreadyAdd;
    }

    public String getRawOffset() {
        return rawOffset;
    }

    public String getGmtOffset() {
        return gmtOffset;
    }

    public String getDstOffset() {
        return dstOffset;
    }
}
