/*
 * Holds a province, city and adcode location answer and exposes it through the IPLocation
 * interface, with nation, district and IP always empty. Longitude and latitude come from the
 * rectangle string: setRectangle parses it into lonlatValue, and getLng/getLat read its first and
 * second entries. Coordinates therefore appear only after setRectangle or setLonlatValue is
 * called; assigning the public rectangle field directly leaves them empty.
 */
package com.wm.common.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IP定位地理位置信息bean
 */
public class IPLocationBean implements IPLocation {
    public String province;
    public String city;
    public String adcode;
    public String rectangle;
    public List<String> lonlatValue;

    public IPLocationBean() {
    }

    /**
     * Splits on ";" and then on ",", flattening every piece into one list, so
     * "116.0,39.0;117.0,40.0" becomes four entries in that order. Returns null for null or empty
     * input. Because the list is flat, only the first pair is ever read back as coordinates.
     */
    public static List<String> parseLonLatValue(String lonlatValue) {
        if (TextUtils.isEmpty(lonlatValue)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        String[] lonlatValues = lonlatValue.split(";");
        if (lonlatValues == null) {
            return null;
        }
        for (String value : lonlatValues) {
            String[] values = value.split(",");
            if (values != null) {
                list.addAll(Arrays.asList(values));
            }
        }
        return list;
    }

    @Override
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getRectangle() {
        return rectangle;
    }

    public void setRectangle(String rectangle) {
        this.rectangle = rectangle;
        // Keeps the parsed coordinate list in step with the rectangle; a null or empty rectangle
        // resets the list to null.
        lonlatValue = parseLonLatValue(rectangle);
    }

    @Override
    public boolean isHasValue() {
        // A location counts as present only when both city and province are non-empty; adcode and
        // rectangle are not checked.
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(province);
    }

    @Override
    public String getNation() {
        return "";
    }

    @Override
    public String getDistrict() {
        return "";
    }

    @Override
    public String getLng() {
        return getLongitude();
    }

    public String getLongitude() {
        // Returns an empty string rather than null when the rectangle was never parsed or produced
        // no pieces.
        return lonlatValue != null && lonlatValue.size() >= 1 ? lonlatValue.get(0) : "";
    }

    @Override
    public String getLat() {
        return getLatitude();
    }

    public String getLatitude() {
        // Needs at least two pieces, so a rectangle holding a single value gives a longitude but
        // an empty latitude.
        return lonlatValue != null && lonlatValue.size() >= 2 ? lonlatValue.get(1) : "";
    }

    @Override
    public String getIp() {
        return "";
    }

    @Override
    public String toString() {
        // The parsed coordinate list is left out of the text.
        return "IPLocationBean{province='" + this.province + '\'' + ", city='" + this.city + '\'' + ", adcode='" + this.adcode + '\'' + ", rectangle='" + this.rectangle + '\'' + '}';
    }

    public void setLonlatValue(List<String> lonlatValue) {
        this.lonlatValue = lonlatValue;
    }
}
