package vstc.eye4zx.apconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

/**
 * Tells the Wi-Fi setup screens what the phone's Wi-Fi does: message 110, with the network's name
 * as obj, once the phone is connected to a network; message 103 when a network refused the password.
 */
public class NewWifiReceiver extends BroadcastReceiver {

    public static final int WIFI_CONNECTED = 110;
    public static final int WIFI_PWD_ERROR = 103;

    private final Handler handler;

    public NewWifiReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                String ssid = wifiInfo == null || wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID().replace("\"", "");
                Message.obtain(handler, WIFI_CONNECTED, ssid).sendToTarget();
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)
                && intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
            handler.sendEmptyMessage(WIFI_PWD_ERROR);
        }
    }
}
