/*
 * Blocks repeated taps by disabling a view and posting its re-enable to the main thread through
 * ThreadUtils with a delay argument of 1000.
 */
package vstc.eye4zx.utils;

import android.view.View;

public class ViewDoubleClickUtils {

    public static void cancleDoubleClick(final View view) {
        view.setEnabled(false);
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

}
