/*
 * Shows an alarm teaching page in a WebView, covered by a loading dialog until the page reports
 * full progress. Back, whether from the key or the on-screen view, first steps through the
 * WebView's history. Once the history is used up, the WebView is paused, destroyed and nulled
 * before the activity closes. onDestroy repeats this cleanup only when that field is still set.
 */
package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.widgets.common.LoadingDialog;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

/**
 * 描述：警情教学
 */
public class AlarmVideoTeachActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG="AlarmVideoTeachActivity";
    private Context mContext;

    private RelativeLayout aavt_back_relative;//返回
    private WebView aavt_webview;//Webview展示

    private String videoTeachUrl="http://videocenter.example/alarm_camera/?oemid=OEM";
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_videoteach);
        this.mContext=this;

        // The views must be found before initValues, because it loads the page into the WebView
        // field.
        initViews();
        initValues();
        initListener();
    }

    private void initViews(){
        aavt_back_relative=(RelativeLayout)findViewById(R.id.aavt_back_relative);
        aavt_webview=(WebView) findViewById(R.id.aavt_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues(){

        // The dialog is shown before loading starts and only cancelled when progress reaches 100;
        // a page that never gets there leaves it showing.
        loadingDialog=new LoadingDialog(mContext);
        loadingDialog.showDialog();

        // JavaScript is enabled before loadUrl so the first page load already runs scripts.
        aavt_webview.getSettings().setJavaScriptEnabled(true);
        aavt_webview.loadUrl(OkHttpHelper.local(videoTeachUrl));
        aavt_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress==100){
                    loadingDialog.cancelDialog();
                }
            }
        });
    }

    private void initListener(){
        aavt_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The back key or back view may already have destroyed and nulled the WebView, so this
        // null check keeps it from being destroyed twice.
        if (aavt_webview!=null){
            aavt_webview.onPause();
            aavt_webview.destroy();
            aavt_webview=null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true after goBack consumes the key, so the activity stays open while page
        // history remains.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (aavt_webview!=null && aavt_webview.canGoBack()){
                aavt_webview.goBack();
                return true;
            }
        }

        // A back key event that was not absorbed above tears down the WebView before the default
        // handling; other keys leave it alone.
        if (keyCode==KeyEvent.KEYCODE_BACK && aavt_webview!=null){
            aavt_webview.onPause();
            aavt_webview.destroy();
            aavt_webview=null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aavt_back_relative://返回
                // The back view mirrors the back key: it goes back in page history first, and only
                // tears down the WebView and closes the activity when no history remains.
                if (aavt_webview!=null && aavt_webview.canGoBack()){
                    aavt_webview.goBack();
                }else {
                    if (aavt_webview!=null){
                        aavt_webview.onPause();
                        aavt_webview.destroy();
                        aavt_webview=null;
                    }
                    finish();
                }

                break;
        }
    }
}
