/*
 * Binds a UDP socket to a free loopback port and serves it on a daemon thread until stop() closes
 * the socket, so start() must run before the app reads the device setting. Each parsed non-reply
 * packet takes the object's lock, so add() and the serving thread never touch the device map at
 * once. A packet with an empty MAC is answered by every device, with no payload for a search;
 * otherwise only the device whose MAC string matches answers. answer() updates that device's state
 * and builds the payload, which reply() sends back to the sender with the same sequence and
 * function.
 */
package smarthome;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import elle.home.hal.UdpThread;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;

/**
 * Stand-in for the smart-home devices at the other end of the app's UDP protocol (sockets, bulbs,
 * curtains, door bells; no device can be had here). It runs on a free UDP port of this machine and
 * points the app's device setting (UdpThread.DEVICE_SETTING) at itself. Each device added to it
 * keeps the state that the app gives it and answers each packet with that state.
 */
public class DeviceStandIn {
	public static class Device {
		public byte type, ver;
		public boolean on;
		public int red = 255, green = 255, blue = 255, white, bright = 100, free, sleep;
		public int position;
		public int zone;
		public final byte[] tasks = new byte[25];
		public int vol = 1, sound;
		public String ssid = "", password = "";
		public String version = "1.0.0";
	}

	private final DatagramSocket socket;
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();

	private DeviceStandIn() throws IOException {
		socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, "DeviceStandIn");
		thread.setDaemon(true);
		thread.start();
	}

	public static DeviceStandIn start() throws IOException {
		DeviceStandIn standIn = new DeviceStandIn();
		System.setProperty(UdpThread.DEVICE_SETTING, "127.0.0.1:" + standIn.socket.getLocalPort());
		return standIn;
	}

	public synchronized Device add(long mac, int type, int ver) {
		Device dev = new Device();
		dev.type = (byte) type;
		dev.ver = (byte) ver;
		devices.put(DataExchange.dbBytesToString(DataExchange.longToEightByte(mac)), dev);
		return dev;
	}

	public void stop() {
		socket.close();
	}

	private void serve() {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket dp = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(dp);
			} catch (IOException e) {
				return;
			}
			PacketCheck pc = PacketCheck.parse(buf, dp.getLength(), dp.getAddress(), dp.getPort());
			if (pc == null || pc.isReply()) {
				continue;
			}
			synchronized (this) {
				if (pc.mac.length == 0) {
					// to every device: a search, or a question to whichever device is in reach
					for (Map.Entry<String, Device> e : devices.entrySet()) {
						reply(pc, DataExchange.dbStringToBytesNoSpace(e.getKey()), e.getValue(),
								pc.fun == BasicPacket.FUN_SEARCH ? null : answer(pc, e.getValue()));
					}
					continue;
				}
				Device dev = devices.get(DataExchange.dbBytesToString(pc.mac));
				if (dev != null) {
					reply(pc, pc.mac, dev, answer(pc, dev));
				}
			}
		}
	}

	/** Takes the command's state and gives the reply's payload. */
	private byte[] answer(PacketCheck pc, Device dev) {
		byte[] x = pc.xdata;
		switch (pc.fun) {
			case BasicPacket.FUN_PLUG_ON:
			case BasicPacket.FUN_LIGHT_OPEN:
				dev.on = true;
				break;
			case BasicPacket.FUN_PLUG_OFF:
			case BasicPacket.FUN_LIGHT_CLOSE:
				dev.on = false;
				break;
			case BasicPacket.FUN_LIGHT_BRIGHT:
				dev.bright = x[0];
				break;
			case BasicPacket.FUN_LIGHT_COLOR:
				dev.on = true;
				dev.red = x[0] & 0xff;
				dev.green = x[1] & 0xff;
				dev.blue = x[2] & 0xff;
				dev.white = x[3] & 0xff;
				dev.bright = x[4] & 0xff;
				break;
			case BasicPacket.FUN_LIGHT_FREE:
				dev.free = x[0];
				break;
			case BasicPacket.FUN_LIGHT_SLEEP:
				dev.sleep = (x[0] & 0xff) << 8 | x[1] & 0xff;
				break;
			case BasicPacket.FUN_CURTAIN_ON:
				dev.position = 100;
				break;
			case BasicPacket.FUN_CURTAIN_OFF:
				dev.position = 0;
				break;
			case BasicPacket.FUN_CURTAIN_PROGRESS:
				dev.position = x[0];
				break;
			case BasicPacket.FUN_TASK_ZONE:
				dev.zone = x[0];
				return new byte[]{(byte) dev.zone};
			case BasicPacket.FUN_TASK_EDIT:
				System.arraycopy(x, 1, dev.tasks, 5 * x[0], 5);
				// fall through: the list as it is now
			case BasicPacket.FUN_TASK_LIST:
				byte[] list = new byte[30];
				list[0] = (byte) dev.zone;
				list[1] = 5;
				System.arraycopy(dev.tasks, 0, list, 5, 25);
				return list;
			case BasicPacket.FUN_D1_VERSION:
				return dev.version.getBytes();
			case BasicPacket.FUN_D1_SOUND:
				dev.vol = x[0];
				dev.sound = x[1];
				// fall through
			case BasicPacket.FUN_D1_GETDATA:
				return new byte[]{(byte) dev.vol, (byte) dev.sound};
			case BasicPacket.FUN_D1_VOL:
				dev.vol = x[0];
				return new byte[]{(byte) dev.vol};
			case BasicPacket.FUN_WIFI:
				if (x[0] == BasicPacket.WIFI_SET) {
					int n = x[1] & 0xff;
					dev.ssid = new String(x, 2, n);
					dev.password = new String(x, 3 + n, x[2 + n] & 0xff);
					return new byte[]{BasicPacket.WIFI_DONE};
				}
				byte[] s = dev.ssid.getBytes(), p = dev.password.getBytes();
				byte[] r = new byte[3 + s.length + p.length];
				r[0] = BasicPacket.WIFI_CURRENT;
				r[1] = (byte) s.length;
				System.arraycopy(s, 0, r, 2, s.length);
				r[2 + s.length] = (byte) p.length;
				System.arraycopy(p, 0, r, 3 + s.length, p.length);
				return r;
			case BasicPacket.FUN_RESET:
			case BasicPacket.FUN_ZIGBEE_RESET:
				dev.on = false;
				dev.ssid = dev.password = "";
				return new byte[]{0};
		}
		if (pc.type == 0x50 || pc.fun >= BasicPacket.FUN_CURTAIN_CHECK && pc.fun <= BasicPacket.FUN_CURTAIN_REBOOT) {
			return new byte[]{(byte) dev.position};
		}
		if (pc.fun >= BasicPacket.FUN_LIGHT_CHECK && pc.fun <= BasicPacket.FUN_LIGHT_SLEEP) {
			return new byte[]{(byte) (dev.on ? 1 : 0), (byte) dev.red, (byte) dev.green, (byte) dev.blue,
					(byte) dev.white, (byte) dev.bright, (byte) dev.free, (byte) (dev.sleep >> 8), (byte) dev.sleep};
		}
		return new byte[]{(byte) (dev.on ? 1 : 0), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	}

	private void reply(PacketCheck pc, byte[] mac, Device dev, byte[] xdata) {
		byte[] data = BasicPacket.encode(BasicPacket.FLAG_REPLY, pc.seq, pc.fun, dev.type, dev.ver, mac, xdata);
		try {
			socket.send(new DatagramPacket(data, data.length, pc.ip, pc.port));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
