/*
 * Tells whether the phone's Wi-Fi is connected.
 */
package vstc.eye4zx.mk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The phone's network state, for the add-camera screens. */
public class MKNetStateTools {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi network info can be null, for example on a device without Wi-Fi, and that
        // counts as not connected.
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }
}
