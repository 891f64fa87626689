/*
 * Shows the tip asking the user to connect the phone to Wi-Fi; both setup screens open it when
 * Wi-Fi is not connected. onCreate sets the layout, colors part of the heading for Chinese
 * locales, and starts a language-specific clip on the shared LinkCameraMediaplay instance. finish
 * stops that clip. Back is the only click handled, and it closes the screen.
 */
package vstc.eye4zx.cameradd;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import object.p2pipcam.utils.LanguageUtil;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.bean.LinkCameraMediaplay;

public class AddCameraWiFiConfigureTipFourActivity extends GlobalActivity
		implements View.OnClickListener {
	private Button btnButtom;
	private RelativeLayout rlBack;
	private TextView tvTop;
	private Context context;
	private String wifiName;
	private String currentBssid;
	private String sendMac = null;
	private AddCameraBySonic.PwdDialog pwdDialog;

	@Override
	public void finish() {
		super.finish();
		// Stops the clip from onCreate so it does not outlive the screen.
		LinkCameraMediaplay.getInstance().stopPlayerMedia();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_main_activity_wifi_tip4);
		this.context = this;
		findView();
		// The first matching language check wins; every other language gets the English clip.
		if (LanguageUtil.isLunarSetting()) {//中文
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_wifi);
		} else if (LanguageUtil.isRueeLanguage()) {//俄语
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_wifi_ru);
		}  else if (LanguageUtil.isKRLanguage()) {//韩语
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_wifi_kr);
		} else{//英文
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_wifi_en);
		}
	}

	private void findView() {
		tvTop = (TextView) findViewById(R.id.add_camera_wifi_tip4);

		if (isZh()) {
			SpannableStringBuilder style = new SpannableStringBuilder(
					getResources().getString(R.string.need_connectwifi));
			// Colors the four characters that end nine before the end; for a 30-character string
			// the span runs from index 17 to 21.
			style.setSpan(
					new ForegroundColorSpan(Color.YELLOW),
					getResources().getString(R.string.need_connectwifi)
							.toString().length() - 13,
					getResources().getString(R.string.need_connectwifi)
							.toString().length() - 9,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvTop.setText(style);
		}
		// Back is the only listener registered here, so onClick acts on just that id.
		rlBack = (RelativeLayout) findViewById(R.id.back);
		rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Matches when the locale's language code ends with "zh"; the code is printed on every call.
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}
}
