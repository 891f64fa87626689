package vstc.eye4zx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi state, and joining a network by name and password.
 */
public class WifiUtils {
    private final WifiManager wifiManager;

    public WifiUtils(Context context) {
        wifiManager = wifiManager(context);
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The name of the network the phone is on, as Android gives it (in quotes). */
    public static String getCurrentSSIDName(Context context) {
        String ssid = wifiManager(context).getConnectionInfo().getSSID();
        return ssid == null ? "" : ssid;
    }

    /** The same name without its quotes. */
    public static String getCurrentSSID(Context context) {
        return getCurrentSSIDName(context).replace("\"", "");
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * Sends the app's traffic over Wi-Fi even when that network has no internet (a device's own
     * hot spot), so that the device can be reached.
     */
    public static void changeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }

    public boolean isOpenWifi() {
        return wifiManager.isWifiEnabled();
    }

    /** Joins a network; type 0 open, 1 WEP, 2 WPA. Gives the configuration it used. */
    public WifiConfiguration quickConnWifi(Context context, String ssid, String pwd, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 1) {
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int netId = wifiManager.addNetwork(config);
        if (netId >= 0) {
            config.networkId = netId;
            wifiManager.enableNetwork(netId, true);
        }
        return config;
    }
}
