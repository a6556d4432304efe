// Stand-in for the Baidu map SDK's marker images; the stand-in map draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor();
    }
}
