/*
 * Drives a smart bulb in one of two ways, chosen in onCreate. With a nonzero "mac" extra and no
 * "UID" extra, it loads the bulb's stored record, binds SmartHomeService, adds the bulb to the
 * service's check line and then polls it on a timer. The open, close, colour, free and sleep
 * commands go out as LightControlPacket through the same binder. Every reply, polled or not,
 * passes through one shared listener that decodes the bulb's state and counts unanswered packets.
 * Otherwise subclasses reach a camera's bulb with changColorCommand, and the packet methods have
 * no bulb mac. Listeners only get replies that arrive after they are set.
 */
package vstc.eye4zx.client;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.LightControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import vstc2.nativecaller.NativeCaller;

/**
 * Base of the bulb screens. A bulb of this phone (the "mac" extra) is reached through the bound
 * SmartHomeService: checked every 2 s once bound, its state told to OnLightStateCallback and
 * OnBulbChangeListener, and OnTimeOut after 11 checks without an answer. A bulb behind a camera
 * (the "UID" extra) is sent JSON commands through the camera (changColorCommand).
 */
public class BaseBulbControlActivity extends GlobalActivity {

	/**
	 * Gets the decoded state from each answer of nine or more bytes: the colour channels and lux
	 * as 0 to 255, the free flag, and the sleep time as a 16-bit value.
	 */
	public interface OnBulbChangeListener {
		void onColorChange(int red, int green, int blue, int white, int lux);

		void onBulbFree(boolean isFree);

		void onSleepTime(int time);
	}

	/**
	 * Gets the on/off flag of each full answer. OnTimeOut fires on the 11th packet in a row
	 * without an answer, and on each unanswered packet after it, until an answer resets the count.
	 */
	public interface OnLightStateCallback {
		void OnLightState(boolean state);

		void OnTimeOut();
	}

	/** A bulb behind a camera: its extras, as the screens read them. */
	protected String dev_did, dev_name, rf_type, dev_type, dev_ver;
	public OneDev dev = new OneDev();
	public SmartHomeService.AutoBinder autoBinder;
	private byte[] mac;
	private OnBulbChangeListener bulbListener;
	private OnLightStateCallback stateCallback;
	/**
	 * Counts unanswered packets since the last answer of any length. Checks and commands share it
	 * because all of them use stateListener.
	 */
	private int misses;
	/**
	 * Created only when the service connects; onDestroy cancels it only if it exists.
	 */
	private Timer timer;

	public void setOnBulbChangeListener(OnBulbChangeListener listener) {
		bulbListener = listener;
	}

	public void setOnLightStateCallback(OnLightStateCallback callback) {
		stateCallback = callback;
	}

	/** The window's background: the colour given, or the theme's for 0. */
	public void setColor(int color) {
		// Zero is skipped, so the current background stays.
		if (color != 0) {
			getWindow().setBackgroundDrawable(new ColorDrawable(color));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long devmac = getIntent().getLongExtra("mac", 0);
		// Only a phone-side bulb binds the service. mac is set only in this branch, and onDestroy
		// tests mac before it unbinds.
		if (getIntent().getStringExtra("UID") == null && devmac != 0) {
			// A bulb missing from the database keeps the new OneDev, with only its mac filled in.
			OneDev stored = dev.getFromDatabase(devmac, this);
			if (stored != null) {
				dev = stored;
			}
			dev.mac = devmac;
			mac = DataExchange.longToEightByte(devmac);
			bindService(new Intent(this, SmartHomeService.class), connection, BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (mac != null) {
			unbindService(connection);
		}
		super.onDestroy();
	}

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (SmartHomeService.AutoBinder) service;
			// The device is put on the check line before polling starts. The first check goes out
			// 500 ms later and then every 2000 ms, on the timer's own thread.
			autoBinder.getUdpCheckLine().addOneDev(dev);
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					LightControlPacket packet = packet();
					// Checks are marked importance 1 in place of the 2 that packet() sets for
					// commands.
					packet.setImportance(1);
					packet.lightCheck(mac, stateListener);
					send(packet);
				}
			}, 500, 2000);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}
	};

	/** Each answer tells the bulb's state; null is a check without one. */
	private final OnRecvListener stateListener = new OnRecvListener() {
		@Override
		public void OnRecvData(PacketCheck pc) {
			// Any answer, even one too short to decode, resets the miss count.
			if (pc != null) {
				misses = 0;
			}
			if (pc == null || pc.xdatalen < 9) {
				// Only a missing answer counts. misses reaches 11 on the 11th null in a row, and
				// OnTimeOut fires then and on each further null.
				if (pc == null && ++misses > 10 && stateCallback != null) {
					stateCallback.OnTimeOut();
				}
				return;
			}
			byte[] x = pc.xdata;
			if (stateCallback != null) {
				stateCallback.OnLightState(x[0] != 0);
			}
			if (bulbListener != null) {
				// Bytes are masked to 0..255, so 0xFF reports 255 rather than -1.
				bulbListener.onColorChange(x[1] & 0xff, x[2] & 0xff, x[3] & 0xff, x[4] & 0xff, x[5] & 0xff);
				bulbListener.onBulbFree(x[6] != 0);
				// Big-endian: bytes 0x01 and 0x2C give 256 + 44 = 300.
				bulbListener.onSleepTime((x[7] & 0xff) << 8 | x[8] & 0xff);
			}
		}
	};

	/**
	 * Every packet targets the ip, port and remote flag of dev as onCreate loaded it.
	 */
	private LightControlPacket packet() {
		LightControlPacket packet = new LightControlPacket(dev.getIp(), dev.getPort());
		packet.setPacketRemote(dev.getDevRemote());
		packet.setImportance(2);
		return packet;
	}

	private void send(LightControlPacket packet) {
		// Without a bound service the packet is dropped silently. Commands sent before the
		// connection, or after it drops, are lost.
		if (autoBinder != null) {
			autoBinder.addPacketToSend(packet);
		}
	}

	public void sendBulbOpen() {
		LightControlPacket packet = packet();
		packet.lightOpen(mac, stateListener);
		send(packet);
	}

	public void sendBulbClose() {
		LightControlPacket packet = packet();
		packet.lightClose(mac, stateListener);
		send(packet);
	}

	public void sendBulbColor(int red, int green, int blue, int white, int lux, int time) {
		LightControlPacket packet = packet();
		packet.lightColor(mac, red, green, blue, white, lux, time, stateListener);
		send(packet);
	}

	public void sendBulbFree(boolean free) {
		LightControlPacket packet = packet();
		packet.lightFree(mac, free, stateListener);
		send(packet);
	}

	public void sendSleep(int seconds) {
		LightControlPacket packet = packet();
		packet.lightSleep(mac, seconds, stateListener);
		send(packet);
	}

	/**
	 * Sends a bulb behind a camera (the "UID", "dev_did", "rf_type", "dev_type" and "dev_ver"
	 * extras) its setting, as the camera's JSON command 111; the built command is returned.
	 */
	protected String changColorCommand(String key, String status, String red, String green, String blue,
			String white, String lux, String sleep, String mode) {
		// The device fields are read from the intent on each call. Every value string must be
		// non-null because each is trimmed, so " 255 " is sent as "255".
		Intent intent = getIntent();
		JSONObject json = new JSONObject();
		try {
			json.put("cmd", "111").put("rf_type", intent.getStringExtra("rf_type"))
					.put("did", intent.getStringExtra("dev_did")).put("type", intent.getStringExtra("dev_type"))
					.put("ver", intent.getStringExtra("dev_ver")).put("key", key).put("status", status)
					.put("red", red.trim()).put("green", green.trim()).put("blue", blue.trim())
					.put("white", white.trim()).put("lux", lux.trim()).put("sleep", sleep.trim())
					.put("mode", mode.trim());
		} catch (JSONException e) {
			// This cannot normally happen here, because the keys are literals and the values are
			// strings.
			throw new IllegalStateException(e);
		}
		// The camera of the "UID" extra receives the same text that is returned.
		NativeCaller.TransferMessage(intent.getStringExtra("UID"), json.toString(), 1);
		return json.toString();
	}
}
