package object.p2pipcam.utils;

import android.content.Context;

/** The app's Wi-Fi helper elle.home.hal.WifiAdmin, under the name the AP setup screen imports. */
public class WifiAdmin extends elle.home.hal.WifiAdmin {
    private static WifiAdmin instance;

    public WifiAdmin(Context context) {
        super(context);
    }

    public static synchronized WifiAdmin getInstance(Context context) {
        if (instance == null) {
            instance = new WifiAdmin(context);
        }
        return instance;
    }
}
