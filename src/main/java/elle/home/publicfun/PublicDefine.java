package elle.home.publicfun;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;

/**
 * What the smart-home screens share: the phone's id in the home network, Wi-Fi on and off, and
 * the short buzz of a key press.
 */
public class PublicDefine {
    /** The phone's id that the smart-home packets carry. */
    public static String PhoneMac = "";
    /** The length of a key press buzz, in milliseconds. */
    private static final long VIBRATE_MS = 50;

    public static void setPhoneMac(String mac) {
        PhoneMac = mac;
    }

    public static boolean isWiFiConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static void toggleWiFi(Context context, boolean enable) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(enable);
    }

    public static void vibratorNormal(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_MS);
        }
    }
}
