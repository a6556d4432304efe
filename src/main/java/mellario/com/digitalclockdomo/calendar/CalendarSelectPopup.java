/*
 * Shows a full-screen popup, anchored at the bottom, with three non-wrapping scroll pickers for
 * year, month and day, and reports the chosen date to a DateSelectListener. The constructor turns
 * the start date into list positions, then builds the lists, the views and the click handlers in
 * that order. Month and day lists come from a map supplied by CalendarHelper. They are rebuilt
 * whenever the year changes or the calendar toggle flips between Gregorian and lunar, and the
 * positions are clamped after each rebuild. A lunar selection is converted back to Gregorian
 * before the result is sent.
 */
package mellario.com.digitalclockdomo.calendar;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mellario.com.digitalclockdomo.utils.LocationUtil;

public class CalendarSelectPopup {
    private Activity activity;
    /**
     * Years run from startYear inclusive to endYear exclusive, so the year picker holds 1971
     * through 2098, 128 entries, and a year's index is the year minus startYear.
     */
    private int startYear = 1971;
    private int endYear = 2099;
    private View contentView;
    private List<String> yearList;
    private List<String> monthList;
    private List<String> dayList;
    private StringScrollPicker yearPicker;
    private StringScrollPicker monthPicker;
    private StringScrollPicker dayPicker;
    /**
     * Holds a "month" list of labels and a "day" list of per-month day lists indexed by
     * monthPosition; after switching to lunar it is the map returned by toLunarPositions, which
     * also carries the converted positions.
     */
    private HashMap<String, Object> monthDayData;
    private LinearLayout calendarSwitchLayout;
    private TextView gregorianText;
    private TextView lunarText;
    private PopupWindow popupWindow;
    private ImageView sureButton;
    private ImageView closeButton;
    private String selectedYear;
    private String selectedMonth;
    private String selectedDay;
    /**
     * These are indexes into the current lists, not calendar values; the month and day indexes are
     * clamped whenever their lists are replaced.
     */
    private int yearPosition = 0;
    private int monthPosition = 0;
    private int dayPosition = 0;
    private boolean isLunar = false;
    private DateSelectListener listener;

    /**
     * Expects a 1-based month and day and a year from 1971 to 2098, so that yearList.get finds an
     * entry; for example 2024-03-15 gives positions 53, 2 and 14. The lists must exist before the
     * pickers are set up, and the views before the clicks are bound.
     */
    public CalendarSelectPopup(Activity activity, int year, int month, int day, DateSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.yearPosition = year - startYear;
        this.monthPosition = month - 1;
        this.dayPosition = day - 1;
        initLists();
        initViews();
        bindClicks();
    }

    /**
     * Lowers the activity window's alpha to 0.5; the dismiss listener set in setupPopup sets it
     * back to 1, so closing by either button or by dismissal restores it.
     */
    public void show() {
        CalendarHelper.setWindowAlpha(activity, 0.5f);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void initLists() {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        // The strict comparison leaves endYear itself out of the list.
        for (int i = startYear; i < endYear; i++) {
            yearList.add(i + "");
        }
        // This 1..12 list is replaced by the "month" list of monthDayData as soon as updateMonths
        // runs in initPickers.
        for (int i = 1; i < 13; i++) {
            monthList.add(i + "");
        }
    }

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_calendar_select, null);
        yearPicker = (StringScrollPicker) contentView.findViewById(R.id.ssp_year);
        monthPicker = (StringScrollPicker) contentView.findViewById(R.id.ssp_month);
        dayPicker = (StringScrollPicker) contentView.findViewById(R.id.ssp_day);
        sureButton = (ImageView) contentView.findViewById(R.id.iv_sure);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        calendarSwitchLayout = (LinearLayout) contentView.findViewById(R.id.ll_change_calendar);
        gregorianText = (TextView) contentView.findViewById(R.id.tv_gregorian_calendar);
        lunarText = (TextView) contentView.findViewById(R.id.tv_lunar_calendarh);
        calendarSwitchLayout.setVisibility(LocationUtil.isZh(activity) ? View.VISIBLE : View.GONE);

        initPickers();
        setupPopup(contentView);
    }

    private void initPickers() {
        yearPicker.setIsCirculation(false);
        yearPicker.setData(yearList);
        yearPicker.setSelectedPosition(yearPosition);
        // isLunar is still false here, so Gregorian month and day data for the starting year is
        // loaded. updateMonths must run before the selected strings are read, because dayList is
        // empty until it does.
        monthDayData = CalendarHelper.getMonthDayData((startYear + yearPosition) + "");
        updateMonths();
        monthPicker.setIsCirculation(false);
        dayPicker.setIsCirculation(false);
        selectedYear = yearList.get(yearPosition);
        selectedMonth = monthList.get(monthPosition);
        selectedDay = dayList.get(dayPosition);

        yearPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                selectedYear = yearList.get(position);
                yearPosition = position;
                // In lunar mode the two-argument variant is called with startYear. Either way the
                // month list is rebuilt, and that rebuild also reloads the day list.
                if (isLunar) {
                    monthDayData = CalendarHelper.getMonthDayData(selectedYear, startYear);
                } else {
                    monthDayData = CalendarHelper.getMonthDayData(selectedYear);
                }
                updateMonths();
            }
        });
        monthPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                selectedMonth = monthList.get(position);
                monthPosition = position;
                // Each month has its own day list, so changing the month reloads the days and
                // clamps the day position.
                updateDays();
            }
        });
        dayPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                selectedDay = dayList.get(position);
                dayPosition = position;
            }
        });
    }

    private void updateMonths() {
        monthList = (List<String>) monthDayData.get("month");
        monthPicker.setData(monthList);
        // Keeps the previous month index if it still fits and otherwise picks the last month; for
        // example, index 12 against a 12-entry list becomes 11. updateDays then runs against the
        // clamped index.
        monthPosition = monthPosition >= monthList.size() ? monthList.size() - 1 : monthPosition;
        monthPicker.setSelectedPosition(monthPosition);
        updateDays();
    }

    private void updateDays() {
        dayList = ((List<List<String>>) monthDayData.get("day")).get(monthPosition);
        dayPicker.setData(dayList);
        // Applies the same clamp to days: index 30 carried into a month whose list has 28 entries
        // becomes 27, the last entry.
        dayPosition = dayPosition >= dayList.size() ? dayList.size() - 1 : dayPosition;
        dayPicker.setSelectedPosition(dayPosition);
    }

    private void setupPopup(View contentView) {
        // Full-screen and focusable. On older Android releases a background drawable is needed for
        // the back key and outside touches to dismiss the popup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CalendarHelper.setWindowAlpha(activity, 1f);
            }
        });
    }

    private void bindClicks() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> result = new HashMap<>();
                // A lunar pick is first converted to Gregorian positions. The year picker is
                // moved, the Gregorian month and day data is reloaded, and the selected strings
                // are re-read from the rebuilt lists. isLunar is then cleared, so the flag passed
                // to the listener is false on both branches.
                if (isLunar) {
                    HashMap<String, Object> gregorianCalendar = CalendarHelper.toGregorianPositions(yearPicker.getSelectedItem(), monthPosition, dayPosition, startYear);
                    monthPosition = (int) gregorianCalendar.get("monthPosition");
                    dayPosition = (int) gregorianCalendar.get("dayPosition");
                    yearPicker.setSelectedPosition((int) gregorianCalendar.get("yearPosition"));
                    monthDayData = CalendarHelper.getMonthDayData(yearPicker.getSelectedItem());
                    updateMonths();
                    updateDays();
                    selectedYear = yearList.get((int) gregorianCalendar.get("yearPosition"));
                    selectedMonth = monthList.get(monthPosition);
                    selectedDay = dayList.get(dayPosition);
                    isLunar = false;
                    refreshToggleStyle();
                }
                result.put("year", selectedYear);
                result.put("month", selectedMonth);
                result.put("day", selectedDay);
                // The listener receives string values keyed "year", "month" and "day", and is
                // called before the popup is dismissed.
                listener.onSelected(result, isLunar);
                popupWindow.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        lunarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLunar) {
                    isLunar = true;
                    // The returned map replaces monthDayData directly, so it supplies both the
                    // lunar month and day lists and the converted positions. The positions are
                    // assigned before updateMonths so the clamp applies to the converted indexes.
                    monthDayData = CalendarHelper.toLunarPositions(yearPicker.getSelectedItem(), monthPosition, dayPosition, startYear);
                    refreshToggleStyle();
                    monthPosition = (int) monthDayData.get("monthPosition");
                    dayPosition = (int) monthDayData.get("dayPosition");
                    yearPicker.setSelectedPosition((int) monthDayData.get("yearPosition"));
                    updateMonths();
                    updateDays();
                }
            }
        });

        gregorianText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLunar) {
                    isLunar = false;
                    // The conversion reads the year picker's current item, so it must happen
                    // before the picker is moved. Moving the picker first is what lets
                    // getMonthDayData load the converted Gregorian year.
                    HashMap<String, Object> gregorianCalendar = CalendarHelper.toGregorianPositions(yearPicker.getSelectedItem(), monthPosition, dayPosition, startYear);
                    refreshToggleStyle();
                    monthPosition = (int) gregorianCalendar.get("monthPosition");
                    dayPosition = (int) gregorianCalendar.get("dayPosition");
                    yearPicker.setSelectedPosition((int) gregorianCalendar.get("yearPosition"));
                    monthDayData = CalendarHelper.getMonthDayData(yearPicker.getSelectedItem());
                    updateMonths();
                    updateDays();
                }
            }
        });
    }

    /**
     * The selected side gets white text and a filled background, and the other side gets dark text
     * and a bordered background.
     */
    private void refreshToggleStyle() {
        lunarText.setTextColor(activity.getResources().getColor(isLunar ? com.just.agentweb.R.color.white : R.color.c_1b1b1b));
        lunarText.setBackgroundResource(isLunar ? R.drawable.calendar_right_1b1b1b_select : R.drawable.calendar_right_border_1b1b1b);
        gregorianText.setTextColor(activity.getResources().getColor(!isLunar ? com.just.agentweb.R.color.white : R.color.c_1b1b1b));
        gregorianText.setBackgroundResource(isLunar ? R.drawable.calendar_left_border_1b1b1b : R.drawable.calendar_left_1b1b1b_select);
    }

    public interface DateSelectListener {
        void onSelected(HashMap<String, String> result, boolean isLunar);
    }
}
