/*
 * Loads a help web page into a WebView, with the address assembled once in onCreate. The address
 * is the base, then a segment chosen from the locale's country code, then a category path chosen
 * from the camera types in LocalCameraData.listItems. A spinner dialog appears right after loading
 * starts, and the WebChromeClient dismisses it when progress reaches 100. Each back route (the two
 * back views, the hardware back key and a wide left-to-right fling) steps back through page
 * history first and finishes the activity only when there is none. Touches reach the fling
 * detector through dispatchTouchEvent before normal dispatch.
 */
package vstc.eye4zx.client.about;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class HelpActivity extends GlobalActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener {

	private WebView wvHelp;
	private RelativeLayout rlBack;
	private ImageView ivBack;
	/**
	 * Bound to this activity's own OnGestureListener methods and fed only from onTouchEvent; all
	 * of those methods return false.
	 */
	private GestureDetector gt = new GestureDetector(this);
	private int color;
	private GestureDetector mGustureDetector;
	private MyGestureDetector mydetector;
	/**
	 * These defaults are replaced in onCreate by thresholds derived from the screen size.
	 */
	private int MINLEN = 100;
	private int MINHEIGHT = 20;
	/**
	 * Base address. onCreate appends to this field itself, so the final address is built once per
	 * activity instance.
	 */
	private String helpUrl = "http://faq.vendor.example";
	private String en = "/en";
	private String zh = "/zh";
	private String tw = "/tw";
	private String ru = "/ru";
	private String ko = "/ko";
	/**
	 * Stays 0 when the camera list is empty, which selects the IP-camera category.
	 */
	private int cameraType = 0;
	private boolean alarmCamera = false;
	private boolean ipCamera = false;

	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		color = getResources().getColor(R.color.color_startcode_bg);
		BaseApplication.getInstance().addActivity(this);
		// The fling must travel at least width/3 horizontally and stay under height/4 vertically.
		// On a 1080x1920 screen those limits are 360 and 480 pixels.
		MINLEN = getWindowManager().getDefaultDisplay().getWidth() / 3;
		MINHEIGHT = getWindowManager().getDefaultDisplay().getHeight() / 4;

		mydetector = new MyGestureDetector();
		mGustureDetector = new GestureDetector(this, mydetector);

		wvHelp = (WebView) findViewById(R.id.wv_help);
		rlBack = (RelativeLayout) findViewById(R.id.rlback_help);
		ivBack = (ImageView) findViewById(R.id.ivback_help);

		WebSettings wSet = wvHelp.getSettings();
		wSet.setJavaScriptEnabled(true);

		String language = getResources().getConfiguration().locale
				.getCountry();
		LogTools.LogWe(language);
		// The country code picks the segment: CN gives /zh, TW gives /tw, RU gives /ru, KR gives
		// /ko, and any other code gives /en.
		if (language != null) {
			if (language.trim().equals("CN")) {
				helpUrl += zh;
			} else if (language.trim().equals("TW")) {
				helpUrl += tw;
			} else if (language.trim().equals("RU")) {
				helpUrl += ru;
			} else if (language.trim().equals("KR")) {
				helpUrl += ko;
			} else {
				helpUrl += en;
			}
		}
		LogTools.LogWe(helpUrl);
		// Each entry's "camera_type_link" must be a numeric string, because parseInt throws
		// otherwise. A value of 0 marks an IP camera, and any other number marks an alarm camera.
		for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
			String typeLink = (String) LocalCameraData.listItems.get(i).get(
					"camera_type_link");
			int type = Integer.parseInt(typeLink);
			if (type == 0) {
				ipCamera = true;
			} else {
				alarmCamera = true;
			}
		}
		// Both flags set gives -1, and one flag alone gives 1 or 0. With neither flag set,
		// cameraType keeps its 0 default.
		if (alarmCamera && ipCamera) {
			cameraType = -1; // 有网络摄像头也有报警摄像机
		} else if (alarmCamera && !ipCamera) {
			cameraType = 1; // 有报警摄像机（全部摄像机都是报警摄像机）
		} else if (!alarmCamera && ipCamera) {
			cameraType = 0; // 没有报警摄像机
		}
		LogTools.LogWe("列表中是否报警摄像机" + cameraType);
		// For example, a CN locale with only alarm cameras gives the base plus /zh plus
		// /category/android/alarm-camera-android.
		switch (cameraType) {
		case 1: // 报警型
			helpUrl += "/category/android/alarm-camera-android";
			break;
		case 0: // ip型
			helpUrl += "/category/android/ip-camera-android";
			break;
		case -1: // 两种都有
			helpUrl += "/category/android";
			break;
		}
		LogTools.LogWe(helpUrl);
		wvHelp.loadUrl(OkHttpHelper.local(helpUrl));
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		wvHelp.setWebViewClient(new WebViewClient());

		// The dialog must exist before onProgressChanged runs, because that callback calls
		// isShowing on it.
		showDiglog();
		
		ivBack.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		wvHelp.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {

				// Only the final value of 100 dismisses the spinner; intermediate progress leaves
				// it up.
				if (newProgress == 100) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				}
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		// Both back views behave the same way: step back in the page history if possible,
		// otherwise close.
		switch (arg0.getId()) {
		case R.id.rlback_help:
			if (wvHelp.canGoBack()) {
				wvHelp.goBack();
			} else {
				finish();
			}
			break;
		case R.id.ivback_help:
			if (wvHelp.canGoBack()) {
				wvHelp.goBack();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key while page history exists; otherwise default
		// handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvHelp.canGoBack()) {
			wvHelp.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	private void applySelectedColor() {
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener { // 滑动事件处理类

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float x1, x2, y1, y2, xx, yy;
			x1 = e1.getX();
			x2 = e2.getX();
			y1 = e1.getY();
			y2 = e2.getY();
			// xx and yy are absolute distances. A fling counts only if it moves rightward by more
			// than MINLEN and drifts vertically by less than MINHEIGHT. With limits of 360 and
			// 480, x going from 100 to 600 and y from 200 to 250 gives xx 500 and yy 50, so the
			// page goes back.
			if (x1 - x2 > 0)
				xx = x1 - x2;
			else
				xx = x2 - x1;
			if (y1 - y2 > 0)
				yy = y1 - y2;
			else
				yy = y2 - y1;

			// 自左向右滑动：网页后退，无法后退则关闭
			if (x1 < x2 && xx > MINLEN && yy < MINHEIGHT) {

				if (wvHelp.canGoBack()) {
					wvHelp.goBack();
				} else {
					finish(); // 关闭即finish
				}

			}
			// The result comes from the base listener, which does not consume the fling.
			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) { // 先交给手势识别处理
		mGustureDetector.onTouchEvent(ev);
		// The return value comes from normal dispatch, so the WebView still scrolls and handles
		// taps as usual.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gt.onTouchEvent(event);
	}

	/**
	 * Keeps a link inside the WebView only when its host equals the compared string. Any other
	 * link is sent out as an ACTION_VIEW intent, and returning true stops the WebView from loading
	 * it.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			if (uri.getHost().equals("http://faq.vendor.example/zh")) {
				return false; // 网页全部加载显示
			}

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			startActivity(intent);
			return true;

		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops the load of any page whose certificate fails validation.
			handler.cancel();
		}
	}

	private void showDiglog() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();

	}

}
