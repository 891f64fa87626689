/*
 * Shows the online shop page in a WebView with JavaScript enabled, with a spinner dialog that
 * stays up until loading reaches 100 percent. The back key, the back image, the back layout and a
 * rightward horizontal fling all step back in the WebView history, and they finish the activity
 * when there is no history left. Every touch goes through dispatchTouchEvent into mGustureDetector
 * before normal dispatch. The fling thresholds are taken from the screen size in onCreate.
 */
package vstc.eye4zx.client;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class ShopActivity extends GlobalActivity implements View.OnClickListener, GestureDetector.OnGestureListener {
	private WebView wvHelp;
	private RelativeLayout rlBack;
	private ImageView ivBack;
	private TextView title;
	/**
	 * Uses this activity as its listener, and every one of those callbacks returns false, so
	 * touches that reach onTouchEvent are never consumed.
	 */
	private GestureDetector gt = new GestureDetector(this);
	/**
	 * These defaults are replaced in onCreate by a third of the display width and a quarter of its
	 * height.
	 */
	private int MINLEN = 100;
	private int MINHEIGHT = 20;
	private String shopUrl = "http://shop.example";
	private ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		BaseApplication.getInstance().addActivity(this);
		// For example, a 1080 by 1920 display gives MINLEN 360 and MINHEIGHT 480.
		MINLEN = getWindowManager().getDefaultDisplay().getWidth() / 3;
		MINHEIGHT = getWindowManager().getDefaultDisplay().getHeight() / 4;
		// Must be created here, because dispatchTouchEvent calls mGustureDetector for every touch
		// the activity receives.
		mydetector = new MyGestureDetector();
		mGustureDetector = new GestureDetector(this, mydetector);
		wvHelp = (WebView) findViewById(R.id.wv_help);
		rlBack = (RelativeLayout) findViewById(R.id.rlback_help);
		ivBack = (ImageView) findViewById(R.id.ivback_help);
		title = (TextView) findViewById(R.id.tv_camera_setting_help);
		title.setText(R.string.onlineshop);
		WebSettings websettings = wvHelp.getSettings();
		websettings.setJavaScriptEnabled(true);
		LogTools.LogWe(shopUrl);
		wvHelp.loadUrl(OkHttpHelper.local(shopUrl));
		// A plain WebViewClient keeps links that are followed inside this WebView rather than
		// handing them to another app.
		wvHelp.setWebViewClient(new WebViewClient());
		// The dialog is dismissed from the chrome client below once progress hits 100.
		showDiglog();

		ivBack.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		wvHelp.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only an exact 100 closes the dialog, and the isShowing check skips the dismiss
				// when a later load reaches 100 again.
				if (newProgress == 100) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
		});

	}

	/**
	 * Both back views share the same rule: go back in the page history if possible, otherwise
	 * close the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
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
		// The back key is consumed only while page history exists; otherwise the default handling
		// runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvHelp.canGoBack()) {
			wvHelp.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	private void applySelectedColor() {
	}

	private ShopActivity.MyGestureDetector mydetector;
	private GestureDetector mGustureDetector;

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			float x1 = e1.getX();
			float x2 = e2.getX();
			float y1 = e1.getY();
			float y2 = e2.getY();
			// Absolute horizontal and vertical distances of the fling.
			float xx = x1 - x2 > 0 ? x1 - x2 : x2 - x1;
			float yy = y1 - y2 > 0 ? y1 - y2 : y2 - y1;
			// A fling counts as a back swipe only when it moves rightward further than MINLEN
			// while drifting vertically less than MINHEIGHT; with 360 and 480, a move from x 100
			// to x 600 with 50 pixels of vertical drift goes back.
			if ((x1 < x2) && (xx > MINLEN) && (yy < MINHEIGHT)) {
				if (wvHelp.canGoBack()) {
					wvHelp.goBack();
				} else {
					ShopActivity.this.finish();
				}
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only observes each event, and the event is still dispatched normally so the
		// WebView keeps scrolling and receiving taps.
		mGustureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gt.onTouchEvent(event);
	}

	/**
	 * Keeps a URL in the WebView only when its host equals the given string; any other URL is
	 * opened through an ACTION_VIEW intent, and true is returned to stop the WebView loading it.
	 */
	private class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();

			if (host.equals("http://faq.example/zh")) {
				// This is my web site, so do not override; let my WebView
				// load
				// the page
				return false;
			}

			// Otherwise, the link is not for a page on my site, so launch
			// another Activity that handles URLs
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			return true;
		}
	}

	/**
	 * Creates and shows a new spinner dialog on each call, replacing the reference held in
	 * progressDialog.
	 */
	private void showDiglog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();
	}

}
