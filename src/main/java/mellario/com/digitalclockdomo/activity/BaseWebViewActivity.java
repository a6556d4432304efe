package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.mellario.LCDWatch.Pro.R;
import com.tendcloud.tenddata.TCAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class BaseWebViewActivity extends Activity {

    /**
     * Header and loading-overlay views bound in initViews; webViewClient toggles the overlay ones,
     * so they must be bound before any page loads.
     */
    ImageView backIcon;
    TextView titleView;
    RelativeLayout infoLayout;
    TextView loadText;
    RelativeLayout loadLayout;
    AVLoadingIndicatorView loadingIndicator;

    /**
     * Both stay null if there is no intent or the extra is absent.
     */
    private String webUrl;
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        if (getIntent() != null) {
            webUrl = getIntent().getStringExtra("webUrl");
            pageTitle = getIntent().getStringExtra("title");
        }
        initViews();
        initWebView();
    }

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        loadText = (TextView) findViewById(R.id.tv_load);
        loadLayout = (RelativeLayout) findViewById(R.id.rl_load);
        // pageTitle was read in onCreate before initViews, so the heading is already known here.
        titleView.setText(pageTitle);
        // The header icon always closes the activity, unlike the hardware back key, which first
        // walks the page history.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                TCAgent.onEvent(BaseWebViewActivity.this, "广告展示界面-关闭按钮");
            }
        });
    }

    /**
     * Created only in initWebView; onPause, onResume and onDestroy dereference it, so they rely on
     * onCreate having completed.
     */
    private AgentWeb agentWeb;

    private void initWebView() {
        // Builds the browser inside infoLayout with a thin default progress bar, strict security
        // checks, a custom main-frame error layout, no opening of other apps and interception of
        // unknown URL schemes; go then starts loading webUrl.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(infoLayout, -1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(webUrl);
        // Consumes only a back-key press while the WebView has history, going one page back. In
        // every other case it returns false, so the Activity handles the key and back with no
        // history closes the screen.
        agentWeb.getWebCreator().getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getAction() == KeyEvent.ACTION_DOWN
                                && agentWeb.getWebCreator().getWebView().canGoBack()) {
                            agentWeb.back();
                            result = true;
                        }
                        break;
                }
                return result;
            }
        });
        // Disables the overscroll edge effect on the page.
        agentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Field initializers run at construction, so this client exists before onCreate hands it to
     * the builder.
     */
    protected WebViewClient webViewClient = new WebViewClient() {
        // 记录页面加载开始时间
        private HashMap<String, Long> pageStartTimes = new HashMap<String, Long>();

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            Log.i("url", "onReceivedError");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            Log.i("url", "shouldOverrideUrlLoading");
            Uri uri = webResourceRequest.getUrl();
            // Converts the request's Uri to text and routes it through the string overload, so
            // both callback forms apply the same blocking rule.
            return shouldOverrideUrlLoading(webView, "" + uri);
        }

        /**
         * API lever 21及上
         *
         * @param webView
         * @param webResourceRequest
         * @return null代表正常加载
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            Log.i("url", "shouldInterceptRequest");
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截跳转优酷
            if (url.startsWith("intent://") && url.contains("com.youku.phone")) {
                // Returning true cancels the navigation and the current page stays. Every other
                // URL returns false, and the WebView loads it itself.
                return true;
            }
            Log.i("url", "shouldOverrideUrlLoading" + url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("url", "onPageStarted" + url);
            // 记录开始加载时间
            pageStartTimes.put(url, System.currentTimeMillis());
            // Overlay and spinner stay up until onPageFinished hides them.
            loadLayout.setVisibility(View.VISIBLE);
            loadText.setVisibility(View.VISIBLE);
            loadingIndicator.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Forces the indicator to full so it completes even if the last progress report was
            // below 100.
            agentWeb.getIndicatorController().setProgress(100);
            loadLayout.setVisibility(View.GONE);
            loadText.setVisibility(View.GONE);
            loadingIndicator.hide();
            Log.i("url", "onPageFinished" + url);
            // Null when onPageStarted never saw this exact URL string, so the elapsed time is
            // computed only for matching starts.
            if (pageStartTimes.get(url) != null) {
                // 计算加载页面URL使用的时长
                long spentTime = System.currentTimeMillis() - pageStartTimes.get(url);
                Long time = pageStartTimes.get(url);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("url", "onReceivedHttpError");
        }

        // The older error callback only defers to the default handling.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };


    /**
     * Only logs progress; the visible indicator is driven by AgentWeb and topped up in
     * onPageFinished.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("url", "onProgressChanged:" + newProgress);
        }
    };

    @Override
    public void onPause() {
        // The web view is paused before the Activity's own pause handling.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Lets AgentWeb tear down its WebView before the Activity is destroyed.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
