// Stand-in for the Pangle (bytedance) ad SDK's dislike callback; the stand-in loads no ad, so
// nothing calls it.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onShow();

        void onCancel();
    }
}
