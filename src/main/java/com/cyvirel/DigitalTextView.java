package com.cyvirel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DigitalTextView extends TextView {

    static final String TAG = "DigitalTextView";

    public DigitalTextView(Context context) {
        this(context, null);
    }

    public DigitalTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Loads the digital font on every construction. If the asset is missing or unreadable, the
     * error is logged and the default typeface stays.
     */
    void init(Context context) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Digital-7Mono.ttf");
            this.setTypeface(typeface);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }
}
