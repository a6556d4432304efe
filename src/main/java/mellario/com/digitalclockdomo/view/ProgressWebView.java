/*
 * Shows a web page with a thin green loading bar along its top edge and reports when loading
 * finishes. The (Context, AttributeSet) constructor builds the bar as a child view and installs
 * the inner chrome client. That client fills the bar as progress rises, hides it at 100 and then
 * calls the listener set through setWebListener.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    public void setWebListener(ProgressListener listener) {
        this.listener = listener;
    }

    private ProgressBar progressBar;
    private ProgressListener listener;

    public ProgressWebView(Context context) {
        super(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor creates the bar and installs the client, so the other two
        // constructors give a WebView with no progress display.
        init(context);
        ProgressChromeClient mWebChromeClient = new ProgressChromeClient();
        this.setWebChromeClient(mWebChromeClient);
    }


    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView extends AbsoluteLayout, so these params pin the bar at x 0, y 0 with full width
        // and a 3 dp height.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 3), 0, 0));

        // The clip drawable reveals the green fill from the left in proportion to the bar's level,
        // which ProgressBar derives from the progress value.
        Drawable drawable = new ClipDrawable(new ColorDrawable(Color.GREEN),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(drawable);

        addView(progressBar);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides and the listener fires; any lower value re-shows a hidden bar,
            // so a new page load makes it visible again.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
                if (listener != null)
                    listener.onFinished();
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public int dpToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dipValue * metrics.density + 0.5f);
    }

    public interface ProgressListener {
        void onFinished();
    }
}
