/*
 * A TextView that, once constructed, replaces its typeface with a font loaded from the asset file
 * fonts/Digital-7Mono.ttf.
 */
package mellario.com.digitalclockdomo.timemanage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * 数字化控件
 */
@SuppressLint("AppCompatCustomView")
public class DigitalTextView extends TextView {

    static final String TAG = "DigitalTextView";


    public DigitalTextView(Context context) {
        // The one- and two-argument constructors pass null attributes and a zero style down the
        // chain, so init runs once, from the three-argument constructor.
        this(context,null);
    }

    public DigitalTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DigitalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    void init(Context context)
    {
        try
        {
            // A missing or unreadable font file is caught and logged, and the view keeps whatever
            // typeface it already had.
            Typeface type2 = Typeface.createFromAsset(context.getAssets(), "fonts/Digital-7Mono.ttf");
            this.setTypeface(type2);
        }catch (Exception e)
        {
            Log.e(TAG, e.getLocalizedMessage());
        }

    }


}
