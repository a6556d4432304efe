/*
 * Plain holder pairing a music entry's title and subtitle with its icon, all public fields unset
 * until assigned.
 */
package com.cyvirel.zhuanzhu;

import android.graphics.drawable.Drawable;

public class MusicItem
{
    public String title;
    public String subtitle;
    public Drawable icon;

    public String getTitle()
    {
        return title;
    }

    public Drawable getIcon()
    {
        return icon;
    }
}
