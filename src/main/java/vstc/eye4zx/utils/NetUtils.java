package vstc.eye4zx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import vstc.eye4zx.data.LoginData;

/**
 * Whether the phone is online, and on what kind of network.
 */
public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 1 Wi-Fi, 2 mobile, 3 mobile over cmnet, -1 none: LoginData's rule. */
    public static int getAPNType(Context context) {
        return LoginData.getAPNType(context);
    }
}
