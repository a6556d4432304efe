// Stand-in for the Pangle (bytedance) ad SDK's dislike callback. It holds the callbacks of both
// SDK generations that the app implements; those of only one generation have empty defaults.
// The stand-in loads no ad, so nothing calls it.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        default void onSelected(int position, String value) {
        }

        default void onSelected(int position, String value, boolean enforce) {
        }

        default void onShow() {
        }

        void onCancel();
    }
}
