/*
 * Shows one web page, taken from the "url" extra, in a WebView, with a back button that closes the
 * screen. Every link opens in the same WebView. Each page start shows a loading dialog, and the
 * page's finish closes it. The header always shows the cloud terms string, whatever title the page
 * reports.
 */
package vstc.eye4zx.activity.tools;

import android.app.ProgressDialog;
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

public class CommentWebActivity extends GlobalActivity {

    private TextView tv_title;
    private WebView eb_content;
    private ProgressDialog dismissCustomDialog;
    private String links;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_web);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
        setListenner();
    }

    public void initView(){
        eb_content = (WebView) findViewById(R.id.wb_content);
        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
        // A missing "url" extra leaves links null, and that null is passed to OkHttpHelper.local
        // below.
        links = getIntent().getStringExtra("url");
        LogTools.print("web ip is:   "+links );
        eb_content.getSettings().setJavaScriptEnabled(true);
        eb_content.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Dismissing the earlier dialog before showing a new one means redirects, which
                // start several pages, do not leave a dialog that nothing refers to.
                hideDialog();
                dismissCustomDialog = DialogUtils.showCustomDialog(CommentWebActivity.this,"");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps every link, of any scheme, inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideDialog();
            }
        });
        WebChromeClient wvcc = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title is ignored; the fixed terms string is set each time a title
                // arrives.
                tv_title.setText(com.common.R.string.cloud_terms);
            }
        };
        eb_content.setWebChromeClient(wvcc);
        // The accept-language header is added only when isLunarSetting is false, and it applies
        // only to this first request.
        if (LanguageUtil.isLunarSetting()) {
            eb_content.loadUrl(OkHttpHelper.local(links));
        } else {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("accept-language", LanguageUtil.getCurrent());
            eb_content.loadUrl(OkHttpHelper.local(links), extraHeaders);
        }
    }

    public void initData(){
        tv_title.setText(com.common.R.string.cloud_terms);
    }

    public void setListenner(){
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void hideDialog() {
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it is not left on the closing window.
        hideDialog();
    }
}
