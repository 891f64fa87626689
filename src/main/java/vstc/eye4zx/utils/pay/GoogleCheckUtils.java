/*
 * isGooglePhone returns false for every activity, ignoring its argument.
 */
package vstc.eye4zx.utils.pay;

import android.app.Activity;

public class GoogleCheckUtils {

    public static boolean isGooglePhone(Activity activity) {
        return false;
    }
}
