package com.wm.common.bean;

/**
 * A place found from the device's IP address, as each IP location service's bean gives it.
 */
public interface IPLocation {

    /**
     * True when the answer names a place.
     */
    boolean isHasValue();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getAdcode();

    String getLng();

    String getLat();

    String getIp();
}
