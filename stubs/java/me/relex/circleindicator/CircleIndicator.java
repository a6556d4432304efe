/*
 * The app's own fork of relex's CircleIndicator, written from its callers (it replaces the served
 * circleindicator artifact, which lacks the custom first dot and the colour filters): one dot per
 * page of the ViewPager, the current page's dot in the indicator colour, the others in the
 * unselected colour; the first dot may be a custom drawable (the location page's icon).
 */
package me.relex.circleindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;
    private boolean showCustomFirstIndicator;
    private int firstIndicatorResId;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = 0x80FFFFFF;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createIndicators();
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tint();
            }
        });
        createIndicators();
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    public void setShowCustomFirstIndicator(boolean showCustomFirstIndicator) {
        this.showCustomFirstIndicator = showCustomFirstIndicator;
        createIndicators();
    }

    public void setFirstIndicatorResId(int firstIndicatorResId) {
        this.firstIndicatorResId = firstIndicatorResId;
        createIndicators();
    }

    public void setIndicatorColorFilter(int color) {
        selectedColor = color;
        tint();
    }

    public void setIndicatorUnselectedColorFilter(int color) {
        unselectedColor = color;
        tint();
    }

    private void createIndicators() {
        removeAllViews();
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            if (i == 0 && showCustomFirstIndicator && firstIndicatorResId != 0) {
                dot.setImageResource(firstIndicatorResId);
            } else {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.WHITE);
                dot.setImageDrawable(circle);
            }
            int size = Math.round(6 * density);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = Math.round(4 * density);
            addView(dot, params);
        }
        tint();
    }

    private void tint() {
        int current = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setColorFilter(i == current ? selectedColor : unselectedColor);
        }
    }
}
