/*
 * Opens the Wi-Fi camera setup. It shows a camera check picture chosen by Custom.oemid, colors the
 * end of the heading for Chinese locales, and plays a clip chosen by language. The bottom button
 * moves on to AddCameraWiFiConfigureTipTwoActivity with a slide transition. Tapping the bottom
 * text switches to the wired AddCameraLANConfigureTipActivity instead. Both paths stop the clip
 * first, and finish stops it as well.
 */
package vstc.eye4zx.cameradd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import object.p2pipcam.content.Custom;
import object.p2pipcam.utils.LanguageUtil;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.bean.LinkCameraMediaplay;

public class AddCameraWiFiConfigureTipOneActivity extends GlobalActivity
		implements View.OnClickListener {
	private Button btnButtom;
	private RelativeLayout rlBack;
	private TextView tvTop;
	private TextView tvBottom;
	private ImageView img;
	
	@Override
	public void finish() {
		super.finish();
		LinkCameraMediaplay.getInstance().stopPlayerMedia();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_main_activity_wifi_tip);
		findView();
		// Language checks run in order; the first match picks the clip, and anything unmatched
		// gets the English one.
		if (LanguageUtil.isLunarSetting()) {//中文
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.check_camera_sideways);
		} else if (LanguageUtil.isRueeLanguage()) {//俄语
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.check_camera_sideways_ru);
		}  else if (LanguageUtil.isKRLanguage()) {//韩语
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.check_camera_sideways_kr);
		} else{//英文
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.check_camera_sideways_en);
		}
	}

	private void findView() {
		tvTop = (TextView) findViewById(R.id.tv_add_camera_main_activity_tip_top);
		btnButtom = (Button) findViewById(R.id.btn_add_camera_main_buttom);
		rlBack = (RelativeLayout) findViewById(R.id.back);
		img = (ImageView) findViewById(R.id.add_two_image);
		// Custom.oemid, compared ignoring case, picks which check picture is shown.
		if (Custom.oemid.equalsIgnoreCase("vstc")) {
			img.setImageDrawable(getResources()
					.getDrawable(R.drawable.camera_check_icon));
		} else {
			img.setImageDrawable(getResources()
					.getDrawable(R.drawable.camera_check_icon1));
		}
		
		// This text view works as a link: its click listener leads to the LAN tip screen.
		tvBottom=(TextView) findViewById(R.id.tv_add_camera_main_activity_wifi_tip_bottom);

		SpannableStringBuilder style = new SpannableStringBuilder(
				getResources().getString(R.string.check_camera_icon_content));
		// Colors the last two characters yellow; for a 15-character string the span covers indexes
		// 13 to 15.
		style.setSpan(
				new ForegroundColorSpan(Color.YELLOW),
				getResources().getString(R.string.check_camera_icon_content)
						.toString().length() - 2,
				getResources().getString(R.string.check_camera_icon_content)
						.toString().length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The colored text replaces the layout text only when isZh holds.
		if (isZh()) {
			tvTop.setText(style);
		}
		
		btnButtom.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		tvBottom.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_add_camera_main_activity_wifi_tip_bottom:			
			// The clip is stopped before the next screen opens because this activity is not
			// finished here.
			LinkCameraMediaplay.getInstance().stopPlayerMedia();
			Intent intentNetAdd = new Intent(this,
					AddCameraLANConfigureTipActivity.class);
			this.startActivity(intentNetAdd);
			break;
		case R.id.btn_add_camera_main_buttom:
			LinkCameraMediaplay.getInstance().stopPlayerMedia();
			Intent intent = new Intent(this,
					AddCameraWiFiConfigureTipTwoActivity.class);
			this.startActivity(intent);
			// The slide-in-from-right transition applies only to this forward step; the LAN path
			// uses the default transition.
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}

	}
}
