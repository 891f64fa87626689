/*
 * Opens the page given by the "url" extra in a WebView and shows the page's own title in the
 * header. A loading dialog is shown at each page start and closed when the page finishes or the
 * activity is destroyed. onCreate does its own setup rather than relying on BaseActivity: it sets
 * the layout, then the status bar, then initView and setListenner. openUrl is the static way to
 * launch it with that extra.
 */
package vstc.eye4zx.activity.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.DialogUtils;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class UnBindWebActivity extends GlobalActivity {

    private WebView eb_content;
    private String links = null;
    private TextView tv_title;
    private ProgressDialog dismissCustomDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_web);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Must follow setContentView, since initView looks up views by id.
        initView();
        setListenner();
    }

    /*
     * 跳转
     */
    public static void openUrl(Context context, String url) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        context.startActivity(new Intent(context, UnBindWebActivity.class).putExtra("url", url));
    }


    public void initView() {
        eb_content = (WebView) findViewById(R.id.wb_content);
        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
        links = getIntent().getStringExtra("url");
        LogTools.print("web ip is:   " + links);
        eb_content.getSettings().setJavaScriptEnabled(true);
        eb_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including redirects, stores a new dialog in the field.
                // hideDialog reaches only the most recent one, so the previous one is closed first.
                hideDialog();
                dismissCustomDialog = DialogUtils.showCustomDialog(UnBindWebActivity.this, "");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideDialog();
            }
        });
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the header text with each loaded page's title.
                tv_title.setText(title);
            }
        };
        eb_content.setWebChromeClient(wvcc);
        // The accept-language header carries LanguageUtil.getCurrent(), for example a value such
        // as "en", so the server can answer in the app's language; it is left out when
        // isLunarSetting() is true.
        if (LanguageUtil.isLunarSetting()) {
            eb_content.loadUrl(OkHttpHelper.local(links));
        } else {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("accept-language", LanguageUtil.getCurrent());
            // These headers go only with this first request; links followed through
            // shouldOverrideUrlLoading call view.loadUrl(url) without them.
            eb_content.loadUrl(OkHttpHelper.local(links), extraHeaders);
        }

    }

    public void initData() {
        // Sets a fixed title; onReceivedTitle overwrites it whenever a page title arrives.
        tv_title.setText(com.common.R.string.cloud_terms);
    }

    public void setListenner() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void hideDialog() {
        // The field is null before the first page start, and it may already be hidden after
        // onPageFinished.
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still open from a page that never finished loading.
        hideDialog();
    }
}
