// Stand-in for the Baidu map SDK's map: the map is a plain stand-in (see MapView), so settings
// and markers are taken and nothing is drawn.
package com.baidu.mapapi.map;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }

    public void addOverlay(MarkerOptions options) {
    }

    public void clear() {
    }
}
