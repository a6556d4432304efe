// Stand-in for the Baidu map SDK's setup: nothing to set up, since the map is a plain stand-in
// (see map.MapView).
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
