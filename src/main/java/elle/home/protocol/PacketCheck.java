package elle.home.protocol;

import java.net.InetAddress;

/**
 * One datagram of the smart-home protocol, checked and split into its fields. The layout
 * (BasicPacket.encode): head 0xA5, flags (1 remote, 2 reply), sequence (2 bytes), function, device
 * type, device version, mac length n, the n mac bytes, payload length (2 bytes), the payload
 * (xdata), and a checksum: the low byte of the sum of all bytes before it.
 */
public class PacketCheck {
	public byte[] data;
	public int datalen;
	public int flags;
	public int seq;
	public byte fun;
	public byte type;
	public byte ver;
	public byte[] mac;
	public byte[] xdata;
	public int xdatalen;
	public InetAddress ip;
	public int port;

	/** The datagram parsed, or null when it is not a whole, well-formed packet. */
	public static PacketCheck parse(byte[] buf, int len, InetAddress ip, int port) {
		if (len < 11 || (buf[0] & 0xff) != BasicPacket.HEAD) {
			return null;
		}
		int n = buf[7] & 0xff;
		if (len < 11 + n) {
			return null;
		}
		int xlen = ((buf[8 + n] & 0xff) << 8) | (buf[9 + n] & 0xff);
		if (len != 11 + n + xlen || BasicPacket.sum(buf, len - 1) != buf[len - 1]) {
			return null;
		}
		PacketCheck pc = new PacketCheck();
		pc.data = new byte[len];
		System.arraycopy(buf, 0, pc.data, 0, len);
		pc.datalen = len;
		pc.flags = buf[1] & 0xff;
		pc.seq = ((buf[2] & 0xff) << 8) | (buf[3] & 0xff);
		pc.fun = buf[4];
		pc.type = buf[5];
		pc.ver = buf[6];
		pc.mac = new byte[n];
		System.arraycopy(buf, 8, pc.mac, 0, n);
		pc.xdata = new byte[xlen];
		System.arraycopy(buf, 10 + n, pc.xdata, 0, xlen);
		pc.xdatalen = xlen;
		pc.ip = ip;
		pc.port = port;
		return pc;
	}

	public boolean isReply() {
		return (flags & BasicPacket.FLAG_REPLY) != 0;
	}
}
