/*
 * Shows the privacy policy. A text resource is placed in a TextView and the language-specific
 * policy page is loaded into a WebView with JavaScript enabled. Both the back icon and the back
 * key close the screen.
 */
package vstc.eye4zx.activity.tools;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.util.LanguageUtil;

import vstc.eye4zx.base.BaseActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class ProtectionAgreementActivity extends BaseActivity {
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(com.pay.library.R.id.tv_contetn)
	TextView tvContetn;
	@BindView(R.id.web_content)
	WebView webContent;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_protection_agreement);
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		tvContetn.setText(getResources().getString(com.common.R.string.privacy_policy_content));
		// Runs from initView, so it relies on webContent having been bound by ButterKnife in
		// setContentView.
		loadWeb();
	}

	private void loadWeb() {
		webContent.getSettings().setJavaScriptEnabled(true);
		webContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps followed links inside this WebView instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		};
		webContent.setWebChromeClient(wvcc);
		// The chosen address goes through OkHttpHelper.local before loading, as in the other web
		// screens.
		webContent.loadUrl(OkHttpHelper.local(getUrl()));
	}

	private String getUrl() {
		// The Chinese page is used only when LanguageUtil.isCN() is true; every other language
		// gets the English page.
		if (LanguageUtil.isCN()) {
			return "https://www.vendor.example/privacy.html";
		} else {
			return "https://www.vendor.example/privacy_en.html";
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListenner() {

	}

	@OnClick(R.id.iv_back)
	public void onViewClicked() {
		finish();
	}
}
