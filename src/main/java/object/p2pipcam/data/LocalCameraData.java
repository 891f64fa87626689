/*
 * Keeps the app's camera lists in static memory and answers queries about them. Local cameras are
 * HashMap entries in listItems, under keys such as cameraid, camera_name, pppp_status and
 * camera_type_link; account cameras sit in serviceData, and ids flagged as newly added sit in a
 * set. Most methods scan listItems in order for the first entry whose cameraid matches, then read
 * or overwrite one field of that map in place, so any caller holding the same map sees the change.
 * Two optional listeners receive link camera beans and sensor state changes. clearAllData stops
 * each local camera's native session and then empties every collection.
 */
package object.p2pipcam.data;

import android.graphics.drawable.Drawable;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import vstc.eye4zx.bean.CameraParamsBean;
import vstc.eye4zx.bean.SmartZoneBean;
import object.p2pipcam.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

/**更新 刷新界面相关*/
public class LocalCameraData {
	public static String TAG = "LocalCameraData";
	/*本地摄像机数据集合 */
	public static ArrayList<Map<String,Object>> listItems = new ArrayList<Map<String, Object>>();
	/*云端服务摄像机集合 */
	public static ArrayList<Map<String,Object>> serviceData = new ArrayList<Map<String, Object>>();
	public static Map<String, String> ThirdLoginMap = new HashMap<String, String>();
	/**
	 * Holds device ids flagged as new, separate from the entries in listItems; a HashSet, so
	 * adding the same id twice keeps one copy.
	 */
	public static Set<String> newAddCamera = new HashSet<String>();
	/**
	 * 新增摄像机
	 * */
	public static void newAddCamera(String did){
		newAddCamera.add(did);
		LogTools.LogWe("新增摄像 add:"+newAddCamera.toString());
	}
	/**
	 * 移除新增摄像机
	 * */
	public static void removeNewAddCamera(String did){
		newAddCamera.remove(did);
		LogTools.LogWe("新增摄像 romeve:"+newAddCamera.toString());
	}
	/**
	 * 判断是否新增摄像机
	 * */
	public static boolean queryIsNewCamera(String did){
		// Returns false at once when the set is empty; the loop after it gives the same answer as
		// a contains lookup, comparing each id with equals.
		if(newAddCamera.size() == 0){
			return false;
		}
		Iterator<String> it = newAddCamera.iterator();
		while (it.hasNext()) {
			String checkdid = (String) it.next();
			if(checkdid.equals(did)){
				return true;
			}
		}
		return false;
	}
	/** 添加服务摄像机列表*/
	public static void AddServiceCamera(String name, String did, String user,
			String pwd, int status, String push) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("camera_name", name);
		map.put("cameraid", did);
		map.put("camera_user", user);
		map.put("camera_pwd", pwd);
		map.put("pppp_status", status);
		map.put("camera_push",push);
		serviceData.add(map);
	}
	/** 是否在账号云端有这个数据 */
	public static boolean isServiceCamera(String did){
		int size = serviceData.size();
		for(int i=0;i<size;i++){
			Map<String, Object> map = serviceData.get(i);
			String strdid = (String)map.get("cameraid");
			if(strdid.equals(did)){
				return true;
			}
		}
		return false;
	}
	/**切换摄像机为Eye数据*/
	public static void changeCameraSource(String did){
		LogTools.LogWe("切换为Eye4摄像机:"+did);
		int size = listItems.size();
		for(int i=0;i<size;i++){
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String)mapItem.get("cameraid");
			if(strDID.equals(did)){
				// Only the first matching entry changes; after this, getCameraSource returns false
				// for this id, because it reports true only for "1".
				mapItem.put("camera_source", "0");
				break;
			}
		}
	}
	
	/** 获取摄像机传感器是否开启
	 * 
	 * 0:没有关联摄像机， 1：多于一个，2：只有一个
	 * */
	public static int getCameraSensorType(){
		// Counts entries whose link type is "1" and stops early at the second. Example: links
		// "0","1","1" give count 2 at the third entry and return 1; a single "1" returns 2; none
		// returns 0.
		int size = listItems.size();
		int count = 0;
		for(int i=0;i<size;i++){
			String strlink =  (String)listItems.get(i).get("camera_type_link");
			if(strlink.equals("1")){
				count++;
				if(count>1){
					return 1;
				}
			}
		}
		if(count == 0){
			return 0;
		}else if(count == 1){
			return 2;
		}
		return 0;
	}
	/** 获取摄像机传感器是否开启中
	 * 
	 * 0:没有关联摄像机， 1：多于一个，2：只有一个
	 * */
	public static int getCameraSensorTypes(){
		int size = listItems.size();
		int count = 0;
		for(int i=0;i<size;i++){
			String strlink =  (String)listItems.get(i).get("camera_type_link");
			// Same as getCameraSensorType, but an entry with link type "2" also counts; links
			// "1","2" therefore return 1 here and 2 in getCameraSensorType.
			if(strlink.equals("1") || strlink.equals("2")){
				count++;
				if(count>1){
					return 1;
				}
			}
		}
		if(count == 0){
			return 0;
		}else if(count == 1){
			return 2;
		}
		return 0;
	}
	/**
	 * 获取关联摄像机数据
	 * */
	public static Map<String, Object> getLinkCameraInfo(){
		int size = listItems.size();
		for(int i=0;i<size;i++){
			Map<String, Object> mapItem = listItems.get(i);
			String strlink =  (String)mapItem.get("camera_type_link");
			if(strlink.equals("1")){
				// Returns the live map from listItems, not a copy, so writes to it change the
				// stored camera; null when no entry has link type "1".
				return mapItem;
			}
		}
		return null;
	}
	
	/**
	 * 判断是否为关联摄像机
	 * */
	public static boolean getCameraIsLink(String did){
		int size = listItems.size();
		for(int i=0;i<size;i++){
			Map<String, Object> mapItem = listItems.get(i);
			String strlink =  (String)mapItem.get("camera_type_link");
			String strDID = (String)mapItem.get("cameraid");
			// Link types "1" and "2" both count here; getCameraIsLinks below accepts only "1".
			if(strlink.equals("1") && strDID.equals(did)){
				return true;
			}else if(strlink.equals("2") && strDID.equals(did)){
				return true;
			}
		}
		return false;
	}
	
	public static boolean getCameraIsLinks(String did){
		int size = listItems.size();
		for(int i=0;i<size;i++){
			Map<String, Object> mapItem = listItems.get(i);
			String strlink =  (String)mapItem.get("camera_type_link");
			String strDID = (String)mapItem.get("cameraid");
			if(strlink.equals("1") && strDID.equals(did)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取所有关联摄像机
	 * */
	public static ArrayList<Map<String, Object>> getAllLinkCamera(){
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		int size = listItems.size();
		for(int i=0;i<size;i++){
			Map<String, Object> mapItem = listItems.get(i);
			String strlink =  (String)mapItem.get("camera_type_link");
			// The new list holds the same map objects as listItems, so editing an element edits
			// the stored camera, while adding or removing elements does not touch listItems.
			if(strlink.equals("1")){
				list.add(mapItem);
			}
		}
		return list;
	}
	
	/**
	 * 通知界面有关联摄像机数据
	 * */
	public static void getLinkCamera(){
		int size = listItems.size();
		for(int i=0;i<size;i++){
			Map<String, Object> mapItem = listItems.get(i);
			String strlink =  (String)mapItem.get("camera_type_link");
			// pppp_status is unboxed before the link check, so every entry in the list, linked or
			// not, must hold a non-null Integer here or this line throws.
			int status = (Integer) mapItem.get("pppp_status");
			if(strlink.equals("1") || strlink.equals("2")){
				SmartZoneBean bean = new SmartZoneBean();
				bean.setId((String) mapItem.get("cameraid"));
				bean.setName((String) mapItem.get("camera_name"));
				bean.setSource(0);
				bean.setisFlagstatus((Integer) mapItem.get("camera_sensor_isaraming"));
				bean.setEnFlag(0);
				bean.setStatus(status);
				LogTools.LogWe("LocalData bean:"+bean.toString());
				// With no listener registered the beans are built and logged but dropped; one
				// LinkCamera call is made per entry with link type "1" or "2".
				if(linkInterface != null){
					linkInterface.LinkCamera(bean);
				}
			}
		}
	}
	/**
	 * One listener at a time: setting a new one replaces the old, and setting it to null stops the
	 * callbacks from getLinkCamera.
	 */
	static LinkCameraDataInterface linkInterface;
	/** 关联摄像机数据接口 */
	public interface LinkCameraDataInterface{
		 void LinkCamera(SmartZoneBean bean);
	}
	
	public static void setLinkCameraDataInterfaceToNull(){
		linkInterface = null;
	}

	public static void setLinkCameraDataInterface(LinkCameraDataInterface face){
		linkInterface = face;
	}
	public static boolean UpdataSensorStatus(String did, int isAraming){
		
		for(int i=0; i<listItems.size(); i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			// did must be non-null, since equals is called on it; the listener is told only when a
			// matching entry exists, and the method returns true only in that case.
			if(did.equals(strDID))
			{
				LogTools.LogWe("UpdataSensorStatus:"+did+",isAraming:"+isAraming);
				mapItem.put("camera_sensor_isaraming", isAraming);
				if(linkCamerastatusInterface != null){
					linkCamerastatusInterface.LinkCameraStatusChange(strDID, isAraming);
				}
				return true;
			}	
			
		}
		return false;
	}
	
	/**
	 * Single listener for sensor state changes, called from UpdataSensorStatus after the map has
	 * been updated.
	 */
	static LinkCameraStatusChangeInterfece linkCamerastatusInterface;
	/** 传感器状态更新接口 */
	public interface LinkCameraStatusChangeInterfece{
		 void LinkCameraStatusChange(String did,int isAraming);
	}
	
	public static void setLinkCameraStatusChangeInterfece(LinkCameraStatusChangeInterfece face){
		linkCamerastatusInterface = face;
	}
	
	/**
	 * 是否是NVS摄像机
	 * */
	public static boolean getCameraSource(String did){
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String)mapItem.get("cameraid");
			if(strDID.equals(did))
			{
				String strSource = (String)mapItem.get("camera_source");
				// true only when the matching entry's camera_source is "1"; any other value, and
				// an unknown id, give false. A null camera_source throws here.
				if(strSource.equals("1")){
					return true;
				}else {
					return false;
				}
			}
		}
		return false;
	}
	/**
	 * 根据did获取摄像机名称
	 * */
	public static String getCameraName(String did){
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String)mapItem.get("cameraid");
			if(strDID.equals(did))
			{
				String name = (String)mapItem.get("camera_name");
				return name;
			}
		}
		// Unknown ids fall back to the fixed name "Camera" rather than null.
		return "Camera";
	}
	
	/**
	 * 判断摄像机是否重名
	 * */
	public static boolean getCameraSameName(String name){
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			String strname = (String)listItems.get(i).get("camera_name");
				// Exact, case-sensitive comparison of display names; the first entry with the same
				// name ends the scan with true.
				if(strname.equals(name)){
					return true;
			}
		}
		return false;
	}
	/**
	 * 获取服务器摄像机状态
	 */
	public static int getServiceCameraStatus(String did) {
		int size = serviceData.size();
		for(int i=0;i<size;i++){
			Map<String, Object> map = serviceData.get(i);
			String uid = (String)map.get("cameraid");
			if(uid.equals(did)){
				int status = (Integer)map.get("pppp_status");
				// Maps the stored account status to a local code: 0 becomes 6, any other value
				// becomes 2. Example: pppp_status 3 returns 2. An id missing from serviceData
				// returns -1.
				if(status == 0){
					return 6;
				}else{
					return 2;
				}
			}
		}
		return -1;
	}
	
	public static void AddCamera(String name, String did, String user,
			String pwd,String linktype,String source) {
		// Adding an id already present, compared without regard to case, is silently skipped, so
		// "abc" blocks a later "ABC".
		if (CheckCameraInfo(did) == true) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("camera_snapshot", null);
			map.put("camera_name", name);
			map.put("cameraid", did);
			map.put("camera_user", user);
			map.put("camera_pwd", pwd);
			// New entries start with status -1, which upDateCameraStatus never writes, so -1 stays
			// until a status from 1 to 10 arrives.
			map.put("pppp_status", -1);
			map.put("camera_type_link", linktype);
			map.put("camera_type", 0);
			// The sensor flag starts at 1, and camera_snapshot and system_firm start as null until
			// UpdateCameraImage and upDateCameraSystemFrim fill them.
			map.put("camera_sensor_isaraming", 1);
			map.put("camera_type_zoom", -1);
			map.put("camera_source", source);
			map.put("camera_serverstatus", 0);
			map.put("system_firm", null);
			map.put("sd_picture", 0);
			map.put("sd_video", 0);
			listItems.add(map);
		}
	}
	/**
	 * 新增摄像机数据
	 * */
	public static void newAddCamera(String name, String did, String user,
			String pwd) {
		if (CheckCameraInfo(did) == true) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("camera_name", name);
			map.put("cameraid", did);
			map.put("camera_user", user);
			map.put("camera_pwd", pwd);
			// Unlike AddCamera, this entry starts with status 2, link type "0", an empty
			// camera_source and camera_version "0", and has no camera_snapshot or system_firm key;
			// reading either key still gives null.
			map.put("pppp_status", 2);
			map.put("camera_type_link", "0");
			map.put("camera_type", 0);
			map.put("camera_sensor_isaraming", 1);
			map.put("camera_type_zoom", -1);
			map.put("camera_source", "");
			map.put("camera_version", "0");
			map.put("camera_serverstatus", 0);
			map.put("sd_picture", 0);
			map.put("sd_video", 0);
			listItems.add(map);
		}
	}
	
	/**
	 * 根据DID获取摄像机数据集合
	 * */
	public static Map<String, Object> getMap(String did){
		// When the id is absent, a fresh empty map is returned that is not part of listItems, so
		// values put into it are not stored.
		Map<String, Object> map = new HashMap<String, Object>();
		int size = listItems.size();
		for(int i=0;i<size;i++){
			Map<String, Object> mapItem = listItems.get(i);
			String strdid = (String)mapItem.get("cameraid");
			if(strdid.equals(did)){
				return mapItem;
			}
		}
		return map;
	}

	public static String getCameraPwd(String did) {
		int size = listItems.size();
		for(int i=0;i<size;i++){
			String strdid = (String)listItems.get(i).get("cameraid");
			if(strdid.equals(did)){
				String pwd = (String)listItems.get(i).get("camera_pwd");
				return pwd;
			}
		}
		
		return "";
	}
	public static String getCameraUser(String did) {
		int size = listItems.size();
		for(int i=0;i<size;i++){
			String strdid = (String)listItems.get(i).get("cameraid");
			if(strdid.equals(did)){
				String user = (String)listItems.get(i).get("camera_user");
				return user;
			}
		}
		return "";
	}
	/**
	 * Returns true when the id is free, not when it is found, so callers add only on true;
	 * CheckCameraID below does the same scan.
	 */
	public static boolean CheckCameraInfo(String did) {
		int size = listItems.size();
		for(int i=0;i<size;i++){
			String strdid = (String)listItems.get(i).get("cameraid");
			if(strdid.equalsIgnoreCase(did) == true){
				return false;
			}
		}
		
		return true;
	}
	
	public static boolean CheckCameraID(String did){
		int size = listItems.size();
		for(int i=0;i<size;i++){
			String strdid = (String)listItems.get(i).get("cameraid");
			if(strdid.equalsIgnoreCase(did) == true){
				return false;
			}
		}
		return true;
	}
	
	public static void delCamera(String did){
		for(int i=0; i<listItems.size(); i++){	
			String strDID = (String)listItems.get(i).get("cameraid");
			if(did.equals(strDID))
			{
				Log.i(TAG, "del:"+",i:"+i+"////"+did);
				// The break is needed: remove shifts later entries down one index, and only the
				// first match is removed.
				listItems.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Finds the camera with did.equals, so did must be non-null; an unknown id changes nothing and
	 * reports nothing.
	 */
	public static void updateCameraInfo(String did, String name, String pwd){
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(did.equals(strDID))
			{
				mapItem.put("camera_name", name);
				mapItem.put("camera_pwd", pwd);
				break;
			}	
		}
	}
	
	public static void upDateCameraStatus(String did, int status){
		Log.i(TAG, "upDateCameraStatus"+did+"," + status+"");
		// Values below 1 or above 10 are dropped before any lookup. Example: 0 or -1 leave the
		// stored status as it was, and 5 is written.
		if ((status < 1) || (status > 10)){
			return;
		}
		
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(strDID.equals(did))
			{
				mapItem.put("pppp_status", status);
				break;
			}	
			
		}
	}
	
	public static int getCameraStatus(String did){
		Log.i(TAG, "getCameraStatus:"+did);
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(strDID.equals(did))
			{
				return (Integer)mapItem.get("pppp_status");
			}	
			
		}
		// 0 is returned both for an unknown id and when the stored status is 0.
		return 0;
	}
	
	public static void upDateCameraPictureNumber(String did, int count){		
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(strDID.equals(did))
			{
				// Stores the count as given, with no range check.
				mapItem.put("sd_picture", count);
				break;
			}				
		}
	}
	
	public static void upDateCameraVideoNumber(String did, int count){		
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(strDID.equals(did))
			{
				mapItem.put("sd_video", count);
				break;
			}				
		}
	}
	
	public static void upDateCameraDeviceTypeLink(String did, String linktype){
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(strDID.equals(did))
			{
				// Overwrites only the link type; UpdataCameraDeviceType also sets the zoom value
				// and reports whether the id was found.
				mapItem.put("camera_type_link", linktype);
				break;
			}
		}
	}
	
	public static void upDateCameraSystemFrim(String did, String frim){
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(strDID.equals(did))
			{
				mapItem.put("system_firm", frim);
				break;
			}
		}
	}
	 public static String getCameraSystemFrim(String did){
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(strDID.equals(did))
			{
				// null when the firmware was never set, and also when the id is unknown.
				return (String)mapItem.get("system_firm");
			}
		}
		return null;
	}
	public static boolean UpdateCameraImage(String did, Drawable drawable)
	{
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(did.equals(strDID))
			{
				// The Drawable is stored by reference, so later changes to that object show in the
				// list; returns false when no entry matches.
				mapItem.put("camera_snapshot", drawable);
				return true;
			}	
		}
		return false;
	}
	
	public static boolean getCameraSnapshotNumber(String did){
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(did.equals(strDID))
			{
				Drawable able = (Drawable)mapItem.get("camera_snapshot");
				
				// true only when the matching entry has a snapshot; the break stops at the first
				// matching entry, and an unknown id also yields false.
				if(able != null){
					return true;
				}
				
				break;
			}				
		}
		return false;
	}
	
	public static CameraParamsBean getCameraParams(String did)
	{
		CameraParamsBean cameraParamsBean = new CameraParamsBean();
		for(int i=0; i<listItems.size(); i++){	
			Map<String, Object> mapItem = listItems.get(i);
			String strdid = (String)mapItem.get("cameraid");
			// The loop does not stop on a match, so if two entries shared the id, the later one's
			// values would remain; with no match the bean keeps its default values.
			if(strdid.equals(did))
			{				
				String name = (String) mapItem.get("camera_name");
				String user = (String) mapItem.get("camera_user");
				String pwd = (String) mapItem.get("camera_pwd");
				int status = (Integer) mapItem.get("pppp_status");
				cameraParamsBean.setDid(did);
				cameraParamsBean.setName(name);
				cameraParamsBean.setUser(user);
				cameraParamsBean.setPwd(pwd);
				cameraParamsBean.setStatus(status);
			}
		}
				
		return cameraParamsBean;
	}
	
	/**
	 * Holds the class lock, like UpdateCameraInfoFromNet and UpdataCameraDeviceType; the other
	 * methods here do not take that lock.
	 */
	public static synchronized boolean UpdataCameraServiceStatus(String did, int status){
		for(int i=0; i<listItems.size(); i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(did.equals(strDID))
			{
				mapItem.put("camera_serverstatus", status);
				return true;
			}	
			
		}
		return false;
	}
	
	/**
	 * 更新摄像机信息
	 */
	public static synchronized boolean UpdateCameraInfoFromNet(String did, String name, String pwd){
		// Same change as updateCameraInfo, but under the class lock and with a found flag
		// returned.
		for(int i=0; i<listItems.size(); i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(did.equals(strDID))
			{
				mapItem.put("camera_name", name);
				mapItem.put("camera_pwd", pwd);
				return true;
			}	
			
		}
		return false;
	}
	
	public static synchronized boolean UpdataCameraDeviceType(String did, String type, int type_zoom){
		for(int i=0; i<listItems.size(); i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(did.equals(strDID))
			{
				mapItem.put("camera_type_link", type);
				mapItem.put("camera_type_zoom", type_zoom);
				return true;
			}	
		}
		return false;
	}
	
	/**
	 * 判断是否有该设备，有则标记为NVS摄像机并更新name pwd
	 * return 0 ：密码已变更<p>
	 * return 1 ：密码未变<p>
	 * return 2 : 没有该设备
	 * */
	public static int sourceIsFromNVS(String did,String camName,String camPwd){
		int size = listItems.size();
		for(int i=0; i<size; i++){	
			Map<String, Object> map = listItems.get(i);
			String strDID = (String)map.get("cameraid");
			// The old password is read before the map is overwritten, so the comparison below sees
			// the old value against the new one; a null stored password throws there.
			String strPwd = (String)map.get("camera_pwd");
			if(did.equals(strDID))
			{
				map.put("camera_name", camName);
				map.put("camera_pwd", camPwd);
				map.put("camera_source", "1");
				if(strPwd.equals(camPwd)){
					return 1;
				}else{
					return 0;
				}
			}	
		}
		return 2;
	}
	
	/***
	 * 更新摄像机类型
	 * 
	 * @param did 设备DID
	 * @param type 设备类型
	 * @return 是否更新成功
	 */
	public static boolean UpdataCameraType(String did, int type){
		for(int i=0; i<listItems.size(); i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(did.equals(strDID))
			{
				int _type = (Integer)mapItem.get("camera_type");
				// false means either that the id is absent or that the type is already equal; true
				// only when a different type was written.
				if(_type == type){
					return false;
				}
				
				mapItem.put("camera_type", type);
				return true;
			}	
			
		}
		return false;
	}
	
	public static boolean UpdateCamera(String oldDID, String name,String did, String user, String pwd){
		for(int i=0; i<listItems.size(); i++){	
			Map<String, Object> mapItem = listItems.get(i);
			
			String strDID = (String)mapItem.get("cameraid");
			if(oldDID.equals(strDID))
			{
				mapItem.put("camera_name", name);
				// The cameraid key itself is replaced, so later lookups must use the new id; no
				// duplicate check is made against ids already in the list.
				mapItem.put("cameraid", did);
				mapItem.put("camera_user", user);
				mapItem.put("camera_pwd", pwd);
				
				return true;
			}	
			
		}
		return false;
	}
	
	public static void clearAllData(){
		int size = listItems.size();
		for(int i=0;i<size;i++){
			// Each native session is stopped by the id read from listItems, so this must run
			// before listItems is cleared; the time each StopPPPP call takes is logged in
			// milliseconds.
			String did = (String)(listItems.get(i)).get("cameraid");
			long time1 = System.currentTimeMillis();
			NativeCaller.StopPPPP(did);
			long time2 = System.currentTimeMillis();
			LogTools.logW("time:"+(time2-time1));
		}
		// Empties all four collections, including ThirdLoginMap, which the rest of this class only
		// clears; registered listeners are kept.
		listItems.clear();
		serviceData.clear();
		ThirdLoginMap.clear();
		newAddCamera.clear();
	}
	
	
	
}
