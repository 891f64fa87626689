/*
 * Shows the tip for wired LAN setup. It plays a looping frame animation and a voice clip chosen by
 * the device language. The bottom button opens AddCameraWiFiConfigureTipFourActivity when Wi-Fi is
 * not connected, otherwise AddCameraByLocalNet. findView creates and starts the animation,
 * onResume restarts it, and finish stops both the animation and the clip on the shared
 * LinkCameraMediaplay instance.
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
import vstc.eye4zx.client.cameradd.AddCameraByLocalNet;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.bean.LinkCameraMediaplay;

public class AddCameraLANConfigureTipActivity extends GlobalActivity implements
		View.OnClickListener {
	private Button btnButtom;
	private ImageView ivCameraTip;
	private RelativeLayout rlBack;

	/**
	 * Assigned in findView, which onCreate runs before onResume, finish or any click can use it.
	 */
	private AnimationDrawable _animaition;
	private TextView tvTop;

	@Override
	public void finish() {
		super.finish();
		// Stops the clip that onCreate started on the shared player, so playback ends with the
		// screen.
		LinkCameraMediaplay.getInstance().stopPlayerMedia();
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_main_activity_lan_tip);
		findView();
		// The language checks run in order and the first match picks the clip; any language none
		// of them match falls through to the English clip.
		if (LanguageUtil.isLunarSetting()) {//中文
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_cable);
		} else if (LanguageUtil.isRueeLanguage()) {//俄语
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_cable_ru);
		}  else if (LanguageUtil.isKRLanguage()) {//韩语
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_cable_kr);
		} else{//英文
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_cable_en);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stop before start, so the animation already started in findView is restarted rather than
		// left as it was.
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
		_animaition.start();
	}

	/**
	 * True when the locale's language code ends with "zh"; the code is also printed to standard
	 * output on each call.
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

	private void findView() {
		tvTop = (TextView) findViewById(R.id.add_camera_lan_tip);
		btnButtom = (Button) findViewById(R.id.btn_add_camera_main_lan_buttom);
		ivCameraTip = (ImageView) findViewById(R.id.add_camera_gifiv);
		rlBack = (RelativeLayout) findViewById(R.id.back);

		SpannableStringBuilder ssb = new SpannableStringBuilder(getResources()
				.getString(R.string.add_camera_sonic_tip));
		// Colors the last four characters of the tip yellow; for a 20-character string the span
		// runs from index 16 to 20.
		ssb.setSpan(new ForegroundColorSpan(Color.YELLOW), getResources()
				.getString(R.string.add_camera_sonic_tip).toString().length() - 4,
				getResources().getString(R.string.add_camera_sonic_tip)
						.toString().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The colored text replaces the layout's text only when isZh holds; otherwise the view
		// keeps the text from the layout.
		if (isZh()) {
			tvTop.setText(ssb);
		}
		btnButtom.setOnClickListener(this);
		rlBack.setOnClickListener(this);

		// Custom.oemid, compared ignoring case, picks which frame animation backs the image.
		if (Custom.oemid.equalsIgnoreCase("vstc")) {
			ivCameraTip.setBackgroundResource(R.anim.camera_lan_tip);
		} else {
			ivCameraTip.setBackgroundResource(R.anim.camera_lan_tip1);
		}

		_animaition = (AnimationDrawable) ivCameraTip.getBackground();
		// Loops the frames instead of stopping after one pass.
		_animaition.setOneShot(false);
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
		_animaition.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_add_camera_main_lan_buttom:
			// Animation and clip are stopped here because this screen is not finished when the
			// next one opens over it.
			if (_animaition.isRunning()) {
				_animaition.stop();
			}
			LinkCameraMediaplay.getInstance().stopPlayerMedia();
			if (!isWifiConnected(this)) {
				/**连接手机WiFi*/
				Intent intentno = new Intent(this,
						AddCameraWiFiConfigureTipFourActivity.class);
				this.startActivity(intentno);

			} else {
				Intent it = new Intent(this, AddCameraByLocalNet.class);
				startActivity(it);
			}
			break;
		default:
			break;
		}
	}

	// 判断 wifi 是否连接
	public static boolean isWifiConnected(Context context) {

		// Looks up the TYPE_WIFI network info from ConnectivityManager and returns its connected
		// state; a connection over another network type such as mobile data does not count.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo.isConnected();

	}

}
