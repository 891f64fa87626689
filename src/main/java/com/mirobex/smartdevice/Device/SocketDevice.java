package com.mirobex.smartdevice.Device;

/** A Wi-Fi socket (WS01): on or off, as the device last told. */
public class SocketDevice extends SmartDevice {

	public static class SwitchStatus {
		private boolean switchOn;

		public boolean isSwitchOn() {
			return switchOn;
		}
	}

	private final SwitchStatus switchStatus = new SwitchStatus();

	public SocketDevice(String deviceId, String deviceName, String password) {
		super(deviceId, deviceName, password);
	}

	public SwitchStatus getSwitchStatus() {
		return switchStatus;
	}

	/** Turns the socket over; the callback is told once the socket answers with its new state. */
	public void switchTrigger(final Callback<Void> callback) {
		request(CMD_SWITCH, null, new Callback<byte[]>() {
			@Override
			public void callback(boolean success, byte[] data) {
				if (callback != null) {
					callback.callback(success, null);
				}
			}
		});
	}

	@Override
	public void commandHandler(byte[] body) {
		if (body.length > 1 && body[0] == CMD_SWITCH) {
			switchStatus.switchOn = body[1] != 0;
		}
	}
}
