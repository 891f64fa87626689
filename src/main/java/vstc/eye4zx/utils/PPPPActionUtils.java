/*
 * Starts and stops peer-to-peer sessions for each camera in LocalCameraData.listItems, handling
 * two low-power families, DB1 and 4G, through their own native services. startPPPP gives both
 * native services a connect address and caches a resolved address in
 * ConstantString.DB1_NATIVECALLER_IP. On a pool thread it then initializes DB1 devices and then 4G
 * devices, while apOtherReconnect restarts sessions in state -1 or -2 for cameras that are not
 * low-power. The device family is read from three SharedPreferences files and from
 * MySharedPreferenceUtil, where "0" means unknown. stopPPPPAction puts matching devices to sleep,
 * stops their sessions and disconnects their service.
 */
package vstc.eye4zx.utils;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

/**
 * ppp操作工具类
 *
 */
public class PPPPActionUtils {

	/**
	 * The instance is built when getInstance first touches UtilsHolder, and JVM class
	 * initialization makes that creation happen once even under concurrent calls.
	 */
	private static class UtilsHolder{
		private static PPPPActionUtils utils = new PPPPActionUtils();
	}
	
	public static PPPPActionUtils getInstance(){
		return UtilsHolder.utils;
	}

	public void startPPPP() {
		LogTools.debug("common",
				"Lowpower：action 域名解析#######MagLowpowerDeviceConnect########(203.0.113.31)");
		LogTools.debug("common",
				"Lowpower：action 域名解析#######FlowDeviceConnect########(203.0.113.31)");
		// These calls run on the caller's thread with the fixed address, so both native services
		// have an address before any name resolution finishes.
		NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
		NativeCaller.FlowDeviceConnect("203.0.113.31");
		// The background task repeats the fixed-address calls and then replaces each address with
		// the resolved one when resolution succeeds.
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        LogTools.debug("common",
                                "Lowpower：action1 域名解析#######MagLowpowerDeviceConnect########(203.0.113.31)");
                        LogTools.debug("common",
                                "Lowpower：action1 域名解析#######FlowDeviceConnect########(203.0.113.31)");
                        NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
                        NativeCaller.FlowDeviceConnect("203.0.113.31");
						
						try {
							// 解析域名出错时，使用默认ip
							if (ConstantString.DB1_NATIVECALLER_IP == null) {
								// The resolved address is kept in a shared static field and looked
								// up only while that field is null, so the Flow block below and
								// later startPPPP calls reuse it.
								ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName(OkHttpHelper.localHost("master.vendor.example")).getHostAddress();
							}
							// 把db1_nativecaller_ip地址传入底层
							if (ConstantString.DB1_NATIVECALLER_IP != null) {
								LogTools.debug("common",
										"Lowpower：startPPPPAction 域名解析#####MagLowpowerDeviceConnect######("+ConstantString.DB1_NATIVECALLER_IP+")");
								NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
							}
						} catch (UnknownHostException e) {
							LogTools.debug("common",
									"Lowpower：startPPPPAction 域名解析出错#####MagLowpowerDeviceConnect######(203.0.113.31)");
							// When the host cannot be resolved, this service falls back to the
							// fixed address and the field stays null, so the Flow block tries
							// resolving again.
							NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
						}
                        // Low-power init starts only after its service has been given an address.
                        // The DB1 pass (false) follows the MagLowpower connect and the 4G pass
                        // (true) follows the Flow connect.
                        ininLowDevice(false);
                        // This block mirrors the one above for the Flow service; if the first
                        // lookup succeeded, it skips resolution and passes the cached address.
                        try {
							// 解析域名出错时，使用默认ip
							if (ConstantString.DB1_NATIVECALLER_IP == null) {
								ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName(OkHttpHelper.localHost("master.vendor.example")).getHostAddress();
							}
							// 把db1_nativecaller_ip地址传入底层
							if (ConstantString.DB1_NATIVECALLER_IP != null) {
								LogTools.debug("common",
										"Lowpower：startPPPPAction 域名解析#####FlowDeviceConnect######("+ConstantString.DB1_NATIVECALLER_IP+")");
								NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
							}
						} catch (UnknownHostException e) {
							LogTools.debug("common",
									"Lowpower：startPPPPAction 域名解析出错#####FlowDeviceConnect######(203.0.113.31)");
							NativeCaller.FlowDeviceConnect("203.0.113.31");
						}
                        ininLowDevice(true);
					}
                }

		);
		// Called on the caller's thread right after the task is submitted, so its own pool task
		// may run before, during or after device initialization, with no order enforced between
		// them.
		apOtherReconnect();
	}


	/**
	 * Submits one pool task per camera, so devices are initialized in no fixed order. With lowper
	 * true, a camera counts as 4G if any of three sources reports "DB1-4G"; with false, it counts
	 * as DB1 if its unit type or model is "DB1" or its firmware passes SystemVer.isBMW. A camera
	 * that matches neither is left alone.
	 */
	private void ininLowDevice(final boolean lowper) {
		// The camera count is read once, before the loop starts.
		int nCount = LocalCameraData.listItems.size();
		for(int i = 0; i < nCount; i++)
		{
			final Map<String, Object> map = LocalCameraData.listItems.get(i);
			final String cameradid = (String) map.get("cameraid");
			final String camerauser = (String) map.get("camera_user");
			final String camerapwd = (String) map.get("camera_pwd");
			Runnable task = new Runnable() {
				@Override
				public void run() {
					if (lowper) {
						// 4G设备
						if (getDevice4G(cameradid).equals("DB1-4G") ||
								MySharedPreferenceUtil.getModel(BaseApplication.getContext(), cameradid).equals("DB1-4G") ||
								MySharedPreferenceUtil.getLowerPowerModel(BaseApplication.getContext(), cameradid).equals("DB1-4G")) {
							LogTools.debug("common",
									"Lowpower：ininLowDevice #####FlowInitDevice######did" + cameradid);
							NativeCaller.FlowInitDevice(cameradid);
							startPPPP(cameradid, camerauser, camerapwd);
						}
					} else {
						// DB1设备
						if (getDeviceDB1(cameradid).equals("DB1")
								|| MySharedPreferenceUtil.getModel(BaseApplication.getContext(), cameradid).equals("DB1")
								|| SystemVer.isBMW(getSystemVer(cameradid))) {
							LogTools.debug("common",
									"Lowpower：ininLowDevice #####MagLowpowerInitDevice######did" + cameradid);
							NativeCaller.MagLowpowerInitDevice(cameradid);
							startPPPP(cameradid, camerauser, camerapwd);
						}
					}
				}

			};
			ThreadPoolExecutorFactory.getCommonThreadPool().execute(task);
		}
	}

	/*
		获取设备的version
	 */
	private String getSystemVer(String cameraid) {
		// Reads the firmware version saved under the camera id in the "system_firm" preferences; a
		// missing entry or any exception gives "0".
		String version = "0";
		try {
			version = BaseApplication
					.getContext()
					.getSharedPreferences("system_firm",
							BaseApplication.getContext().MODE_PRIVATE)
					.getString(cameraid, "0");
		} catch (Exception e) {
		}
		return version;
	}
	/*
     * 判断设备是否是4G设备
	 */
	private String getDevice4G(String cameraid) {
		// Reads from "lower_type". The "0" default never equals "DB1-4G", so a camera with no
		// entry is not treated as 4G.
		String version = "0";
		try {
			version = BaseApplication
					.getContext()
					.getSharedPreferences("lower_type",
							BaseApplication.getContext().MODE_PRIVATE)
					.getString(cameraid, "0");
		} catch (Exception e) {
		}
		return version;
	}

	/*
		判断设备是否是DB1设备
	 */
	private String getDeviceDB1(String cameraid) {
		// Same lookup in "unit_type"; callers compare the result with "DB1", so the "0" default
		// means not DB1.
		String version = "0";
		try {
			version = BaseApplication
					.getContext()
					.getSharedPreferences("unit_type",
							BaseApplication.getContext().MODE_PRIVATE)
					.getString(cameraid, "0");
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * 对未连接的非低功耗设备再次重连一遍ppp
	 */
	private void apOtherReconnect() {
		// Cameras that LowPowerUtils reports as low-power are skipped, and the others are
		// restarted only when the native P2P state is -1 or -2. The state is queried separately
		// for the log and for each comparison, so the calls can return different values.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				int nCount = LocalCameraData.listItems.size();
				for(int i = 0; i < nCount; i++)
				{
					final Map<String, Object> map = LocalCameraData.listItems.get(i);
					final String cameradid = (String) map.get("cameraid");
					final String camerauser = (String) map.get("camera_user");
					final String camerapwd = (String) map.get("camera_pwd");
					LogTools.debug("common",
							"start/stop ppp：@@@@@@ cameradid="+cameradid
									+", p2p connect status="+NativeCaller.GetP2PConnetState(cameradid));
					if(!LowPowerUtils.isLowPower(cameradid)){
						if (NativeCaller.GetP2PConnetState(cameradid) == -1 || NativeCaller.GetP2PConnetState(cameradid) == -2){
							DualauthenticationUtils.restartPPPPAll(BaseApplication.getContext(), cameradid, camerapwd);
						}
					}
				}
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(task);
	}

	private void startPPPP(String cameradid,String camerauser,String camerapwd) {
		// The user argument is ignored: the session always starts with the user name "admin" and
		// the stored password.
		DualauthenticationUtils.startPPPPAll(BaseApplication.getContext(), cameradid, "admin", camerapwd);
	}
	
	/*
	 *停止ppp
	 * */
	public void stopPPPPAction() {		
		// An outer single-thread task walks the camera list and hands each camera to the common
		// pool, so the caller returns at once and cameras are stopped in no fixed order.
		ThreadUtils.getIns().runSingleThread(new Runnable() {
			@Override
			public void run() {
				int nCount = LocalCameraData.listItems.size();
				for(int i = 0; i < nCount; i++)
				{
					//停止p2p
					final Map<String, Object> map = LocalCameraData.listItems.get(i);
					final String cameradid = (String) map.get("cameraid");
					final String camerauser = (String) map.get("camera_user");
					final String camerapwd = (String) map.get("camera_pwd");
					Runnable task = new Runnable() {
						@Override
						public void run() {	
							LogTools.d("common",
									"getSystemVer(cameradid)"+getSystemVer(cameradid)+cameradid);
							LogTools.d("common",
									"SystemVer.supportLowPower(getSystemVer(cameradid))"+SystemVer.supportLowPower(getSystemVer(cameradid))+ cameradid);
							// The 4G test runs first, so a camera that matches both families is
							// handled only as 4G. Each match sleeps the device with argument 10,
							// stops its session and then calls that service's disconnect, which
							// takes no camera id. Any exception ends this camera's task without
							// notice.
							try{
								// 4G设备
								if (getDevice4G(cameradid).equals("DB1-4G") ||
										MySharedPreferenceUtil.getModel(BaseApplication.getContext(), cameradid).equals("DB1-4G") ||
										MySharedPreferenceUtil.getLowerPowerModel(BaseApplication.getContext(), cameradid).equals("DB1-4G")) {
									LogTools.debug("common",
											"Lowpower：##########FlowSleepDevice--- did=" + cameradid + ", time=" + 10);
									NativeCaller.FlowSleepDevice(cameradid, 10);
									DualauthenticationUtils.stopPPPPAuto(cameradid);
									NativeCaller.FlowDeviceDisconnect();
								} else if (getDeviceDB1(cameradid).equals("DB1")
										|| MySharedPreferenceUtil.getModel(BaseApplication.getContext(), cameradid).equals("DB1")
										|| SystemVer.isBMW(getSystemVer(cameradid))) {
									// DB1设备
									LogTools.debug("common",
											"Lowpower：##########MagLowpowerSleepDevice--- did=" + cameradid + ", time=" + 10);
									NativeCaller.MagLowpowerSleepDevice(cameradid, 10);
									DualauthenticationUtils.stopPPPPAuto(cameradid);
									NativeCaller.MagLowpowerDeviceDisconnect();
								}		
							}catch(Exception e){				
							}
						}
					};
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(task);
				}
			}
		});
	}
}
