/*
 * Static registry filled during a LAN camera search. startSearchLANCamera clears both sets and
 * starts the native search, but only if isSearching is not already set. Results are recorded
 * through addIp as detail maps and through add as bare ids. stopSearchLanCamera clears the flag
 * and stops the native search without checking it first.
 */
package vstc.eye4zx.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

public class LANCamera {

	public static Set<String> localCameraset = new HashSet<String>();
	public static Set<Map<String,Object>> localCameraIp = new HashSet<Map<String,Object>>();
	public static boolean isSearching = false;



	/**
	 *需要加到list集合中的设备,构建格式重新写
	 */
	public static synchronized void addIp(String uid,String ip, int pport, String snapshotid,boolean hasvuid,String vuidTempUid) {
		// Null uids and those that VuidUtils rejects are dropped before anything is built.
		if(uid == null || VuidUtils.isInvalidUid(uid)) return;

		Map<String,Object> camera = new HashMap<String,Object>();
			camera.put("cameraid",uid);
			camera.put("camera_addr",ip);
			camera.put("camera_port",pport);
			camera.put("camera_type",0);
			camera.put("camera_new",0);//初始为未绑定
			camera.put("camera_version",snapshotid);

			camera.put("hasvuid",hasvuid);
			// "camera_vuid_tempuid" holds the given value only when hasvuid is true and the value
			// is non-empty; otherwise it is "0".
			if(hasvuid){
				if(vuidTempUid != null && vuidTempUid.length() >0){
					camera.put("camera_vuid_tempuid",vuidTempUid);
				}else{
					camera.put("camera_vuid_tempuid","0");
				}
			}else{
				camera.put("camera_vuid_tempuid","0");
			}
		// HashSet compares maps by their entries. An identical report is kept once, but the same
		// uid with any changed field, such as a new port, adds a second map.
		if(!localCameraIp.contains(camera)){
			localCameraIp.add(camera);
		}

	}
	public static void cleanIp(){
		localCameraIp.clear();
	}

	public static void add(String uid) {
		if (localCameraset.contains(uid)) {
		} else {
			localCameraset.add(uid);
		}
	}
	public static void remove(String uid) {
		localCameraset.remove(uid);
	}
	public static void clean() {
		localCameraset.clear();
		LogTools.logW("clean Lancamera:" + localCameraset.toString());
	}
	/**
	 * Clearing both sets before starting means results from an earlier search never mix with the
	 * new one.
	 */
	public static void startSearchLANCamera() {
		if(!isSearching){
			isSearching = true;
			LANCamera.clean();
			LANCamera.cleanIp();
			LogTools.debug("camera_config","NativeCaller.StartSearch");
			NativeCaller.StartSearch();
		}
	}
	public static void stopSearchLanCamera() {
		isSearching = false;
			LogTools.debug("camera_config", "NativeCaller.StopSearch");
			NativeCaller.StopSearch();

	}

}
