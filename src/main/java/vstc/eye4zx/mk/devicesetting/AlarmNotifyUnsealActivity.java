/*
 * Shows a web page for the device named by the "did" extra, passing the stored userid and authkey,
 * and lets that page report back through a JavaScript bridge. msg hands a success message back to
 * the calling screen, clears the device's push check flag and shows a result dialog. goBack waits
 * three seconds, then dismisses the dialog and closes the screen.
 */
package vstc.eye4zx.mk.devicesetting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.AbsBaseFragmentActivity;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.ResultDialog;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

/**
 * 告警提示解封
 */
public class AlarmNotifyUnsealActivity extends AbsBaseFragmentActivity implements View.OnClickListener {

    private WebView mWebView;
    private String did;
    /**
     * Created by the page's msg call and dismissed by goBack; null until msg runs.
     */
    private ResultDialog mResultDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        findViewById(com.pay.library.R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(com.pay.library.R.id.title_tv)).setText(com.common.R.string.notify_title);
        mWebView = (WebView) findViewById(R.id.webView);
        initWeb();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super so the view's native resources are released along with the
        // activity.
        mWebView.destroy();
    }

    private void initWeb() {
        // JavaScript must be enabled for the page to reach the bridge registered below. Cache,
        // database and geolocation stores go into private app directories.
        WebSettings setting = mWebView.getSettings();
        setting.setAllowFileAccess(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setUseWideViewPort(true);
        setting.setSupportMultipleWindows(false);
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setAppCacheMaxSize(Long.MAX_VALUE);
        setting.setAppCachePath(this.getDir("WebViewcache", MODE_PRIVATE).getPath());
        setting.setDatabasePath(this.getDir("WebViewbases", MODE_PRIVATE).getPath());
        setting.setGeolocationDatabasePath(this.getDir("WebViewgeolocation", MODE_PRIVATE).getPath());
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        JsInterface jsInterface = new JsInterface();
        // Exposed to the page as JsInterface; only its @JavascriptInterface methods can be called
        // from script.
        mWebView.addJavascriptInterface(jsInterface, "JsInterface");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this WebView instead of an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        did = getIntent().getStringExtra("did");
        String userid = MySharedPreferenceUtil.getString(this, "userid", "");
        // did, userid and authkey go in the query string; a missing did extra becomes the text
        // "null".
        String homeUrl="https://i.vendor.example/html5/motionDetection?did=" + did+
                "&userid=" + userid+
                "&authkey=" + LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        Map<String,String> header = new HashMap<>();
        // The page language follows the app's current language through the accept-language header.
        header.put("accept-language", LanguageUtil.getCurrent());
        mWebView.loadUrl(OkHttpHelper.local(homeUrl),header);


        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    class JsInterface {
        @JavascriptInterface
        public void msg(String s) {
            // Runs on the WebView's bridge thread, not the UI thread. Result code 1000 and the
            // "msg" extra carry the success text back to the starting activity.
            Intent intent = new Intent();
            intent.putExtra("msg", getResources().getString(com.common.R.string.notify_success));
            setResult(1000, intent);
            if (did != null) {
                LocalCameraData.savePushCheckStatus(did, false);
            }
            mResultDialog = new ResultDialog(AlarmNotifyUnsealActivity.this);
            mResultDialog.showDialog(8, true);

        }

        @JavascriptInterface
        public void goBack() {
            // Waits three seconds so the result dialog stays visible, then moves to the UI thread,
            // because dismissing the dialog and calling finish must run there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mResultDialog !=null && mResultDialog.isShowing()){
                                mResultDialog.cancelDialog();
                            }
                            finish();
                        }
                    });
                }
            }, 3000);


        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener, and it closes the screen without setting
        // a result.
        if (v.getId()== com.pay.library.R.id.back_btn){
            finish();
        }
    }


}
