/*
 * Extends the platform NumberPicker so that any EditText child added through the three overridden
 * addView overloads gets a fixed dark text color right after it is added; children of other types
 * are added unchanged.
 */
package com.cyvirel.zhuanzhu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context){
        super(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Tinting runs after super.addView, so the child is handed to NumberPicker first and only
        // then recolored.
        tintEditText(child);
    }

    @Override
    public void addView(View child, int index,
                        android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        tintEditText(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        tintEditText(child);
    }

    /**
     * Only EditText instances are recolored; any other view, including null, fails the instanceof
     * check and is ignored.
     */
    public void tintEditText(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(Color.parseColor("#0a1623"));
        }
    }
}
