// Stand-in for the Baidu map SDK's camera change; the stand-in map draws nothing.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    MapStatusUpdate() {
    }
}
