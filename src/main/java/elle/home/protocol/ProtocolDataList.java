package elle.home.protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import elle.home.hal.UdpThread;

/**
 * The packets waiting for their answer. Each is sent at once, sent again every RETRY_MS until it
 * has had its tries (BasicPacket.maxSendTimes), and then given up: its listener is told null. An
 * answer (same sequence and function) ends it and is told to its listener; a search keeps taking
 * answers until its time is over.
 */
public class ProtocolDataList {
	public static final long RETRY_MS = 1000;
	private static final long TICK_MS = 100;

	private final List<BasicPacket> packets = new ArrayList<BasicPacket>();
	private UdpThread sender;
	private final Timer timer = new Timer("ProtocolDataList", true);

	public ProtocolDataList() {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				tick(System.currentTimeMillis());
			}
		}, TICK_MS, TICK_MS);
	}

	public void setSender(UdpThread sender) {
		this.sender = sender;
	}

	public void addOnePacketToSend(BasicPacket packet) {
		if (packet == null || packet.data == null) {
			return;
		}
		packet.sendTimes = 0;
		synchronized (packets) {
			packets.add(packet);
		}
		tick(System.currentTimeMillis());
	}

	void tick(long now) {
		List<BasicPacket> send = new ArrayList<BasicPacket>();
		List<BasicPacket> over = new ArrayList<BasicPacket>();
		synchronized (packets) {
			for (Iterator<BasicPacket> it = packets.iterator(); it.hasNext(); ) {
				BasicPacket p = it.next();
				if (p.sendTimes > 0 && now - p.lastSendTime < RETRY_MS) {
					continue;
				}
				if (p.sendTimes < p.maxSendTimes()) {
					p.sendTimes++;
					p.lastSendTime = now;
					send.add(p);
				} else {
					it.remove();
					over.add(p);
				}
			}
		}
		UdpThread s = sender;
		for (BasicPacket p : send) {
			if (s != null) {
				s.send(p);
			}
		}
		for (BasicPacket p : over) {
			tell(p, null);
		}
	}

	/** An answer from a device: told to the packet that it answers, if one waits for it. */
	public void recvPacket(PacketCheck pc) {
		BasicPacket found = null;
		synchronized (packets) {
			for (Iterator<BasicPacket> it = packets.iterator(); it.hasNext(); ) {
				BasicPacket p = it.next();
				if (p.seq == pc.seq && p.fun == pc.fun) {
					found = p;
					if (!p.manyReplies) {
						it.remove();
					}
					break;
				}
			}
		}
		if (found != null) {
			tell(found, pc);
		}
	}

	private static void tell(BasicPacket p, PacketCheck pc) {
		if (p.listener != null) {
			try {
				p.listener.OnRecvData(pc);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public void StopTimer() {
		timer.cancel();
		synchronized (packets) {
			packets.clear();
		}
	}
}
