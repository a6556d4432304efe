/*
 * Maps a location answer with country, regionName, city, query, lat and lon fields onto the
 * IPLocation interface. regionName serves as the province, query as the IP, and lat and lon pass
 * straight through. District and adcode are always empty, while nation and the coordinates stay
 * null until they are set.
 */
package com.wm.common.bean;

import android.text.TextUtils;

/**
 * IP定位
 */
public class IPLocationBean2 implements IPLocation {
    public String country;
    public String regionName;
    public String city;
    public String query;
    public String lat;
    public String lon;

    public IPLocationBean2() {
    }

    @Override
    public boolean isHasValue() {
        // Requires both city and regionName to be non-empty. Coordinates are not checked, so a
        // bean with a city but no lat/lon still counts as having a value.
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(regionName);
    }

    @Override
    public String getNation() {
        return country;
    }

    @Override
    public String getProvince() {
        return regionName;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getDistrict() {
        return "";
    }

    @Override
    public String getAdcode() {
        return "";
    }

    @Override
    public String getLng() {
        return lon;
    }

    @Override
    public String getLat() {
        return lat;
    }

    @Override
    public String getIp() {
        return query;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
