/*
 * Shows a tutorial page in a WebView, with a spinner dialog until loading reaches 100 percent.
 * onCreate binds the views, then initValues shows the dialog, enables JavaScript and loads the
 * address returned by OkHttpHelper.local, and initListener wires the header back button. Back
 * navigation steps through WebView history first; once none remains, the WebView is paused,
 * destroyed and set to null before the screen closes, which is why every lifecycle method
 * null-checks it.
 */
package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

/**
 * 添加设备_视频教程_页面
 * */
public class AAddCameraVideoTeachActivity extends GlobalActivity implements View.OnClickListener {
	private Context mContext;
	private final String TAG = "AAddCameraVideoTeachActivity";
	// 控件
	
	private RelativeLayout aacvt_back_relative;
	private WebView aacvt_webview;
	
	//视频教程链接
	private String videoTeachUrl = "http://videocenter.example/?oemid=OEM";
	/**
	 * Created in showDiglog before the page loads; dismissed by the chrome client at progress 100,
	 * or in onDestroy if still showing.
	 */
	private ProgressDialog progressDialog = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcamera_videoteach);
		
		mContext = this;
		
		// initViews must run first, because initValues and initListener dereference the views it
		// looks up.
		initViews();
		initValues();
		initListener();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LogTools.d(TAG, "onPause");
		if(aacvt_webview != null){
			aacvt_webview.onPause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(aacvt_webview != null){
			aacvt_webview.onResume();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogTools.d(TAG, "onDestroy");
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if(aacvt_webview != null){
			aacvt_webview.destroy();
			// Set to null so onPause, onResume and onKeyDown skip a WebView that is already
			// destroyed.
			aacvt_webview = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(aacvt_webview != null && aacvt_webview.canGoBack()){
				aacvt_webview.goBack();
				return true;
			}
		}
		// A back key that falls through tears the WebView down before the default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && aacvt_webview != null){
			aacvt_webview.onPause();
			aacvt_webview.destroy();
			aacvt_webview = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Views初始化 **/
	private void initViews() {
		aacvt_back_relative = (RelativeLayout) findViewById(R.id.aacvt_back_relative);
		aacvt_webview = (WebView) findViewById(R.id.aacvt_webview);
		
	}

	private void initValues() {
		showDiglog();
		@SuppressLint("SetJavaScriptEnabled") WebSettings webSettings = aacvt_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		aacvt_webview.loadUrl(OkHttpHelper.local(videoTeachUrl));
		// Dismisses the spinner when progress reports 100; the isShowing check makes later loads
		// that reach 100 do nothing.
		aacvt_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress == 100){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
			}
		});
	}

	private void initListener() {
		aacvt_back_relative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aacvt_back_relative:
			// The header back button mirrors the hardware back key: go back in history first,
			// otherwise tear down the WebView and finish.
			if(aacvt_webview != null && aacvt_webview.canGoBack()){
				aacvt_webview.goBack();
			} else {
				if(aacvt_webview != null){
					aacvt_webview.onPause();
					aacvt_webview.destroy();
					aacvt_webview = null;
				}
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	private void showDiglog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(com.pay.library.R.string.loading));
		progressDialog.show();
	}
}
