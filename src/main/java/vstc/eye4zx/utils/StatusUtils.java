/*
 * Colours an activity's status and navigation bars through the MyStatusBar builder, choosing the
 * status bar colour from a Theme; the single instance is created lazily by the holder class and
 * reached through getIns.
 */
package vstc.eye4zx.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.common.R;

import vstc.eye4zx.permissions.utils.MyStatusBar;

public class StatusUtils {

    private StatusUtils() {

    }

    public static StatusUtils getIns() {
        return StatusUtilsHodler.instance;
    }

    private static class StatusUtilsHodler {
        private static StatusUtils instance = new StatusUtils();
    }

    public enum Theme {
        Yellow, White, Pink, Blue
    }

    public void setColor(Activity activity, Theme theme) {
        // KitKat and older versions are left unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Blue keeps this default from the common module's resources; White and Pink share white.
        int statusColor = R.color.main_yellow;
        if (theme == Theme.White || theme == Theme.Pink) {
            statusColor = vstc.eye4zx.client.R.color.white;
        } else if (theme == Theme.Yellow) {
            statusColor = vstc.eye4zx.client.R.color.main_yellow_status;
        }

        // Whatever the theme, the navigation bar is black, the status text is dark and both depths
        // are 0.
        MyStatusBar.newColorBuilder()
                .statusColor(ContextCompat.getColor(activity, statusColor))
                .statusDepth(0)
                .applyNav(true)
                .navColor(ContextCompat.getColor(activity, vstc.eye4zx.client.R.color.black))
                .navDepth(0)
                .statusTextColor("dark")
                .build(activity)
                .apply();
    }
}
