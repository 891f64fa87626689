/*
 * Holds one DevLocationInfo, loaded from the database when constructed. getDevByMac returns the
 * first device whose mac matches, or null when none does.
 */
package elle.home.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** All places with their smart-home devices, as stored on this phone. */
public class AllLocationInfo {
    public List<DevLocationInfo> allinfo = new ArrayList<>();

    public AllLocationInfo(Context context) {
        allinfo.add(new DevLocationInfo(context));
    }

    public OneDev getDevByMac(long mac) {
        for (DevLocationInfo info : allinfo) {
            for (OneDev dev : info.devLocationList) {
                if (dev.mac == mac) {
                    return dev;
                }
            }
        }
        return null;
    }
}
