package elle.home.hal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import elle.home.protocol.BasicPacket;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.ProtocolDataList;

/**
 * The UDP socket of the smart-home protocol: sends the packets of its ProtocolDataList and hands
 * every answer back to it. The setting DEVICE_SETTING (system property, "host:port"), when set,
 * sends every packet there in place of the address that the packet names. A packet with no
 * address is broadcast on the LAN.
 */
public class UdpThread {
	public static final String DEVICE_SETTING = "elle.device";

	private ProtocolDataList datalist;
	private DatagramSocket socket;
	private volatile boolean running;
	private Thread thread;

	public void setDataList(ProtocolDataList datalist) {
		this.datalist = datalist;
		datalist.setSender(this);
	}

	public void startThread() {
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			socket.setSoTimeout(500);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		running = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				receive();
			}
		}, "UdpThread");
		thread.setDaemon(true);
		thread.start();
	}

	private void receive() {
		byte[] buf = new byte[2048];
		while (running) {
			DatagramPacket dp = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(dp);
			} catch (SocketTimeoutException e) {
				continue;
			} catch (IOException e) {
				break;
			}
			PacketCheck pc = PacketCheck.parse(buf, dp.getLength(), dp.getAddress(), dp.getPort());
			if (pc != null && pc.isReply() && datalist != null) {
				datalist.recvPacket(pc);
			}
		}
	}

	public void send(BasicPacket packet) {
		DatagramSocket s = socket;
		if (s == null || !running) {
			return;
		}
		try {
			InetAddress ip = packet.ip != null ? packet.ip : InetAddress.getByName("255.255.255.255");
			int port = packet.port != 0 ? packet.port : BasicPacket.BROADCAST_PORT;
			String device = System.getProperty(DEVICE_SETTING);
			if (device != null && device.contains(":")) {
				ip = InetAddress.getByName(device.substring(0, device.lastIndexOf(':')));
				port = Integer.parseInt(device.substring(device.lastIndexOf(':') + 1));
			}
			s.send(new DatagramPacket(packet.data, packet.data.length, ip, port));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopThread() {
		running = false;
		if (socket != null) {
			socket.close();
		}
	}
}
