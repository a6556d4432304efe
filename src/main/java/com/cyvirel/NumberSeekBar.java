package com.cyvirel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The focus length slider (5 to 125 minutes); the number it picks is shown beside it by the
 * focus screen.
 */
@SuppressLint("AppCompatCustomView")
public class NumberSeekBar extends SeekBar {

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
