/*
 * Shows a prompt asking the user to connect the phone to Wi-Fi and plays a matching spoken clip
 * chosen through LanguageUtil. The clip stops when the screen finishes. The only click handled is
 * the back bar, which finishes the screen.
 */
package vstc.eye4zx.client.cameradd;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import object.p2pipcam.bean.LinkCameraMediaplay;
import object.p2pipcam.utils.LanguageUtil;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class AddCameraWiFiConfigureTipFourActivity extends GlobalActivity
		implements View.OnClickListener {
	private TextView tvTop;
	private Button btnButtom;
	private RelativeLayout rlBack;
	private Context context;

	private String wifiName;
	private String currentBssid;
	private String sendMac = null;
	private AddCameraBySonic.PwdDialog pwdDialog;

	@Override
	public void finish() {
		// Because the default back-key handling also calls finish, the audio stops whichever way
		// the user leaves.
		super.finish();
		LinkCameraMediaplay.getInstance().stopPlayerMedia();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_main_activity_wifi_tip4);
		context = this;
		findView();
		// The first LanguageUtil check that matches picks the clip, otherwise the English one
		// plays.
		if (LanguageUtil.isLunarSetting()) {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_wifi);
		} else if (LanguageUtil.isRueeLanguage()) {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_wifi_ru);
		} else if (LanguageUtil.isKRLanguage()) {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_wifi_kr);
		} else {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_wifi_en);
		}
	}

	private void findView() {
		tvTop = (TextView) findViewById(R.id.add_camera_wifi_tip4);
		// The highlight is built only for Chinese locales, and other languages keep the layout's
		// own text.
		if(isZh()){
			SpannableStringBuilder style = new SpannableStringBuilder(
					getResources().getString(R.string.need_connectwifi));
			// Colours the four characters that end nine characters before the end; for a
			// 20-character string that is indices 7 to 10. The string needs at least 13 characters
			// for the span start to be valid.
			style.setSpan(new ForegroundColorSpan(0xFFFFFF00), getResources()
					.getString(R.string.need_connectwifi).toString().length() - 13,
					getResources().getString(R.string.need_connectwifi).toString()
					.length() - 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvTop.setText(style);
		}
		rlBack = (RelativeLayout) findViewById(R.id.back);
		rlBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
		if (language.endsWith("zh")) {
			return true;
		} else {
			return false;
		}
	}

}
