package com.mirobex.smartdevice.Device;

/** A Wi-Fi warm-white bulb (WW01). */
public class WarmLightDevice extends SmartDevice {

	public WarmLightDevice(String deviceId, String deviceName, String password) {
		super(deviceId, deviceName, password);
	}
}
