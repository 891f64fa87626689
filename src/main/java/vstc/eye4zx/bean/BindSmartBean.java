package vstc.eye4zx.bean;

/**
 * A device found by its Wi-Fi hotspot name while binding a smart device.
 */
public class BindSmartBean {
	private String SSID;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}
}
