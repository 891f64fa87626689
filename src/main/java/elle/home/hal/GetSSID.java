package elle.home.hal;

import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.ProtocolDataList;

/**
 * Asks the device in reach (a new device offers its own network) which home network it was
 * given: told as its name and password, or as a failure when no device answers.
 */
public class GetSSID {

	public interface OnSSIDListener {
		void onSSIDGet(String ssid, String pass);

		void onFail(String info);
	}

	public GetSSID(final OnSSIDListener listener) {
		final ProtocolDataList datalist = new ProtocolDataList();
		final UdpThread udpthread = new UdpThread();
		udpthread.setDataList(datalist);
		udpthread.startThread();
		BasicPacket packet = new BasicPacket(null, BasicPacket.BROADCAST_PORT);
		packet.setImportance(2);
		packet.packWifiGet(new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck pc) {
				datalist.StopTimer();
				udpthread.stopThread();
				byte[] x = pc == null ? null : pc.xdata;
				if (x != null && x.length >= 3 && x[0] == BasicPacket.WIFI_CURRENT) {
					int ssidLen = x[1] & 0xff;
					if (x.length >= ssidLen + 3 && x.length >= ssidLen + 3 + (x[ssidLen + 2] & 0xff)) {
						listener.onSSIDGet(new String(x, 2, ssidLen), new String(x, ssidLen + 3, x[ssidLen + 2] & 0xff));
						return;
					}
				}
				listener.onFail("no answer");
			}
		});
		datalist.addOnePacketToSend(packet);
	}
}
