/*
 * Maps a location answer with pro, city, region, cityCode and ip fields onto IPLocation. pro acts
 * as the province, region as the district and cityCode as the adcode. Nation and both coordinates
 * are always empty strings, so a caller that needs a position cannot get one from this bean.
 */
package com.wm.common.bean;

import android.text.TextUtils;

/**
 * IP定位
 */
public class IPLocationBean3 implements IPLocation {
    public String pro;
    public String city;
    public String region;
    public String cityCode;
    public String ip;

    public IPLocationBean3() {
    }

    @Override
    public boolean isHasValue() {
        // Valid only when both city and pro are non-empty; district, code and IP are not checked.
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(pro);
    }

    @Override
    public String getNation() {
        return "";
    }

    @Override
    public String getProvince() {
        return pro;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getDistrict() {
        return region;
    }

    @Override
    public String getAdcode() {
        return cityCode;
    }

    @Override
    public String getLng() {
        return "";
    }

    @Override
    public String getLat() {
        return "";
    }

    @Override
    public String getIp() {
        return ip;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
