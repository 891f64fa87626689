package vstc.eye4zx.client;

import android.content.Intent;
import android.os.Bundle;

/**
 * The brand list of the infrared hub (type 48) of the smart-life home: the brands of the air
 * conditioners it drives (its type-49 boxes), as RomoteControlMListActivity lists them for a camera,
 * with the hub's id (its mac in upper-case hex) in place of the camera's. Extras: type, mac, connect,
 * devname.
 */
public class InfraBrandListActivity extends RomoteControlMListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		intent.putExtra("did", Long.toHexString(intent.getLongExtra("mac", 0)).toUpperCase());
		intent.putExtra("type", "Air");
		super.onCreate(savedInstanceState);
	}
}
