package object.p2pipcam.utils;

import android.content.Context;

import vstc.eye4zx.utils.WifiUtils;

/**
 * The Wi-Fi the phone is on, which marks how each camera was last reached.
 */
public class NetWorkUtil {

    /** The network's name without quotes. */
    public static String getWifissid(Context context) {
        return WifiUtils.getCurrentSSID(context);
    }
}
