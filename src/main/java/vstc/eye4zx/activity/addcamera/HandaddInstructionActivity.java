/*
 * Shows help on adding a camera by hand in a WebView. initValues shows a loading dialog, enables
 * JavaScript, picks the Chinese or English page from the locale's country, loads it through
 * OkHttpHelper.local, and closes the loading dialog when progress reaches 100. The back key and
 * the back row both step back through the WebView history first, and leave the screen only when
 * there is none, setting the webview field to null as they go.
 */
package vstc.eye4zx.activity.addcamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.widgets.common.LoadingDialog;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class HandaddInstructionActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "HandaddInstructionActivity";
    private RelativeLayout ahi_back_relative; // 返回
    private WebView ahi_webview; // 帮助内容

    private Context mContext;
    private String faqUrl;
    private String clientHintUrl_CN = "https://faq.vendor.example/iOS_add/cn/Add.html";
    private String clientHintUrl_EN = "https://faq.vendor.example/iOS_add/en/Add.html";
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handadd_instruction);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        ahi_back_relative = findViewById(R.id.ahi_back_relative);
        ahi_webview = findViewById(R.id.ahi_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        // The loading dialog is shown before the load starts and is closed only by the progress
        // callback below.
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showDialog();
        ahi_webview.getSettings().setJavaScriptEnabled(true); // 支持Java脚本

        // A country of "CN" after trimming selects the Chinese page; any other country, including
        // an empty one, selects the English page.
        String country = getResources().getConfiguration().locale.getCountry();
        if (country != null) {
            if (country.trim().equals("CN")) {
                faqUrl = clientHintUrl_CN;
            } else {
                faqUrl = clientHintUrl_EN;
            }
        }

        ahi_webview.loadUrl(OkHttpHelper.local(faqUrl));
        ahi_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a progress value of exactly 100 closes the loading dialog; partial progress
                // leaves it up.
                if (newProgress == 100) {
                    loadingDialog.cancelDialog();
                }
            }
        });
        ahi_webview.setWebViewClient(new WebViewClient() { // Cer证书认证
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Certificate errors get the WebView's default handling, because the override only
                // calls super.
                super.onReceivedSslError(view, handler, error);
            }
        });

    }

    private void initListener() {
        ahi_back_relative.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        if(ahi_webview != null) {
            ahi_webview = null;
        }

        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history left, the WebView goes back one page and the key is consumed; otherwise the
        // field is cleared and super handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != ahi_webview && ahi_webview.canGoBack()) {
            ahi_webview.goBack();
            return true;
        }
        if(keyCode == KeyEvent.KEYCODE_BACK && ahi_webview != null) {
            ahi_webview = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ahi_back_relative: // 返回
                // Same order as onKeyDown for the on-screen back row: history first, then clear
                // the field and finish the screen.
                if (null != ahi_webview && ahi_webview.canGoBack()) {
                    ahi_webview.goBack();
                } else {
                    if(ahi_webview != null) {
                        ahi_webview = null;
                    }
                    finish();
                }
                break;
        }
    }
}
