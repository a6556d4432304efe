package com.cyvirel.zhuanzhu;

import android.graphics.drawable.Drawable;

/**
 * An app of the lock screen's white list, as the package manager describes it.
 */
public class AppInfo {
    public String appName;
    public String packageName;
    public Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return appName;
    }
}
