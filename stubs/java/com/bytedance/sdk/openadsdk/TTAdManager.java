// Stand-in for the Pangle (bytedance) ad SDK's manager: hands out loaders that load no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
