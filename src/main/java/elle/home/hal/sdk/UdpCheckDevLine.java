/*
 * Each instance owns a socket and a packet list, wired together in the constructor. start opens
 * the socket and runs a daemon timer; each round sends one online check per device, and the
 * callback updates the device objects in place. stop ends the timer, the list's timer and the
 * socket.
 */
package elle.home.hal.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import elle.home.database.OneDev;
import elle.home.hal.UdpThread;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.ProtocolDataList;

/**
 * Keeps the online state of the devices added to it: asks each every PERIOD_MS whether it is
 * there. An answer makes it online (connectStatus 1) at the address it answered from; three
 * checks without one make it offline (0).
 */
public class UdpCheckDevLine {
	public static final long PERIOD_MS = 2000;

	private final List<OneDev> devs = new ArrayList<OneDev>();
	private final Map<OneDev, Integer> misses = new ConcurrentHashMap<OneDev, Integer>();
	private final ProtocolDataList datalist = new ProtocolDataList();
	private final UdpThread udpthread = new UdpThread();
	private Timer timer;

	public UdpCheckDevLine(Context context) {
		udpthread.setDataList(datalist);
	}

	public void addOneDev(OneDev dev) {
		if (dev == null) {
			return;
		}
		synchronized (devs) {
			for (OneDev one : devs) {
				// A device counts as already held only when both its mac and its key match.
				if (one.mac == dev.mac && one.key().equals(dev.key())) {
					return;
				}
			}
			devs.add(dev);
		}
	}

	public void start() {
		udpthread.startThread();
		timer = new Timer("UdpCheckDevLine", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				checkAll();
			}
		}, 0, PERIOD_MS);
	}

	private void checkAll() {
		List<OneDev> all;
		synchronized (devs) {
			// The round works on a copy, so addOneDev can add devices while packets are being
			// sent.
			all = new ArrayList<OneDev>(devs);
		}
		for (final OneDev dev : all) {
			BasicPacket packet = new BasicPacket(dev.getIp(), dev.getPort());
			// This is set before packOnline so that pack writes the remote flag into the header.
			packet.setPacketRemote(dev.getDevRemote());
			packet.packOnline(dev, new OnRecvListener() {
				@Override
				public void OnRecvData(PacketCheck pc) {
					if (pc != null) {
						dev.remoteip = pc.ip;
						dev.remoteport = pc.port;
						dev.connectStatus = 1;
						misses.put(dev, 0);
					} else {
						// Missed checks count up from 1, and the device turns offline at the third
						// in a row (1, 2, 3 gives status 0); any answer resets the count to 0.
						Integer n = misses.get(dev);
						n = n == null ? 1 : n + 1;
						misses.put(dev, n);
						if (n >= 3) {
							dev.connectStatus = 0;
						}
					}
				}
			});
			datalist.addOnePacketToSend(packet);
		}
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
		}
		datalist.StopTimer();
		udpthread.stopThread();
	}
}
