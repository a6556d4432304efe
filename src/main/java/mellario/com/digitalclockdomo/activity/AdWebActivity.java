/*
 * Shows the app's privacy policy page in an in-app web view, choosing the Chinese or English page
 * from the localized title string. onCreate picks the URL, enables JavaScript, loads the page and
 * sets a client that keeps link clicks inside the view. The on-screen back icon and the hardware
 * back key both step back through web history before closing the screen.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellario.LCDWatch.Pro.R;

import mellario.com.digitalclockdomo.view.ProgressWebView;

public class AdWebActivity extends AppCompatActivity {

    private ProgressWebView webView;
    private String url ;

    /**
     * Starts the screen with no extras, because onCreate chooses the URL itself.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, AdWebActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adweb);


        // The localized title doubles as a locale check: when the privacy_policy string is the
        // Chinese title, the Chinese page loads, otherwise the English one.
        if (getResources().getString(R.string.privacy_policy).equals("隐私政策")) {
            url="https://www.apps.example/moreapps/privacy_policy/policy_cn.html";

        }else{
            url="https://www.apps.example/moreapps/privacy_policy/policy_en.html";

        }

        webView = ((ProgressWebView) findViewById(R.id.ad_web));

        enableJavaScript();
        // Shows a short "loading finished" toast once the progress view reports that the page has
        // finished.
        webView.setWebListener(new ProgressWebView.ProgressListener(){

            @Override
            public void onFinished() {
                Toast.makeText(AdWebActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
            }
        });

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each clicked link in this same view; returning true tells WebView the host
                // handled it, so no external browser opens.
                view.loadUrl(url);
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the pending load is cancelled rather than allowed to proceed.
                handler.cancel();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }
        });


        ((TextView) findViewById(R.id.titleText)).setText(getResources().getString(R.string.privacy_policy));

        ((ImageView) findViewById(R.id.adWebBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rule as the hardware back key in onKeyDown: go back in page history if
                // there is any, otherwise close.
                if ( webView.canGoBack()){

                    webView.goBack();
                }else {
                    finish();
                }

            }
        });
    }

    private void enableJavaScript() {
        webView.getSettings().setJavaScriptEnabled(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (webView.canGoBack()){
                webView.goBack();
                return true;
            }else {
                // With no history left the screen finishes, and the key event still falls through
                // to the default handling below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
