package com.mirobex.smartdevice.Device;

import android.util.SparseArray;

import java.util.LinkedList;

import com.mirobex.smartdevice.NativeCaller;

/**
 * A Wi-Fi smart device reached through the cloud link (NativeCaller): its id, password, type and
 * connection state. A message to it is a command byte and its data; the device's response starts
 * with the same command byte, and is told to the callback that the request was given.
 */
public abstract class SmartDevice {
	public static final byte CMD_INFO = 1;
	public static final byte CMD_SWITCH = 2;

	public enum OnlineStatus {
		device_online, device_offline, device_none_connect, device_disconnect, device_connect_err,
		device_password_err, device_connecting
	}

	public interface Callback<T> {
		void callback(boolean success, T data);
	}

	private final String deviceId;
	private final String deviceName;
	private final String devicePassword;
	private String deviceType;
	private OnlineStatus connectStatus = OnlineStatus.device_none_connect;
	private final SparseArray<Callback<byte[]>> waiting = new SparseArray<Callback<byte[]>>();
	/** Callbacks of later requests with a command already waiting, in the order sent. */
	private final SparseArray<LinkedList<Callback<byte[]>>> queued = new SparseArray<LinkedList<Callback<byte[]>>>();

	protected SmartDevice(String deviceId, String deviceName, String devicePassword) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.devicePassword = devicePassword;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDevicePassword() {
		return devicePassword;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public OnlineStatus getConnectStatus() {
		return connectStatus;
	}

	public void changeConnect(OnlineStatus status) {
		connectStatus = status;
	}

	/** Sends a command; false (and the callback told so) when the link refuses it. */
	protected boolean request(byte cmd, byte[] data, Callback<byte[]> callback) {
		byte[] body = new byte[1 + (data == null ? 0 : data.length)];
		body[0] = cmd;
		if (data != null) {
			System.arraycopy(data, 0, body, 1, data.length);
		}
		synchronized (waiting) {
			if (waiting.indexOfKey(cmd) >= 0) {
				LinkedList<Callback<byte[]>> list = queued.get(cmd);
				if (list == null) {
					list = new LinkedList<Callback<byte[]>>();
					queued.put(cmd, list);
				}
				list.add(callback);
			} else {
				waiting.put(cmd, callback);
			}
		}
		if (!NativeCaller.sendMessage(deviceId, body)) {
			synchronized (waiting) {
				LinkedList<Callback<byte[]>> list = queued.get(cmd);
				if (list == null || !list.removeLastOccurrence(callback)) {
					nextWaiting(cmd);
				}
			}
			if (callback != null) {
				callback.callback(false, null);
			}
			return false;
		}
		return true;
	}

	/** The device's info: after the command byte, JSON such as {"version":"1.0.0"}. */
	public void requestDeviceInfo(Callback<byte[]> callback) {
		request(CMD_INFO, null, callback);
	}

	/** A response to a request: told to the callback that waits for its command. */
	public void responseHandler(byte[] body) {
		if (body == null || body.length == 0) {
			return;
		}
		Callback<byte[]> callback;
		synchronized (waiting) {
			callback = waiting.get(body[0]);
			nextWaiting(body[0]);
		}
		commandHandler(body);
		if (callback != null) {
			callback.callback(true, body);
		}
	}

	/** Moves the next queued callback of a command into waiting, or clears it. Hold waiting's lock. */
	private void nextWaiting(int cmd) {
		LinkedList<Callback<byte[]>> list = queued.get(cmd);
		if (list != null && !list.isEmpty()) {
			waiting.put(cmd, list.removeFirst());
		} else {
			waiting.remove(cmd);
		}
	}

	/** A message that the device publishes on its own (a change of its state). */
	public void commandHandler(byte[] body) {
	}
}
