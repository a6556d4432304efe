/*
 * Sizes the image view from BitmapUtil values rather than from the parent's layout constraints:
 * the width is taken from getPreviewSize and the height from getBottomOffset, read once during
 * construction.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import mellario.com.digitalclockdomo.utils.BitmapUtil;

public class MyFitImageView extends AppCompatImageView {

    private final String TAG = MyFitImageView.class.getSimpleName();

    private int screenWidth, screenHeight;
    private int fitWidth, fitHeight;

    public MyFitImageView(Context context) {
        this(context, null);
    }

    public MyFitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }


    /**
     * The sizes are fixed when the view is built and are not read again on later layouts.
     */
    private void initSizes() {
        screenWidth = BitmapUtil.getPreviewSize();
        screenHeight = BitmapUtil.getBottomOffset();
        fitWidth = screenWidth;
        fitHeight = screenHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the superclass measured with the stored fit size, whatever the
        // measure specs allowed.
        setMeasuredDimension(fitWidth, fitHeight);
    }

}
