package vstc.eye4zx.utils;

import android.content.Context;

/**
 * Sizes on the screen.
 */
public class ScreenUtils {

    /** dp to pixels, rounded to the nearest. */
    public static int dipConvertPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dip * density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
