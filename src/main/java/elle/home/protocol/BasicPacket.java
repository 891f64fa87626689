package elle.home.protocol;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

import elle.home.database.OneDev;
import elle.home.publicfun.DataExchange;

/**
 * A packet for a smart-home device: where it goes, how it is retried (importance), whom the
 * answer is told (listener), and its bytes (PacketCheck tells the layout). The function codes are
 * the constants below; each device answers with a reply of the same sequence and function.
 */
public class BasicPacket {
	public static final int HEAD = 0xA5;
	public static final int BROADCAST_PORT = 5880;
	public static final int FLAG_REMOTE = 1;
	public static final int FLAG_REPLY = 2;

	public static final byte FUN_ONLINE = 0x01;
	public static final byte FUN_PLUG_CHECK = 0x10, FUN_PLUG_ON = 0x11, FUN_PLUG_OFF = 0x12;
	public static final byte FUN_LIGHT_CHECK = 0x20, FUN_LIGHT_OPEN = 0x21, FUN_LIGHT_CLOSE = 0x22,
			FUN_LIGHT_BRIGHT = 0x23, FUN_LIGHT_COLOR = 0x24, FUN_LIGHT_FREE = 0x25, FUN_LIGHT_SLEEP = 0x26;
	public static final byte FUN_CURTAIN_CHECK = 0x30, FUN_CURTAIN_ON = 0x31, FUN_CURTAIN_OFF = 0x32,
			FUN_CURTAIN_STOP = 0x33, FUN_CURTAIN_PROGRESS = 0x34, FUN_CURTAIN_REBOOT = 0x35;
	public static final byte FUN_TASK_LIST = 0x40, FUN_TASK_ZONE = 0x41, FUN_TASK_EDIT = 0x42;
	public static final byte FUN_D1_CHECK = 0x50, FUN_D1_VERSION = 0x51, FUN_D1_GETDATA = 0x52,
			FUN_D1_SOUND = 0x53, FUN_D1_VOL = 0x54;
	public static final byte FUN_WIFI = 0x60, FUN_RESET = 0x62, FUN_ZIGBEE_RESET = 0x63;
	public static final byte FUN_SEARCH = 0x70;
	/** Sub-commands of FUN_WIFI, first payload byte: set the network, ask it, restart on it. */
	public static final byte WIFI_SET = 0x01, WIFI_GET = 0x05, WIFI_RESTART = 0x03;
	/** First payload byte of the device's FUN_WIFI replies: network stored, network in use. */
	public static final byte WIFI_DONE = 0x04, WIFI_CURRENT = 0x02;

	private static int nextSeq = 1;

	public InetAddress ip;
	public int port;
	public boolean remote;
	public int importance = 1;
	public OnRecvListener listener;
	public byte[] data;
	public int seq;
	public byte fun;
	/** A search: every answer is told, and null once the time is over. */
	public boolean manyReplies;
	/** Tries made, and when the last one went out (ProtocolDataList). */
	public int sendTimes;
	public long lastSendTime;

	public BasicPacket(InetAddress ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public void setImportance(int importance) {
		this.importance = importance;
	}

	public void setPacketRemote(boolean remote) {
		this.remote = remote;
		if (data != null) {
			data[1] = (byte) (remote ? data[1] | FLAG_REMOTE : data[1] & ~FLAG_REMOTE);
			data[data.length - 1] = sum(data, data.length - 1);
		}
	}

	public void setListener(OnRecvListener listener) {
		this.listener = listener;
	}

	/** Tries before the device counts as silent: commands (importance 2 and up) three, checks one. */
	public int maxSendTimes() {
		return importance >= 2 ? 3 : 1;
	}

	protected void pack(byte fun, byte type, byte ver, byte[] mac, byte[] xdata, OnRecvListener listener) {
		synchronized (BasicPacket.class) {
			seq = nextSeq;
			nextSeq = nextSeq % 0xffff + 1;
		}
		this.fun = fun;
		if (listener != null) {
			this.listener = listener;
		}
		data = encode(remote ? FLAG_REMOTE : 0, seq, fun, type, ver, mac, xdata);
	}

	public static byte[] encode(int flags, int seq, byte fun, byte type, byte ver, byte[] mac, byte[] xdata) {
		if (mac == null) {
			mac = new byte[0];
		}
		if (xdata == null) {
			xdata = new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(HEAD);
		out.write(flags);
		out.write(seq >> 8);
		out.write(seq);
		out.write(fun);
		out.write(type);
		out.write(ver);
		out.write(mac.length);
		out.write(mac, 0, mac.length);
		out.write(xdata.length >> 8);
		out.write(xdata.length);
		out.write(xdata, 0, xdata.length);
		out.write(0);
		byte[] bytes = out.toByteArray();
		bytes[bytes.length - 1] = sum(bytes, bytes.length - 1);
		return bytes;
	}

	static byte sum(byte[] bytes, int len) {
		int s = 0;
		for (int i = 0; i < len; i++) {
			s += bytes[i];
		}
		return (byte) s;
	}

	/** The device's mac as sent: its 16-byte id when it has one (mac32), else its 8-byte mac. */
	protected static byte[] devMac(OneDev dev) {
		if (dev.mac == 0 && dev.mac32 != null && dev.mac32.length() >= 32) {
			return DataExchange.dbStringToBytesNoSpace(dev.mac32);
		}
		return DataExchange.longToEightByte(dev.mac);
	}

	/** Gives the device the home network: ssid and password, each after its length. */
	public void packWifiConfigSet(OneDev dev, String ssid, String password) {
		byte[] s = ssid.getBytes();
		byte[] p = password.getBytes();
		byte[] x = new byte[3 + s.length + p.length];
		x[0] = WIFI_SET;
		x[1] = (byte) s.length;
		System.arraycopy(s, 0, x, 2, s.length);
		x[2 + s.length] = (byte) p.length;
		System.arraycopy(p, 0, x, 3 + s.length, p.length);
		pack(FUN_WIFI, dev.type, dev.ver, devMac(dev), x, null);
	}

	/** Has the device restart on the network it was given; it answers with that network. */
	public void packWifiConfigRestart(OneDev dev) {
		pack(FUN_WIFI, dev.type, dev.ver, devMac(dev), new byte[]{WIFI_RESTART}, null);
	}

	/** Asks any device in reach for the network it was given (no mac: every device answers). */
	public void packWifiGet(OnRecvListener listener) {
		pack(FUN_WIFI, (byte) 0, (byte) 0, null, new byte[]{WIFI_GET}, listener);
	}

	/** Back to factory state. */
	public void packReset(OneDev dev) {
		pack(FUN_RESET, dev.type, dev.ver, devMac(dev), null, null);
	}

	public void packZigbeeReset(OneDev dev) {
		pack(FUN_ZIGBEE_RESET, dev.type, dev.ver, devMac(dev), null, null);
	}

	/** Asks every device in reach to answer with its mac, type and version. */
	public void packSearch(OnRecvListener listener) {
		manyReplies = true;
		pack(FUN_SEARCH, (byte) 0, (byte) 0, null, null, listener);
	}

	/** Asks one device whether it is there. */
	public void packOnline(OneDev dev, OnRecvListener listener) {
		pack(FUN_ONLINE, dev.type, dev.ver, devMac(dev), null, listener);
	}
}
