package elle.home.hal;

import android.content.Context;

import java.util.List;

import elle.home.database.OneDev;
import elle.home.hal.sdk.CheckNewDevice;

/** The service's LAN search for new devices, telling after each search whether any was found. */
public class UdpCheckNewThread extends CheckNewDevice {

	public interface OnNewDevNow {
		void onnewdev();

		void onnonew();
	}

	public UdpCheckNewThread(Context context) {
		super(context, null);
	}

	public void setListener(final OnNewDevNow now) {
		listener = now == null ? null : new OnDeviceListener() {
			@Override
			public void onOneDeviceFound(OneDev dev) {
			}

			@Override
			public void onDeviceFound(List<OneDev> devs) {
				if (devs.isEmpty()) {
					now.onnonew();
				} else {
					now.onnewdev();
				}
			}
		};
	}
}
