/*
 * Shows a help page in a WebView with JavaScript enabled and registers itself with the
 * application's activity list. Tapping either the back layout or its back icon closes the screen.
 */
package vstc.eye4zx.client;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class PushHelpTip extends GlobalActivity implements View.OnClickListener {
	private WebView wvHelp;
	private RelativeLayout rlBack;
	private ImageView ivBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_push_helps);
		MyApplication.getInstance().addActivity(this);
		wvHelp = (WebView) findViewById(R.id.wv_push_help);
		rlBack = (RelativeLayout) findViewById(R.id.rlback_msg_notify_help);
		ivBack = (ImageView) findViewById(R.id.ivback_msg_notify_help);
		// JavaScript is switched on before loadUrl so the page's scripts can run on its first
		// load. The address goes through OkHttpHelper.local before it is loaded.
		wvHelp.getSettings().setJavaScriptEnabled(true);
		wvHelp.loadUrl(OkHttpHelper.local("http://help.example/index.html"));
		ivBack.setOnClickListener(PushHelpTip.this);
		rlBack.setOnClickListener(PushHelpTip.this);
	}
	@Override
	public void onClick(View v) {
		// Both back targets lead to finish(), so a tap on the layout or on the icon closes the
		// screen the same way; any other id is ignored.
		switch (v.getId()) {
		case R.id.rlback_msg_notify_help:
			finish();
			break;
		case R.id.ivback_msg_notify_help:
			finish();
			break;

		default:
			break;
		}
	}
	
}
