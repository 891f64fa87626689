/*
 * Shows a preview of a shared news item taken from the "share" extra. The preview has its image,
 * its title and an editable text prefilled with the content. The ShareSDK callbacks report the
 * outcome. Only a completed share shows a toast and closes the screen; errors and cancels are only
 * logged.
 */
package vstc.eye4zx.activity.tools;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import vstc.eye4zx.base.BaseActivity;
import vstc.eye4zx.bean.reqeust.ShareBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.UniversalLoader;
import vstc.eye4zx.widgets.recordsliderview.utils.ToastViewUtils;

public class Share2TwitterActivity extends BaseActivity implements PlatformActionListener {
	@BindView(com.pay.library.R.id.tv_back)
	TextView tvBack;
	@BindView(com.pay.library.R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_send)
	TextView tvSend;
	@BindView(R.id.tv_share_pic)
	ImageView tvSharePic;
	@BindView(R.id.tv_share_title)
	TextView tvShareTitle;
	@BindView(R.id.tv_share_content)
	TextView tvShareContent;
	@BindView(R.id.et_share_text)
	EditText etShareText;
	private ShareBean shareBean;
	private Context mContext;

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_share2twitter);
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		// Strips line breaks from the title string so it shows on one line.
		tvTitle.setText(getResources().getString(com.common.R.string.news_share_to_Twitter).replace("\n",""));
	}

	@Override
	public void initData() {
		mContext = this;
		// The "share" extra is required: the lines below dereference shareBean directly.
		// NewsShareActivity supplies it.
		shareBean = (ShareBean) getIntent().getSerializableExtra("share");
		UniversalLoader.getIns().dispaly(mContext, shareBean.getPic(), tvSharePic);
		tvShareTitle.setText(shareBean.getTitle());
		// Null content leaves the edit field empty; NewsShareActivity already replaces null with
		// an empty string.
		if (null != shareBean.getContent()) {
			etShareText.setText(shareBean.getContent());
		}

	}

	@Override
	public void setListenner() {

	}

	@OnClick({com.pay.library.R.id.tv_back, R.id.tv_send})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case com.pay.library.R.id.tv_back:
				finish();
				break;
			case R.id.tv_send:
				break;
		}
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		// The toast and finish() are posted to the main thread through ThreadUtils, so this works
		// whichever thread delivers the callback.
		ThreadUtils.getIns().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ToastViewUtils.getIns().ToastShow(Share2TwitterActivity.this, getResources().getString(com.common.R.string.share_done));
				finish();
			}
		});
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		// Only logged; a null message prints as "null".
		LogTools.print("分享失败" + throwable.getMessage());
	}

	@Override
	public void onCancel(Platform platform, int i) {
		LogTools.print("分享失取消");
	}
}
