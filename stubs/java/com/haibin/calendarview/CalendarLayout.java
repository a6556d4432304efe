/*
 * Replacement for haibin's CalendarLayout (served by no registry): a vertical layout holding a
 * CalendarView and the content below it. An upward fling folds the calendar to the selected day's
 * week; a downward fling unfolds it once the content (the child that is a CalendarScrollView) is
 * scrolled to its top.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    private final GestureDetector gestures;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                CalendarView calendarView = null;
                CalendarScrollView content = null;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    calendarView = child instanceof CalendarView ? (CalendarView) child : calendarView;
                    content = child instanceof CalendarScrollView ? (CalendarScrollView) child : content;
                }
                if (calendarView != null && Math.abs(velocityY) > Math.abs(velocityX)) {
                    if (velocityY < 0) {
                        calendarView.showWeek(true);
                    } else if (content == null || content.isScrollToTop()) {
                        calendarView.showWeek(false);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /** The content below the calendar, asked whether it is scrolled to its top. */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }
}
