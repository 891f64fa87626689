/*
 * Each method packs one fixed function code with the curtain type, version 0 and the caller's mac.
 * Only curtainProgress adds a payload. A non-null listener becomes the packet's listener.
 */
package elle.home.protocol;

import java.net.InetAddress;

/** Curtain (type 0x50) commands; the curtain answers with how far it is open, 0-100. */
public class CurtainControlPacket extends BasicPacket {
	public static final byte TYPE = 0x50;

	public CurtainControlPacket(InetAddress ip, int port) {
		super(ip, port);
	}

	public void packetCheck(byte[] mac, OnRecvListener listener) {
		pack(FUN_CURTAIN_CHECK, TYPE, (byte) 0, mac, null, listener);
	}

	public void curtainOn(byte[] mac, OnRecvListener listener) {
		pack(FUN_CURTAIN_ON, TYPE, (byte) 0, mac, null, listener);
	}

	public void curtainOff(byte[] mac, OnRecvListener listener) {
		pack(FUN_CURTAIN_OFF, TYPE, (byte) 0, mac, null, listener);
	}

	public void curtainStop(byte[] mac, OnRecvListener listener) {
		pack(FUN_CURTAIN_STOP, TYPE, (byte) 0, mac, null, listener);
	}

	public void curtainProgress(byte[] mac, int value, OnRecvListener listener) {
		// The value goes out as one byte, so 50 becomes 0x32; only the low byte is kept, so 300
		// would become 44.
		pack(FUN_CURTAIN_PROGRESS, TYPE, (byte) 0, mac, new byte[]{(byte) value}, listener);
	}

	public void curtainReboot(byte[] mac, OnRecvListener listener) {
		pack(FUN_CURTAIN_REBOOT, TYPE, (byte) 0, mac, null, listener);
	}
}
