/*
 * Shows a wired-connection help page in a WebView, picking a Chinese or English URL from the
 * device's country setting. onCreate runs initViews, initValues and initListener in that order,
 * because initValues needs the WebView found first. A loading dialog opens before the page loads
 * and closes when the WebChromeClient reports 100 percent progress. The hardware back key and the
 * on-screen back row both step back through page history first, and leave the screen only when
 * there is no history.
 */
package vstc.eye4zx.activity.addcamera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class LannetInstructionActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "LannetInstructionActivity";

    private RelativeLayout ali_back_relative;

    private WebView ali_webview;

    private Context mContext;

    /**
     * Set in initValues from one of the two URLs below; it is only left unset if the country
     * string were null.
     */
    private String clientHintUrl;

    private String clientHintUrl_CN = "https://app-faq.example/iOS_add/cn/LAN.html";//有线使用说明 - 中文
    private String clientHintUrl_EN = "https://app-faq.example/iOS_add/en/LAN.html";//有线使用说明 - 英文

    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lannet_instruction);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }


    private void initViews() {
        ali_back_relative = (RelativeLayout) findViewById(R.id.ali_back_relative);
        ali_webview = (WebView) findViewById(R.id.ali_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        // Shown before loadUrl so it covers the whole load; onProgressChanged closes it.
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showDialog();
        ali_webview.getSettings().setJavaScriptEnabled(true);
        // Uses the country code, not the language. A device with country "CN" gets the Chinese
        // page, while "TW", "US" or an empty country all get English; trim() removes surrounding
        // spaces before the compare.
        String language = getResources().getConfiguration().locale.getCountry();
        if (language != null) {
            String aa = language.trim();
            if (aa.equals("CN")) {
                clientHintUrl = clientHintUrl_CN;
            } else {
                clientHintUrl = clientHintUrl_EN;
            }
        }

        ali_webview.loadUrl(OkHttpHelper.local(clientHintUrl));
        ali_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can be reported many times; only the final 100 closes the dialog.
                if (newProgress == 100) {
                    loadingDialog.cancelDialog();
                }
            }
        });

        ali_webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                builder.setTitle(com.pay.library.R.string.certificate_caution);
                builder.setMessage(com.pay.library.R.string.certificate);
                builder.setPositiveButton(getResources().getString(com.common.R.string.certificate_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private void initListener() {
        ali_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Only drops the field's reference; the WebView is not stopped or destroyed here.
        if (ali_webview != null) {
            ali_webview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && ali_webview != null
                && ali_webview.canGoBack()) {
            ali_webview.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && ali_webview != null) {
            ali_webview = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ali_back_relative) {
            if (ali_webview != null && ali_webview.canGoBack()) {
                ali_webview.goBack();
            } else {
                if (ali_webview != null) {
                    ali_webview = null;
                }
                finish();
            }
        }
    }
}
