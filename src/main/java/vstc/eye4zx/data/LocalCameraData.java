/*
 * Keeps an in-memory registry of cameras in static lists of string-keyed maps, and every lookup is
 * a linear scan on the "cameraid" key. listItems is the main list and is rebuilt in reverse from
 * listItemsTemp each time a camera is added, so the newest camera comes first. serviceData,
 * mobileDevices and pushMessage are separate lists for server, mobile-network and push records,
 * and nothing here links them to listItems. Link cameras (types "1" and "2") are turned into
 * SmartZoneBean objects and sent to a registered listener, and sensor-flag changes go to a second
 * listener. clearAllData calls DualauthenticationUtils.stopPPPPAuto for each listed camera and
 * then empties most collections.
 */
package vstc.eye4zx.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.bean.CameraParamsBean;
import vstc.eye4zx.bean.SmartZoneBean;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class LocalCameraData {
    public static String TAG = "LocalCameraData";
    /**
     * Filled only by the AddServiceCamera overloads; each entry has a name, id, user, password, an
     * Integer pppp_status and camera_push, and the longer overload adds camera_doublecheck.
     */
    public static ArrayList<Map<String, Object>> serviceData = new ArrayList();
    /**
     * Records cameras in the order they were added; listItems is rebuilt from it reversed, and
     * both lists hold the same map objects, so an update made through listItems is also seen here.
     */
    public static ArrayList<Map<String, Object>> listItemsTemp = new ArrayList();
    /**
     * The per-camera maps most getters and updaters scan, newest first; each entry carries at
     * least the keys set by AddCamera or the four-argument newAddCamera.
     */
    public static ArrayList<Map<String, Object>> listItems = new ArrayList();
    public static HashMap<String, Integer> LowerPowerDevices = new HashMap<>();
    public static HashMap<String, Integer> LowerPowerDevicesFix = new HashMap<>();
    public static HashMap<String, Integer> OfflineRestartPPPP = new HashMap<>();
    public static Map<String, String> ThirdLoginMap = new HashMap();
    /**
     * Receives the beans built by getLinkCamera; while it is null, getLinkCamera sends nothing.
     */
    static LinkCameraDataInterface linkInterface;
    /**
     * Mobile-network records appended by AddMobileCamera; the same id may appear more than once
     * until isHavsMobileCamera removes all of its entries.
     */
    public static ArrayList<Map<String, Object>> mobileDevices = new ArrayList();
    /**
     * Ids passed to the one-argument newAddCamera, removed again by removeNewAddCamera and cleared
     * by clearAllData.
     */
    public static Set<String> newAddCamera = new HashSet();
    public static Set<String> lowPowerP2pStatus = new HashSet();
    /**
     * Raw list of id strings; addOnlineCamera keeps each id in it at most once.
     */
    public static ArrayList OnlineCamera = new ArrayList();
    /**
     * Push records with "cameraid" and a string "camera_push"; AddCameraPushInfo does not check
     * for an existing entry with the same id.
     */
    public static ArrayList<Map<String, Object>> pushMessage = new ArrayList();
    /**
     * Notified by UpdataSensorStatus after a camera's sensor flag is written.
     */
    static LinkCameraStatusChangeInterfece linkCamerastatusInterface;
    /**
     * Maps an id to a push-check flag; a key exists only once isPushCheckStatus has seen that id.
     */
    public static HashMap<String, Boolean> listPushCheck = new HashMap<>();
    public static HashMap<String, String> getModel_Map = new HashMap();

    /**
     * Callback that UpdataSensorStatus invokes with the camera id and the new flag value.
     */
    public interface LinkCameraStatusChangeInterfece {
        void LinkCameraStatusChange(String did, int status);
    }

    /**
     * Callback that receives one SmartZoneBean for each link-type camera each time getLinkCamera
     * runs.
     */
    public interface LinkCameraDataInterface {
        void LinkCamera(SmartZoneBean smartZoneBean);
    }

    /**
     * Appends a new record every time, so calling it twice for one id leaves two entries:
     * getCameraPushStatus then reads the first, while updateCameraPushStatus rewrites both.
     */
    public static void AddCameraPushInfo(String did, String camera_push) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("cameraid", did);
        mapData.put("camera_push", camera_push);
        pushMessage.add(mapData);
    }

    /**
     * Stops at the first record whose id equals did; the comparison is case-sensitive.
     */
    public static boolean checkCameraInPush(String did) {
        int i = 0;
        while (i < pushMessage.size()) {
            if (!pushMessage.get(i).get("cameraid").equals(did)) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the status of the first matching record, or "0" when the id has no push record.
     */
    public static String getCameraPushStatus(String did) {
        for (int i = 0; i < pushMessage.size(); i++) {
            if (pushMessage.get(i).get("cameraid").equals(did)) {
                return (String) pushMessage.get(i).get("camera_push");
            }
        }
        return "0";
    }

    /**
     * The loop does not stop at a match, so every record for did gets the new status.
     */
    public static void updateCameraPushStatus(String did, String status) {
        for (int i = 0; i < pushMessage.size(); i++) {
            if (pushMessage.get(i).get("cameraid").equals(did)) {
                pushMessage.get(i).put("camera_push", status);
            }
        }
    }

    /**
     * Stops the connection of each camera in listItems before any list is cleared, because the ids
     * come from listItems. Any exception is caught and printed, so a failure in the stop loop
     * leaves every collection as it was. pushMessage, mobileDevices, the low-power maps and
     * getModel_Map are not cleared here.
     */
    public static void clearAllData() {
        try {
            int camera_size = listItems.size();
            for (int i = 0; i < camera_size; i++) {
                String did = (String) listItems.get(i).get("cameraid");
                // Each stop call is timed on its own and the elapsed milliseconds are logged.
                long starTime = System.currentTimeMillis();
                DualauthenticationUtils.stopPPPPAuto(did);
                LogTools.logW("time:" + (System.currentTimeMillis() - starTime));
            }
            listItemsTemp.clear();
            listItems.clear();
            serviceData.clear();
            ThirdLoginMap.clear();
            newAddCamera.clear();
            OnlineCamera.clear();
            listPushCheck.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides marking the id as new, stores the current time in whole seconds under
     * "device_set_up_time" (for example 1700000000123 ms becomes 1700000000) and resets
     * "device_set_up_flag" to false for that device.
     */
    public static void newAddCamera(String did) {
        newAddCamera.add(did);
        long hour = System.currentTimeMillis() / 1000;
        MySharedPreferenceUtil.saveDeviceInformationLong(BaseApplication.getContext(), did, "device_set_up_time", hour);
        MySharedPreferenceUtil.saveDeviceInformationBoloean(BaseApplication.getContext(), did, "device_set_up_flag", false);
        LogTools.LogWe("新增摄像 add:" + newAddCamera.toString());
    }

    /**
     * Only removes the id from the in-memory set; the preference values stored by newAddCamera
     * stay in place.
     */
    public static void removeNewAddCamera(String did) {
        newAddCamera.remove(did);
        LogTools.LogWe("新增摄像 romeve:" + newAddCamera.toString());
    }

    /**
     * Scans for an equal element and appends did only when none is found, which keeps the list
     * free of duplicates; any exception is printed and swallowed.
     */
    public static void addOnlineCamera(String did) {
        try {
            boolean found = false;
            int i = 0;
            while (true) {
                if (i >= OnlineCamera.size()) {
                    break;
                } else if (OnlineCamera.get(i).equals(did)) {
                    found = true;
                    break;
                } else {
                    i++;
                }
            }
            if (!found) {
                OnlineCamera.add(did);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeOnlineCamera(String did) {
        // Because did is a String, this calls ArrayList.remove(Object), which drops the first
        // equal element and not an index.
        OnlineCamera.remove(did);
    }

    /**
     * Every comparison is logged, so each call writes one log line for each online id checked
     * until a match is found.
     */
    public static boolean queryOnlineCamera(String did) {
        try {
            if (OnlineCamera.size() == 0) {
                return false;
            }
            for (int i = 0; i < OnlineCamera.size(); i++) {
                LogTools.print("queryOnlineCamera:" + OnlineCamera.get(i) + "___did:" + did);
                if (OnlineCamera.get(i).equals(did)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only on an exact, case-sensitive match in the new-camera set; an empty set
     * gives false at once.
     */
    public static boolean queryIsNewCamera(String did) {
        if (newAddCamera.size() == 0) {
            return false;
        }
        for (String dids : newAddCamera) {
            if (dids.equals(did)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends without checking whether the id is already present.
     */
    public static void AddMobileCamera(String did, String camera_signal, String camera_iccid, String camera_operator) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("cameraid", did);
        mapData.put("camera_signal", camera_signal);
        mapData.put("camera_iccid", camera_iccid);
        mapData.put("camera_operator", camera_operator);
        mobileDevices.add(mapData);
    }

    /**
     * Removes every entry for cameraid and returns nothing. The loop runs from the end, so
     * removing index i does not shift any index still to be visited.
     */
    public static void isHavsMobileCamera(String cameraid) {
        int mobileSize = mobileDevices.size();
        for (int i = mobileSize - 1; i >= 0; i--) {
            if (mobileDevices.get(i).get("cameraid").equals(cameraid)) {
                mobileDevices.remove(i);
            }
        }
    }

    /**
     * Returns the stored map itself, so changes to it are seen by later callers, or null when no
     * entry matches.
     */
    public static Map<String, Object> getMobileCamera(String cameraid) {
        int mobileSize = mobileDevices.size();
        for (int i = 0; i < mobileSize; i++) {
            Map info = mobileDevices.get(i);
            if (cameraid.equals((String) info.get("cameraid"))) {
                return info;
            }
        }
        return null;
    }

    /**
     * Same as the six-argument overload, plus a "camera_doublecheck" value; neither overload
     * checks for an existing entry with the same id.
     */
    public static void AddServiceCamera(String camera_name, String cameraid, String camera_user, String camera_pwd, int pppp_status, String camera_push, String camera_doublecheck) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("camera_name", camera_name);
        mapData.put("cameraid", cameraid);
        mapData.put("camera_user", camera_user);
        mapData.put("camera_pwd", camera_pwd);
        mapData.put("pppp_status", pppp_status);
        mapData.put("camera_push", camera_push);
        mapData.put("camera_doublecheck", camera_doublecheck);
        serviceData.add(mapData);
    }

    public static void AddServiceCamera(String camera_name, String cameraid, String camera_user, String camera_pwd, int pppp_status, String camera_push) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("camera_name", camera_name);
        mapData.put("cameraid", cameraid);
        mapData.put("camera_user", camera_user);
        mapData.put("camera_pwd", camera_pwd);
        mapData.put("pppp_status", pppp_status);
        mapData.put("camera_push", camera_push);
        serviceData.add(mapData);
    }

    /**
     * Reports whether any service entry has this exact id; the comparison is case-sensitive.
     */
    public static boolean isServiceCamera(String deviceID) {
        int size = serviceData.size();
        for (int i = 0; i < size; i++) {
            if (serviceData.get(i).get("cameraid").equals(deviceID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets camera_source to "0" on the first matching camera, so getCameraSource then returns
     * false for it.
     */
    public static void changeCameraSource(String did) {
        LogTools.LogWe("切换为Eye4摄像机:" + did);
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> run = listItems.get(i);
            if (((String) run.get("cameraid")).equals(did)) {
                run.put("camera_source", "0");
                return;
            }
        }
    }

    // 0: no link camera, 2: exactly one, 1: more than one
    public static int getCameraSensorType() {
        int flg = 0;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            // flg is incremented only for type "1" entries because && short-circuits, and the
            // method returns 1 as soon as a second one is found. For example, with types
            // "1","0","1", flg becomes 1 at the first entry and 2 at the third, which returns 1.
            if (((String) listItems.get(i).get("camera_type_link")).equals("1") && ++flg > 1) {
                return 1;
            }
        }
        if (flg == 0) {
            return 0;
        }
        if (flg == 1) {
            return 2;
        }
        return 0;
    }

    // 0: no link camera, 2: exactly one, 1: more than one
    public static int getCameraSensorTypes() {
        int flg = 0;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            String type = (String) listItems.get(i).get("camera_type_link");
            // Same counting as getCameraSensorType, but both "1" and "2" count: types "2","1"
            // return 1, and a single "2" returns 2.
            if ((type.equals("1") || type.equals("2")) && ++flg > 1) {
                return 1;
            }
        }
        if (flg == 0) {
            return 0;
        }
        if (flg == 1) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns the live map of the first type "1" camera; type "2" cameras are not considered here.
     */
    public static Map<String, Object> getLinkCameraInfo() {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> run = listItems.get(i);
            if (((String) run.get("camera_type_link")).equals("1")) {
                return run;
            }
        }
        return null;
    }

    /**
     * Matches a camera whose link type is "1" or "2"; getCameraIsLinks below accepts only "1".
     */
    public static boolean getCameraIsLink(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String iscamera = (String) run.get("camera_type_link");
            String cameraid = (String) run.get("cameraid");
            if ((iscamera.equals("1") && cameraid.equals(did)) || (iscamera.equals("2") && cameraid.equals(did))) {
                return true;
            }
        }
        return false;
    }

    public static boolean getCameraIsLinks(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String iscamera = (String) run.get("camera_type_link");
            String cameraid = (String) run.get("cameraid");
            if (iscamera.equals("1") && cameraid.equals(did)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The returned list is new, but its elements are the same maps held in listItems.
     */
    public static ArrayList<Map<String, Object>> getAllLinkCamera() {
        ArrayList<Map<String, Object>> linkCameras = new ArrayList<>();
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> run = listItems.get(i);
            if (((String) run.get("camera_type_link")).equals("1")) {
                linkCameras.add(run);
            }
        }
        return linkCameras;
    }

    /**
     * Marks did as link type "1".
     */
    public static void setCurrentLinkCamera(String did) {
        // The boolean result is dropped, so an unknown id changes nothing without any sign, and
        // other cameras already marked "1" keep that mark.
        UpdateCameraInfoLink(did, "1");
    }

    /**
     * For every camera of link type "1" or "2", builds a bean with source 0 and enFlag 0, copies
     * the connection status, and uses the sensor flag or -1 when the key is missing. The bean is
     * sent only while a listener is set, but a bean is still built for each link camera either
     * way.
     */
    public static void getLinkCamera() {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> run = listItems.get(i);
            String cameralink = (String) run.get("camera_type_link");
            // pppp_status is unboxed before the link type is checked, so every listed entry must
            // hold an Integer there; both add methods store one.
            int ppppStatus = ((Integer) run.get("pppp_status")).intValue();
            if (cameralink.equals("1") || cameralink.equals("2")) {
                SmartZoneBean bean = new SmartZoneBean();
                bean.setId((String) run.get("cameraid"));
                bean.setName((String) run.get("camera_name"));
                bean.setSource(0);
                if (run.containsKey("camera_sensor_isaraming")) {
                    bean.setisFlagstatus(((Integer) run.get("camera_sensor_isaraming")).intValue());
                } else {
                    bean.setisFlagstatus(-1);
                }
                bean.setEnFlag(0);
                bean.setStatus(ppppStatus);
                if (linkInterface != null) {
                    linkInterface.LinkCamera(bean);
                }
            }
        }
    }

    public static void setLinkCameraDataInterfaceToNull() {
        linkInterface = null;
    }

    public static void setLinkCameraDataInterface(LinkCameraDataInterface linkInterface) {
        LocalCameraData.linkInterface = linkInterface;
    }

    /**
     * The flag is written under the class lock first, then the listener is called; the listener is
     * notified even when no camera with that id exists, because the update's result is not
     * checked.
     */
    public static void UpdataSensorStatus(String did, int status) {
        UpdateCameraGetisFlagstatus(did, status);
        if (linkCamerastatusInterface != null) {
            linkCamerastatusInterface.LinkCameraStatusChange(did, status);
        }
    }

    public static void setLinkCameraStatusChangeInterfece(LinkCameraStatusChangeInterfece linkCamerastatusInterface) {
        LocalCameraData.linkCamerastatusInterface = linkCamerastatusInterface;
    }

    /**
     * Returns true only when the matching camera's camera_source is "1", the value sourceIsFromNVS
     * writes; "0" and the empty string set by the four-argument newAddCamera both give false.
     */
    public static boolean getCameraSource(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (cameraid != null && did != null && cameraid.equals(did)) {
                if (((String) run.get("camera_source")).equals("1")) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Falls back to the literal "Camera" when no entry has this id.
     */
    public static String getCameraName(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (cameraid != null && did != null && cameraid.equals(did)) {
                return (String) run.get("camera_name");
            }
        }
        return "Camera";
    }

    /**
     * Exact, case-sensitive name match across listItems; a null name always gives false.
     */
    public static boolean getCameraSameName(String name) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            String cameraName = (String) listItems.get(i).get("camera_name");
            if (cameraName != null && name != null && cameraName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Translates the stored service status: 0 becomes 6, any other value becomes 2, and an id with
     * no service entry gives -1.
     */
    public static int getServiceCameraStatus(String did) {
        int size = serviceData.size();
        for (int i = 0; i < size; i++) {
            Map run = serviceData.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && cameraid.equals(did)) {
                if (((Integer) run.get("pppp_status")).intValue() == 0) {
                    return 6;
                }
                return 2;
            }
        }
        return -1;
    }

    public static void AddCamera(String camera_name, String cameraid, String camera_user, String camera_pwd, String camera_type_link, String camera_source) {
        // CheckCameraInfo returns false when the id is already listed (ignoring case), so a
        // duplicate add is ignored.
        if (!CheckCameraInfo(cameraid)) {
            return;
        }
        Map<String, Object> mapData = new HashMap<>();
        // A new entry starts with pppp_status -1, link type as given, sensor flag 1, zoom -1, a
        // null snapshot and firmware, and zero SD picture and video counts.
        mapData.put("camera_snapshot", null);
        mapData.put("camera_name", camera_name);
        mapData.put("cameraid", cameraid);
        mapData.put("camera_user", camera_user);
        mapData.put("camera_pwd", camera_pwd);
        mapData.put("pppp_status", -1);
        mapData.put("camera_type_link", camera_type_link);
        mapData.put("camera_type", 0);
        mapData.put("camera_sensor_isaraming", 1);
        mapData.put("camera_type_zoom", -1);
        mapData.put("camera_source", camera_source);
        mapData.put("camera_serverstatus", 0);
        mapData.put("system_firm", null);
        mapData.put("sd_picture", 0);
        mapData.put("sd_video", 0);
        listItemsTemp.add(mapData);
        // Rebuilds listItems as the reverse of listItemsTemp, so the newest camera comes first:
        // adding A, B, C gives listItemsTemp [A,B,C] and listItems [C,B,A].
        listItems.clear();
        for (int i = listItemsTemp.size() - 1; i >= 0; i--) {
            listItems.add(listItemsTemp.get(i));
        }
    }

    /**
     * Differs from AddCamera by starting with pppp_status 1, link type "0", an empty camera_source
     * and camera_version "0", and by storing no snapshot or firmware key; it does not touch the
     * newAddCamera set.
     */
    public static void newAddCamera(String camera_name, String cameraid, String camera_user, String camera_pwd) {
        if (!CheckCameraInfo(cameraid)) {
            return;
        }
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("camera_name", camera_name);
        mapData.put("cameraid", cameraid);
        mapData.put("camera_user", camera_user);
        mapData.put("camera_pwd", camera_pwd);
        mapData.put("pppp_status", 1);
        mapData.put("camera_type_link", "0");
        mapData.put("camera_type", 0);
        mapData.put("camera_sensor_isaraming", 1);
        mapData.put("camera_type_zoom", -1);
        mapData.put("camera_source", "");
        mapData.put("camera_version", "0");
        mapData.put("camera_serverstatus", 0);
        mapData.put("sd_picture", 0);
        mapData.put("sd_video", 0);
        listItemsTemp.add(mapData);
        listItems.clear();
        for (int i = listItemsTemp.size() - 1; i >= 0; i--) {
            listItems.add(listItemsTemp.get(i));
        }
    }

    /**
     * Returns the live map for the id, or a new empty map when nothing matches, so the result is
     * never null; writes to that empty map are not stored anywhere.
     */
    public static Map<String, Object> getMap(String strId) {
        Map<String, Object> mTmpRun = new HashMap<>();
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mRun = listItems.get(i);
            String cameraid = (String) mRun.get("cameraid");
            if (strId != null && cameraid != null && cameraid.equals(strId)) {
                return mRun;
            }
        }
        return mTmpRun;
    }

    /**
     * Returns "" both when the list is empty and when the id is not found, so an empty result
     * cannot tell a missing camera from an empty password.
     */
    public static String getCameraPwd(String did) {
        if (listItems == null || listItems.size() <= 0) {
            return "";
        }
        int i = 0;
        while (true) {
            if (i >= listItems.size()) {
                break;
            }
            String cameraid = (String) listItems.get(i).get("cameraid");
            if (cameraid == null || did == null || !cameraid.equals(did)) {
                i++;
            } else {
                return (String) listItems.get(i).get("camera_pwd");
            }
        }
        return "";
    }

    public static String getCameraUser(String did) {
        if (listItems == null || listItems.size() <= 0) {
            return "";
        }
        int i = 0;
        while (true) {
            if (i >= listItems.size()) {
                break;
            }
            String cameraid = (String) listItems.get(i).get("cameraid");
            if (cameraid == null || did == null || !cameraid.equals(did)) {
                i++;
            } else {
                return (String) listItems.get(i).get("camera_user");
            }
        }
        return "";
    }

    /**
     * true means the id is free. The check ignores case, so with "abc" listed, "ABC" returns
     * false, while most other lookups here compare with case-sensitive equals.
     */
    public static boolean CheckCameraInfo(String did) {
        if (listItems == null || listItems.size() <= 0) {
            return true;
        }
        for (int i = 0; i < listItems.size(); i++) {
            String cameraid = (String) listItems.get(i).get("cameraid");
            if (cameraid != null && did != null && cameraid.equalsIgnoreCase(did)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same test as CheckCameraInfo: true when listItems is empty or holds no id equal to did
     * ignoring case.
     */
    public static boolean CheckCameraID(String did) {
        if (listItems == null || listItems.size() <= 0) {
            return true;
        }
        for (int i = 0; i < listItems.size(); i++) {
            String cameraid = (String) listItems.get(i).get("cameraid");
            if (cameraid != null && did != null && cameraid.equalsIgnoreCase(did)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matching entries must go from both lists, because AddCamera rebuilds listItems from
     * listItemsTemp; an entry left in listItemsTemp would come back on the next add.
     */
    public static void delCamera(String did) {
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                String cameraid = (String) listItems.get(i).get("cameraid");
                if (cameraid != null && did != null && did.equals(cameraid)) {
                    listItems.remove(i);
                }
            }
        }
        if (listItemsTemp != null && listItemsTemp.size() > 0) {
            for (int i = 0; i < listItemsTemp.size(); i++) {
                String cameraid = (String) listItemsTemp.get(i).get("cameraid");
                if (cameraid != null && did != null && did.equals(cameraid)) {
                    listItemsTemp.remove(i);
                }
            }
        }
    }

    /**
     * Empties listItems only; listItemsTemp keeps its entries, so the next AddCamera restores
     * every earlier camera into listItems.
     */
    public static void deleteListItems() {
        if (listItems != null && listItems.size() > 0) {
            for (int i = listItems.size() - 1; i >= 0; i--) {
                listItems.remove(i);
            }
        }
    }

    /**
     * Rewrites the name and password of the first camera with this exact id; an unknown id changes
     * nothing.
     */
    public static void updateCameraInfo(String did, String name, String pwd) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                run.put("camera_name", name);
                run.put("camera_pwd", pwd);
                return;
            }
        }
    }

    public static void updateCameraPwd(String did, String password) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                run.put("camera_pwd", password);
                return;
            }
        }
    }

    public static void upDateCameraStatus(String did, int status) {
        // Values below -1 are ignored; -1, the initial value from AddCamera, is accepted.
        if (status < -1) {
            return;
        }
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && cameraid.equals(did)) {
                run.put("pppp_status", Integer.valueOf(status));
                return;
            }
        }
    }

    /**
     * Returns 0 for an unknown id, the same value as a camera whose stored status is 0.
     */
    public static int getCameraStatus(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && cameraid.equals(did)) {
                return ((Integer) run.get("pppp_status")).intValue();
            }
        }
        return 0;
    }

    /**
     * Stores the SD picture count on the first matching camera; an unknown id is ignored.
     */
    public static void upDateCameraPictureNumber(String did, int number) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && cameraid.equals(did)) {
                run.put("sd_picture", Integer.valueOf(number));
                return;
            }
        }
    }

    /**
     * Stores the SD video count on the first matching camera; an unknown id is ignored.
     */
    public static void upDateCameraVideoNumber(String did, int number) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && cameraid.equals(did)) {
                run.put("sd_video", Integer.valueOf(number));
                return;
            }
        }
    }

    public static void upDateCameraDeviceTypeLink(String did, String type) {
        // A null type is ignored, so the stored link type is kept.
        if (type != null) {
            UpdateCameraInfoLink(did, type);
        }
    }

    /**
     * Holds the class lock while it scans and writes; returns true only when a camera with this id
     * was found and its link type set.
     */
    public static boolean UpdateCameraInfoLink(String did, String link) {
        boolean succInt;
        synchronized (LocalCameraData.class) {
            succInt = false;
            int i = 0;
            while (true) {
                if (i >= listItems.size()) {
                    break;
                }
                Map<String, Object> run = listItems.get(i);
                String cameraid = (String) run.get("cameraid");
                if (did == null || cameraid == null || !did.equals(cameraid)) {
                    i++;
                } else {
                    run.put("camera_type_link", link);
                    succInt = true;
                    break;
                }
            }
        }
        return succInt;
    }

    /**
     * Returns true for link type "1" or "2", false for any other value or an unknown id. An entry
     * that lacks the key entirely returns true at once.
     */
    public static boolean getCameraInfoLink(String did) {
        boolean link = false;
        synchronized (LocalCameraData.class) {
            int i = 0;
            int size = listItems.size();
            while (true) {
                if (i >= size) {
                    break;
                }
                Map run = listItems.get(i);
                String cameraid = (String) run.get("cameraid");
                if (did == null || cameraid == null || !did.equals(cameraid)) {
                    i++;
                } else if (run.containsKey("camera_type_link")) {
                    if ("1".equals(run.get("camera_type_link")) || "2".equals(run.get("camera_type_link"))) {
                        link = true;
                    }
                    break;
                } else {
                    return true;
                }
            }
        }
        return link;
    }

    /**
     * Returns null when the id is not found. Unlike getLinkCamera, it unboxes
     * camera_sensor_isaraming with no fallback, so the entry must hold that key; both add methods
     * set it to 1.
     */
    public static SmartZoneBean getBean(String did) {
        SmartZoneBean bean = null;
        int size = listItems.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && cameraid.equals(did)) {
                bean = new SmartZoneBean();
                bean.setId((String) run.get("cameraid"));
                bean.setName((String) run.get("camera_name"));
                bean.setSource(0);
                bean.setisFlagstatus(((Integer) run.get("camera_sensor_isaraming")).intValue());
                bean.setEnFlag(0);
                bean.setStatus(((Integer) run.get("pppp_status")).intValue());
                break;
            }
            i++;
        }
        return bean;
    }

    /**
     * Writes the sensor flag under the class lock; the result is true only when the camera was
     * found.
     */
    public static boolean UpdateCameraGetisFlagstatus(String did, int flag) {
        boolean succInt;
        synchronized (LocalCameraData.class) {
            succInt = false;
            int i = 0;
            while (true) {
                if (i >= listItems.size()) {
                    break;
                }
                Map<String, Object> run = listItems.get(i);
                String cameraid = (String) run.get("cameraid");
                if (did == null || cameraid == null || !did.equals(cameraid)) {
                    i++;
                } else {
                    run.put("camera_sensor_isaraming", Integer.valueOf(flag));
                    succInt = true;
                    break;
                }
            }
        }
        return succInt;
    }

    /**
     * Returns -1 for an unknown id and also for a camera without a sensor-flag key; otherwise it
     * returns the stored value.
     */
    public static int getCameraGetisFlagstatus(String did) {
        int status;
        synchronized (LocalCameraData.class) {
            status = -1;
            int i = 0;
            int size = listItems.size();
            while (true) {
                if (i >= size) {
                    break;
                }
                Map run = listItems.get(i);
                String cameraid = (String) run.get("cameraid");
                if (did == null || cameraid == null || !did.equals(cameraid)) {
                    i++;
                } else {
                    if (run.containsKey("camera_sensor_isaraming")) {
                        status = ((Integer) run.get("camera_sensor_isaraming")).intValue();
                    }
                    break;
                }
            }
        }
        return status;
    }

    /**
     * Stores the firmware string on the first matching camera; AddCamera starts it as null.
     */
    public static void upDateCameraSystemFrim(String did, String frim) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && cameraid.equals(did)) {
                run.put("system_firm", frim);
                return;
            }
        }
    }

    /**
     * Returns null both when the id is unknown and when no firmware has been stored yet.
     */
    public static String getCameraSystemFrim(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && cameraid.equals(did)) {
                return (String) run.get("system_firm");
            }
        }
        return null;
    }

    /**
     * Stores the drawable as the camera's snapshot and returns true when the camera exists.
     */
    public static boolean UpdateCameraImage(String did, Drawable drawable) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                run.put("camera_snapshot", drawable);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether a non-null snapshot is stored; AddCamera starts with null, and newAddCamera
     * stores no snapshot key, which reads as null too.
     */
    public static boolean getCameraSnapshotNumber(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                if (run.get("camera_snapshot") != null) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Always returns a bean. The loop does not stop at a match, so if several entries share the id
     * the last one's values win, and an unknown id leaves the bean with its default fields.
     */
    public static CameraParamsBean getCameraParams(String did) {
        CameraParamsBean bean = new CameraParamsBean();
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && cameraid.equals(did)) {
                String camera_name = (String) run.get("camera_name");
                String camera_user = (String) run.get("camera_user");
                String camera_pwd = (String) run.get("camera_pwd");
                int pppp_status = ((Integer) run.get("pppp_status")).intValue();
                bean.setDid(did);
                bean.setName(camera_name);
                bean.setUser(camera_user);
                bean.setPwd(camera_pwd);
                bean.setStatus(pppp_status);
            }
        }
        return bean;
    }

    /**
     * The method is static synchronized, which already holds the class monitor; the inner block
     * takes the same monitor again, which Java allows.
     */
    public static synchronized boolean UpdataCameraServiceStatus(String did, int flag) {
        boolean updated = false;
        synchronized (LocalCameraData.class) {
            for (int i = 0; i < listItems.size(); i++) {
                Map run = listItems.get(i);
                String cameraid = (String) run.get("cameraid");
                if (did != null && cameraid != null && did.equals(cameraid)) {
                    run.put("camera_serverstatus", Integer.valueOf(flag));
                    updated = true;
                    break;
                }
            }
        }
        return updated;
    }

    /**
     * Under the class lock, overwrites name and password on the first match; true only when found.
     */
    public static boolean UpdateCameraInfoFromNet(String did, String camera_name, String camera_pwd) {
        boolean succInt;
        synchronized (LocalCameraData.class) {
            succInt = false;
            int i = 0;
            while (true) {
                if (i >= listItems.size()) {
                    break;
                }
                Map<String, Object> run = listItems.get(i);
                String cameraid = (String) run.get("cameraid");
                if (did == null || cameraid == null || !did.equals(cameraid)) {
                    i++;
                } else {
                    run.put("camera_name", camera_name);
                    run.put("camera_pwd", camera_pwd);
                    succInt = true;
                    break;
                }
            }
        }
        return succInt;
    }

    /**
     * Stores linkUrl as the camera's link type and zoom as camera_type_zoom, under the class lock.
     */
    public static boolean UpdataCameraDeviceType(String did, String linkUrl, int zoom) {
        synchronized (LocalCameraData.class) {
            int size = listItems.size();
            for (int i = 0; i < size; i++) {
                Map run = listItems.get(i);
                String cameraid = (String) run.get("cameraid");
                if (did != null && cameraid != null && did.equals(cameraid)) {
                    run.put("camera_type_link", linkUrl);
                    run.put("camera_type_zoom", Integer.valueOf(zoom));
                    return true;
                }
            }
            return false;
        }
    }

    public static int sourceIsFromNVS(String did, String name, String pwd) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            // The old password is read before the overwrite below, so the return value compares
            // old and new: stored "a" and pwd "b" gives 0, equal passwords give 1, and an unknown
            // id gives 2.
            String camera_pwd = (String) run.get("camera_pwd");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                run.put("camera_name", name);
                run.put("camera_pwd", pwd);
                // Marking the source "1" makes getCameraSource return true for this camera.
                run.put("camera_source", "1");
                if (!camera_pwd.equals(pwd)) {
                    return 0;
                }
                return 1;
            }
        }
        return 2;
    }

    /**
     * Returns true only when the stored type actually changes; the same type or an unknown id
     * gives false.
     */
    public static boolean UpdataCameraType(String did, int type) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (cameraid != null && did != null && did.equals(cameraid)) {
                if (((Integer) run.get("camera_type")).intValue() == type) {
                    return false;
                }
                run.put("camera_type", Integer.valueOf(type));
                return true;
            }
        }
        return false;
    }

    /**
     * Can replace the id itself, so later lookups must use camera_id; the new id is not checked
     * against other entries.
     */
    public static boolean UpdateCamera(String did, String camera_name, String camera_id, String camera_user, String camera_pwd) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                run.put("camera_name", camera_name);
                run.put("cameraid", camera_id);
                run.put("camera_user", camera_user);
                run.put("camera_pwd", camera_pwd);
                return true;
            }
        }
        return false;
    }

    /**
     * Renames the first camera with this exact id; an unknown id is ignored.
     */
    public static void upDateCameraName(String did, String camera_name) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && cameraid.equals(did)) {
                run.put("camera_name", camera_name);
                return;
            }
        }
    }

    /**
     * Stores the uid under "camera_vuid_tempuid"; getCameraVuidTempUid reads it back.
     */
    public static void updateCameraVuidTempUid(String did, String uid) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                run.put("camera_vuid_tempuid", uid);
                return;
            }
        }
    }

    /**
     * Returns "0" when the list is empty, the id is unknown, or the key was never set.
     */
    public static String getCameraVuidTempUid(String did) {
        if (listItems == null || listItems.size() <= 0) {
            return "0";
        }
        int i = 0;
        while (true) {
            if (i >= listItems.size()) {
                break;
            }
            String cameraid = (String) listItems.get(i).get("cameraid");
            if (cameraid == null || did == null || !cameraid.equals(did)) {
                i++;
            } else if (listItems.get(i).containsKey("camera_vuid_tempuid")) {
                return (String) listItems.get(i).get("camera_vuid_tempuid");
            } else {
                return "0";
            }
        }
        return "0";
    }

    public static void updateCameraVuidTempTime(String did, long time) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                // Stored as a Long because getCameraVuidTempTime casts the value to Long when
                // reading it.
                run.put("camera_vuid_temptime", Long.valueOf(time));
                return;
            }
        }
    }

    /**
     * Returns 0 when the list is empty, the id is unknown, or no time has been stored.
     */
    public static long getCameraVuidTempTime(String did) {
        if (listItems == null || listItems.size() <= 0) {
            return 0;
        }
        int i = 0;
        while (true) {
            if (i >= listItems.size()) {
                break;
            }
            String cameraid = (String) listItems.get(i).get("cameraid");
            if (cameraid == null || did == null || !cameraid.equals(did)) {
                i++;
            } else if (listItems.get(i).containsKey("camera_vuid_temptime")) {
                return ((Long) listItems.get(i).get("camera_vuid_temptime")).longValue();
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Stored as an Integer, which getCameraVuidStatus casts back.
     */
    public static void updateCameraVuidStatus(String did, int status) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                run.put("camera_vuid_status", Integer.valueOf(status));
                return;
            }
        }
    }

    /**
     * Returns 0 when the list is empty, the id is unknown, or no status has been set, so a stored
     * 0 cannot be told apart from these cases.
     */
    public static int getCameraVuidStatus(String did) {
        if (listItems == null || listItems.size() <= 0) {
            return 0;
        }
        int i = 0;
        while (true) {
            if (i >= listItems.size()) {
                break;
            }
            String cameraid = (String) listItems.get(i).get("cameraid");
            if (cameraid == null || did == null || !cameraid.equals(did)) {
                i++;
            } else if (listItems.get(i).containsKey("camera_vuid_status")) {
                return ((Integer) listItems.get(i).get("camera_vuid_status")).intValue();
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Stores the permission string on the first matching camera; an unknown id is ignored.
     */
    public static void updateCameraPermission(String did, String permission) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                run.put("camera_permission", permission);
                return;
            }
        }
    }

    /**
     * Returns "" when the list is empty, the id is unknown, or no permission has been stored.
     */
    public static String getCameraPermission(String did) {
        if (listItems == null || listItems.size() <= 0) {
            return "";
        }
        int i = 0;
        while (true) {
            if (i >= listItems.size()) {
                break;
            }
            String cameraid = (String) listItems.get(i).get("cameraid");
            if (cameraid == null || did == null || !cameraid.equals(did)) {
                i++;
            } else if (listItems.get(i).containsKey("camera_permission")) {
                return (String) listItems.get(i).get("camera_permission");
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * Stores the status as an Integer on the first matching camera;
     * getCameraDualAuthenticationStatus reads it back.
     */
    public static void updateCameraDualAuthenticationStatus(String did, int status) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                run.put("camera_dualauthentication_status", Integer.valueOf(status));
                return;
            }
        }
    }

    /**
     * Returns 0 when the id is unknown or the status was never set.
     */
    public static int getCameraDualAuthenticationStatus(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                if (run.containsKey("camera_dualauthentication_status")) {
                    return ((Integer) run.get("camera_dualauthentication_status")).intValue();
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * Stored under "camera_dualauthentication_check" as an Integer; an unknown id is ignored.
     */
    public static void updateCameraDualAuthenticationCheckP2P(String did, int status) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                run.put("camera_dualauthentication_check", Integer.valueOf(status));
                return;
            }
        }
    }

    /**
     * Returns 0 when the id is unknown or the value was never stored.
     */
    public static int getCameraDualAuthenticationCheckP2P(String did) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map run = listItems.get(i);
            String cameraid = (String) run.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                if (run.containsKey("camera_dualauthentication_check")) {
                    return ((Integer) run.get("camera_dualauthentication_check")).intValue();
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns false for a null or empty id, for an id never registered, and for a stored false.
     */
    public static boolean getPushCheckStatus(String did) {
        if (did == null || did.isEmpty()) {
            return false;
        }
        if (listPushCheck.containsKey(did)) {
            return listPushCheck.get(did).booleanValue();
        }
        return false;
    }

    /**
     * Has a side effect: the first call for an id registers it with false and returns false, and
     * every later call returns true. A null or empty id returns true without registering anything.
     */
    public static boolean isPushCheckStatus(String did) {
        if (did == null || did.isEmpty()) {
            return true;
        }
        if (listPushCheck.containsKey(did)) {
            return true;
        }
        listPushCheck.put(did, false);
        return false;
    }

    public static void savePushCheckStatus(String did, boolean status) {
        // Only ids already registered by isPushCheckStatus are updated; any other id is ignored.
        // Removing and then putting gives the same HashMap contents as a single put.
        if (did != null && !did.isEmpty() && listPushCheck.containsKey(did)) {
            listPushCheck.remove(did);
            listPushCheck.put(did, Boolean.valueOf(status));
        }
    }
}
