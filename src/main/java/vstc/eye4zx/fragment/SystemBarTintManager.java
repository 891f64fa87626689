package vstc.eye4zx.fragment;

import android.app.Activity;

/**
 * The app's name for the status and navigation bar tint helper; the work is done by the
 * systembartint library.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
