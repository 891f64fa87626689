package elle.home.publicfun;

import android.content.Context;

import java.net.InetAddress;

import elle.home.database.OneDev;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.CurtainControlPacket;
import elle.home.protocol.LightControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PlugControlPacket;

/**
 * One action of a scene on one device, as a packet. Sockets and bulbs: funid 0 on, 1 off; bulbs
 * 12 the brightness given. Curtains: 1 open, 2 close, 3 stop, 12 open to the value given.
 */
public class SceneFunData {
	private final OneDev dev;
	private final int funid;

	public SceneFunData(OneDev dev, int funid, Context context) {
		this.dev = dev;
		this.funid = funid;
	}

	/** The packet, or null when the device's type has no such action. */
	public BasicPacket getPacket(InetAddress ip, int port, OnRecvListener listener, int value) {
		byte[] mac = DataExchange.longToEightByte(dev.mac);
		BasicPacket packet = null;
		if (dev.type == PlugControlPacket.TYPE && (funid == 0 || funid == 1)) {
			PlugControlPacket p = new PlugControlPacket(ip, port);
			if (funid == 0) {
				p.plugOn(mac, listener);
			} else {
				p.plugOff(mac, listener);
			}
			packet = p;
		} else if (dev.type == LightControlPacket.TYPE && (funid == 0 || funid == 1 || funid == 12)) {
			LightControlPacket p = new LightControlPacket(ip, port);
			if (funid == 0) {
				p.lightOpen(mac, listener);
			} else if (funid == 1) {
				p.lightClose(mac, listener);
			} else {
				p.lightBright(mac, value, listener);
			}
			packet = p;
		} else if (dev.type == CurtainControlPacket.TYPE && funid >= 1 && (funid <= 3 || funid == 12)) {
			CurtainControlPacket p = new CurtainControlPacket(ip, port);
			if (funid == 1) {
				p.curtainOn(mac, listener);
			} else if (funid == 2) {
				p.curtainOff(mac, listener);
			} else if (funid == 3) {
				p.curtainStop(mac, listener);
			} else {
				p.curtainProgress(mac, value, listener);
			}
			packet = p;
		}
		if (packet != null) {
			packet.setPacketRemote(dev.getDevRemote());
			packet.setImportance(2);
		}
		return packet;
	}
}
