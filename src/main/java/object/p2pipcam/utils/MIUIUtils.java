package object.p2pipcam.utils;

import android.os.SystemProperties;

/**
 * Whether the phone runs MIUI, whose own rules for notifications and background work the app
 * follows.
 */
public class MIUIUtils {

    public static boolean isMIUI() {
        return SystemProperties.get("ro.miui.ui.version.name", "").length() > 0;
    }
}
