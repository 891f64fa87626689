package vstc.eye4zx.widgets.recordsliderview;

import android.content.res.Resources;

/**
 * Screen measures for the widgets.
 */
public class DeviceUtil {

    /** Converts dp to whole pixels on this screen, rounding to the nearest pixel. */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
