package vstc.eye4zx.sdvideo;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device checks of the playback screens.
 */
public class AndroidUtils {

    /** A tablet: a screen of the large size class or more. */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
