package vstc.device.smart.utils.wifi;

import android.content.Context;

/** The app's Wi-Fi helper elle.home.hal.WifiAdmin, under the name the smart screens import. */
public class WifiAdmin extends elle.home.hal.WifiAdmin {

    public WifiAdmin(Context context) {
        super(context);
    }
}
