/*
 * Turns the Wi-Fi scan-results broadcast into the WIFI_SCAN_FINISH code. That code goes to the
 * Handler passed to the constructor, if there is one, and to the callback in the static
 * wifiCallBack field. Because the field is static, one callback serves every receiver instance
 * until it is replaced or cleared.
 */
package vstc.eye4zx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;

import vstc.eye4zx.able.WifiNotifyCallBack;

public class ScanReceiver extends BroadcastReceiver {
	private final String TAG = "WifiReceiver";
	private Handler wifiNewsSend;
	public static WifiNotifyCallBack wifiCallBack;
	public final static int WIFI_SCAN_FINISH = 10;

	public ScanReceiver() {
		super();
	}

	public ScanReceiver(Handler wifiNewsSend) {
		super();
		this.wifiNewsSend = wifiNewsSend;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				if (wifiNewsSend != null) {
					wifiNewsSend.sendEmptyMessage(WIFI_SCAN_FINISH);
				}
				sendGlobalMsg(WIFI_SCAN_FINISH);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 设置当前wifi扫描结果的接收回调方法
	 * 
	 * @param pwifiCallBack
	 */
	public static void setWifiCallBack(WifiNotifyCallBack pwifiCallBack) {
		wifiCallBack = pwifiCallBack;
	}

	/**
	 * This no-argument overload clears the shared callback, so later scans reach only a Handler.
	 */
	public static void setWifiCallBack() {
		wifiCallBack = null;
	}

	public void sendGlobalMsg(int what) {
		if (wifiCallBack != null) {
			wifiCallBack.notifyWifiStateChange(what, null);
		}
	}
}
