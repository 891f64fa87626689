package vstc.eye4zx.rzi;

import vstc.eye4zx.client.BaseBulbControlActivity;

/**
 * Base of the Zigbee bulb screen: a bulb behind a camera ("UID" extra) is sent its settings as the
 * camera's JSON command (changColorCommand); a bulb of this phone works as in the base.
 */
public class ZigbeeBaseBulbControlActivity extends BaseBulbControlActivity {

	public interface OnZigbeeBulbChangeListener extends OnBulbChangeListener {
	}

	protected String UID;

	public void setOnZigbeeBulbChangeListener(OnZigbeeBulbChangeListener listener) {
		setOnBulbChangeListener(listener);
	}

	@Override
	public void sendBulbColor(int red, int green, int blue, int white, int lux, int time) {
		if (UID == null) {
			super.sendBulbColor(red, green, blue, white, lux, time);
		} else {
			changColorCommand("0", "open", red + "", green + "", blue + "", white + "", lux + "", "0", "1");
		}
	}

	@Override
	public void sendBulbClose() {
		if (UID == null) {
			super.sendBulbClose();
		} else {
			changColorCommand("0", "close", "0", "0", "0", "0", "0", "0", "1");
		}
	}

	@Override
	public void sendBulbFree(boolean free) {
		if (UID == null) {
			super.sendBulbFree(free);
		} else {
			changColorCommand("0", "open", "0", "0", "0", "0", "0", "0", free ? "2" : "1");
		}
	}

	@Override
	public void sendSleep(int seconds) {
		if (UID == null) {
			super.sendSleep(seconds);
		} else {
			changColorCommand("0", "open", "0", "0", "0", "0", "0", seconds + "", "1");
		}
	}
}
