/*
 * Sends new Wi-Fi credentials to a camera. On create it fills the network name with the phone's
 * current SSID and binds BridgeService, which requests the camera's Wi-Fi parameters once
 * connected. Pressing OK checks that both fields are non-empty and passes SSID and password to
 * NativeCaller.PPPPWifiSetting. The device's answer arrives in CallBack_SetSystemParamsResult, is
 * stored in result and handled on mHandler: 1 reboots the camera and closes the screen, and
 * anything else shows a failure toast.
 */
package vstc.eye4zx.client.camerset;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

import vstc2.nativecaller.NativeCaller;

public class CameraSetWifiActivity extends GlobalActivity implements View.OnClickListener {

	private EditText et_wifiname, et_wifipwd;
	private Button btn_setwifi;
	private RelativeLayout back;
	private String did;
	private String ssid;
	/**
	 * Written by CallBack_SetSystemParamsResult and read by mHandler when it handles OVER.
	 */
	private int result;
	private String pwd;
	private BridgeService mBridgeService;
	private final int WIFIPARAMS = 1;// 更新Wifi
	private final int SCANPARAMS = 2;// 更新Wifi scan
	private final int OVER = 3;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OVER:
				// On failure the activity stays open so the user can correct the fields and retry.
				if (result == 1) {
					Log.d("tag", "over");
					NativeCaller.PPPPRebootDevice(did);
					showToast(R.string.wifi_set_success);
					CameraSetWifiActivity.this.finish();
				} else {
					showToast(R.string.wifi_set_failed);
				}
				break;
				
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraset_setwifi);
		et_wifiname = (EditText) findViewById(R.id.wifi_name);
		et_wifipwd = (EditText) findViewById(R.id.wifi_pwd);
		btn_setwifi = (Button) findViewById(R.id.wifi_ok);
		btn_setwifi.setOnClickListener(this);
		Intent it = getIntent();
		did = it.getStringExtra("cameraid");
		
		Intent intent=new Intent(CameraSetWifiActivity.this, BridgeService.class);
		bindService(intent, mConn, Context.BIND_AUTO_CREATE);
		
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		ssid = wifiInfo.getSSID();
		// the system reports the SSID wrapped in double quotes
		if(ssid != null){
			// Quotes are removed only when they sit at both ends of a string longer than two
			// characters, so a reported "Home" in quotes becomes Home, while a bare pair of quotes
			// is kept as is.
			if ((ssid.length() > 2) && (ssid.charAt(0) == '"') && (ssid.charAt(ssid.length() - 1) == '"'))
				ssid = ssid.substring(1, ssid.length() - 1);
		}
		else{
			// With no SSID, the toast is shown and the name field is left empty for the user to
			// type.
			Toast.makeText(this, getResources().getString(R.string.camerasetwifi_ssid_null), 1000).show();
		}
		et_wifiname.setText(ssid);
		LogTools.LogWe("set wifi:"+did+",ssid:"+ssid);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CameraSetWifiActivity.this.finish();
			}
		});
	}

	/**
	 * unbindSetNull is called only once onServiceConnected has stored the service, while
	 * unbindService runs regardless, since onCreate always binds.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mBridgeService != null)
			mBridgeService.unbindSetNull("CameraSetWifiActivity");
		unbindService(mConn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_ok:
			// The password is sent exactly as typed and is trimmed only for the emptiness check,
			// so ' ab ' passes and is sent with its spaces.
			pwd = et_wifipwd.getText().toString();
			ssid = et_wifiname.getText().toString().trim();
			if ((et_wifiname.getText().toString().trim().length() == 0) || (ssid == null)) {
				Toast.makeText(this, getResources().getString(R.string.camerasetwifi_set_fail), 500).show();
				break;
			}
			if (pwd.trim().length() == 0) {
				Toast.makeText(this, getResources().getString(R.string.pwd_no_empty), 500).show();
				break;
			}
			LogTools.LogWe("did:"+did+",s:"+ssid);
			// Only ssid and pwd come from the user, and the other arguments are fixed; the outcome
			// arrives later in CallBack_SetSystemParamsResult.
			NativeCaller.PPPPWifiSetting(did, 1, ssid, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, pwd);
			break;
		}
	}

	protected void onPause() {
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
		super.onPause();
	}

	public void setPPPPMsgNotifyData(String did, int type, int param) {
	}

	/**
	 * The result goes into the field and only the OVER code is sent, so mHandler reads the outcome
	 * from result rather than from the message.
	 */
	public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
		Log.d("tag", "result:" + result);
		this.result = result;
		mHandler.sendEmptyMessage(OVER);
	}

	public void CallBack_WifiParams(String did, int enable, String ssid, int channel, int mode, int authtype, int encryp, int keyformat,
			int defkey, String key1, String key2, String key3, String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
		
	}
	public void showToast(int rid){
		Toast.makeText(this, getResources().getString(rid), Toast.LENGTH_LONG).show();
	}
	
	private ServiceConnection mConn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
		
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) arg1;
			mBridgeService = myBinder.getBridgeService();
			// The service reference is kept for onDestroy, and a Wi-Fi parameters request for did
			// is sent, passing this activity.
			mBridgeService.getWifiParams(CameraSetWifiActivity.this, did, 4);
		}
	}; 
}
