package mellario.com.digitalclockdomo.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items that is dragged or flung vertically and always comes to rest with one
 * item in the middle row; the listener is then told that item's index. By default the wheel is
 * endless (after the last item comes the first again); setNotLoop stops it at both ends.
 */
public class LoopView extends View {
    private static final float LINE_SPACING = 1.8f;

    private List<String> items = new ArrayList<>();
    private float textSize = 16f;
    private int itemsVisibleCount = 7;
    private int centerTextColor = Color.BLACK;
    private int outerTextColor = Color.GRAY;
    private Typeface typeface = Typeface.DEFAULT;
    private boolean loop = true;
    private OnItemSelectedListener listener;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private float itemHeight;
    /**
     * How far the wheel is turned, in pixels: item i sits in the middle row at i * itemHeight.
     */
    private float offset;
    private int selectedIndex = -1;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offset = clamp(offset + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int min = loop ? Integer.MIN_VALUE / 2 : 0;
                int max = loop ? Integer.MAX_VALUE / 2 : (int) maxOffset();
                scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
        refreshStyle();
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        int index = selectedIndex < 0 ? 0 : Math.min(selectedIndex, Math.max(0, this.items.size() - 1));
        offset = index * itemHeight;
        selectedIndex = index;
        requestLayout();
        invalidate();
    }

    /**
     * The text size in sp.
     */
    public void setTextSize(float size) {
        textSize = size;
        refreshStyle();
    }

    /**
     * How many rows show at once; an even count shows one more.
     */
    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
        refreshStyle();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        refreshStyle();
    }

    /**
     * A font from the app's assets, such as "fonts/Digital-7Mono.ttf".
     */
    public void setTextFont(String assetPath) {
        typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
        refreshStyle();
    }

    public void setNotLoop() {
        loop = false;
        offset = clamp(offset);
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    /**
     * Turns the wheel to the item at once, without telling the listener.
     */
    public void setCurrentPosition(int position) {
        scroller.forceFinished(true);
        selectedIndex = position;
        offset = clamp(position * itemHeight);
        invalidate();
    }

    public int getSelectedItem() {
        return selectedIndex;
    }

    /**
     * Applies the text size, colours and font set so far.
     */
    public void refreshStyle() {
        float px = textSize * getResources().getDisplayMetrics().scaledDensity;
        for (Paint paint : new Paint[]{centerPaint, outerPaint}) {
            paint.setTextSize(px);
            paint.setTypeface(typeface);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        centerPaint.setColor(centerTextColor);
        outerPaint.setColor(outerTextColor);
        float oldHeight = itemHeight;
        itemHeight = px * LINE_SPACING;
        if (oldHeight > 0) {
            offset = offset / oldHeight * itemHeight;
        } else if (selectedIndex > 0) {
            offset = selectedIndex * itemHeight;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, centerPaint.measureText(item));
        }
        // Offered a width (a weighted column of a wrapped row), the wheel takes all of it.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * itemsVisibleCount) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = clamp(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Snaps to the nearest item and reports it.
     */
    private void settle() {
        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        int step = Math.round(offset / itemHeight);
        offset = step * itemHeight;
        selectedIndex = indexOf(step);
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
        }
    }

    private int indexOf(int step) {
        int size = items.size();
        return loop ? ((step % size) + size) % size : Math.max(0, Math.min(size - 1, step));
    }

    private float maxOffset() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    private float clamp(float value) {
        return loop ? value : Math.max(0, Math.min(maxOffset(), value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int first = (int) Math.floor(offset / itemHeight);
        float shift = offset - first * itemHeight;
        int half = itemsVisibleCount / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int step = first + row;
            if (!loop && (step < 0 || step >= items.size())) {
                continue;
            }
            float rowCenter = centerY + row * itemHeight - shift;
            boolean center = Math.abs(rowCenter - centerY) < itemHeight / 2;
            Paint paint = center ? centerPaint : outerPaint;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(indexOf(step)), x, baseline, paint);
        }
    }
}
