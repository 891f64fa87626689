package vstc.eye4zx.sdvideo;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the playback screens: a click listener set by view id, and a short toast of a string.
 */
public class SdBaseActivity extends Activity {

    protected void setClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
