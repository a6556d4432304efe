package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import mellario.com.digitalclockdomo.GlobalConfigure;

public class LedTextView extends AppCompatTextView {

    public LedTextView(Context context) {
        super(context);
        setup(context);
    }

    public LedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * The typeface is read from GlobalConfigure only when the view is created. Changing the setting
     * later leaves existing views unchanged.
     */
    private void setup(Context context) {
        final String typefacePath = GlobalConfigure.getInstance().isItalicTypeface() ? "fonts/Digital-7Mono.ttf" : "fonts/Digital-7Mono-Italic.ttf";
        setTypeface(Typeface.createFromAsset(context.getAssets(), typefacePath));
    }
}
