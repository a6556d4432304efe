/*
 * A text view that loads a digital-font typeface from the app assets when constructed and, when
 * its width and height measure specs differ, forces itself into a square sized from the screen
 * width.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

public class ReminderTextView extends AppCompatTextView {

    private Context mContext;

    public ReminderTextView(Context context) {
        super(context);
        this.mContext = context;
        setup(context);
    }

    public ReminderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setup(context);
    }

    public ReminderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setup(context);
    }

    private void setup(Context context) {
        Typeface typeface;
        String path;
        // The global italic flag selects the asset: true loads the Digital-7Mono file, false the
        // Digital-7Mono-Italic one.
        if (GlobalConfigure.getInstance().isItalicTypeface()) {
            path = "fonts/Digital-7Mono.ttf";
        } else {
            path = "fonts/Digital-7Mono-Italic.ttf";
        }
        typeface = Typeface.createFromAsset(context.getAssets(), path);
        setTypeface(typeface);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Specs are compared whole, mode and size together; when they differ the side is (screen
        // width − dp2px(100)) / 6.1, so with screenWidth returning 1080 and dp2px returning 300 it
        // is 780 / 6.1 = 127.8, truncated to 127.
        if (widthMeasureSpec != heightMeasureSpec) {
            int width = (int) ((ViewSizeUtil.screenWidth(mContext) - ViewSizeUtil.dp2px(mContext, 100)) / 6.1f);
            setMeasuredDimension(width, width);
        }
    }
}
