package vstc.eye4zx;

import android.support.v4.app.Fragment;

/**
 * A page of the camera settings screen (SCameraSettingMainActivity). Each page fills its views
 * with initValues and sets its listeners with initListener when its view is made.
 */
public abstract class BaseMenuFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    public abstract void initValues();

    public void initListener() {
    }
}
