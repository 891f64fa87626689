package elle.home.airkiss;

/**
 * Stand-in for the AirKiss Wi-Fi pairing encoder (it sends the home network's name and password
 * to a new device as the lengths of broadcast packets; no device can hear them here). It keeps
 * what it was given and whether it is sending.
 */
public class AirKiss {
	private final String ssid;
	private final String password;
	private boolean sending;

	public AirKiss(String ssid, String password) {
		this.ssid = ssid;
		this.password = password;
	}

	public void start() {
		sending = true;
	}

	public void stop() {
		sending = false;
	}
}
