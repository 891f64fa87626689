package elle.home.hal.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import elle.home.database.AllLocationInfo;
import elle.home.hal.UdpCheckNewThread;
import elle.home.hal.UdpThread;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.ProtocolDataList;

/**
 * The smart-home link that screens bind: sends their packets to the devices and tells the
 * answers (AutoBinder.addPacketToSend), keeps the devices' online state (getUdpCheckLine), and
 * searches the LAN for new devices (getUdpCheckNew).
 */
public class SmartHomeService extends Service {
	private ProtocolDataList datalist;
	private UdpThread udpthread;
	private UdpCheckDevLine udpcheckline;
	private UdpCheckNewThread udpchecknew;
	private final AutoBinder binder = new AutoBinder();

	public class AutoBinder extends Binder {
		public void addPacketToSend(BasicPacket packet) {
			datalist.addOnePacketToSend(packet);
		}

		public UdpCheckDevLine getUdpCheckLine() {
			return udpcheckline;
		}

		public UdpCheckNewThread getUdpCheckNew() {
			return udpchecknew;
		}

		/** The stored devices, read anew. */
		public AllLocationInfo getAllInfo() {
			return new AllLocationInfo(SmartHomeService.this);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		datalist = new ProtocolDataList();
		udpthread = new UdpThread();
		udpthread.setDataList(datalist);
		udpthread.startThread();
		udpcheckline = new UdpCheckDevLine(this);
		udpcheckline.start();
		udpchecknew = new UdpCheckNewThread(this);
		udpchecknew.startCheck();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		udpchecknew.stopCheck();
		udpcheckline.stop();
		datalist.StopTimer();
		udpthread.stopThread();
		super.onDestroy();
	}
}
