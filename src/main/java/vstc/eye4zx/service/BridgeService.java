/*
 * Receives every callback of the native camera library, which onCreate points at this service.
 * Each callback is fanned out by reflection to receivers kept in a static map of named slots, plus
 * four static interface fields. Screens fill and clear the slots through the setters, and each
 * slot holds at most one receiver. deliver takes a snapshot of the receivers and invokes, once per
 * distinct object, the public method whose name, argument count and argument types fit. CGI
 * answers are also parsed into fixed argument lists for alarm plans, infrared learning and
 * piecemeal updates. SignOut frees the library, empties the map and opens the sign-in screen.
 */
package vstc.eye4zx.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import object.p2pipcam.utils.SettingData;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationCallBack;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;
import vstc2.nativecaller.dao.CameraSettingStatusDao;

/**
 * The app's bridge to the camera library. The library calls the callback methods below (status,
 * CGI answers, params, search results, video); the service hands each one on to the screens and
 * helpers that registered for it through the setters. A callback reaches every registered receiver
 * that has a public method of the callback's name taking its arguments, the way the library itself
 * calls back by method name.
 */
public class BridgeService extends Service {
    private static final String TAG = "BridgeService";

    /** Height of the camera list's top bar, for windows placed below it. */
    public static int ALL_TOP_HEIGHT;
    /** A firmware upgrade is being sent to a camera. */
    public static boolean isUpdateWireLock = false;
    /**
     * Created in onCreate, so it stays null until the service has been created, and each new
     * creation replaces it.
     */
    public static SettingData settingData;
    /**
     * Created with the service in onCreate; onDestroy releases whatever ringtone it is playing.
     */
    public static RingTonePlayUtil ringTonePlayUtil;

    /**
     * These four receivers are set directly rather than through the slot map. deliver offers each
     * callback to them after all the slots, and SignOut's clearing of the map leaves them set.
     */
    public static LowPwerInterface mLowPwerInterface;
    public static DB1NotifyInterface db1NotifyInterface;
    public static CameraPresetInterface presetInter;
    public static UpdatePiecemealInterface mUpdatePiecemealInterface;

    /** Receivers by slot name. */
    private static final Map<String, Object> receivers = new LinkedHashMap<>();

    /**
     * A single binder per service, returned from every onBind, so all bound screens get the same
     * service instance.
     */
    private final ControllerBinder binder = new ControllerBinder();
    private int screenWidth;

    /** Hands the running service to a bound screen, as the type that the screen holds it in. */
    public class ControllerBinder extends Binder {
        /**
         * The cast is unchecked and erased, so asking for the wrong subclass fails with a
         * ClassCastException at the caller's assignment, not here.
         */
        @SuppressWarnings("unchecked")
        public <T extends BridgeService> T getBridgeService() {
            return (T) BridgeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Hands this service to the library as its callback object before the library is
        // initialised, so the public callback methods below are the ones it calls.
        NativeCaller.PPPPSetCallbackContext(this);
        NativeCaller.Init();
        settingData = new SettingData(this);
        ringTonePlayUtil = new RingTonePlayUtil(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, possibly with a
        // null intent. The intent is not read here, so a restart takes the same path as a first
        // start.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stops and frees any alarm ringtone still playing before the service goes away.
        ringTonePlayUtil.releasePlayRingtone();
        super.onDestroy();
    }

    // ---- registration ----

    private static void register(String slot, Object receiver) {
        // All access to the map goes through this lock, so deliver copies a consistent snapshot
        // even while screens register or unregister.
        synchronized (receivers) {
            // A null receiver removes the slot, so no null value is ever stored. deliver and
            // unbindSetNull rely on that. Putting a new receiver into an existing slot replaces
            // the old one but keeps the slot's original position in the map's order.
            if (receiver == null) {
                receivers.remove(slot);
            } else {
                receivers.put(slot, receiver);
            }
        }
    }

    private static Object receiver(String slot) {
        synchronized (receivers) {
            return receivers.get(slot);
        }
    }

    /** Calls method on every distinct receiver (and the static slots) that has it. */
    static void deliver(String method, Object... args) {
        // Identity, not equals, decides duplicates. An object held in two slots, or in a slot and
        // a static field, is therefore called once, while two distinct objects that compare equal
        // are each called.
        Map<Object, Boolean> targets = new IdentityHashMap<>();
        List<Object> list = new ArrayList<>();
        synchronized (receivers) {
            // The receivers are copied under the lock and called outside it. A receiver can then
            // register or unregister during its own call without a
            // ConcurrentModificationException, and such changes take effect from the next
            // callback.
            list.addAll(receivers.values());
        }
        // The static receivers go after the slots, so they are called last. Null ones are skipped
        // in the loop below.
        list.add(mLowPwerInterface);
        list.add(db1NotifyInterface);
        list.add(presetInter);
        list.add(mUpdatePiecemealInterface);
        for (Object o : list) {
            // put returns null only the first time an object is seen, which limits each object to
            // one call per delivery.
            if (o != null && targets.put(o, Boolean.TRUE) == null) {
                call(o, method, args);
            }
        }
    }

    /** Calls target.method(args) when the target has a public method of that name taking them. */
    static boolean call(Object target, String method, Object... args) {
        // getMethods lists public methods, including inherited ones and interface defaults. The
        // first one that fits is invoked. When two overloads fit the same arguments, which one
        // runs depends on getMethods' order, which Java does not specify.
        for (Method m : target.getClass().getMethods()) {
            // Arity is checked first. CallBack_CameraStatusParams is delivered once with ten and
            // once with four arguments, so a receiver's 10- or 4-parameter form is reached by the
            // matching delivery.
            if (!m.getName().equals(method) || m.getParameterTypes().length != args.length) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            boolean fits = true;
            for (int i = 0; i < args.length && fits; i++) {
                // A null argument fits any reference parameter but no primitive one. A non-null
                // argument must be an instance of the boxed parameter type: an Integer fits an int
                // parameter through box(int) = Integer, but not a long parameter.
                fits = args[i] == null ? !types[i].isPrimitive() : box(types[i]).isInstance(args[i]);
            }
            if (!fits) {
                continue;
            }
            try {
                // Needed so that a public method declared on a non-public class, such as an
                // anonymous listener, can be invoked reflectively.
                m.setAccessible(true);
                m.invoke(target, args);
                return true;
            } catch (Exception e) {
                Log.e(TAG, method + " on " + target.getClass().getName(), e);
                return false;
            }
        }
        // Reached when no public method fits. deliver ignores the result, so a receiver without
        // the method is simply skipped.
        return false;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == float.class) return Float.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == byte.class) return Byte.class;
        if (t == short.class) return Short.class;
        // After the seven checks above, char is the only primitive left that can be a parameter
        // type.
        return Character.class;
    }

    // ---- callbacks from the camera library ----

    /** type 0: connection status (0 connecting, 2 online, 3 failed, 5 invalid id, 6 offline, 8 wrong password). */
    public void PPPPMsgNotify(String did, int type, int param) {
        // Three arguments, so it reaches receivers that have setPPPPMsgNotifyData(String, int,
        // int).
        deliver("setPPPPMsgNotifyData", did, type, param);
    }

    /** Answer to a CGI sent with NativeCaller.TransferMessage. */
    public void CallBack_CGIResult(String did, String result, int cmd) {
        // Every CGI answer is offered under all ten method names, each with its own arity. An
        // object that implements several of them receives the same answer several times.
        deliver("CallBackGetStatus", did, result, cmd);
        deliver("CallBackGetCameraPam", did, result, cmd);
        deliver("setCallBackTransCMDString", did, result);
        deliver("CallBackMessages", did, result, cmd);
        deliver("CallPresetBackMessages", did, result, cmd);
        deliver("CallBackSensorStatus", did, result, cmd);
        deliver("camraInfoBack", did, result, cmd);
        deliver("babyCallback", did, result);
        deliver("ipcOpenCallback", did, result);
        deliver("callBackJsonInterface", result);
        // Only answers starting with "cmd=" are parsed for the piecemeal-update receiver, which is
        // called directly rather than through deliver.
        if (mUpdatePiecemealInterface != null && result != null && result.startsWith("cmd=")) {
            // a trans_cmd answer "cmd=..;command=..;key=value;...": did, cmd, command and the first value
            String[] parts = result.split(";");
            String[] values = {did, "", "", ""};
            for (int i = 0; i < parts.length && i < 3; i++) {
                // Each value is the text after the first '='. With no '=', the whole part is kept.
                // "cmd=2017;command=11;md_plan1=5;x=9" gives {did, "2017", "11", "5"}. Parts after
                // the third are dropped, and when there are fewer parts the remaining slots stay
                // "".
                values[i + 1] = parts[i].substring(parts[i].indexOf('=') + 1);
            }
            mUpdatePiecemealInterface.updateCallBack(values);
        }
        if (result != null && result.startsWith("cmd=2017;command=11;")) {
            // alarmPlan returns an Object[], which is passed as the varargs array itself. The 25
            // strings therefore reach the 25-parameter PushTimingCallback.
            deliver("PushTimingCallback", alarmPlan(did, result));
        }
        if (result != null && result.startsWith("cmd=2005;") && result.contains(";status=")) {
            // the infrared box learned a key: type, command, status and the json with its code
            Map<String, String> v = fields(result);
            // A key missing from the answer gives null. null still fits StudyCallback's String
            // parameters.
            deliver("StudyCallback", did, v.get("type"), v.get("command"), v.get("status"), v.get("json"));
        }
    }

    /**
     * An alarm-plan answer ("<x>_plan1..21=..;<x>_plan_enable=..;mark=..;") as the 25 values of
     * PushTimingCallback: did, "", mark, the 21 plans (-1 where none) and the enable code.
     */
    private static Object[] alarmPlan(String did, String result) {
        // Layout: index 0 is did, 1 is "", 2 is mark, 3 to 23 hold plans 1 to 21, and 24 is the
        // enable code. fill covers 3 to 23, because its end index is exclusive. Until the answer
        // supplies them, mark stays "" and enable stays "0".
        Object[] args = new Object[25];
        java.util.Arrays.fill(args, 3, 24, "-1");
        args[0] = did;
        args[1] = "";
        args[2] = "";
        args[24] = "0";
        for (Map.Entry<String, String> field : fields(result).entrySet()) {
            String key = field.getKey(), value = field.getValue();
            // Only keys ending in "_plan" followed by 1 to 21 yield a plan number.
            // "md_plan_enable" and "md_plan22" give 0 and fall through to the checks below.
            int n = key.matches(".*_plan([1-9]|1[0-9]|2[01])") ? Integer.parseInt(key.substring(key.lastIndexOf("plan") + 4)) : 0;
            if (key.equals("mark")) {
                args[2] = value;
            } else if (key.endsWith("_plan_enable")) {
                args[24] = value;
            } else if (n > 0) {
                // Plan n goes to index 2 + n. For "md_plan3=255;md_plan_enable=1;mark=7" this
                // gives args[5] = "255", args[24] = "1" and args[2] = "7", and every other plan
                // stays "-1".
                args[2 + n] = value;
            }
        }
        return args;
    }

    /** The "key=value;" fields of a trans_cmd answer, in their order. */
    private static Map<String, String> fields(String result) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String kv : result.split(";")) {
            // Splits at the first '='. A field without '=' becomes key "" with the whole field as
            // its value. A repeated key keeps its first position but its last value. split drops
            // trailing empty strings, so a closing ';' adds no field.
            fields.put(kv.substring(0, Math.max(0, kv.indexOf('='))), kv.substring(kv.indexOf('=') + 1));
        }
        return fields;
    }

    public void CallBack_UserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        deliver("CallBack_UserParams", did, user1, pwd1, user2, pwd2, user3, pwd3);
    }

    public void CallBack_WifiParams(String did, int enable, String ssid, int channel, int mode, int authtype, int encrypt,
                                    int keyformat, int defkey, String key1, String key2, String key3, String key4,
                                    int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
        deliver("CallBack_WifiParams", did, enable, ssid, channel, mode, authtype, encrypt, keyformat, defkey,
                key1, key2, key3, key4, key1_bits, key2_bits, key3_bits, key4_bits, wpa_psk);
    }

    public void CallBack_CameraStatusParams(String did, String sysver, String devname, String devid, String appver,
                                            String oemid, int alarmstatus, int sdcardstatus, int sdtotal, int sdremain) {
        deliver("CallBack_CameraStatusParams", did, sysver, devname, devid, appver, oemid, alarmstatus, sdcardstatus, sdtotal, sdremain);
        // A second, four-argument form for receivers that take only the version fields. A receiver
        // that has both forms gets both calls.
        deliver("CallBack_CameraStatusParams", did, sysver, appver, oemid);
    }

    public void CallBack_DatetimeParams(String did, int tz, int ntpEnable, int now, String ntpServer) {
        deliver("CallBack_DatetimeParams", did, tz, ntpEnable, now, ntpServer);
    }

    public void CallBack_AlarmParams(String did, int Sensor_alarm_active, int Sensor_alarm_active_m, int Sensor_alarm_active_nosound,
                                     int sms_active, int smsLastTime, int record_second, int record_enable, int p2p,
                                     int lowpower_active, int lowpower_value, int lowpower_value_m, int lowpower_value_nosound,
                                     int boot_lowpower, int boot_lowpower_nosound, int lowpower_sms_active, int temperature_active,
                                     int temperature_active_m, int temperature_active_nosound, int temperature_sms_active,
                                     int temperature_triggle_vale, int initflag, int ioalarmout_active, int ioalarmout_active_m,
                                     int ioalarmout_active_nosound, int MDalarm, int MDalarm_m, int MDalarm_nosound, int pirAlarm,
                                     int pirAlarm_m, int pirAlarm_nosound, int MD_sensitivity, int motionArea, int humidity_active,
                                     int humidity_active_m, int humidity_active_nosound, int humidity_sms_active,
                                     int humidity_triggle_vale, int humidity_vale_center, int temperature_vale_center,
                                     int status_led, int pir_alarm_time, int md_alarm_time, int pir_sensitivity,
                                     int ioalarm_sensitivity, int p2p_power_mode, int detection_interval, int upload_interval,
                                     int crying_alarm, int crying_alarm_m, int crying_sms_active, int reserved1, int reserved2,
                                     int reserved3, int reserved4, int reserved5) {
        deliver("CallBack_AlarmParams", did, Sensor_alarm_active, Sensor_alarm_active_m, Sensor_alarm_active_nosound,
                sms_active, smsLastTime, record_second, record_enable, p2p,
                lowpower_active, lowpower_value, lowpower_value_m, lowpower_value_nosound,
                boot_lowpower, boot_lowpower_nosound, lowpower_sms_active, temperature_active,
                temperature_active_m, temperature_active_nosound, temperature_sms_active,
                temperature_triggle_vale, initflag, ioalarmout_active, ioalarmout_active_m,
                ioalarmout_active_nosound, MDalarm, MDalarm_m, MDalarm_nosound, pirAlarm,
                pirAlarm_m, pirAlarm_nosound, MD_sensitivity, motionArea, humidity_active,
                humidity_active_m, humidity_active_nosound, humidity_sms_active,
                humidity_triggle_vale, humidity_vale_center, temperature_vale_center,
                status_led, pir_alarm_time, md_alarm_time, pir_sensitivity,
                ioalarm_sensitivity, p2p_power_mode, detection_interval, upload_interval,
                crying_alarm, crying_alarm_m, crying_sms_active, reserved1, reserved2,
                reserved3, reserved4, reserved5);
    }

    public void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation,
                                     int flip, int frameRate, int mode) {
        deliver("setCameraParamNotify", did, resolution, brightness, contrast, hue, saturation, flip, frameRate, mode);
    }

    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
        deliver("CallBack_SetSystemParamsResult", did, paramType, result);
        // Delivered under both spellings, so SDCardInterface's lower-case method receives
        // set-parameter results too.
        deliver("callBackSetSystemParamsResult", did, paramType, result);
    }

    public void SetWifiCallBack(String did, int paramType, int result) {
        deliver("SetWifiCallBack", did, paramType, result);
    }

    /** A network that the camera sees; over is 1 on the last of a scan. */
    public void CallBack_WifiScanResult(String did, String ssid, String mac, int security, int signal, int quality,
                                        int encrypt, int channel, int over) {
        deliver("CallBack_WifiScanResult", did, ssid, mac, security, signal, quality, encrypt, channel, over);
    }

    public void CallBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID,
                                         String strIpAddr, int port) {
        // The LAN camera is recorded with its address and VUID flag before the search screen is
        // told. That screen's slot is read and cast directly, and only setsearchResultInterface
        // fills it.
        LANCamera.addIp(strDeviceID, strIpAddr, port, "", VuidUtils.isVuid(strDeviceID), "0");
        LANCamera.add(strDeviceID);
        SearchResultface search = (SearchResultface) receiver("SearchResultface");
        if (search != null) {
            search.CallBackSearchResult(strMac, strName, strDeviceID);
        }
    }

    public void VideoData(String did, byte[] buf, int h264Data, int len, int width, int height, int timestamp, int size, int type) {
        deliver("setVideoData", did, buf, h264Data, len, width, height, timestamp, size, type);
        // the four-picture screen takes a frame without its last two fields
        Object four = receiver("PlayFourMyActivity");
        if (four != null) {
            // The four-picture screen gets the seven-argument form here. It receives the
            // nine-argument form from deliver only if it also declares that form.
            call(four, "setVideoData", did, buf, h264Data, len, width, height, timestamp);
        }
    }

    /** A piece of the camera's sound (8 kHz mono 16-bit PCM), while its audio is on. */
    public void AudioData(String did, byte[] pcm, int len) {
        // The device id is dropped, so an audio receiver cannot tell which camera the sound came
        // from.
        deliver("setAudioData", pcm, len);
    }

    public void CallBackRecordFileSearchResult(String did, String file, int size, int count, int pageSize, int first, int last, int end) {
        deliver("callBackRecordFileSearchResult", did, file, size, count, pageSize, first, last, end);
    }

    /**
     * A frame of a recording that the camera plays back from its card (code 0/1 a 4:2:0 picture, 3 a JPEG,
     * 6 sound, 100 the end), with its time stamp (seconds) and its position in the recording (0..1).
     */
    public void CallBack_TFCardPlayback(String did, byte[] buf, int code, int len, int width, int height, int timestamp, float pos, float cachePos) {
        // Offered under two names so that both playback screens and helpers can receive it.
        deliver("CallBack_Activity_TFCardPlayback", did, buf, code, len, width, height, timestamp, pos, cachePos);
        deliver("tfCardPlay", did, buf, code, len, width, height, timestamp, pos, cachePos);
    }

    /** How much of a played-back recording is written to the file that StrarRecordPlayBack named (1: all). */
    public void CallBack_TFCardRecord(String did, float process, int state) {
        deliver("CallBack_Activity_TFCardRecord", did, process, state);
        deliver("tfCardRecord", did, process, state);
    }

    public void CallBack_Snapshot(String did, byte[] image, int len) {
        deliver("setPPPPSnapshotNotify", did, image, len);
    }

    /** A sensor of the camera: its name, the three bytes of its code, type, armed state, linked preset and id. */
    public void CallBack_SensorList(String did, String name, int resultCode, int sensorId1, int sensorId2, int sensorId3,
                                    int type, int status, int presetId, int id) {
        // Renamed to CallBackMessage on the way out. Receivers implement that name, not the
        // library's.
        deliver("CallBackMessage", did, name, resultCode, sensorId1, sensorId2, sensorId3, type, status, presetId, id);
    }

    /** An entry of the camera's log of sensor alarms (logcount 0: the camera keeps none). */
    public void CallBack_AlarmLog(String did, String alarmdvsname, int sensorid, int armtype, int dvstype, int actiontype,
                                  int time, int nowcount, int logcount) {
        deliver("AlrmLogBack", did, alarmdvsname, sensorid, armtype, dvstype, actiontype, time, nowcount, logcount);
    }

    /** The TF card's sizes and recording schedule (params type 22), in SDCardInterface's order. */
    public void CallBack_RecordSchParams(String did, int... values) {
        // The ints are boxed behind did. SDCardInterface.callBackRecordSchParams takes did plus 30
        // ints, so it is reached only when the library passes exactly 30 values.
        Object[] args = new Object[values.length + 1];
        args[0] = did;
        for (int i = 0; i < values.length; i++) {
            args[i + 1] = values[i];
        }
        deliver("callBackRecordSchParams", args);
    }

    public void lowpowerDevMag(String did, int state) {
        // Reaches the static db1NotifyInterface, whose only method has this name and these
        // arguments.
        deliver("lowpowerDevMag", did, state);
    }

    /** Answer to a face-library request (type 1 create, 2 delete, 4 info, 6 all faces, 7 samples, 1000/1001 sample). */
    public void CallBack_FaceMessageResult(String did, String nameId, byte[] data, int len, int type, int param) {
        deliver("callBackFaceMessageResult", did, nameId, data, len, type, param);
    }

    // ---- setters used by the screens ----

    public static void setAlrmInfoInterface(SensorAlrmLogBackInterface i) {
        // Each setter fills one named slot. A new receiver replaces the previous one in that slot,
        // and null empties it.
        register("SensorAlrmLogBackInterface", i);
    }

    public static void setBabyCallBackData(BabyCallBackData i) {
        register("BabyCallBackData", i);
    }

    public static void setBabyCallInterface(BabyCallInterface i) {
        register("BabyCallInterface", i);
    }

    public static void unBindBabyCallInterface(BabyCallInterface i) {
        // Clears the slot only if it still holds this receiver, so a screen leaving late cannot
        // drop a newer screen's registration.
        if (receiver("BabyCallInterface") == i) {
            register("BabyCallInterface", null);
        }
    }

    public static void setBabyInterface(BabyInterface i) {
        register("BabyInterface", i);
    }

    public static void setCallBackJsonInterface(CallBackJsonInterface i) {
        register("CallBackJsonInterface", i);
    }

    public static void setCallBack_AlarmParamsInterface(CallBack_AlarmParamsInterface i) {
        register("CallBack_AlarmParamsInterface", i);
    }

    public static void setCameraPresetInterface(CameraPresetInterface i) {
        register("CameraPresetInterface", i);
    }

    public static void setCameraSensorStatusInterface(CameraSensorStatusInterface i) {
        register("CameraSensorStatusInterface", i);
    }

    public static void setCameraWhileListInterface(CameraWhileListInterface i) {
        register("CameraWhileListInterface", i);
    }

    public static void setCameraparamsInterface(CameraparamsInterface i) {
        // The slot name starts in lower case. Slot names matter only to unbindSetNull's match on
        // slot keys.
        register("cameraparamsInterface", i);
    }

    public static void setDevicePlanInterface(DevicePlanInterface i) {
        register("DevicePlanInterface", i);
    }

    public static void setDoorBellToNull() {
        // Empties the "main" slot, the same slot that CamerGridActivityInitNativeCaller fills with
        // the home screen.
        register("main", null);
    }

    public static void setIpcOpenInterface(IpcOpenInterface i) {
        register("IpcOpenInterface", i);
    }

    public static void setMererVideoCall(MergerVideoCall i) {
        register("MergerVideoCall", i);
    }

    public static void setNVSCameraListInterface(vstc.eye4zx.service.NVSCameraListInterface i) {
        register("NVSCameraListInterface", i);
    }

    public static void setPlayBackTFInterface(PlayBackTFInterface i) {
        register("PlayBackTFInterface", i);
    }

    public static void setPushTimingInterface(PushTimingInterface i) {
        register("PushTimingInterface", i);
    }

    public static void setPushTimingInterfaceForFAiFragment(PushTimingInterface i) {
        register("PushTimingInterfaceForFAiFragment", i);
    }

    public static void setSDCardInterface(SDCardInterface i) {
        register("SDCardInterface", i);
    }

    /** The detection-area helper (IndexCgiHelper), which takes the camera's area answers (cmd 2123). */
    public static void setMoveAreaHelper(Object helper) {
        // Takes any object, because deliver finds its methods by name.
        register("MoveAreaHelper", helper);
    }

    public static void setSensorListInterface(vstc.eye4zx.service.SensorListActivityAllDataInterface i) {
        register("SensorListActivityAllDataInterface", i);
    }

    public static void setSensornameInterface(vstc.eye4zx.service.SensorListActivityInterface i) {
        register("SensorListActivityInterface", i);
    }

    public static void setSetWifiInterface(SetWifiInterface i) {
        register("SetWifiInterface", i);
    }

    public static void setStudyInterface(StudyInterface i) {
        register("StudyInterface", i);
    }

    public static void setZigbeeInterface(vstc.eye4zx.service.ZigbeeInterface i) {
        register("ZigbeeInterface", i);
    }

    public static void setsearchResultInterface(SearchResultface i) {
        register("SearchResultface", i);
    }

    public static void setmUpdatePushUser(UpdatePushUser i) {
        register("UpdatePushUser", i);
    }

    public static void setPowerInterface(PwerInterface i) {
        register("PwerInterface", i);
    }

    public static void setStopP2pLockAlarmInterface(StopP2pLockAlarmInterface i) {
        register("StopP2pLockAlarmInterface", i);
    }

    public static void setStopP2pLockAlarmInterfaceToNull() {
        register("StopP2pLockAlarmInterface", null);
    }

    public void setCameraPlayActivity(CameraPlayDao dao) {
        CameraPlayDao old = (CameraPlayDao) receiver("CameraPlayDao");
        // A different previous dao is closed before being replaced. Registering the same dao again
        // leaves it open.
        if (old != null && old != dao) {
            old.closeOldCameraPlayDao();
        }
        register("CameraPlayDao", dao);
    }

    public void unBindCameraPlayActivity(CameraPlayDao dao) {
        if (receiver("CameraPlayDao") == dao) {
            register("CameraPlayDao", null);
        }
    }

    public void unBindDB1NotifyInterface(DB1NotifyInterface i) {
        // Cleared only when it is the same instance, matching the slot unbinds above.
        if (db1NotifyInterface == i) {
            db1NotifyInterface = null;
        }
    }

    public void setCameraSettingMainActivity(Object screen) {
        register("CameraSettingMainActivity", screen);
    }

    public void setCameraSettingDao(CameraSettingDao dao) {
        register("CameraSettingDao", dao);
    }

    public void setCameraSettingStatusDao(CameraSettingStatusDao dao) {
        register("CameraSettingStatusDao", dao);
    }

    public void setCameraMainDao(CameraMainDao dao) {
        register("CameraMainDao", dao);
    }

    public void setCommonManager(DualauthenticationCallBack callBack) {
        register("CommonManager", callBack);
    }

    public void setDualauthenticationManager(DualauthenticationCallBack callBack) {
        register("DualauthenticationManager", callBack);
    }

    public void setDualauthenticationScanManager(DualauthenticationCallBack callBack) {
        register("DualauthenticationScanManager", callBack);
    }

    public void setDualauthenticationLocalManager(DualauthenticationCallBack callBack) {
        register("DualauthenticationLocalManager", callBack);
    }

    public void setCameraPPPPSetting(Object callBack) {
        register("CameraPPPPSetting", callBack);
    }

    public void setCameraAiSetting(Object callBack) {
        register("CameraAiSetting", callBack);
    }

    /** The home screen receives status, snapshots and CGI answers for the camera list. */
    public void CamerGridActivityInitNativeCaller(Object main) {
        // Registers the home screen, then initialises the library again. The library is therefore
        // initialised once per home-screen set-up, as well as in onCreate.
        register("main", main);
        NativeCaller.Init();
    }

    public void setDeviceZoneActivity(Object screen) {
        register("DeviceZoneActivity", screen);
    }

    public void setDeviceManagerActivity(Object screen) {
        register("DeviceManagerActivity", screen);
    }

    public void setMenuFragment(Object screen) {
        register("MenuFragment", screen);
    }

    public void setPlayFourMyActivity(Object screen) {
        register("PlayFourMyActivity", screen);
    }

    public void getPlayBackVideo(Object screen) {
        register("PlayBack", screen);
    }

    public void getUserParams(Object screen, String did, int type) {
        // The slot is filled before the request goes out, so the receiver is already in place when
        // the answer comes back. Like every callback, the answer reaches any receiver that has the
        // matching method.
        register("UserParams", screen);
        NativeCaller.PPPPGetSystemParams(did, type);
    }

    public void getWifiParams(Object screen, String did, int type) {
        register("WifiParams", screen);
        NativeCaller.PPPPGetSystemParams(did, type);
    }

    public void getCameraSystemData(Object screen, String did, int type) {
        register("SystemData", screen);
        NativeCaller.PPPPGetSystemParams(did, type);
    }

    public void getScanWifiParams(String did, int type) {
        // Nothing is registered here, so scan results go to whichever receivers already have
        // CallBack_WifiScanResult.
        NativeCaller.PPPPGetSystemParams(did, type);
    }

    /** The screen named tag leaves: every receiver of that class is dropped. */
    public void unbindSetNull(String tag) {
        // Removes a slot whose key equals tag, or whose receiver's simple class name equals tag.
        // unbindSetNull("PlayBack") removes the "PlayBack" slot and any slot holding an object of
        // a class named PlayBack. The static receivers are untouched.
        synchronized (receivers) {
            for (Iterator<Map.Entry<String, Object>> it = receivers.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> e = it.next();
                if (e.getKey().equals(tag) || e.getValue().getClass().getSimpleName().equals(tag)) {
                    it.remove();
                }
            }
        }
    }

    public void setUnBindDownloadService() {
        register("Download", null);
    }

    public void startUpdateWire() {
        // Sets the static flag, which stays set until stopUpdateWire runs. SignOut does not reset
        // it.
        isUpdateWireLock = true;
    }

    public void stopUpdateWire() {
        isUpdateWireLock = false;
    }

    /** Tells the user that a camera was added, on a screen screenWidth wide. */
    public void showAddNoteDialog(int screenWidth) {
        // Stores the width before showing a long toast.
        this.screenWidth = screenWidth;
        Toast.makeText(this, R.string.bridge_add_camera_note, Toast.LENGTH_LONG).show();
    }

    /** Saves the log so far to the external storage. */
    public void startSaveLogcat() {
        try {
            // The file goes at the root of external storage. "-d" makes logcat dump its buffer and
            // exit, and "-f" writes the dump to the file. exec returns at once, so the file may
            // still be incomplete when this method returns. Start-up failures are only logged.
            String file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/eye4logcat.txt";
            Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", file});
        } catch (Exception e) {
            Log.e(TAG, "logcat", e);
        }
    }

    // ---- sign-out ----

    public static void SignOut(Context context) {
        SignOut(context, false, false);
    }

    public static void SignOut(Context context, boolean forgetPassword) {
        SignOut(context, forgetPassword, false);
    }

    /**
     * Signs the user out: the cameras are let go, the stored sign-in type (which the start uses to
     * sign in again by itself) is cleared, the password too when forgetPassword, the account name
     * too when forgetAccount, and the sign-in screen opens.
     */
    public static void SignOut(Context context, boolean forgetPassword, boolean forgetAccount) {
        // The library is freed and all slots are emptied before anything else, so no screen of the
        // signed-out session receives further callbacks through the slots.
        NativeCaller.Free();
        synchronized (receivers) {
            receivers.clear();
        }
        LoginData.saveLoginType("", context);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
        SharedPreferences.Editor user = context.getSharedPreferences(LoginData.LOGIN_DATA, Context.MODE_PRIVATE).edit();
        // Forgetting the account also forgets the password. (true, false) removes only the
        // password, (false, true) removes both, and (false, false) keeps both.
        if (forgetPassword || forgetAccount) {
            user.remove("userpwd");
        }
        if (forgetAccount) {
            user.remove("username");
        }
        // commit writes before returning, so the values are already gone when the sign-in screen
        // starts.
        user.commit();
        Intent intent = new Intent();
        intent.setClassName(context, "vstc.eye4zx.activity.BLoginByDralenex");
        // NEW_TASK allows starting from a context that is not an Activity. CLEAR_TASK removes the
        // existing screens, so Back does not lead into the signed-out session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Full-width characters to half-width, so that text wraps evenly. */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000, the ideographic space, becomes an ordinary space. U+FF01 to U+FF5E (65281 to
            // 65374) are moved down by 65248 into ASCII 33 to 126, so 'Ａ' (65313) becomes 'A'
            // (65). A null input throws.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /** Plays the alarm ringtone chosen in the settings. */
    public static class RingTonePlayUtil {
        private final Context context;
        private MediaPlayer player;

        public RingTonePlayUtil(Context context) {
            this.context = context;
        }

        public void playRingtone() {
            // Any earlier player is released first, so repeated alarms do not stack players.
            releasePlayRingtone();
            // No settings or no stored path means no sound.
            String path = SettingData.settings == null ? null
                    : SettingData.settings.getString(SettingData.SETTING_RINGTONE_PATH, null);
            if (path == null) {
                return;
            }
            // create prepares the player synchronously and returns null if the URI cannot be
            // played, in which case nothing starts.
            player = MediaPlayer.create(context, Uri.parse(path));
            if (player != null) {
                player.start();
            }
        }

        public void releasePlayRingtone() {
            // Safe to call repeatedly, because the field is nulled after release.
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    // ---- what the screens register ----

    public interface DoorBellCallBackInterface {
        void getDoorBellData(String did, byte[] data, int len);
    }

    /**
     * These nested interfaces extend the package-level interfaces of the same names. An object of
     * either type fits the matching setter, which takes the package-level type.
     */
    public interface NVSCameraListInterface extends vstc.eye4zx.service.NVSCameraListInterface {
    }

    public interface SensorListActivityAllDataInterface extends vstc.eye4zx.service.SensorListActivityAllDataInterface {
    }

    public interface SensorListActivityInterface extends vstc.eye4zx.service.SensorListActivityInterface {
    }

    public interface ZigbeeInterface extends vstc.eye4zx.service.ZigbeeInterface {
    }

    public interface cameraparamsInterface extends CameraparamsInterface {
    }

    public interface BabyCallBackData {
        void babyCallbacktodata(String result, String uid, String cmd, String volume, String playstate, String nightLight,
                                String fileNO, String current_temp, String current_rh, String current_power, String current_charge);
    }

    public interface BabyCallInterface {
        void babyCallInterface(String did, String values);
    }

    public interface BabyInterface {
        /**
         * Reached from CGI answers with the device id and the raw answer text.
         */
        void babyCallback(String uid, String cgi);
    }

    public interface CallBackJsonInterface {
        /**
         * Receives only the answer text, with no device id, so the receiver has to tell cameras
         * apart from the text itself.
         */
        void callBackJsonInterface(String json);
    }

    public interface CallBack_AlarmParamsInterface {
        /**
         * Mirrors the service's own callback parameter for parameter, so deliver's argument list
         * fits it exactly.
         */
        void CallBack_AlarmParams(String did, int Sensor_alarm_active, int Sensor_alarm_active_m, int Sensor_alarm_active_nosound,
                                  int sms_active, int smsLastTime, int record_second, int record_enable, int p2p,
                                  int lowpower_active, int lowpower_value, int lowpower_value_m, int lowpower_value_nosound,
                                  int boot_lowpower, int boot_lowpower_nosound, int lowpower_sms_active, int temperature_active,
                                  int temperature_active_m, int temperature_active_nosound, int temperature_sms_active,
                                  int temperature_triggle_vale, int initflag, int ioalarmout_active, int ioalarmout_active_m,
                                  int ioalarmout_active_nosound, int MDalarm, int MDalarm_m, int MDalarm_nosound, int pirAlarm,
                                  int pirAlarm_m, int pirAlarm_nosound, int MD_sensitivity, int motionArea, int humidity_active,
                                  int humidity_active_m, int humidity_active_nosound, int humidity_sms_active,
                                  int humidity_triggle_vale, int humidity_vale_center, int temperature_vale_center,
                                  int status_led, int pir_alarm_time, int md_alarm_time, int pir_sensitivity,
                                  int ioalarm_sensitivity, int p2p_power_mode, int detection_interval, int upload_interval,
                                  int crying_alarm, int crying_alarm_m, int crying_sms_active, int reserved1, int reserved2,
                                  int reserved3, int reserved4, int reserved5);
    }

    public interface CameraPresetInterface {
        /**
         * Like the two interfaces after it, it is reached from every CGI answer with did, the text
         * and cmd.
         */
        void CallPresetBackMessages(String did, String resultPbuf, int cmd);
    }

    public interface CameraSensorStatusInterface {
        void CallBackSensorStatus(String did, String resultPbuf, int flag);
    }

    public interface CameraWhileListInterface {
        void CallBackMessages(String uid, String resultPbuf, int cmd);
    }

    public interface DevicePlanInterface {
        void DevicePlanInterfaceCallback(String did, String cgi, String function, String value0, String value1, String value2,
                                         String value3, String value4, String value5, String value6, String value7,
                                         String value8, String value9, String value10, String value11, String value12,
                                         String value13, String value14, String value15, String value16, String value17,
                                         String value18, String value19, String value20, String finished);
    }

    public interface IpcOpenInterface {
        void ipcOpenCallback(String did, String result);
    }

    public interface LowPwerInterface {
        void LowPwerCallBack(String did, String cmd, String command, String content);
    }

    public interface PwerInterface {
        void PwerCallBack(String did, String type, String param, String data);
    }

    public interface DB1NotifyInterface {
        /**
         * Same name and arguments as the service's lowpowerDevMag callback, which delivers to it.
         */
        void lowpowerDevMag(String did, int state);
    }

    public interface MergerVideoCall {
        void mergerVideoCall(String did, float progress, int percent, int type);
    }

    public interface PlayBackTFInterface {
        /**
         * Receives the record-file search results delivered under the lower-case name.
         */
        void callBackRecordFileSearchResult(String did, String file, int size, int fileCount, int pageSize,
                                            int firstTime, int lastTime, int end);
    }

    /** Two forms of the alarm-plan answer: 24 and 25 fields. */
    public interface PushTimingInterface {
        /**
         * Both forms are empty defaults, so an implementer overrides only the form it needs.
         * alarmPlan builds 25 values, so CGI answers reach only the 25-parameter form.
         */
        default void PushTimingCallback(String s0, String s1, String s2, String s3, String s4, String s5, String s6,
                                        String s7, String s8, String s9, String s10, String s11, String s12, String s13,
                                        String s14, String s15, String s16, String s17, String s18, String s19,
                                        String s20, String s21, String s22, String s23) {
        }

        default void PushTimingCallback(String s0, String s1, String s2, String s3, String s4, String s5, String s6,
                                        String s7, String s8, String s9, String s10, String s11, String s12, String s13,
                                        String s14, String s15, String s16, String s17, String s18, String s19,
                                        String s20, String s21, String s22, String s23, String s24) {
        }
    }

    public interface SDCardInterface {
        /**
         * Reached through the second delivery in CallBack_SetSystemParamsResult.
         */
        void callBackSetSystemParamsResult(String did, int paramType, int result);

        /**
         * did and 30 ints in the order the library sends them. sdStatus is the 27th value.
         */
        void callBackRecordSchParams(String did, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8,
                                     int p9, int p10, int p11, int p12, int p13, int p14, int p15, int p16, int p17,
                                     int p18, int p19, int p20, int p21, int p22, int p23, int p24, int p25,
                                     int sdStatus, int p27, int p28, int p29);
    }

    public interface SearchResultface {
        /**
         * Called directly with the MAC, name and id of each camera found on the LAN.
         */
        void CallBackSearchResult(String strMac, String strName, String strDeviceID);
    }

    public interface SensorAlrmLogBackInterface {
        void AlrmLogBack(String did, String alarmdvsname, int sensorid, int armtype, int dvstype, int actiontype,
                         int time, int nowcount, int logcount);
    }

    public interface SetWifiInterface {
        void SetWifiCallBack(String did, int paramType, int result);
    }

    public interface StopP2pLockAlarmInterface {
        void stopP2pAlarm();
    }

    public interface StudyInterface {
        /**
         * The arguments come from the parsed 2005 answer; any field that is missing arrives as
         * null.
         */
        void StudyCallback(String uid, String type, String command, String status, String json);
    }

    public interface UpdatePiecemealInterface {
        /**
         * Called with a four-element array: did, cmd, command and the first value after them.
         */
        void updateCallBack(String... strings);
    }

    public interface UpdatePushUser {
        void onFinish();

        void onFailed();
    }

    public interface supportCloudStorage {
        void isSupport();
    }

    /** The old sign-in screen's error dialog slot. */
    public static class ResultErrAllDialog {
    }
}
