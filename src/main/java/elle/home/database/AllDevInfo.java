package elle.home.database;

import android.content.Context;

/** The smart-home devices stored on this phone, as the device-check screen holds them. */
public class AllDevInfo {
    public final DevLocationInfo devs;

    public AllDevInfo(Context context) {
        devs = new DevLocationInfo(context);
    }
}
