/*
 * A vertical container that tells the calendar library's CalendarLayout whether the list under the
 * calendar is scrolled to its top, so the layout can decide if a drag should collapse or expand
 * the calendar. It finds a ViewPager as its second child, keeps that pager's adapter, and asks the
 * adapter's current EventFragment for the answer.
 */
package mellario.com.digitalclockdomo.timemanage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.haibin.calendarview.CalendarLayout;

import mellario.com.digitalclockdomo.timemanage.EventFragment;
import mellario.com.digitalclockdomo.timemanage.adapter.TabFragmentAdapter;

public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {

    private TabFragmentAdapter adapter;


    public CalendarLinearLayout(Context context) {
        super(context);
    }

    public CalendarLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Asks the fragment shown in the pager whether its content is scrolled to the top
    @Override
    public boolean isScrollToTop() {
        // The lookup runs again on each call until a ViewPager is found at child index 1, then the
        // adapter is kept; until then the method returns false.
        if (adapter == null && getChildCount() > 1 && getChildAt(1) instanceof ViewPager) {
            adapter = (TabFragmentAdapter) ((ViewPager) getChildAt(1)).getAdapter();
        }
        return adapter != null && ((EventFragment)adapter.getPrimaryFragment()).isScrollTop();
    }
}
