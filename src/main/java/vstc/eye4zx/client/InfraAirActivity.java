/*
 * Shows an infrared air-conditioner box's name and, once per second, whether it is online.
 * onCreate fills a OneDev from the extras and binds SmartHomeService. On connection the device is
 * added to the service's check line, and a self-reposting Runnable starts on the main-thread
 * Handler to read the device's connect status.
 */
package vstc.eye4zx.client;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.TextView;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;

/**
 * The infrared air-conditioner box of the smart-life home (type 49): its name, and whether it is
 * online, as the bound SmartHomeService's online check finds it.
 */
public class InfraAirActivity extends GlobalActivity {
	private final OneDev dev = new OneDev();
	private TextView state;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_activity_infra_air);
		dev.mac = getIntent().getLongExtra("mac", 0);
		dev.devname = getIntent().getStringExtra("devname");
		// The type is set before the device reaches the check line in onServiceConnected.
		dev.type = 49;
		((TextView) findViewById(R.id.smart_infra_air_name)).setText(dev.devname);
		state = (TextView) findViewById(R.id.smart_infra_air_state);
		bindService(new Intent(this, SmartHomeService.class), connection, BIND_AUTO_CREATE);
	}

	private final Runnable showState = new Runnable() {
		@Override
		public void run() {
			// Status 1 shows online, and any other value shows offline. The runnable then queues
			// itself again for one second later.
			state.setText(dev.getConnectStatus() == 1 ? R.string.smart_online : R.string.smart_offline);
			handler.postDelayed(this, 1000);
		}
	};

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			((SmartHomeService.AutoBinder) service).getUdpCheckLine().addOneDev(dev);
			handler.post(showState);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onDestroy() {
		// Callbacks are removed before unbinding, so no later tick touches the finished screen.
		handler.removeCallbacks(showState);
		unbindService(connection);
		super.onDestroy();
	}
}
