package com.wm.common.util;

import android.widget.Toast;

import com.cysano.common.util.AppManager;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String text) {
        Toast.makeText(AppManager.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
