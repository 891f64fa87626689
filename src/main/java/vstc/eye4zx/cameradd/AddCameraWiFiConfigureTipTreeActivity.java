/*
 * Asks the user to bring the phone close to the camera before sound-based setup, with a looping
 * icon animation and a language-specific voice clip. onCreate reads the Wi-Fi name, BSSID, MAC and
 * password extras in getDataFormat, then findView builds the views and starts the animation.
 * onResume restarts the animation and onStop stops it. The bottom button opens
 * AddCameraWiFiConfigureTipFourActivity when Wi-Fi is not connected, otherwise it forwards the
 * four extras unchanged to AddCameraBySonic. The clip and animation are stopped in onDestroy, not
 * in finish.
 */
package vstc.eye4zx.cameradd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import object.p2pipcam.content.Custom;
import object.p2pipcam.utils.LanguageUtil;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.bean.LinkCameraMediaplay;

public class AddCameraWiFiConfigureTipTreeActivity extends GlobalActivity
		implements View.OnClickListener {
	private Button btnButtom;
	private RelativeLayout rlBack;
	private TextView tvTop;
	private Context context;
	/**
	 * wifiName, currentBssid, sendMac and pwd are read once in getDataFormat and only passed on to
	 * AddCameraBySonic, never changed here.
	 */
	private String wifiName;
	private String currentBssid;
	private String sendMac = null;
	private String pwd;

	private AnimationDrawable _animaition;
	private ImageView ivIcon;

	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Stopping clip and animation here means they also stop when the system destroys the activity,
	 * not only when the user goes back.
	 */
	protected void onDestroy() {
		super.onDestroy();
		LinkCameraMediaplay.getInstance().stopPlayerMedia();
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_main_activity_wifi_tip3);
		this.context = this;
		// Extras are read first; any key missing from the Intent leaves its field null, and that
		// null is what gets forwarded.
		getDataFormat();
		findView();

		if (LanguageUtil.isLunarSetting()) {//中文
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.phone_close_camera);
		} else if (LanguageUtil.isRueeLanguage()) {//俄语
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.phone_close_camera_ru);
		}  else if (LanguageUtil.isKRLanguage()) {//韩语
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.phone_close_camera_kr);
		} else{//英文
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.phone_close_camera_en);
		}
	}

	private void getDataFormat() {
		Intent intent = this.getIntent();
		// 当前的连接wifi名称
		wifiName = intent.getStringExtra("wifiName");
		// 当前的连接wifi的bssid
		currentBssid = intent.getStringExtra("currentBssid");
		// 发送的mac
		sendMac = intent.getStringExtra("sendMac");

		pwd = intent.getStringExtra("pwd");

	}

	private void findView() {

		btnButtom = (Button) findViewById(R.id.btn_add_camera_main_tip3_buttom);
		tvTop = (TextView) findViewById(R.id.add_camera_wifi_tip3);
		rlBack = (RelativeLayout) findViewById(R.id.back);
		ivIcon = (ImageView) findViewById(R.id.iv_add_camera_tip3_icon);
		btnButtom.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		
		if (isZh()) {
			// ToDBC maps one character to one character, so textStr has the same length as the
			// builder text and its offsets line up with it.
			SpannableStringBuilder style = new SpannableStringBuilder(
					ToDBC(getResources().getString(R.string.add_camera_wifi_tip3)));					
			String textStr = ToDBC(getResources().getString(R.string.add_camera_wifi_tip3)).toString();
			// Two yellow spans: four characters ending twelve before the end, and the last four;
			// for a 40-character text they cover 24 to 28 and 36 to 40.
			style.setSpan(new ForegroundColorSpan(Color.YELLOW), textStr.length() - 16 , textStr.length() - 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.YELLOW), textStr.length() - 4, textStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvTop.setText(style);
		}

		if (Custom.oemid.equalsIgnoreCase("vstc")) {
			ivIcon.setBackgroundResource(R.anim.send_sonic_icon);
		} else {
			ivIcon.setBackgroundResource(R.anim.send_sonic_icon1);
		}

		_animaition = (AnimationDrawable) ivIcon.getBackground();
		// Loops the frames instead of playing them once.
		_animaition.setOneShot(false);
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
		_animaition.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stop before start, so the animation that findView started is restarted on each resume.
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
			this.finish();
			break;
		case R.id.btn_add_camera_main_tip3_buttom:
			// Without Wi-Fi the user is sent to the connect-Wi-Fi tip; both branches stop the clip
			// first.
			if (!isWifiConnected(context)) {
				LinkCameraMediaplay.getInstance().stopPlayerMedia();
				/**连接手机WiFi*/
				Intent intentno = new Intent(context,
						AddCameraWiFiConfigureTipFourActivity.class);
				this.startActivity(intentno);

			} else {
				LinkCameraMediaplay.getInstance().stopPlayerMedia();
				// Forwards the same four extra keys this screen received.
				Intent intent = new Intent(context, AddCameraBySonic.class);
				intent.putExtra("wifiName", wifiName);
				intent.putExtra("currentBssid", currentBssid);
				intent.putExtra("sendMac", sendMac);
				intent.putExtra("pwd", pwd);
				this.startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	// 判断 wifi 是否连接
	public static boolean isWifiConnected(Context context) {

		// Returns the connected state of the TYPE_WIFI network info; a connection over another
		// network type does not count.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo.isConnected();
	}
	
	/* 全角转半角 */
	public static String ToDBC(String input) {
		// Each character strictly between 65280 and 65375 is shifted down by 65248, and 12288
		// becomes 32; so 65296 becomes 48. Other characters are kept, and the length never
		// changes.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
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
