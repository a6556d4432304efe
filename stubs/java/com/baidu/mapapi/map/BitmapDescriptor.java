// Stand-in for the Baidu map SDK's marker image; the stand-in map draws nothing.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
