/*
 * Plain holder that pairs a device name with a device code through getter and setter pairs.
 */
package object.p2pipcam.utils;

public class RziInfraredSence {
	private String deviceName; 
	private String deviceCode;

	public String getdeviceName() {
		return deviceName;
	}

	public void setdeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getdeviceCode() {
		return deviceCode;
	}

	public void setdeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

}
