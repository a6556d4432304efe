/*
 * Presets a MyLoopView for the timer picker wheels. Each constructor passes its arguments to the
 * superclass, then applies the same fixed style: text size 33, nine visible items, white center
 * text and a digital monospace font file.
 */
package mellario.com.digitalclockdomo.timer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import mellario.com.digitalclockdomo.view.MyLoopView;

public class TimerLooperView extends MyLoopView {
    public TimerLooperView(Context context) {
        super(context);
        setupStyle(context);
    }

    public TimerLooperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupStyle(context);
    }

    public TimerLooperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupStyle(context);
    }

    private void setupStyle(Context context) {
        setTextSize(33.0f);
        setItemsVisibleCount(9);
        setCenterTextColor(ContextCompat.getColor(context, android.R.color.white));
        setTextFont("fonts/Digital-7Mono.ttf");

        // Runs once, after all the setters above, in every constructor path.
        refreshStyle();
    }

}
