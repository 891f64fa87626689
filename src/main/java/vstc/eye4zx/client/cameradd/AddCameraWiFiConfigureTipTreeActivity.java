/*
 * Shows a setup tip with a looping icon animation and a spoken clip. It takes the Wi-Fi name,
 * BSSID, sendMac, password and camera type from the previous screen. When the bottom button is
 * pressed on Wi-Fi, it forwards those same five values to AddCameraBySonic; without Wi-Fi it opens
 * the Wi-Fi tip four screen. The animation pauses in onStop and restarts in onResume, while final
 * cleanup of audio and animation happens in onDestroy.
 */
package vstc.eye4zx.client.cameradd;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import object.p2pipcam.bean.LinkCameraMediaplay;
import object.p2pipcam.content.Custom;
import object.p2pipcam.utils.LanguageUtil;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class AddCameraWiFiConfigureTipTreeActivity extends GlobalActivity implements View.OnClickListener {
	private TextView tvTop;
	private Button btnButtom;
	private RelativeLayout rlBack;
	private Context context;
	private ImageView ivIcon;

	private String wifiName;
	private String currentBssid;
	private String sendMac = null;
	private String pwd;
	/**
	 * Defaults to 0 when the intent has no camera_type extra, and is passed on unchanged.
	 */
	private int cameratype = 0;
	private AnimationDrawable _animaition;

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Cleanup sits here rather than in finish, so it also runs when the system destroys the
	 * activity without finish being called.
	 */
	protected void onDestroy() {
		super.onDestroy();
		LinkCameraMediaplay.getInstance().stopPlayerMedia();
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_main_activity_wifi_tip3);
		context = this;
		getDataFormat();
		findView();
		if (LanguageUtil.isLunarSetting()) {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this, R.raw.phone_close_camera);
		} else if (LanguageUtil.isRueeLanguage()) {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this, R.raw.phone_close_camera_ru);
		} else if (LanguageUtil.isKRLanguage()) {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this, R.raw.phone_close_camera_kr);
		} else {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this, R.raw.phone_close_camera_en);
		}
	}

	private void getDataFormat() {
		Intent intent = getIntent();
		wifiName = intent.getStringExtra("wifiName");
		currentBssid = intent.getStringExtra("currentBssid");
		sendMac = intent.getStringExtra("sendMac");
		pwd = intent.getStringExtra("pwd");
		cameratype = intent.getIntExtra("camera_type", 0);
	}

	private void findView() {
		btnButtom = (Button) findViewById(R.id.btn_add_camera_main_tip3_buttom);
		tvTop = (TextView) findViewById(R.id.add_camera_wifi_tip3);
		rlBack = (RelativeLayout) findViewById(R.id.back);
		ivIcon = (ImageView) findViewById(R.id.iv_add_camera_tip3_icon);
		btnButtom.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		if (isZh()) {
			SpannableStringBuilder style = new SpannableStringBuilder(
					ToDBC(getResources().getString(R.string.add_camera_wifi_tip3)));
			String text = ToDBC(getResources().getString(R.string.add_camera_wifi_tip3)).toString();
			// Two four-character runs turn yellow: one ending twelve characters from the end, and
			// the last four. For a 30-character text these are indices 14 to 17 and 26 to 29. Text
			// shorter than 16 characters would make the first start negative.
			style.setSpan(new ForegroundColorSpan(0xFFFFFF00), text.length() - 16, text.length() - 12,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(0xFFFFFF00), text.length() - 4, text.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvTop.setText(style);
		}
		if (Custom.oemid.equalsIgnoreCase("vstc")) {
			ivIcon.setBackgroundResource(R.anim.send_sonic_icon);
		} else {
			ivIcon.setBackgroundResource(R.anim.send_sonic_icon1);
		}
		_animaition = (AnimationDrawable) ivIcon.getBackground();
		_animaition.setOneShot(false);
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
		_animaition.start();
	}

	public void onResume() {
		super.onResume();
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
		_animaition.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_add_camera_main_tip3_buttom:
			if (!isWifiConnected(context)) {
				// Audio is stopped on both branches before leaving, because finish in this class
				// does not stop it.
				LinkCameraMediaplay.getInstance().stopPlayerMedia();
				Intent intentno = new Intent(context, AddCameraWiFiConfigureTipFourActivity.class);
				startActivity(intentno);
			} else {
				LinkCameraMediaplay.getInstance().stopPlayerMedia();
				Intent intent = new Intent(context, AddCameraBySonic.class);
				intent.putExtra("wifiName", wifiName);
				intent.putExtra("currentBssid", currentBssid);
				// The extras are forwarded exactly as received, so any that was missing arrives at
				// AddCameraBySonic as null.
				intent.putExtra("sendMac", sendMac);
				intent.putExtra("pwd", pwd);
				intent.putExtra("camera_type", cameratype);
				startActivity(intent);
			}
		default:
			break;
		}

	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo.isConnected();
	}

	// Converts full-width characters to their half-width forms
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Ideographic space 12288 becomes ASCII space 32. Codes 65281 to 65374 shift down by
			// 65248, so full-width 'A' 65313 becomes 65 'A'. The bounds 65280 and 65375 and every
			// other character stay unchanged.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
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
