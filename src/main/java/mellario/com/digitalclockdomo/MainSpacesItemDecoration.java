/*
 * Gives every RecyclerView item the same inset on all four sides.
 */
package mellario.com.digitalclockdomo;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MainSpacesItemDecoration extends RecyclerView.ItemDecoration{
    private int space;
    public MainSpacesItemDecoration(int space) {
        this.space = space;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Neighbours each add space, so with space 8 items sit 16 apart and 8 from the edges.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom=space;
            outRect.top=space;
    }
}
