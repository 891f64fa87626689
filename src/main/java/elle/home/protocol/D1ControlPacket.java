package elle.home.protocol;

import java.net.InetAddress;

/**
 * Door bell (type 67) commands: whether it is there, its firmware version (text), and its sound
 * data: byte 0 the volume (1-based), byte 1 the tone.
 */
public class D1ControlPacket extends BasicPacket {
	public static final byte TYPE = 67;

	public D1ControlPacket(InetAddress ip, int port) {
		super(ip, port);
	}

	/** The low byte of value, as a one-byte payload. */
	public static byte[] intToByteArrayOne(int value) {
		return new byte[]{(byte) value};
	}

	public void D1Check(byte[] mac, OnRecvListener listener) {
		pack(FUN_D1_CHECK, TYPE, (byte) 0, mac, null, listener);
	}

	public void D1Version(byte[] mac, OnRecvListener listener) {
		pack(FUN_D1_VERSION, TYPE, (byte) 0, mac, null, listener);
	}

	public void D1getdata(byte[] mac, OnRecvListener listener) {
		pack(FUN_D1_GETDATA, TYPE, (byte) 0, mac, null, listener);
	}

	public void saveSoundData(byte[] mac, byte[] data, OnRecvListener listener) {
		pack(FUN_D1_SOUND, TYPE, (byte) 0, mac, data, listener);
	}

	public void D1setVol(byte[] mac, byte[] vol, OnRecvListener listener) {
		pack(FUN_D1_VOL, TYPE, (byte) 0, mac, vol, listener);
	}
}
