/*
 * Lets the user choose how to add a camera: typing its ID, scanning, searching the local network
 * or sound-wave setup, the last two needing Wi-Fi. A typed ID loses its dashes and spaces, must
 * then be 15 characters, is upper-cased and sent with a free default name to
 * AddCameraInfoActivity. Every path that opens another screen finishes this one.
 */
package vstc.eye4zx.client;

import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.data.LocalCameraData;

import vstc.eye4zx.client.cameradd.AddCameraByLocalNet;
import vstc.eye4zx.cameradd.AddCameraBySonic;

import vstc2.nativecaller.NativeCaller;

public class MainAddCaremaActivity extends GlobalActivity implements
		View.OnClickListener {

	/** 局域网按钮 */
	private RelativeLayout mNet_llt;
	/** 扫一扫按钮 */
	private RelativeLayout mScan_llt;
	/** 返回按钮 */
	private TextView back, next;
	/** 音波配置按钮 */
	private RelativeLayout mSonic_ll;
	private EditText pwdEdit;

	// 供后续判断用
	private boolean isFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.mainaddcarema);

		// isFinish is true from here until the overridden finish clears it.
		isFinish = true;

		initView();
	}

	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	private void initView() {
		mScan_llt = (RelativeLayout) findViewById(R.id.scan_llt);
		mScan_llt.setOnClickListener(this);
		mNet_llt = (RelativeLayout) findViewById(R.id.net_llt);
		mNet_llt.setOnClickListener(this);
		mSonic_ll = (RelativeLayout) findViewById(R.id.sonic_llt);
		mSonic_ll.setOnClickListener(this);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
		pwdEdit = (EditText) findViewById(R.id.editDevName);

	}

	@Override
	public void finish() {
		// 判断界面是否存在
		isFinish = false;
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The transition is set before finish so it applies to this screen's exit.
			overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			finish();
			break;
		case R.id.next:
			Intent iii = new Intent(MainAddCaremaActivity.this,
					AddCameraInfoActivity.class);
			// Example: "abcd-123456-efghi" becomes "abcd123456efghi", 15 characters, and is sent
			// as "ABCD123456EFGHI"; any other length shows a toast and keeps this screen open.
			String uid = pwdEdit.getText().toString().trim();
			uid = getUID(uid);

			if (uid.length() != 15) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.input_camera_id_length), Toast.LENGTH_SHORT).show();
				break;
			}
			// 取第一个未被占用的默认名称
			String name = "IPcam";
			String tempName;
			// Takes the first of net_carema plus 1 to 99 that no stored camera already uses; if
			// all 99 are taken the name stays IPcam.
			for (int index = 1; index < 100; index++) {
				tempName = getString(R.string.net_carema) + index;
				boolean camChongMingTag = LocalCameraData
						.getCameraSameName(tempName);
				// 列表没有数据,该命名取
				if (!camChongMingTag) {
					name = getString(R.string.net_carema) + index;
					break;
				}
			}
			iii.putExtra("name", name);
			iii.putExtra("did", changeUID(uid));
			startActivity(iii);
			finish();
			break;
		case R.id.scan_llt:
			ScanActivity();

			finish();

			break;
		case R.id.net_llt:// 局域网设置
			if (!isWifiConnected(this)) {
				Toast.makeText(this, getString(R.string.check_wifi),
						Toast.LENGTH_SHORT).show();
			} else {
				// Drops the search callback and stops the native search on a separate thread, off
				// the UI thread, before opening the LAN screen.
				BridgeService.setsearchResultInterface(null);
				Runnable run = new Runnable() {
					@Override
					public void run() {
						NativeCaller.StopSearch();
					}
				};
				new Thread(run).start();
				Intent it = new Intent(this, AddCameraByLocalNet.class);
				startActivity(it);
				finish();
			}
			break;
		case R.id.sonic_llt:// 音波设置
			if (!isWifiConnected(this)) {
				Toast.makeText(this, getString(R.string.check_wifi),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(this, AddCameraBySonic.class);
				startActivity(i);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 去掉UID中的'-'和空格
	 */
	public String getUID(String did) {
		String newDID = new String();
		for (int i = 0; i < did.length(); i++) {
			if (!(did.charAt(i) == '-' || did.charAt(i) == ' ')) {
				newDID += did.charAt(i);
			}
		}
		return newDID;
	}

	public String changeUID(String did) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < did.length(); i++) {
			sb.append(toUpper(did.charAt(i)));
		}
		return sb.toString();
	}

	/**
	 * Shifts only ASCII a to z by 32, e.g. 'a' (97) becomes 'A' (65); digits and other characters
	 * pass unchanged.
	 */
	public static char toUpper(char ch) {
		if (ch > 'z' || ch < 'a') {
			return ch;
		} else {
			return (char) (ch - 32);
		}
	}

	/**
	 * 扫一扫界面
	 */
	private void ScanActivity() {
		Intent in = new Intent(this, ScanAddActivity.class);
		startActivity(in);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 20 also closes this screen.
		if (20 == resultCode) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 判断是否连接了wifi */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// True only while the Wi-Fi network is connected; mobile data alone gives false.
		return wifiNetworkInfo.isConnected();
	}

	private boolean getWifiBssid() {
		WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();

		return wifiInfo.getBSSID().equals("00:00:00:00:00:00");
	}
}
