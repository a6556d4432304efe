package mellario.com.digitalclockdomo.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items, the selected one in the middle row of five. Dragging moves the wheel
 * by whole rows (round the ends when circulating); on release the listener hears the selected
 * position. Subclasses draw one item in its row.
 */
public abstract class ScrollPickerView<T> extends View {

    private static final int VISIBLE_ROWS = 5;

    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    private boolean circulation = true;
    private float lastY;
    private float offset;
    private OnSelectedListener listener;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<T> data) {
        this.data = new ArrayList<>(data);
        selectedPosition = Math.max(0, Math.min(selectedPosition, this.data.size() - 1));
        invalidate();
    }

    public void setIsCirculation(boolean circulation) {
        this.circulation = circulation;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        offset = 0;
        invalidate();
    }

    public T getSelectedItem() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    private int rowHeight() {
        return Math.max(1, getHeight() / VISIBLE_ROWS);
    }

    /** The data position of the row that many rows below the selected one, or -1. */
    private int positionAt(int row) {
        int position = selectedPosition + row;
        if (circulation && !data.isEmpty()) {
            return (position % data.size() + data.size()) % data.size();
        }
        return position >= 0 && position < data.size() ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (Math.abs(offset) >= rowHeight()) {
                    int next = positionAt(offset > 0 ? -1 : 1);
                    offset -= Math.signum(offset) * rowHeight();
                    if (next < 0) {
                        offset = 0;
                        break;
                    }
                    selectedPosition = next;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null && !data.isEmpty()) {
                    listener.onSelected(this, selectedPosition);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
            int position = positionAt(row);
            if (position >= 0) {
                drawItem(canvas, data.get(position), row, getHeight() / 2f + (row - 0.5f) * rowHeight() + offset, rowHeight());
            }
        }
    }

    /** Draws an item; row is its place from the selected row (0), top the top of its row. */
    protected abstract void drawItem(Canvas canvas, T item, int row, float top, int rowHeight);

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }
}
