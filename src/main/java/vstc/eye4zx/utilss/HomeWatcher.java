package vstc.eye4zx.utilss;

import android.content.Context;

/** The app's object.p2pipcam.utils.HomeWatcher, under the name the alarm lock screen imports. */
public class HomeWatcher extends object.p2pipcam.utils.HomeWatcher {

    public HomeWatcher(Context context) {
        super(context);
    }
}
