// Stand-in for the Baidu Mobile Statistics SDK: records nothing.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    private StatService() {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }

    public static void onEventStart(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }
}
