/*
 * Shows three TimerLooperView wheels, for hours, minutes and seconds, inflated from one layout
 * into this LinearLayout. Each wheel gets a listener. The listener looks up the item at the
 * selected index, stores it in that wheel's field if it is an Integer, and then reports all three
 * stored values together. The three selected fields are the state the wheels share, so each report
 * mixes one fresh value with the last values of the other two wheels. A wheel that has not been
 * picked yet reports 0.
 */
package mellario.com.digitalclockdomo.timer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mellario.LCDWatch.Pro.R;

import mellario.com.digitalclockdomo.view.loopview.LoopViewListener;

public class TimerPickView extends LinearLayout {
    /**
     * Gets the whole time after any single wheel changes, including the two parts that did not
     * change.
     */
    public interface TimeChangeListener {

        /**
         * when a new time selected
         */
        void onTimeChanged(int hour, int minute, int second);
    }

    private TimerLooperView hourPicker;
    private TimerLooperView minutePicker;
    private TimerLooperView secondPicker;

    /**
     * Last Integer picked on each wheel. These start at 0 and keep their value across callbacks.
     */
    private int selectedHour;
    private int selectedMinute;
    private int selectedSecond;
    /**
     * Null until set. Selections made before then still update the fields but are not reported.
     */
    private TimeChangeListener timeListener;

    public TimerPickView(Context context) {
        super(context);

        initView(context);
    }


    public TimerPickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimerPickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Can be replaced at any time, and null stops further reports.
     */
    public void setTimePickerListener(TimeChangeListener listener) {
        timeListener = listener;
    }

    public void initView(Context context) {
        // Inflates into this view as root, so the lookups below search this view's own children.
        // Each of the three ids must be a TimerLooperView, or its cast throws.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.timer_picker_layout, this);
        hourPicker = (TimerLooperView) layout.findViewById(R.id.hour_picker);
        minutePicker = (TimerLooperView) layout.findViewById(R.id.minute_picker);
        secondPicker = (TimerLooperView) layout.findViewById(R.id.second_picker);

        hourPicker.setListener(new LoopViewListener() {
            @Override
            public void onItemSelected(int i) {
                // Negative indices are skipped, because get would throw on them.
                if (i >= 0) {
                    Object obj = hourPicker.getArrayList().get(i);
                    // Non-Integer items leave selectedHour unchanged. For example, picking an item
                    // holding Integer 5 sets selectedHour to 5 and reports (5, selectedMinute,
                    // selectedSecond).
                    if (obj instanceof Integer) {
                        selectedHour = (int) obj;
                        if (timeListener != null) {
                            timeListener.onTimeChanged(selectedHour, selectedMinute, selectedSecond);
                        }
                    }
                }
            }

        });
        // Places the wheel on its first item.
        hourPicker.setInitPosition(0);

        // Same pattern as the hour wheel, but it writes selectedMinute.
        minutePicker.setListener(new LoopViewListener() {
            @Override
            public void onItemSelected(int i) {
                if (i >= 0) {
                    Object obj = minutePicker.getArrayList().get(i);
                    if (obj instanceof Integer) {
                        selectedMinute = (int) obj;
                        if (timeListener != null) {
                            timeListener.onTimeChanged(selectedHour, selectedMinute, selectedSecond);
                        }
                    }

                }
            }
        });
        minutePicker.setInitPosition(0);

        // Same pattern again, writing selectedSecond. This is the last wheel set up.
        secondPicker.setListener(new LoopViewListener() {
            @Override
            public void onItemSelected(int i) {
                if (i >= 0) {
                    Object obj = secondPicker.getArrayList().get(i);
                    if (obj instanceof Integer) {
                        selectedSecond = (int) obj;
                        if (timeListener != null) {
                            timeListener.onTimeChanged(selectedHour, selectedMinute, selectedSecond);
                        }
                    }

                }
            }
        });
        secondPicker.setInitPosition(0);


    }
}
