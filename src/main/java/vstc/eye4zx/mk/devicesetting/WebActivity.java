/*
 * Loads the link from the "web_link_string" extra after passing it through OkHttpHelper.local. It
 * puts the page's title in the header once loading ends, and frees the WebView when the screen is
 * destroyed.
 */
package vstc.eye4zx.mk.devicesetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

/** Shows the web page given as "web_link_string" (the start screen's advert link); back returns. */
public class WebActivity extends Activity implements View.OnClickListener {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // onPageFinished runs for each page that finishes loading, so following a link inside the
        // page updates the title too.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ((TextView) findViewById(R.id.title_tv)).setText(view.getTitle());
            }
        });
        String url = getIntent().getStringExtra("web_link_string");
        // A missing or empty link leaves the WebView blank, but the screen still opens and back
        // still works.
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(OkHttpHelper.local(url));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources; the view must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
