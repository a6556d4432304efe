// Stand-in for the bytedance AppLog analytics SDK's event picker: picks nothing.
package com.bytedance.applog.picker;

import android.content.Context;

import com.bytedance.applog.InitConfig;

public class Picker {
    public Picker(Context context, InitConfig config) {
    }
}
