/*
 * Shows the privacy policy page in a WebView with a spinner dialog until loading completes, and
 * closes on the back control. onCreate calls init before back because back attaches its listener
 * to the view that init looks up.
 */
package vstc.eye4zx.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class BPrivacyPolicyActivity extends GlobalActivity {

    private String privacyUrl = "http://www.camvendor.example/Privacy.html";
    private RelativeLayout privacyback;
    private WebView wv_privacy_policy;
    private ProgressDialog progressDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        BaseApplication.getInstance().addActivity(this);
        init();
        back();
    }


    public void init() {
        privacyback = (RelativeLayout) findViewById(R.id.privacyback);
        wv_privacy_policy = (WebView) findViewById(R.id.wv_privacy_policy);
        WebSettings webSettings = wv_privacy_policy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The address is passed through OkHttpHelper.local before loading.
        wv_privacy_policy.loadUrl(OkHttpHelper.local(privacyUrl));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        wv_privacy_policy.setWebViewClient(new WebViewClient());
        // The dialog is created before the chrome client is attached, so progressDialog is set
        // when onProgressChanged runs.
        showDiglog();
        wv_privacy_policy.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView webView, int i) {
                // Progress 100 means the page has finished; the isShowing check stops a later 100
                // report, e.g. from a reload, from dismissing again.
                if (i == 100 && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void back() {
        privacyback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showDiglog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(com.pay.library.R.string.loading));
        progressDialog.show();
    }
}
