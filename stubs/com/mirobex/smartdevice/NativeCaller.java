package com.mirobex.smartdevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native cloud (MQTT) library that links the app to its Wi-Fi smart devices (no
 * such library or device can be had here). The devices that exist are those put in with
 * putDevice; each keeps the state that the app's messages give it and answers with it. A message
 * is a command byte and its data: 1 asks the device's info (answered with {"version":...}), 2
 * turns a socket over (answered, and published, with the new state).
 */
public class NativeCaller {

	public interface SmartDeviceListener {
		void connectState(String device_id, int state);

		void publishMessage(String device_id, byte[] body);

		void responseMessage(String device_id, byte[] body);
	}

	public interface AddSmartDeviceListener {
		void addSmartDevice(boolean success, String device_id, String mqtt_address);
	}

	private static class Device {
		String password;
		boolean on;
		boolean added;
	}

	private static final Map<String, Device> devices = new HashMap<String, Device>();
	private static SmartDeviceListener listener;
	private static int userId;
	private static String token;

	/** A device that exists, with its password. */
	public static synchronized void putDevice(String device_id, String password) {
		Device d = new Device();
		d.password = password;
		devices.put(device_id, d);
	}

	public static synchronized boolean setUserId(int user_id) {
		userId = user_id;
		return user_id != 0;
	}

	public static synchronized boolean setToken(String t) {
		token = t;
		return t != null && !t.isEmpty();
	}

	public static synchronized void setSmartDeviceListener(SmartDeviceListener l) {
		listener = l;
	}

	/** Links a device; the answer comes on another thread, then its connection state. */
	public static synchronized boolean addSmartDevice(final String device_id, String password, String app,
			final AddSmartDeviceListener l) {
		if (token == null || device_id == null) {
			return false;
		}
		final Device d = devices.get(device_id);
		final boolean ok = d != null && d.password != null && d.password.equals(password);
		if (ok) {
			d.added = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.addSmartDevice(ok, device_id, ok ? "127.0.0.1" : null);
				}
				SmartDeviceListener sl = listener;
				if (sl != null) {
					sl.connectState(device_id, ok ? 0 : d == null ? 2 : 5);
				}
			}
		}).start();
		return true;
	}

	public static synchronized boolean removeSmartDevice(String device_id) {
		Device d = devices.get(device_id);
		if (d == null || !d.added) {
			return false;
		}
		d.added = false;
		return true;
	}

	/** Sends a message to a linked device; false when it is not linked. */
	public static boolean sendMessage(final String device_id, byte[] body) {
		final byte[] response;
		boolean publish = false;
		synchronized (NativeCaller.class) {
			Device d = devices.get(device_id);
			if (d == null || !d.added || body == null || body.length == 0) {
				return false;
			}
			if (body[0] == 2) {
				d.on = !d.on;
				response = new byte[]{2, (byte) (d.on ? 1 : 0)};
				publish = true;
			} else {
				byte[] info = "{\"version\":\"1.0.0\"}".getBytes();
				response = new byte[1 + info.length];
				response[0] = body[0];
				System.arraycopy(info, 0, response, 1, info.length);
			}
		}
		final boolean published = publish;
		new Thread(new Runnable() {
			@Override
			public void run() {
				SmartDeviceListener sl = listener;
				if (sl != null) {
					sl.responseMessage(device_id, response);
					if (published) {
						sl.publishMessage(device_id, response);
					}
				}
			}
		}).start();
		return true;
	}
}
