/*
 * Configures a LoopView wheel to show one of ten kinds of values, chosen by a style code from 0 to
 * 9. The code comes from the loopStyle XML attribute or is set later through setStyle. setup fills
 * the numeric backing lists once through setupAllData, turns the list for the chosen style into
 * strings with the get…StringArray helpers, and passes them to setItems. It then applies a fixed
 * text size, visible count, centre colour and font. getArrayList exposes the unformatted backing
 * list for a style, in the same order as the items shown.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Locale;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.view.loopview.LoopView;

public class MyLoopView extends LoopView {

    private final static String TAG = MyLoopView.class.getName();

    /**
     * Current style code; stays 0 (weekday) until the attribute or setStyle sets it.
     */
    private int mStyle;

    /**
     * setup and setStyle compare the style value against these codes, and getArrayList uses them
     * to pick a list.
     */
    private static final int WEEKDAY_STYLE = 0;
    private static final int CURRENT_TIME_STYLE = 1;
    private static final int DURATION_STYLE = 2;
    private static final int HOUR_STYLE = 3;
    private static final int MINUTE_STYLE = 4;
    private static final int ARITH_NUMBER_STYLE = 5;
    private static final int ARITH_SHAKE_NUMBER_STYLE = 6;
    private static final int YEAR_STYLE = 7;
    private static final int MONTH_STYLE = 8;
    private static final int DAY_STYLE = 9;


    public MyLoopView(Context context) {
        super(context);
        setup(context, null, 0);
    }

    public MyLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, 0);
    }

    public MyLoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup(context, attrs, defStyle);
    }

    /**
     * These initializers run before each constructor body calls setup, even though they appear
     * below the constructors, so setupAllData finds the lists allocated.
     */
    private ArrayList<String> weekdayArray = new ArrayList<>();
    private ArrayList<Integer> currentTimeArray = new ArrayList<>();
    private ArrayList<Integer> durationArray = new ArrayList<>();
    private ArrayList<Integer> hourArray = new ArrayList<>();
    private ArrayList<Integer> minuteArray = new ArrayList<>();
    private ArrayList<Integer> numberArray = new ArrayList<>();
    private ArrayList<Integer> shakeNumberArray = new ArrayList<>();
    private ArrayList<Integer> yearArray = new ArrayList<>();
    private ArrayList<Integer> monthArray = new ArrayList<>();
    private ArrayList<Integer> dayArray = new ArrayList<>();

    /**
     * Returns the backing list for the current style.
     */
    public ArrayList getArrayList() {
        return getArrayList(mStyle);
    }

    /**
     * Returns the backing list itself, not a copy, so changes to it alter what later formatting
     * produces. An unknown code returns null. The raw type lets one method return both the String
     * weekday list and the Integer lists.
     */
    public ArrayList getArrayList(int style) {
        ArrayList items = null;
        switch (style) {
            case WEEKDAY_STYLE:
                items = weekdayArray;
                break;
            case CURRENT_TIME_STYLE:
                items = currentTimeArray;
                break;
            case DURATION_STYLE:
                items = durationArray;
                break;
            case HOUR_STYLE:
                items = hourArray;
                break;
            case MINUTE_STYLE:
                items = minuteArray;
                break;
            case ARITH_NUMBER_STYLE:
                items = numberArray;
                break;
            case ARITH_SHAKE_NUMBER_STYLE:
                items = shakeNumberArray;
                break;
            case YEAR_STYLE:
                items = yearArray;
                break;
            case MONTH_STYLE:
                items = monthArray;
                break;
            case DAY_STYLE:
                items = dayArray;
                break;
        }
        return items;
    }

    /*
     * 当前时间
     */
    private ArrayList<String> getCurrentTimeStringArray(ArrayList<Integer> itemArray) {
        ArrayList<String> items = new ArrayList<>();
        for (Integer integer : itemArray) {
            items.add(timeString(integer));
        }
        return items;
    }

    /**
     * Treats the value as minutes since midnight: 125 gives 125/60 = 2 and 125 % 60 = 5, so
     * "02:05".
     */
    private String timeString(int itemValue) {
        int hour = itemValue / 60;
        int minute = itemValue % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    /*
     * 时长（分钟）
     */
    private ArrayList<String> getDurationStringArray(ArrayList<Integer> itemArray) {
        ArrayList<String> items = new ArrayList<>();
        for (Integer integer : itemArray) {
            // Appends a minutes unit, e.g. 15 → "15 min".
            items.add(integer + " min");
        }
        return items;
    }

    /**
     * Pads to two digits, e.g. 7 → "07"; setup also uses this for months and days.
     */
    private ArrayList<String> getHourStringArray(ArrayList<Integer> itemArray) {
        ArrayList<String> items = new ArrayList<>();
        for (int integer : itemArray) {
            items.add(String.format(Locale.getDefault(), "%02d", integer));
        }
        return items;
    }

    /*
     * 计算数字
     */
    private ArrayList<String> getNumberStringArray(ArrayList<Integer> itemArray) {
        ArrayList<String> items = new ArrayList<>();
        for (Integer integer : itemArray) {
            // No padding, e.g. 7 → "7"; also used for years.
            items.add(integer + "");
        }
        return items;
    }

    /**
     * 计算数字
     */
    private ArrayList<String> getNumberShakeStringArray(ArrayList<Integer> itemArray) {
        // Produces the same output as getNumberStringArray; setup uses it for the 10..99 list.
        ArrayList<String> items = new ArrayList<>();
        for (Integer integer : itemArray) {
            items.add(integer + "");
        }
        return items;
    }
    /*
     * 分钟
     */
    private ArrayList<String> getMinuteStringArray(ArrayList<Integer> itemArray) {
        ArrayList<String> items = new ArrayList<>();
        for (int integer : itemArray) {
            items.add(String.format(Locale.getDefault(), "%02d", integer));
        }
        return items;
    }

    /**
     * Called from every constructor. The style's items are set only when attrs is present;
     * otherwise mStyle stays 0 and no items are set here. The display settings at the end apply
     * either way.
     */
    private void setup(Context context, AttributeSet attrs, int defStyle) {


        setupAllData();


        if (null != attrs) {
            // The style value is copied into mStyle before recycle, because the TypedArray must
            // not be used afterwards.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyLoopView);
            mStyle = a.getInt(R.styleable.MyLoopView_loopStyle, WEEKDAY_STYLE);
            a.recycle();

            switch (mStyle) {
                case WEEKDAY_STYLE:
                    setItems(weekdayArray);
                    break;
                case CURRENT_TIME_STYLE:
                    setItems(getCurrentTimeStringArray(currentTimeArray));
                    break;
                case DURATION_STYLE:
                    setItems(getDurationStringArray(durationArray));
                    break;
                case HOUR_STYLE:
                    setItems(getHourStringArray(hourArray));
                    break;
                case MINUTE_STYLE:
                    setItems(getMinuteStringArray(minuteArray));
                    break;
                case ARITH_NUMBER_STYLE:
                    setItems(getNumberStringArray(numberArray));
                    break;
                case ARITH_SHAKE_NUMBER_STYLE:
                    setItems(getNumberShakeStringArray(shakeNumberArray));
                    break;
                case YEAR_STYLE:
                    setItems(getNumberStringArray(yearArray));
                    break;
                case MONTH_STYLE:
                    setItems(getHourStringArray(monthArray));
                    break;
                case DAY_STYLE:
                    setItems(getHourStringArray(dayArray));
                    break;
            }

        }


        // Fixed display values applied after the items; any other size, count, colour or font must
        // be set after construction.
        setTextSize(30f);
        setItemsVisibleCount(5);
        setCenterTextColor(ContextCompat.getColor(context, android.R.color.white));

        setTextFont("fonts/Digital-7Mono.ttf");


    }

    /**
     * Each list is filled only while it is empty, so repeated calls add nothing. Ranges: hours
     * 0..23, minutes 0..59, numbers 1..30, shake numbers 10..99, months 1..12, days 1..31.
     */
    private void setupAllData() {

        if (hourArray.size() == 0) {
            int hour = 0;
            for (int i = 0; i <= 23; i++) {
                hourArray.add(hour);
                hour++;
            }
        }

        if (minuteArray.size() == 0) {
            int minute = 0;
            for (int i = 0; i <= 59; i++) {
                minuteArray.add(minute);
                minute++;
            }
        }


        if (numberArray.size() == 0) {
            int itemValue = 0;
            for (int i = 0; i <= 29; i++) {
                // Pre-increment from 0: the 30 passes give 1..30, not 0..29.
                numberArray.add(++itemValue);

            }
        }

        if (shakeNumberArray.size() == 0) {
            int itemValue = 9;
            // i only counts 90 passes; the values come from itemValue, starting at 10 and ending
            // at 99.
            for (int i = 10; i <= 99; i++) {
                shakeNumberArray.add(++itemValue);

            }
        }


        // The year is the text before the first '-' of CalendarUtil.getCurrentDate(), minus 10. It
        // must parse as an integer or valueOf throws, and it is computed even when the list is
        // already filled. With pre-increment, the 150 entries run from that year minus 9 to that
        // year plus 140.
        int year = Integer.valueOf(CalendarUtil.getCurrentDate().split("-")[0]) - 10;
        if (yearArray.size() > 0) {

        } else {
            int number_year = 150;//一共150年
            for (int i = 0; i < number_year; i++) {
                yearArray.add(++year);
            }
        }

        if (monthArray.size() > 0) {

        } else {
            int month = 0;
            int number_month = 12;//一共12个月
            for (int i = 0; i < number_month; i++) {
                monthArray.add(++month);
            }
        }

        if (dayArray.size() > 0) {

        } else {
            int day = 0;
            // Always 31 entries, whatever the month.
            int number_day = 31;//一共31天
            for (int i = 0; i < number_day; i++) {
                dayArray.add(++day);
            }
        }
    }

    /**
     * Codes 0..9 change the items. Year, month and day codes format their lists as setup does.
     */
    public void setStyle(int style) {
        // Stores the code even when it matches no case, which leaves the items unchanged and makes
        // getArrayList() return null. Minutes and the two number styles are formatted differently
        // from setup: minute 5 shows "5" here but "05" after setup, and number 7 shows "07" here
        // but "7" after setup.
        mStyle = style;

        switch (style) {
            case WEEKDAY_STYLE:
                setItems(weekdayArray);
                break;
            case CURRENT_TIME_STYLE:
                setItems(getCurrentTimeStringArray(currentTimeArray));
                break;
            case DURATION_STYLE:
                setItems(getDurationStringArray(durationArray));
                break;
            case HOUR_STYLE:
                setItems(getHourStringArray(hourArray));
                break;
            case MINUTE_STYLE:
                setItems(getNumberStringArray(minuteArray));
                break;
            case ARITH_NUMBER_STYLE:
                setItems(getHourStringArray(numberArray));
                break;
            case ARITH_SHAKE_NUMBER_STYLE:
                setItems(getHourStringArray(shakeNumberArray));
                break;
            case YEAR_STYLE:
                setItems(getNumberStringArray(yearArray));
                break;
            case MONTH_STYLE:
                setItems(getHourStringArray(monthArray));
                break;
            case DAY_STYLE:
                setItems(getHourStringArray(dayArray));
                break;
        }

    }
}
