/*
 * Callback passing a Wi-Fi state code and the Android Message that carried it.
 */
package vstc.eye4zx.able;

import android.os.Message;

public interface WifiNotifyCallBack {
	void notifyWifiStateChange(int wifiState, Message msg);

}
