package elle.home.protocol;

import java.net.InetAddress;

/**
 * Bulb (type 0x20) commands. The bulb answers each with its state: on (non-zero) or off, red,
 * green, blue, white, brightness (0-100), free colour change (non-zero) and sleep seconds (2 bytes).
 */
public class LightControlPacket extends BasicPacket {
	public static final byte TYPE = 0x20;

	public LightControlPacket(InetAddress ip, int port) {
		super(ip, port);
	}

	public void lightOpen(byte[] mac, OnRecvListener listener) {
		pack(FUN_LIGHT_OPEN, TYPE, (byte) 0, mac, null, listener);
	}

	public void lightClose(byte[] mac, OnRecvListener listener) {
		pack(FUN_LIGHT_CLOSE, TYPE, (byte) 0, mac, null, listener);
	}

	public void lightCheck(byte[] mac, OnRecvListener listener) {
		pack(FUN_LIGHT_CHECK, TYPE, (byte) 0, mac, null, listener);
	}

	/** Brightness 0-100. */
	public void lightBright(byte[] mac, int value, OnRecvListener listener) {
		pack(FUN_LIGHT_BRIGHT, TYPE, (byte) 0, mac, new byte[]{(byte) value}, listener);
	}

	/** A colour, reached in time ms (sent in tens of ms). */
	public void lightColor(byte[] mac, int red, int green, int blue, int white, int lux, int time,
			OnRecvListener listener) {
		pack(FUN_LIGHT_COLOR, TYPE, (byte) 0, mac, new byte[]{(byte) red, (byte) green, (byte) blue, (byte) white,
				(byte) lux, (byte) Math.min(255, time / 10)}, listener);
	}

	/** Changing colour on its own, or not. */
	public void lightFree(byte[] mac, boolean free, OnRecvListener listener) {
		pack(FUN_LIGHT_FREE, TYPE, (byte) 0, mac, new byte[]{(byte) (free ? 1 : 0)}, listener);
	}

	/** Turning off after this many seconds (0: never). */
	public void lightSleep(byte[] mac, int seconds, OnRecvListener listener) {
		pack(FUN_LIGHT_SLEEP, TYPE, (byte) 0, mac, new byte[]{(byte) (seconds >> 8), (byte) seconds}, listener);
	}
}
