/*
 * Empty screen that only removes the window title and sets no content view.
 */
package vstc.eye4zx.client.camerset;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class CameraSetFirmWareActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

}
