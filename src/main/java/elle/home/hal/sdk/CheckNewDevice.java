/*
 * startCheck opens its own socket and packet list, plus a daemon timer that broadcasts a search at
 * once and then every period. Each answer becomes a OneDev and is kept only when neither this run
 * nor the stored devices hold its key. newdevs is never cleared, so each end-of-search report
 * holds everything found so far. Call stopCheck after startCheck to close the timer and the
 * socket.
 */
package elle.home.hal.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import elle.home.database.OneDev;
import elle.home.hal.UdpThread;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.ProtocolDataList;
import elle.home.publicfun.DataExchange;

/**
 * Searches the LAN for devices that are not stored on this phone yet: a search every PERIOD_MS
 * while isneedcheck holds. Each new device is added to newdevs and told at once; each search's
 * end tells the whole list.
 */
public class CheckNewDevice {
	public static final long PERIOD_MS = 1500;

	public interface OnDeviceListener {
		void onOneDeviceFound(OneDev dev);

		void onDeviceFound(List<OneDev> devs);
	}

	public volatile boolean isneedcheck = true;
	public List<OneDev> newdevs = new ArrayList<OneDev>();
	private final Context context;
	protected OnDeviceListener listener;
	private ProtocolDataList datalist;
	private UdpThread udpthread;
	private Timer timer;

	public CheckNewDevice(Context context, OnDeviceListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void startCheck() {
		datalist = new ProtocolDataList();
		udpthread = new UdpThread();
		udpthread.setDataList(datalist);
		udpthread.startThread();
		timer = new Timer("CheckNewDevice", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isneedcheck) {
					search();
				}
			}
		}, 0, PERIOD_MS);
	}

	private void search() {
		BasicPacket packet = new BasicPacket(null, BasicPacket.BROADCAST_PORT);
		packet.packSearch(new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck pc) {
				OnDeviceListener l = listener;
				// Null marks the end of a search. The live list itself is handed out, so readers
				// lock on it as the add screen does.
				if (pc == null) {
					if (l != null) {
						l.onDeviceFound(newdevs);
					}
					return;
				}
				OneDev dev = new OneDev();
				// A 16-byte mac is the long id, kept as text in mac32; any other length is read as
				// the 8-byte mac.
				if (pc.mac.length == 16) {
					dev.mac32 = DataExchange.dbBytesToString(pc.mac);
					dev.ismac32 = true;
				} else {
					dev.mac = DataExchange.eightByteToLong(pc.mac);
				}
				dev.type = pc.type;
				dev.ver = pc.ver;
				dev.remoteip = pc.ip;
				dev.remoteport = pc.port;
				// A duplicate returns without telling the listener; the stored devices are read
				// anew for each answer.
				synchronized (newdevs) {
					for (OneDev one : newdevs) {
						if (one.key().equals(dev.key())) {
							return;
						}
					}
					for (OneDev one : elle.home.database.DevLocationInfo.getAllDev(context)) {
						if (one.key().equals(dev.key())) {
							return;
						}
					}
					newdevs.add(dev);
				}
				if (l != null) {
					l.onOneDeviceFound(dev);
				}
			}
		});
		datalist.addOnePacketToSend(packet);
	}

	public void stopCheck() {
		isneedcheck = false;
		// A null timer means the check was never started or is already stopped, so a second call
		// does nothing.
		if (timer != null) {
			timer.cancel();
			datalist.StopTimer();
			udpthread.stopThread();
			timer = null;
		}
	}
}
