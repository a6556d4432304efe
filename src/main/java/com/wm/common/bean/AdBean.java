package com.wm.common.bean;

/**
 * One configured ad slot: the platform that serves it, its type, the platform's ad id and how
 * many clicks a day it may take.
 */
public class AdBean {

    private String platform;
    private String type;
    private String adId;
    private int clickFrequency;

    public AdBean(String platform, String type, String adId, int clickFrequency) {
        this.platform = platform;
        this.type = type;
        this.adId = adId;
        this.clickFrequency = clickFrequency;
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public String getAdId() {
        return adId;
    }

    public int getClickFrequency() {
        return clickFrequency;
    }

    @Override
    public String toString() {
        return "AdBean{platform='" + platform + "', type='" + type + "', adId='" + adId
                + "', clickFrequency=" + clickFrequency + '}';
    }
}
