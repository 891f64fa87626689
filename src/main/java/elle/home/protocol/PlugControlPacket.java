package elle.home.protocol;

import java.net.InetAddress;

/**
 * Socket (type 0x10) commands. The socket answers each with its state: byte 0 on (non-zero) or
 * off, bytes 1-5 its timed switch-on (byte 1 non-zero when set), bytes 6-10 its timed switch-off.
 */
public class PlugControlPacket extends BasicPacket {
	public static final byte TYPE = 0x10;

	public PlugControlPacket(InetAddress ip, int port) {
		super(ip, port);
	}

	public void plugOn(byte[] mac, OnRecvListener listener) {
		pack(FUN_PLUG_ON, TYPE, (byte) 0, mac, null, listener);
	}

	public void plugOff(byte[] mac, OnRecvListener listener) {
		pack(FUN_PLUG_OFF, TYPE, (byte) 0, mac, null, listener);
	}

	public void plugCheck(byte[] mac, OnRecvListener listener) {
		pack(FUN_PLUG_CHECK, TYPE, (byte) 0, mac, null, listener);
	}
}
