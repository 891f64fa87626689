/*
 * Drives lights, curtains and plugs by queuing control packets from the elle.home library for a
 * UdpThread. One shared instance holds the packet list, the thread that is given it, and a
 * UdpCheckDevLine. initMac sets the phone identifier, init or reInit builds and starts the parts,
 * and destroy stops them. Each control method builds a packet for one device address and MAC, sets
 * the remote flag and importance 2, and adds it to the list. It returns whether that queuing
 * succeeded.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.util.Log;

import elle.home.hal.UdpThread;
import elle.home.hal.UserData;
import elle.home.hal.sdk.UdpCheckDevLine;
import elle.home.protocol.CurtainControlPacket;
import elle.home.protocol.LightControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.ProtocolDataList;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;

/**
 * 调用驱动层
 * 
 */
@SuppressWarnings("unused")
public class SmartHomeUtils {

	private static final String TAG = "SmartHomeUtils";
	private UdpThread udpthread; // 接收线程
	private UdpCheckDevLine udpcheckline; // 设备离在线管理类
	private ProtocolDataList datalist; // 接收发送队列管理类
	private UserData userdata;

	private SmartHomeUtils() {
	}

	private static SmartHomeUtils instance;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static SmartHomeUtils getInstance() {
		if (instance == null) {
			instance = new SmartHomeUtils();
		}
		return instance;
	}

	public void initMac(Context context) {
		userdata = new UserData(context);
		PublicDefine.setPhoneMac(userdata.getUuid());
	}


	public void init(Context context) {
		datalist = new ProtocolDataList();
		udpthread = new UdpThread();
		// The thread is given the list before startThread, so it already has its queue once it
		// runs.
		udpthread.setDataList(datalist);
		udpthread.startThread();

		udpcheckline = new UdpCheckDevLine(context);
		udpcheckline.start();
	}

	//重新初始化
	public void reInit(Context context) {
		// Runs the steps of initMac and then init, replacing all four fields with new objects.
		// This method does not stop the previous thread and checker.
		userdata = new UserData(context);
		PublicDefine.setPhoneMac(userdata.getUuid());
		datalist = new ProtocolDataList();
		udpthread = new UdpThread();
		udpthread.setDataList(datalist);
		udpthread.startThread();
		udpcheckline = new UdpCheckDevLine(context);
		udpcheckline.start();
	}

	public void destroy() {
		// Requires init or reInit to have run first; otherwise the first field access throws
		// NullPointerException.
		datalist.StopTimer();
		udpthread.stopThread();
		udpcheckline.stop();
	}



	/**
	 * 灯的开关控制
	 */
	public boolean toggleBulbSwitch(boolean isOpen, InetAddress remoteip,
									int remoteport, boolean isRemote, long devmac) {
		Log.d(TAG,"toggleBulbSwitch-,isOpen:"+isOpen+",remoteip:"+remoteip+
				",remoteport:"+remoteport+",isRemote:"+isRemote+",mac:"+devmac);
		// Any exception, including a null datalist before init, is caught and returns false. A
		// true result only means the packet was queued, not that the bulb switched.
		try {
			LightControlPacket send = new LightControlPacket(remoteip,
					remoteport);
			send.setPacketRemote(isRemote);
			send.setImportance(2);
			if (isOpen) {
				// The MAC becomes eight bytes through DataExchange.longToEightByte. null is passed
				// where checkBulb passes its listener.
				send.lightOpen(DataExchange.longToEightByte(devmac), null);
			} else {
				send.lightClose(DataExchange.longToEightByte(devmac), null);
			}
			datalist.addOnePacketToSend(send);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean checkBulb(boolean isOpen, InetAddress remoteip,
 							 int remoteport, boolean isRemote, long devmac,
 							 OnRecvListener recvCallBack) {
		try {
			LightControlPacket send = new LightControlPacket(remoteip,
					remoteport);
			 // The listener goes into lightCheck so the answer to this query can reach the caller;
			 // the switch commands pass null there instead.
			 send.lightCheck(DataExchange.longToEightByte(devmac),recvCallBack);
			send.setPacketRemote(isRemote);
			send.setImportance(2);
			datalist.addOnePacketToSend(send);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 窗帘控制 @param action 1:打开 2：关闭 3：停止
	 */
	public boolean toggleCurtainSwitch(int action, InetAddress remoteip,
			int remoteport, boolean isRemote, long devmac) {
		try {
			CurtainControlPacket send = new CurtainControlPacket(remoteip,remoteport);
			send.setPacketRemote(isRemote);
			send.setImportance(2);
			// Only 1, 2 and 3 select a command: on, off and stop.
			if (action == 1) {
				send.curtainOn(DataExchange.longToEightByte(devmac),null) ;
			} else if (action == 2) {
				send.curtainOff(DataExchange.longToEightByte(devmac),null);
			} else if (action == 3) {
				send.curtainStop(DataExchange.longToEightByte(devmac),null);
			}
			datalist.addOnePacketToSend(send);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Follows the same pattern as toggleBulbSwitch, using plugOn and plugOff.
	 */
	public boolean togglePlugSwitch(boolean isOpen, InetAddress remoteip,
			int remoteport, boolean isRemote, long devmac) {
		try {
			PlugControlPacket send = new PlugControlPacket(remoteip,
					remoteport);
			send.setPacketRemote(isRemote);
			send.setImportance(2);
			if (isOpen) {
				send.plugOn(DataExchange.longToEightByte(devmac),null);
			} else {
				send.plugOff(DataExchange.longToEightByte(devmac),null);
			}
			datalist.addOnePacketToSend(send);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
