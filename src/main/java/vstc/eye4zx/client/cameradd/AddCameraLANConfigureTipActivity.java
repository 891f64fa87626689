/*
 * Shows the wired-LAN setup tip with a looping frame animation and a spoken prompt picked through
 * LanguageUtil, and highlights part of the heading for Chinese locales. findView creates
 * _animaition and starts it, so it must run before onResume, finish or the click handler touch
 * that field. The bottom button stops both media, then opens AddCameraByLocalNet when Wi-Fi is
 * connected or the Wi-Fi tip four screen otherwise. finish also stops the audio and the animation.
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

public class AddCameraLANConfigureTipActivity extends GlobalActivity
		implements View.OnClickListener {
	private TextView tvTop;
	private Button btnButtom;
	private ImageView ivCameraTip;
	private RelativeLayout rlBack;
	private AnimationDrawable _animaition;

	@Override
	public void finish() {
		super.finish();
		LinkCameraMediaplay.getInstance().stopPlayerMedia();
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_main_activity_lan_tip);
		findView();
		// The first LanguageUtil check that matches picks the clip; anything unmatched falls back
		// to the English recording.
		if (LanguageUtil.isLunarSetting()) {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_cable);
		} else if (LanguageUtil.isRueeLanguage()) {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_cable_ru);
		} else if (LanguageUtil.isKRLanguage()) {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_cable_kr);
		} else {
			LinkCameraMediaplay.getInstance().startPlayerMedia(this,
					R.raw.conect_cable_en);
		}
	}

	public void onResume() {
		super.onResume();
		// Stopping first makes start replay the frames from the beginning on each resume, because
		// start on a running AnimationDrawable does nothing.
		if (_animaition.isRunning()) {
			_animaition.stop();
		}
		_animaition.start();
	}
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
		// Tests only the language code, so Chinese in any region counts.
		if (language.endsWith("zh")) {
			return true;
		} else {
			return false;
		}
	}

	private void findView() {
		tvTop = (TextView) findViewById(R.id.add_camera_lan_tip);
		btnButtom = (Button) findViewById(R.id.btn_add_camera_main_lan_buttom);
		ivCameraTip = (ImageView) findViewById(R.id.add_camera_gifiv);
		rlBack = (RelativeLayout) findViewById(R.id.back);
		SpannableStringBuilder ssb = new SpannableStringBuilder(getResources()
				.getString(R.string.add_camera_sonic_tip));
		// Colours the last four characters of the tip yellow. The text must be at least four
		// characters long, or the span start turns negative and setSpan throws.
		ssb.setSpan(new ForegroundColorSpan(0xFFFFFF00),
				getResources().getString(R.string.add_camera_sonic_tip)
						.toString().length() - 4,
				getResources().getString(R.string.add_camera_sonic_tip)
						.toString().length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		if(isZh()){
			tvTop.setText(ssb);
		}
		btnButtom.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		// The "vstc" OEM id gets its own frame set, and every other value uses the alternate one.
		if (Custom.oemid.equalsIgnoreCase("vstc")) {
			ivCameraTip.setBackgroundResource(R.anim.camera_lan_tip);
		} else {
			ivCameraTip.setBackgroundResource(R.anim.camera_lan_tip1);
		}
		// The background set above is an animation resource, so the cast holds; setOneShot(false)
		// makes it loop.
		_animaition = (AnimationDrawable) ivCameraTip.getBackground();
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
			if (_animaition.isRunning()) {
				_animaition.stop();
			}
			LinkCameraMediaplay.getInstance().stopPlayerMedia();
			// Without Wi-Fi the user goes to the connect-to-Wi-Fi prompt instead of the LAN
			// search.
			if (!isWifiConnected(AddCameraLANConfigureTipActivity.this)) {
				Intent intentno = new Intent(AddCameraLANConfigureTipActivity.this, AddCameraWiFiConfigureTipFourActivity.class);
				startActivity(intentno);
			} else {
				Intent it = new Intent(AddCameraLANConfigureTipActivity.this, AddCameraByLocalNet.class);
				startActivity(it);
			}
		default:
			break;
		}
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Reports only the Wi-Fi interface's state, so a phone on mobile data alone counts as not
		// connected.
		return wifiNetworkInfo.isConnected();
	}

}
