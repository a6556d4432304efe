/*
 * Replacement for haibin's CalendarView (served by no registry): shows a month (or, folded by a
 * CalendarLayout, the selected day's week) through the app's MonthView/WeekView subclasses named
 * by the layout attributes month_view and week_view, or the twelve months of a year. A tap selects
 * a day, a sideways fling turns to the next or previous month (week), and the listeners hear of
 * the selected day and of month and year changes. Days in setSchemeDate's map are drawn marked.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    private final MonthView monthView;
    private final WeekView weekView;
    private final LinearLayout yearView;
    private final Calendar today;
    private final GestureDetector gestures;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private int yearViewYear;
    private boolean weekMode;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener calendarSelectListener;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        today = day(java.util.Calendar.getInstance());
        selected = today;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        monthView = (MonthView) dayView(a.getString(R.styleable.CalendarView_month_view), a);
        weekView = (WeekView) dayView(a.getString(R.styleable.CalendarView_week_view), a);
        int textColor = a.getColor(R.styleable.CalendarView_current_month_text_color, 0xFF333333);
        a.recycle();
        if (weekView != null) {
            weekView.setVisibility(GONE);
        }

        yearView = new LinearLayout(context);
        yearView.setOrientation(LinearLayout.VERTICAL);
        String[] monthNames = new DateFormatSymbols().getShortMonths();
        for (int row = 0; row < 4; row++) {
            LinearLayout months = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                final int month = row * 3 + column + 1;
                TextView name = new TextView(context);
                name.setText(monthNames[month - 1]);
                name.setTextColor(textColor);
                name.setGravity(Gravity.CENTER);
                name.setOnClickListener(v -> {
                    closeYearSelectLayout();
                    select(day(yearViewYear, month, today.getYear() == yearViewYear && today.getMonth() == month ? today.getDay() : 1), false);
                });
                months.addView(name, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            yearView.addView(months, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        yearView.setVisibility(GONE);
        addView(yearView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        show(today.getYear(), today.getMonth());

        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                BaseView shown = weekMode ? weekView : monthView;
                Calendar day = yearView.getVisibility() == VISIBLE ? null : shown.dayAt(e.getX(), e.getY());
                if (day != null) {
                    select(day(day.getYear(), day.getMonth(), day.getDay()), true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    turn(velocityX < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    /** Builds the app's day view of that class name, if the layout names one. */
    private BaseView dayView(String className, TypedArray a) {
        if (className == null) {
            return null;
        }
        try {
            BaseView view = (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
            view.calendarView = this;
            view.setColors(a);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no day view " + className, e);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static Calendar day(java.util.Calendar date) {
        return day(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1, date.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private Calendar cell(java.util.Calendar date) {
        Calendar calendar = day(date);
        calendar.setCurrentMonth(calendar.getYear() == shownYear && calendar.getMonth() == shownMonth);
        calendar.setCurrentDay(calendar.equals(today));
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    /** Lays out the weeks of the month (from Sunday) and the selected day's week. */
    private void show(int year, int month) {
        shownYear = year;
        shownMonth = month;
        java.util.Calendar date = new GregorianCalendar(year, month - 1, 1);
        date.add(java.util.Calendar.DAY_OF_MONTH, 1 - date.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>();
        while (days.size() % 7 != 0 || date.get(java.util.Calendar.MONTH) == month - 1 || days.isEmpty()) {
            days.add(cell(date));
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.items = days;
        if (weekView != null) {
            date = new GregorianCalendar(selected.getYear(), selected.getMonth() - 1, selected.getDay());
            date.add(java.util.Calendar.DAY_OF_MONTH, 1 - date.get(java.util.Calendar.DAY_OF_WEEK));
            List<Calendar> week = new ArrayList<>();
            for (int i = 0; i < 7; i++, date.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
                week.add(cell(date));
            }
            weekView.items = week;
            weekView.requestLayout();
            weekView.invalidate();
        }
        monthView.requestLayout();
        monthView.invalidate();
    }

    private void select(Calendar day, boolean isClick) {
        int year = shownYear;
        int month = shownMonth;
        selected = day;
        show(day.getYear(), day.getMonth());
        if (year != shownYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(shownYear);
        }
        if ((year != shownYear || month != shownMonth) && monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, isClick);
        }
    }

    /** The next (1) or previous (-1) week when folded, else month, selecting today or its first day. */
    private void turn(int direction) {
        if (yearView.getVisibility() == VISIBLE) {
            return;
        }
        java.util.Calendar date = new GregorianCalendar(selected.getYear(), selected.getMonth() - 1, weekMode ? selected.getDay() : 1);
        date.add(weekMode ? java.util.Calendar.DAY_OF_MONTH : java.util.Calendar.MONTH, weekMode ? 7 * direction : direction);
        Calendar next = day(date);
        select(weekMode || next.getYear() != today.getYear() || next.getMonth() != today.getMonth() ? next : today, false);
    }

    /** Folds the month to the selected day's week (true) or unfolds it; CalendarLayout calls it. */
    void showWeek(boolean week) {
        if (weekView != null && week != weekMode) {
            weekMode = week;
            weekView.setVisibility(week ? VISIBLE : GONE);
            monthView.setVisibility(week ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Marks the days whose "yyyyMMdd" key is in the map with its calendar's scheme and colour. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : new HashMap<>(schemeDates);
        show(shownYear, shownMonth);
    }

    public void scrollToCurrent() {
        select(today, false);
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(day(year, month, day), false);
    }

    /** Shows the twelve months of the year; a tap on one shows that month. */
    public void showYearSelectLayout(int year) {
        yearViewYear = year;
        yearView.setVisibility(VISIBLE);
        (weekMode ? weekView : monthView).setVisibility(INVISIBLE);
    }

    public void closeYearSelectLayout() {
        yearView.setVisibility(GONE);
        (weekMode ? weekView : monthView).setVisibility(VISIBLE);
    }

    public boolean isYearSelectLayoutVisible() {
        return yearView.getVisibility() == VISIBLE;
    }

    /** Hears the selected day, and at once the day selected when it is set. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public interface OnCalendarSelectListener {
        /** Never called here: every day can be selected. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
