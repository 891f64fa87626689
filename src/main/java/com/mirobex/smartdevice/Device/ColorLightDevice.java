package com.mirobex.smartdevice.Device;

/** A Wi-Fi colour bulb (WC01). */
public class ColorLightDevice extends SmartDevice {

	public ColorLightDevice(String deviceId, String deviceName, String password) {
		super(deviceId, deviceName, password);
	}
}
