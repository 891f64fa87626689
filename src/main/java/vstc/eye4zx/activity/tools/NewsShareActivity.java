/*
 * Shows a news item, passed in as a serialized "news" extra, in a WebView and lets the user share
 * it. setContentView must run before initView and initData, because ButterKnife binds the WebView
 * and buttons there. initView opens a loading dialog. initData starts the page load and dismisses
 * that dialog from onPageFinished. initData also builds the ShareBean that share() later hands to
 * a share dialog and, for one choice, to Share2TwitterActivity. The dialog field is dismissed
 * again in onDestroy if it is still showing.
 */
package vstc.eye4zx.activity.tools;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import vstc.eye4zx.base.BaseActivity;
import vstc.eye4zx.bean.reqeust.ShareBean;
import vstc.eye4zx.bean.results.MessageDetails;
import vstc.eye4zx.client.R;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.PackUtils;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.DialogUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.ToastViewUtils;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class NewsShareActivity extends BaseActivity implements PlatformActionListener {
	@BindView(com.common.R.id.wv_newscontent)
	WebView wvNewscontent;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.iv_share_icon)
	RelativeLayout ivShareIcon;
	private ShareBean shareBean;
	/**
	 * Loading dialog created in initView; closed when a page finishes loading or when the activity
	 * is destroyed.
	 */
	private ProgressDialog dismissCustomDialog;
	private MessageDetails mMessageDetails;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_news_share);
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		dismissCustomDialog = DialogUtils.showCustomDialog(this, "");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lets a secure page load some insecure subresources, as modern browsers allow;
			// setMixedContentMode exists only from API 21, hence the version check.
			wvNewscontent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				}
	}

	@Override
	public void initData() {
		StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
		// finish() does not end this method, so the return is needed; without it the null details
		// would be dereferenced below and shareBean would stay null.
		mMessageDetails = (MessageDetails) getIntent().getSerializableExtra("news");
		if (null == mMessageDetails) {
			finish();
			return;
		}
		// The WebView loads the URL after passing it through OkHttpHelper.local, while the
		// ShareBean below keeps the raw URL from the details.
		wvNewscontent.loadUrl(OkHttpHelper.local(mMessageDetails.getUrl()));
		LogTools.print("网页浏览地址==" + mMessageDetails.getUrl());
		wvNewscontent.getSettings().setJavaScriptEnabled(true);
		wvNewscontent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every followed link opens in this same WebView; returning true tells the WebView
				// the app handled the navigation.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// May run for each finished page, such as after a redirect; a second dismiss on an
				// already hidden dialog has no effect.
				dismissCustomDialog.dismiss();
			}
		});
		shareBean = new ShareBean(mMessageDetails.getTitle(), mMessageDetails.getNote(), mMessageDetails.getUrl(), mMessageDetails.getImage());
	}

	@Override
	public void setListenner() {

	}

	@OnClick({R.id.iv_back, R.id.iv_share_icon})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_share_icon:
				share();
				break;
		}
	}

	private void share() {
		// shareBean is null when initData returned early for missing details.
		if (null == shareBean)return;
		LogTools.debug("msg", "shareBean.toString=" + shareBean.toString());
		// Null content becomes an empty string before the bean is passed on.
		if (shareBean.getContent() == null) {
			shareBean.setContent("");
		}

		DialogUtils.getInstances().shareNewsDialog(this, new RxOnFinishListenner<Integer>() {
			@Override
			public void onFinish(Integer o) {
				LogTools.debug("msg", "shareNewsDialog onFinish=" + o);
				// o is the index chosen in the share dialog. 0 runs the QQ check and 2 or 3 run
				// the WeChat check with true. 6 opens the Twitter screen. 1, 4 and 5 do nothing
				// here.
				if (o == 0) {

					PackUtils.isQQClientAvailable(NewsShareActivity.this);
				} else if (o == 1) {

				} else if (o == 2) {

					PackUtils.isWeixinAvilible(NewsShareActivity.this, true);
				} else if (o == 3) {

					PackUtils.isWeixinAvilible(NewsShareActivity.this, true);
				} else if (o == 4) {

				} else if (o == 5) {

				} else if (o == 6) {
					Intent intent = new Intent(NewsShareActivity.this, Share2TwitterActivity.class);
					// Read back under the same "share" key in Share2TwitterActivity.initData.
					intent.putExtra("share", shareBean);
					startActivity(intent);
				}
			}
		});


	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {


		ToastViewUtils.getIns().ToastShow(this, getResources().getString(com.common.R.string.share_done));
		LogTools.debug("msg", "onComplete!!!!!!!!!!!!");
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		LogTools.debug("msg", "onError!!!!!!!!!!!!");
		LogTools.print("分享失败" + throwable.getMessage());

	}

	@Override
	public void onCancel(Platform platform, int i) {
		LogTools.print("分享失取消");
		LogTools.debug("msg", "onCancel!!!!!!!!!!!!");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, but the event is still passed on to the superclass.
		if (keyCode== KeyEvent.KEYCODE_BACK){
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the loading dialog if the page never finished, so it is not left attached to a
		// destroyed window.
		if (dismissCustomDialog!=null&&dismissCustomDialog.isShowing()){
			dismissCustomDialog.dismiss();
		}
	}
}
