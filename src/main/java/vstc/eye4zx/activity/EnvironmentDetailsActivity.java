package vstc.eye4zx.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utilss.DatabaseUtil;

/**
 * The Zigbee environment sensor of a camera's smart host, opened from the live view and the camera
 * list with the camera (did, pwd) and the sensor's mac: shows the name the camera's devices are
 * stored under and the address.
 */
public class EnvironmentDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_environment_details);
		String did = getIntent().getStringExtra("did");
		String mac = getIntent().getStringExtra("mac");
		String name = mac;
		DatabaseUtil db = new DatabaseUtil(this);
		db.open();
		Cursor c = db.findRZIZIGBEEDev(did);
		while (c.moveToNext()) {
			if (c.getString(c.getColumnIndex("mac")).equals(mac)) {
				name = c.getString(c.getColumnIndex("name"));
			}
		}
		c.close();
		db.close();
		((TextView) findViewById(R.id.tv_title)).setText(name);
		((TextView) findViewById(R.id.tv_mac)).setText(mac);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
