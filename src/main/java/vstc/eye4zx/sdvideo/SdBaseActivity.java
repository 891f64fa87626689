package vstc.eye4zx.sdvideo;

import android.app.Activity;
import android.view.View;

import vstc.eye4zx.fragment.SystemBarTintManager;

/**
 * Base of the playback screens: the status bar takes the screen's colour in portrait and turns
 * clear in landscape.
 */
public class SdBaseActivity extends Activity {

    protected int color;
    protected SystemBarTintManager mTintManager;

    protected void applySelectedColor() {
        mTintManager.setStatusBarTintColor(color);
        mTintManager.setNavigationBarTintColor(color);
    }

    protected void applyLandSelectedColor() {
        mTintManager.setStatusBarTintColor(0x00000000);
        mTintManager.setNavigationBarTintColor(0x00000000);
    }

    protected void setClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
}
