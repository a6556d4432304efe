// Stand-in for the Baidu map SDK's coordinate; the stand-in map draws nothing.
package com.baidu.mapapi.model;

public class LatLng {
    public LatLng(double latitude, double longitude) {
    }
}
