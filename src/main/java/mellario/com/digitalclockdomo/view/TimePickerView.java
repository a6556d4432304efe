/*
 * Combines loop-view pickers for hour, minute and optionally second into one time selector. setup
 * inflates the layout into this view and wires a listener on each active picker. Each listener
 * stores the selected Integer item into its field and reports hour, minute and second together to
 * the OnTimeChangedListener. setInitTime and the getters use the same fields, so they reflect the
 * latest selection or initialization.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mellario.LCDWatch.Pro.R;

import mellario.com.digitalclockdomo.view.loopview.LoopViewListener;

public class TimePickerView extends LinearLayout {
    private static final String TAG = TimePickerView.class.getName();

    private MyLoopView hourPicker;
    private MyLoopView minutePicker;
    private MyLoopView secondPicker;

    /**
     * The hour.
     */
    private int hour;

    /**
     * The minute.
     */
    private int minute;
    /**
     * The second
     */
    private int second;

    /**
     * Picker mode; 1 also shows the second picker.
     */
    private int pickerMode = 0;

    /**
     * The on time changed listener.
     */
    private OnTimeChangedListener timePickerListener;

    /**
     * Each value is stored only when its picker exists; the second is never set here and keeps its
     * last value.
     */
    public void setInitTime(int hour, int minute) {
        if (hourPicker != null) {
            this.hour = hour;
            hourPicker.setInitPosition(hour);
        }
        if (minutePicker != null) {
            this.minute = minute;
            minutePicker.setInitPosition(minute);
        }
    }

    /**
     * Set the callback that is notified when a picker item is selected.
     *
     * @param onTimeChangedListener the callback.
     */
    public void setTimePickerListener(OnTimeChangedListener onTimeChangedListener) {
        this.timePickerListener = onTimeChangedListener;
    }

    public TimePickerView(Context context) {
        super(context);
        setup(context);
    }

    public void setup(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout and
        // returns it, so findViewById searches this view.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.time_picker, this);
        hourPicker = layout.findViewById(R.id.hour_picker);
        minutePicker = layout.findViewById(R.id.minute_picker);

        hourPicker.setListener(new LoopViewListener() {
            @Override
            public void onItemSelected(int currentPosition) {
                // The item is read from the picker's list at the selected position; non-Integer
                // items are ignored and nothing is reported.
                Object currentItem = hourPicker.getArrayList().get(currentPosition);
                if (currentItem instanceof Integer) {
                    hour = (int) currentItem;
                    Log.d(TAG, "onItemSelected: " + currentItem);
                    // The callback gets all three fields, so minute and second come from their
                    // last stored values.
                    if (timePickerListener != null)
                        timePickerListener.onTimeChanged(hour, minute, second);
                }

            }
        });

        hourPicker.setInitPosition(0);

        minutePicker.setListener(new LoopViewListener() {
            @Override
            public void onItemSelected(int currentPosition) {
                Object currentItem = minutePicker.getArrayList().get(currentPosition);
                if (currentItem instanceof Integer) {
                    minute = (int) currentItem;
                    Log.d(TAG, "onItemSelected: " + currentItem);
                    if (timePickerListener != null)
                        timePickerListener.onTimeChanged(hour, minute, second);
                }
            }
        });
        minutePicker.setInitPosition(0);

        // The second picker is looked up, shown and wired only in mode 1; otherwise second stays
        // at its default 0 and is reported as 0.
        if (pickerMode == 1) {
            secondPicker = layout.findViewById(R.id.second_picker);
            secondPicker.setVisibility(VISIBLE);
            secondPicker.setListener(new LoopViewListener() {
                @Override
                public void onItemSelected(int currentPosition) {
                    Object currentItem = secondPicker.getArrayList().get(currentPosition);
                    if (currentItem instanceof Integer) {
                        second = (int) currentItem;
                        Log.d(TAG, "onItemSelected: " + currentItem);
                        if (timePickerListener != null)
                            timePickerListener.onTimeChanged(hour, minute, second);
                    }
                }
            });
            secondPicker.setInitPosition(0);
        }

    }

    /**
     * Returns the stored hour rather than reading the picker again.
     */
    public int getCurrentHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public interface OnTimeChangedListener {

        /**
         * Called upon a time change.
         *
         * @param hour   The hour that was set.
         * @param minute The minute that was set.
         * @param second The second that was set.
         */
        void onTimeChanged(int hour, int minute, int second);

    }

}
