// Stand-in for the camera's native P2P library (libvstc2 through JNI): a device, so a plain
// stand-in. It keeps an in-memory set of cameras that putCamera fills (id, user, password, online
// or not, a firmware version, the params the app has set) and answers, on the main thread, through the callback
// methods of the BridgeService that registered itself with PPPPSetCallbackContext, with the state
// that the app gave it: start/connect -> connection status; get params -> the params it holds;
// set -> stores and echoes (query values URL-decoded, as a camera's CGI server reads them); the card's recordings (record_files) -> that list, less those that
// del_file took off; search -> the cameras it holds online, and each one put online while
// the search runs, until StopSearch; live video -> a plain test picture; playback of a recording that
// the card holds -> a frame of a plain grey picture each second, the position rising to 1, then the
// end (code 100), until paused or stopped; StrarRecordPlayBack -> that recording written to a file,
// its progress up to 1; audio on -> pieces of silence until it is turned off.
package vstc2.nativecaller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import vstc.eye4zx.service.BridgeService;

public class NativeCaller {
    /** Connection states, as BridgeService.PPPPMsgNotify reports them (type 0). */
    public static final int STATUS_CONNECTING = 0, STATUS_ONLINE = 2, STATUS_CONNECT_FAILED = 3,
            STATUS_DISCONNECT = 4, STATUS_INVALID_ID = 5, STATUS_OFFLINE = 6, STATUS_WRONG_PWD = 8;
    /** Live-stream state: connected and ready for a stream, or streaming. */
    public static final int LIVESTREAM_READY = 10, LIVESTREAM_RUNNING = 11;

    /** A camera that the stand-in answers for. */
    public static class Camera {
        public final String id;
        public String user, password, name, mac, ip;
        public boolean online;
        public int status = -1;
        public boolean live, audio, talk, playback;
        /** The recording played back last, its frames played so far and the time of its start (seconds). */
        String played;
        int frame, since;
        /** Plays the next frame of that recording while playback is on. */
        Runnable player;
        /** The file that RecordLocal is writing the frames to. */
        java.io.OutputStream recording;
        /** Sends the camera's sound while its audio is on. */
        Runnable sound;
        /** Every param the app has set, by CGI name ("alias", "ssid", "resolution", ...). */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The code that the infrared remote held to the camera sends when its key is pressed (null: none). */
        public String remoteKey;

        Camera(String id) {
            this.id = id;
        }
    }

    public interface AddSmartDeviceListener {
        void addSmartDevice(boolean success, String device_id, String mqtt_address);
    }

    public interface SmartDeviceListener {
        void connectState(String device_id, int state);

        void publishMessage(String device_id, byte[] body);

        void responseMessage(String device_id, byte[] body);
    }

    private static final Map<String, Camera> cameras = new LinkedHashMap<>();
    private static final Map<String, String> smartDevices = new LinkedHashMap<>();
    private static BridgeService callback;
    private static SmartDeviceListener smartListener;
    private static Handler handler;
    private static boolean searching;

    // ---- setting/test API: the cameras that this "network" holds ----

    public static synchronized Camera putCamera(String did, String user, String pwd, boolean online) {
        Camera c = new Camera(did);
        c.user = user;
        c.password = pwd;
        c.online = online;
        c.name = did;
        c.mac = "00:00:00:00:00:" + String.format("%02X", cameras.size() + 1);
        Camera before = getCamera(did); // a camera put again keeps its address
        c.ip = before != null ? before.ip : "192.168.1." + (100 + cameras.size());
        c.params.put("sys_ver", "48.53.64.1"); // a camera always reports its firmware; a test may set another
        cameras.put(key(did), c);
        if (online && searching) {
            found(c);
        }
        return c;
    }

    public static synchronized Camera getCamera(String did) {
        return did == null ? null : cameras.get(key(did));
    }

    /** The cameras that the network holds. */
    public static synchronized Camera[] getCameras() {
        return cameras.values().toArray(new Camera[0]);
    }

    public static synchronized void clearCameras() {
        cameras.clear();
        smartDevices.clear();
    }

    /** BridgeService registers itself to receive the callbacks. */
    public static void PPPPSetCallbackContext(BridgeService service) {
        callback = service;
    }

    private static String key(String did) {
        return did.toUpperCase();
    }

    private static void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    // ---- library life ----

    public static int Init() {
        return 1;
    }

    public static void Free() {
        for (Camera c : cameras.values()) {
            c.status = -1;
            c.live = false;
        }
    }

    public static void PPPPInitial(String svr) {
    }

    public static int PPPPInitialOther(String svr) {
        return 1;
    }

    public static void PrintJNILogToFile(int open, String path) {
    }

    public static void EnableVsNetText(Object logger) {
    }

    public static void GetVsNetText(String content, String tag) {
    }

    // ---- connection ----

    private static int connect(final String did, String user, String pwd) {
        final Camera c = getCamera(did);
        final int result;
        if (c == null) {
            result = STATUS_INVALID_ID;
        } else if (!c.online) {
            result = STATUS_OFFLINE;
        } else if ((user != null && !user.equals(c.user)) || pwd == null || !pwd.equals(c.password)) {
            result = STATUS_WRONG_PWD;
        } else {
            result = STATUS_ONLINE;
        }
        if (c != null) {
            c.status = result;
        }
        notifyStatus(did, STATUS_CONNECTING);
        notifyStatus(did, result);
        return 0;
    }

    private static void notifyStatus(final String did, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.PPPPMsgNotify(did, 0, status);
                }
            }
        });
    }

    public static int StartPPPP(String did, String user, String pwd, int bEnableLanSearch, String accountname) {
        return connect(did, user, pwd);
    }

    public static int StartPPPPExt(String did, String user, String pwd, int nettype, String userid, String server) {
        return connect(did, user, pwd);
    }

    public static int StartPPPPExt(String did, String user, String pwd, int nettype, String userid, String server, int p2pType) {
        return connect(did, user, pwd);
    }

    public static int P2PConnet(String did, String pwd, int nettype, String userid, String server, int time) {
        return connect(did, null, pwd);
    }

    public static int StartVUID(String vuid, String pwd, int nettype, String userid, String server, int time, String did, long time2) {
        return connect(did == null || did.isEmpty() ? vuid : did, null, pwd);
    }

    public static int StartVUID2(String vuid, String pwd, String user, int nettype, String userid, String server, int time, String did, long timestamp) {
        return connect(did == null || did.isEmpty() ? vuid : did, null, pwd);
    }

    public static int StartLiteos(String did, String user, String pwd, int nettype, String userid, String server) {
        return connect(did, user, pwd);
    }

    public static int StopPPPP(String did) {
        Camera c = getCamera(did);
        if (c != null) {
            c.status = STATUS_DISCONNECT;
            c.live = false;
        }
        return 0;
    }

    /** 1 connected, -2 wrong password, -1 not connected. */
    public static int GetP2PConnetState(String did) {
        Camera c = getCamera(did);
        if (c == null) {
            return -1;
        }
        return c.status == STATUS_ONLINE ? 1 : c.status == STATUS_WRONG_PWD ? -2 : -1;
    }

    public static int GetPPPPLivestreamState(String did) {
        Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE) {
            return 0;
        }
        return c.live ? LIVESTREAM_RUNNING : LIVESTREAM_READY;
    }

    // Low-power (battery) cameras: wake, keep and sleep only change whether they answer.
    /** 1: the low-power server is reached. */
    public static int FlowDeviceConnect(String ip) {
        return 1;
    }

    public static void FlowDeviceDisconnect() {
    }

    /** 1: the camera is known to the low-power server, 0 otherwise. */
    public static int FlowInitDevice(String did) {
        return getCamera(did) != null ? 1 : 0;
    }

    public static void FlowAwakenDevice(String did) {
        wake(did, true);
    }

    public static void FlowKeepDeviceActive(String did, int seconds) {
        wake(did, true);
    }

    public static void FlowSleepDevice(String did, int seconds) {
        wake(did, false);
    }

    public static int FlowGetDeviceStatus(String did) {
        Camera c = getCamera(did);
        return c != null && c.online ? 1 : 0;
    }

    public static int MagLowpowerDeviceConnect(String ip) {
        return FlowDeviceConnect(ip);
    }

    public static void MagLowpowerDeviceDisconnect() {
    }

    public static int MagLowpowerInitDevice(String did) {
        return FlowInitDevice(did);
    }

    public static void MagLowpowerAwakenDevice(String did) {
        wake(did, true);
    }

    public static void MagLowpowerKeepDeviceActive(String did, int seconds) {
        wake(did, true);
    }

    public static void MagLowpowerSleepDevice(String did, int seconds) {
        wake(did, false);
    }

    public static int MagLowpowerGetDeviceStatus(String did) {
        return FlowGetDeviceStatus(did);
    }

    private static void wake(final String did, final boolean awake) {
        final Camera c = getCamera(did);
        if (c == null) {
            return;
        }
        c.params.put("sleep", awake ? "0" : "1");
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.lowpowerDevMag(did, awake ? 1 : 0);
                }
            }
        });
    }

    // ---- search ----

    public static void StartSearch() {
        searching = true;
        for (final Camera c : cameras.values()) {
            if (!c.online) {
                continue;
            }
            found(c);
        }
    }

    /** The search hears the camera answer. */
    private static void found(final Camera c) {
        post(new Runnable() {
            @Override
            public void run() {
                if (searching && callback != null) {
                    callback.CallBackSearchResultData(0, c.mac, c.name, c.id, c.ip, 81);
                }
            }
        });
    }

    public static void StopSearch() {
        searching = false;
    }

    // ---- CGI ----

    /**
     * Sends a CGI to the camera. "get_*" answers with every param held, as "var name=value;"
     * lines; trans_cmd_string.cgi keeps and answers its values (a JSON value, or plain ones by
     * cmd); get_alarmlog.cgi answers the camera's log (see alarmLog); any other CGI stores
     * its params and answers "result=0;". A JSON message goes to the NVS (see nvs). The answer
     * goes to BridgeService.CallBack_CGIResult with the CGI's cmd number.
     */
    public static int TransferMessage(final String did, String cgi, int mark) {
        final Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE || cgi == null) {
            return -1;
        }
        if (cgi.trim().startsWith("{")) {
            final String reply = nvs(c, cgi);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.CallBack_CGIResult(did, reply, 0);
                    }
                }
            });
            return 0;
        }
        int q = cgi.indexOf('?');
        String name = q < 0 ? cgi : cgi.substring(0, q);
        Map<String, String> args = new LinkedHashMap<>();
        if (q >= 0) {
            for (String pair : cgi.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    args.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        String[] credentials = {"loginuse", "loginpas", "user", "pwd", "mark"};
        if (args.containsKey("loginpas") && !args.get("loginpas").equals(c.password)) {
            return -1;
        }
        for (String k : credentials) {
            args.remove(k);
        }
        Integer known = CGI_CMDS.get(name);
        int cmd = parseInt(args.get("cmd"), known == null ? 0 : known);
        final StringBuilder reply = new StringBuilder();
        String learned = null;
        if (name.endsWith("sensor.cgi") || name.startsWith("set_sensor") || name.equals("get_sensorlist.cgi") || name.equals("get_sensor_preset.cgi")) {
            return sensors(did, c, name, args, cmd);
        } else if ("get_alarmlog.cgi".equals(name)) {
            return alarmLog(did, c);
        } else if ("wifi_scan.cgi".equals(name)) {
            return wifiScan(did, c);
        } else if (name.startsWith("get_")) {
            reply.append("var did=\"").append(c.id).append("\";\r\n");
            reply.append("var alias=\"").append(c.name).append("\";\r\n");
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                // a number goes unquoted, as the camera sends it ("1".equals(...) reads the AI flag so)
                String quote = e.getValue().matches("-?\\d+") ? "" : "\"";
                reply.append("var ").append(e.getKey()).append("=").append(quote).append(e.getValue()).append(quote).append(";\r\n");
            }
        } else if ("del_file.cgi".equals(name)) {
            // a recording deleted from the card leaves the list that the card's search answers
            String files = "," + param(c, "record_files", "") + ",";
            c.params.put("record_files", files.replace("," + args.get("name") + ",", ",").replaceAll("^,|,$", ""));
            reply.append("result=0;");
        } else if ("trans_cmd_string.cgi".equals(name) && args.containsKey("json")) {
            // a JSON value: one given is stored under the cmd (and its type), an empty one asks for it
            String slot = "trans_" + args.get("cmd") + "_json" + (args.containsKey("type") ? "_" + args.get("type") : "");
            reply.append("cmd=").append(args.get("cmd")).append(";command=").append(args.get("command")).append(";");
            if (!args.get("json").isEmpty()) {
                c.params.put(slot, args.get("json"));
                reply.append("result=0;");
                // the infrared box (cmd 2005, type 3) opened for learning ("55 aa 01 ..."): once the
                // remote's key is pressed it answers the code it learned, in the frame it sends codes in
                if ("2005".equals(args.get("cmd")) && "3".equals(args.get("type")) && args.get("json").contains("55 aa 01")
                        && c.remoteKey != null) {
                    learned = "cmd=2005;command=" + args.get("command") + ";type=3;status=1;json={\"cmd\":\"IR1,"
                            + c.remoteKey.length() + "," + c.remoteKey + "\"};";
                }
            } else {
                String json = c.params.get(slot);
                reply.append("json=").append(json == null ? "{}" : json).append(";");
            }
        } else if ("trans_cmd_string.cgi".equals(name)) {
            // plain values: a set stores them under its cmd (2017: under its plan type), a get
            // (command 1; for 2017 command 11 with the type) answers them as "key=value;"
            String command = args.get("command");
            boolean plan = "2017".equals(args.get("cmd"));
            // the baby monitor (cmd 2001) is read with command 0; its cry detection switch is set as
            // "param" and read back as cry_state
            boolean baby = "2001".equals(args.get("cmd"));
            if (baby && args.containsKey("param")) {
                args.put("cry_state", args.remove("param"));
            }
            // a detection area (cmd 2123) is set with an even command and read with the next one
            boolean area = "2123".equals(args.get("cmd"));
            boolean get = plan ? "11".equals(command) : baby ? "0".equals(command)
                    : area ? parseInt(command, 0) % 2 == 1 : "1".equals(command);
            String slot = "trans_" + args.get("cmd") + (plan ? "_" + (get ? args.get("type") : command) : "") + ".";
            reply.append("cmd=").append(args.get("cmd")).append(";command=").append(command).append(";");
            if (get) {
                for (Map.Entry<String, String> e : c.params.entrySet()) {
                    if (e.getKey().startsWith(slot)) {
                        reply.append(e.getKey().substring(slot.length())).append("=").append(e.getValue()).append(";");
                    }
                }
            } else {
                for (Map.Entry<String, String> e : args.entrySet()) {
                    if (!e.getKey().equals("cmd") && !e.getKey().equals("command")) {
                        c.params.put(slot + e.getKey(), e.getValue());
                    }
                }
                reply.append("result=0;");
            }
        } else {
            c.params.putAll(args);
            if (args.containsKey("alias")) {
                c.name = args.get("alias");
            }
            reply.append("result=0;");
        }
        final int replyCmd = cmd;
        final String study = learned;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.CallBack_CGIResult(did, reply.toString(), replyCmd);
                }
                if (callback != null && study != null) {
                    callback.CallBack_CGIResult(did, study, replyCmd);
                }
            }
        });
        return 0;
    }

    /**
     * get_alarmlog.cgi: the camera's log of sensor events (kept as a JSON array in the param
     * "alarmlog": name, sensorid, armtype, dvstype, actiontype, time), each entry through
     * BridgeService.CallBack_AlarmLog with its index and the count, or once with count 0 when empty.
     */
    private static int alarmLog(final String did, Camera c) {
        try {
            final JSONArray log = new JSONArray(param(c, "alarmlog", "[]"));
            post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; callback != null && i < Math.max(1, log.length()); i++) {
                        JSONObject e = log.length() == 0 ? new JSONObject() : log.optJSONObject(i);
                        callback.CallBack_AlarmLog(did, e.optString("name"), e.optInt("sensorid"), e.optInt("armtype"),
                                e.optInt("dvstype"), e.optInt("actiontype"), e.optInt("time"), i, log.length());
                    }
                }
            });
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * wifi_scan.cgi (and params type 20): the networks the camera sees (kept as a JSON array in the
     * param "wifi_scan": ssid, mac, security, signal, channel), each through
     * BridgeService.CallBack_WifiScanResult, the last one with over 1.
     */
    private static int wifiScan(final String did, Camera c) {
        try {
            final JSONArray list = new JSONArray(param(c, "wifi_scan", "[]"));
            post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; callback != null && i < list.length(); i++) {
                        JSONObject w = list.optJSONObject(i);
                        callback.CallBack_WifiScanResult(did, w.optString("ssid"), w.optString("mac"), w.optInt("security"),
                                w.optInt("signal"), w.optInt("signal"), w.optInt("security"), w.optInt("channel"),
                                i == list.length() - 1 ? 1 : 0);
                    }
                }
            });
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    /** The library's cmd number of the CGIs whose answer the screens tell apart by it. */
    private static final Map<String, Integer> CGI_CMDS = new LinkedHashMap<>();

    static {
        CGI_CMDS.put("get_status.cgi", 24577);
        CGI_CMDS.put("get_camera_params.cgi", 24579);
        CGI_CMDS.put("del_sensor.cgi", 24755);
        CGI_CMDS.put("set_sensorname.cgi", 24756);
        CGI_CMDS.put("set_sensor_preset.cgi", 24759);
    }

    /**
     * The camera's sensors (kept as a JSON array in the param "sensors": id, name, type, status,
     * presetid, sensorid1..3): get_sensorlist.cgi answers each through
     * BridgeService.CallBack_SensorList; set_sensorname, set_sensor_preset and del_sensor change or
     * remove the one of sensorid; set_sensorstatus.cgi?cmd=1|0 arms or disarms them all; sensorid 255
     * is the camera's own alarm, whose preset get_sensor_preset.cgi answers.
     */
    private static int sensors(final String did, Camera c, String name, Map<String, String> args, int cmd) {
        try {
            final JSONArray list = new JSONArray(param(c, "sensors", "[]"));
            if (name.equals("get_sensorlist.cgi")) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; callback != null && i < list.length(); i++) {
                            JSONObject o = list.optJSONObject(i);
                            callback.CallBack_SensorList(did, o.optString("name"), 1, o.optInt("sensorid1"),
                                    o.optInt("sensorid2"), o.optInt("sensorid3"), o.optInt("type"), o.optInt("status"),
                                    o.optInt("presetid"), o.optInt("id"));
                        }
                    }
                });
                return 0;
            }
            String result = "0";
            if (name.equals("get_sensor_preset.cgi") || "255".equals(args.get("sensorid"))) {
                // the preset that the camera turns to on its own alarm (sensorid 255): set stores it, get answers it
                if (args.containsKey("presetid")) {
                    c.params.put("alarm_presetid", args.get("presetid"));
                }
                final String answer = args.containsKey("presetid") ? "result=0;" : "var presetid=" + param(c, "alarm_presetid", "0") + ";";
                final int answerCmd = cmd;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.CallBack_CGIResult(did, answer, answerCmd);
                        }
                    }
                });
                return 0;
            }
            if (name.equals("set_sensorstatus.cgi")) {
                c.params.put("sensor_armed", args.get("cmd"));
                // the camera logs the arming (action 5) or disarming (6) of its sensors
                JSONArray log = new JSONArray(param(c, "alarmlog", "[]"));
                log.put(new JSONObject().put("name", c.name).put("armtype", parseInt(args.get("cmd"), 0)).put("dvstype", 10)
                        .put("actiontype", "1".equals(args.get("cmd")) ? 5 : 6).put("time", System.currentTimeMillis() / 1000));
                c.params.put("alarmlog", log.toString());
                for (int i = 0; i < list.length(); i++) {
                    list.getJSONObject(i).put("status", parseInt(args.get("cmd"), 0));
                }
            } else {
                int at = -1;
                for (int i = 0; i < list.length(); i++) {
                    if (list.getJSONObject(i).optString("id").equals(args.get("sensorid"))) {
                        at = i;
                    }
                }
                if (at < 0) {
                    result = "-1";
                } else if (name.equals("del_sensor.cgi")) {
                    list.remove(at);
                } else if (name.equals("set_sensorname.cgi")) {
                    list.getJSONObject(at).put("name", args.get("sensorname"));
                } else if (name.equals("set_sensor_preset.cgi")) {
                    list.getJSONObject(at).put("presetid", parseInt(args.get("presetid"), 0));
                }
            }
            c.params.put("sensors", list.toString());
            final String reply = "result=" + result + ";";
            final int replyCmd = cmd;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.CallBack_CGIResult(did, reply, replyCmd);
                    }
                }
            });
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * An NVS (smart-home hub) behind the camera answers a JSON command (see
     * com.example.smartlife.util.Json) from the lists it holds, as JSON arrays in the camera's
     * params: "nvs_dev" (cmd 10), "nvs_scene" (20), "nvs_securities" (30). Running a scene (120),
     * arming a zone (131), an alarm (140) and a device setting (111) answer result_code 200, or 404
     * when the scene, zone or device is not there.
     */
    private static String nvs(Camera c, String json) {
        try {
            JSONObject in = new JSONObject(json);
            String cmd = in.optString("cmd_code");
            JSONObject out = new JSONObject().put("version", in.optString("version", "1")).put("cmd_code", cmd)
                    .put("result_code", "200");
            String[] lists = {"10", "nvs_dev", "dev", "20", "nvs_scene", "scene", "30", "nvs_securities", "securities"};
            for (int i = 0; i < lists.length; i += 3) {
                if (lists[i].equals(cmd)) {
                    return out.put(lists[i + 2], new JSONArray(param(c, lists[i + 1], "[]"))).toString();
                }
            }
            String list = null, key = null, field = null, value = null;
            if ("120".equals(cmd)) {
                list = "nvs_scene";
                key = "scene_id";
            } else if ("131".equals(cmd)) {
                list = "nvs_securities";
                key = "area_id";
                field = "en_flag";
                value = in.optString("en_flag");
            } else if ("111".equals(cmd)) {
                list = "nvs_dev";
                key = "dev_did";
                field = in.optString("fun");
                value = in.optString("value");
            } else if ("140".equals(cmd)) {
                c.params.put("nvs_alarm", json);
                return out.toString();
            } else {
                return out.put("result_code", "400").toString();
            }
            JSONArray items = new JSONArray(param(c, list, "[]"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.optString(key).equals(in.optString(key))) {
                    if (field != null) {
                        item.put(field, value);
                        c.params.put(list, items.toString());
                    }
                    return out.toString();
                }
            }
            return out.put("result_code", "404").toString();
        } catch (JSONException e) {
            return "{\"result_code\":\"400\"}";
        }
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A query value as the camera's CGI server reads it: percent-encoding undone; a value that isn't encoded stays. */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String param(Camera c, String key, String def) {
        String v = c.params.get(key);
        return v == null ? def : v;
    }

    private static int param(Camera c, String key, int def) {
        return parseInt(c.params.get(key), def);
    }

    /** The TF card's sizes and recording schedule, as type 22 answers them (0 where unset). */
    private static final String[] RECORD_SCH = {"total_size0", "sp_size0", "total_size1", "sp_size1", "total_size2",
            "sp_size2", "sd_total_size", "sd_sp_size", "record_switch", "time_schedul_switch", "alarm_record_switch",
            "alertLink_switch", "record_quality", "record_len", "record_brfore", "alarm_record_length", "record_time1",
            "record_time2", "record_time3", "record_time4", "alert_time1", "alert_time2", "alert_time3", "alert_time4",
            "alert_time5", "alert_time6", "record_sd_status", "alarm_record_time1", "alarm_record_time2",
            "alarm_record_time3"};

    /** Params by type: 4 users and Wi-Fi, 2 Wi-Fi, 13 status/version, 3 date and time, 22 TF card, 20 a Wi-Fi scan, any other the image params. */
    public static int PPPPGetSystemParams(final String did, final int type) {
        final Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE) {
            return -1;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                switch (type) {
                    case 20:
                        wifiScan(did, c);
                        break;
                    case 4:
                        callback.CallBack_UserParams(did, param(c, "user1", ""), param(c, "pwd1", ""),
                                param(c, "user2", ""), param(c, "pwd2", ""), c.user, c.password);
                        // get_params answers the Wi-Fi params too (the Wi-Fi screens ask type 4)
                    case 2:
                        callback.CallBack_WifiParams(did, param(c, "enable", 0), param(c, "ssid", ""),
                                param(c, "channel", 0), param(c, "mode", 0), param(c, "authtype", 0),
                                param(c, "encrypt", 0), param(c, "keyformat", 0), param(c, "defkey", 0),
                                "", "", "", "", 0, 0, 0, 0, param(c, "wpa_psk", ""));
                        break;
                    case 13:
                        callback.CallBack_CameraStatusParams(did, param(c, "sys_ver", ""), c.name, c.id,
                                param(c, "app_ver", ""), param(c, "oemid", ""), param(c, "alarm_status", 0),
                                param(c, "sdcard_status", 0), param(c, "sdcard_totalsize", 0), param(c, "sdcard_remainsize", 0));
                        break;
                    case 3:
                        callback.CallBack_DatetimeParams(did, param(c, "tz", 0), param(c, "ntp_enable", 0),
                                param(c, "now", 0), param(c, "ntp_svr", ""));
                        break;
                    case 22:
                        int[] values = new int[RECORD_SCH.length];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = param(c, RECORD_SCH[i].equals("record_sd_status") ? "sdcard_status" : RECORD_SCH[i], 0);
                        }
                        callback.CallBack_RecordSchParams(did, values);
                        break;
                    default:
                        sendCameraParams(did, c);
                        break;
                }
            }
        });
        return 0;
    }

    private static void sendCameraParams(String did, Camera c) {
        callback.setCameraParamNotify(did, param(c, "resolution", 0), param(c, "brightness", 0),
                param(c, "contrast", 0), param(c, "hue", 0), param(c, "saturation", 0),
                param(c, "flip", 0), param(c, "framerate", 0), param(c, "mode", 0));
    }

    private static int setAndEcho(final String did, final int paramType, Object... keyValues) {
        final Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE) {
            return -1;
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            c.params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.CallBack_SetSystemParamsResult(did, paramType, 1);
                }
            }
        });
        return 0;
    }

    /** The third user is the administrator: setting it changes the camera's password. */
    public static int PPPPUserSetting(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        Camera c = getCamera(did);
        int r = setAndEcho(did, 4, "user1", user1, "pwd1", pwd1, "user2", user2, "pwd2", pwd2);
        if (r == 0) {
            c.user = user3;
            c.password = pwd3;
        }
        return r;
    }

    public static int PPPPUserSettingNew(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        return PPPPUserSetting(did, user1, pwd1, user2, pwd2, user3, pwd3);
    }

    public static int PPPPWifiSetting(String did, int enable, String ssid, int channel, int mode, int authtype, int encrypt,
                                      int keyformat, int defkey, String key1, String key2, String key3, String key4,
                                      int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
        int r = setAndEcho(did, 2, "enable", enable, "ssid", ssid, "channel", channel, "mode", mode,
                "authtype", authtype, "encrypt", encrypt, "keyformat", keyformat, "defkey", defkey, "wpa_psk", wpa_psk);
        if (r == 0 && callback != null) {
            final BridgeService cb = callback;
            final String d = did;
            post(new Runnable() {
                @Override
                public void run() {
                    cb.SetWifiCallBack(d, 2, 1);
                }
            });
        }
        return r;
    }

    public static int PPPPDatetimeSetting(String did, int now, int tz, int ntp_enable, String ntp_svr) {
        return setAndEcho(did, 3, "now", now, "tz", tz, "ntp_enable", ntp_enable, "ntp_svr", ntp_svr);
    }

    /**
     * The alarm settings: 12 switches and levels, whether the schedule is on, 21 schedule words
     * (sun_0 .. sat_2), the 21 defense plans, and a last reserved value; all are stored under their
     * names (schedule_<n>, defense_plan<n>).
     */
    public static int PPPPAlarmSetting(String did, int alarm_audio, int motion_armed, int motion_sensitivity,
                                       int input_armed, int ioin_level, int ioout_level, int iolinkage,
                                       int alarmpresetsit, int mail, int snapshot, int record, int upload_interval,
                                       int schedule_enable, int... schedulesPlansAndReserved) {
        Object[] kv = {"alarm_audio", alarm_audio, "motion_armed", motion_armed,
                "motion_sensitivity", motion_sensitivity, "input_armed", input_armed, "ioin_level", ioin_level,
                "ioout_level", ioout_level, "iolinkage", iolinkage, "alarmpresetsit", alarmpresetsit,
                "mail", mail, "snapshot", snapshot, "record", record, "upload_interval", upload_interval,
                "schedule_enable", schedule_enable};
        Object[] all = java.util.Arrays.copyOf(kv, kv.length + 2 * Math.min(42, schedulesPlansAndReserved.length));
        for (int n = 0; n < 42 && n < schedulesPlansAndReserved.length; n++) {
            all[kv.length + 2 * n] = n < 21 ? "schedule_" + (n + 1) : "defense_plan" + (n - 20);
            all[kv.length + 2 * n + 1] = schedulesPlansAndReserved[n];
        }
        return setAndEcho(did, 5, all);
    }

    /** Image control: the param number and its value are stored and echoed as the image params. */
    public static int PPPPCameraControl(final String did, int param, int value) {
        final Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE) {
            return -1;
        }
        String[] names = {"resolution", "brightness", "contrast", "hue", "saturation", "flip", "framerate", "mode"};
        c.params.put(param >= 0 && param < names.length ? names[param] : "param" + param, String.valueOf(value));
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    sendCameraParams(did, c);
                }
            }
        });
        return 0;
    }

    public static int PPPPPTZControl(String did, int command) {
        Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE) {
            return -1;
        }
        c.params.put("ptz", String.valueOf(command));
        return 0;
    }

    public static int PPPPRebootDevice(String did) {
        Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE) {
            return -1;
        }
        c.live = false;
        notifyStatus(did, STATUS_DISCONNECT);
        return 0;
    }

    public static int UpgradeFirmware(String did, String server, String file, int type) {
        return setAndEcho(did, 13, "upgrade_file", file);
    }

    // ---- live view, sound, record ----

    /** Starts the live view: the camera answers with a plain test picture (a JPEG, h264Data 0). */
    public static int StartPPPPLivestream(final String did, int streamType, int substream) {
        final Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE) {
            return -1;
        }
        c.live = true;
        c.params.put("substream", String.valueOf(substream));
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null || !c.live) {
                    return;
                }
                byte[] picture = testPicture();
                callback.VideoData(did, picture, 0, picture.length, 320, 180, (int) (System.currentTimeMillis() / 1000), picture.length, 1);
                try {
                    if (c.recording != null) {
                        c.recording.write(picture);
                    }
                } catch (java.io.IOException e) {
                    c.recording = null;
                }
            }
        });
        return 0;
    }

    public static int StopPPPPLivestream(String did) {
        Camera c = getCamera(did);
        if (c != null) {
            c.live = false;
        }
        return 0;
    }

    /** 320x180 solid grey picture. */
    public static byte[] testPicture() {
        Bitmap bmp = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** The camera's audio: while it is on, a piece of 40 ms (silence, 8 kHz mono 16-bit PCM) each 40 ms. */
    public static int PPPPStartAudio(final String did) {
        final Camera c = getCamera(did);
        if (flag(did, "audio", true) != 0) {
            return -1;
        }
        c.sound = new Runnable() {
            @Override
            public void run() {
                if (callback != null && c.audio && c.sound == this) {
                    callback.AudioData(did, new byte[640], 640);
                    handler.postDelayed(this, 40);
                }
            }
        };
        post(c.sound);
        return 0;
    }

    public static int PPPPStopAudio(String did) {
        return flag(did, "audio", false);
    }

    public static int PPPPStartTalk(String did) {
        return flag(did, "talk", true);
    }

    public static int PPPPStartTalk2(String did, int mode) {
        return flag(did, "talk", true);
    }

    public static int PPPPStopTalk(String did) {
        return flag(did, "talk", false);
    }

    private static int flag(String did, String what, boolean on) {
        Camera c = getCamera(did);
        if (c == null) {
            return -1;
        }
        if ("audio".equals(what)) {
            c.audio = on;
        } else {
            c.talk = on;
        }
        return 0;
    }

    public static int PPPPTalkAudioData(String did, byte[] data, int len) {
        Camera c = getCamera(did);
        return c != null && c.talk ? len : -1;
    }

    public static int RecordLocal(String did, int start) {
        return 0;
    }

    /** Recording to a file on the phone: start 1 opens path and writes each delivered frame to it, 0 closes it. */
    public static int RecordLocal(String did, String path, int start) {
        Camera c = getCamera(did);
        if (c == null) {
            return -1;
        }
        try {
            if (c.recording != null) {
                c.recording.close();
                c.recording = null;
            }
            if (start == 1) {
                c.recording = new java.io.FileOutputStream(path);
                if (c.live) {
                    c.recording.write(testPicture());
                }
            }
            return 0;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    // ---- SD card playback ----

    public static int PPPPGetSDCardRecordFileList(final String did, final int pageIndex, final int pageSize) {
        final Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE) {
            return -1;
        }
        final String[] files = param(c, "record_files", "").isEmpty() ? new String[0] : param(c, "record_files", "").split(",");
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                int from = pageIndex * pageSize;
                for (int i = from; i < files.length && i < from + pageSize; i++) {
                    callback.CallBackRecordFileSearchResult(did, files[i], 0, files.length, pageSize, 0, 0, i == files.length - 1 ? 1 : 0);
                }
            }
        });
        return 0;
    }

    /** A recording played back: this many frames, each a second of a plain grey 4:2:0 (YUV) picture of this size. */
    private static final int PLAYBACK_FRAMES = 5, PLAYBACK_WIDTH = 320, PLAYBACK_HEIGHT = 180;

    public static int StartPlayBack(String did, String file, int offset, int size) {
        return startPlayBack(did, file);
    }

    public static int StartPlayBack(String did, String file, int offset, int size, String cache, int sdk, int hd) {
        return startPlayBack(did, file);
    }

    public static int StartPlayBack(String did, String file, int offset, int size, String cache, int sdk, boolean hd) {
        return startPlayBack(did, file);
    }

    /** Plays a recording that the card holds from its start. */
    private static int startPlayBack(String did, String file) {
        Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE || !("," + param(c, "record_files", "") + ",").contains("," + file + ",")) {
            return -1;
        }
        c.played = file;
        c.frame = 0;
        c.since = (int) (System.currentTimeMillis() / 1000);
        return PausePlayBack(did, 3);
    }

    public static int StopPlayBack(String did) {
        Camera c = getCamera(did);
        if (c == null) {
            return -1;
        }
        c.playback = false;
        c.frame = PLAYBACK_FRAMES;
        return 0;
    }

    /** 1 or 3 resumes the playback, 0, 2 or 4 pauses it, as the screens send them. */
    public static int PausePlayBack(final String did, int pause) {
        final Camera c = getCamera(did);
        if (c == null) {
            return -1;
        }
        c.playback = pause % 2 == 1 && c.played != null && c.frame < PLAYBACK_FRAMES;
        if (c.playback) {
            c.player = new Runnable() {
                @Override
                public void run() {
                    if (callback == null || !c.playback || c.player != this) {
                        return;
                    }
                    float pos = (float) ++c.frame / PLAYBACK_FRAMES;
                    byte[] picture = playbackPicture();
                    callback.CallBack_TFCardPlayback(did, picture, 1, picture.length, PLAYBACK_WIDTH, PLAYBACK_HEIGHT, c.since + c.frame, pos, pos);
                    if (c.frame < PLAYBACK_FRAMES) {
                        handler.postDelayed(this, 1000);
                    } else {
                        c.playback = false;
                        callback.CallBack_TFCardPlayback(did, new byte[0], 100, 0, 0, 0, c.since + c.frame, 1f, 1f);
                    }
                }
            };
            post(c.player);
        }
        return 0;
    }

    /** A plain grey 4:2:0 picture: luma and both chroma planes at mid value. */
    private static byte[] playbackPicture() {
        byte[] yuv = new byte[PLAYBACK_WIDTH * PLAYBACK_HEIGHT * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 128);
        return yuv;
    }

    public static long PlayBackMovePos(String did, float pos) {
        return (long) (pos * 100);
    }

    public static int SetPlayBackPos(String did, long pos) {
        return 0;
    }

    /** Writes the recording played back last to path, a frame each 100 ms, and reports the part written (1: all) through CallBack_TFCardRecord. */
    public static int StrarRecordPlayBack(final String did, String path) {
        Camera c = getCamera(did);
        if (c == null || c.played == null) {
            return -1;
        }
        try {
            final java.io.OutputStream out = new java.io.FileOutputStream(path);
            post(new Runnable() {
                int written;

                @Override
                public void run() {
                    try {
                        out.write(playbackPicture());
                        if (++written < PLAYBACK_FRAMES) {
                            handler.postDelayed(this, 100);
                        } else {
                            out.close();
                        }
                    } catch (java.io.IOException e) {
                        return;
                    }
                    if (callback != null) {
                        callback.CallBack_TFCardRecord(did, (float) written / PLAYBACK_FRAMES, 0);
                    }
                }
            });
            return 0;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    public static int StratMergeMP4File(String did, String file, String dest, int count) {
        return 0;
    }

    public static int StratMergeH265File(String did, String file, String dest, int count) {
        return 0;
    }

    public static int StopMergeMP4File(String did) {
        return 0;
    }

    public static int PutFile(String did, String file) {
        return 0;
    }

    /** No H264 decoder here: nothing is decoded. */
    public static int DecodeH264Frame(byte[] in, int type, byte[] out, int len, int[] wh) {
        return 0;
    }

    public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height) {
        PPPManager.yuv420ToRgb565(yuv, width, height, java.nio.ByteBuffer.wrap(rgb));
        return 0;
    }

    // ---- face library: a face is kept as param face_<nameId> = "name,identity", its samples as
    // face_<nameId>_<sampleId> = path; each request is answered through CallBack_FaceMessageResult ----

    public static void CreateFaceID(String did) {
        Camera c = getCamera(did);
        if (c == null) {
            return;
        }
        int id = 2; // the app lists no face of id 1
        while (c.params.containsKey("face_" + id)) {
            id++;
        }
        setFace(did, "face_" + id, ",");
        faceAnswer(did, String.valueOf(id), "", 1, 0);
    }

    public static void DeleteFaceID(String did, String nameId) {
        Camera c = getCamera(did);
        boolean held = c != null && c.params.containsKey("face_" + nameId);
        if (c != null) {
            c.params.keySet().removeIf(k -> k.equals("face_" + nameId) || k.startsWith("face_" + nameId + "_"));
        }
        faceAnswer(did, nameId, "", 2, held ? 0 : -1);
    }

    /** All faces on one page: {nameid_sum:N,pageSum:1,curPage:0,nameid[i]:..,name[i]:..,remarks[i]:..}. */
    public static void GetAllFaceID(String did, int page) {
        Camera c = getCamera(did);
        if (c == null) {
            return;
        }
        StringBuilder faces = new StringBuilder();
        int n = 0;
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            if (e.getKey().matches("face_\\d+")) {
                String[] info = (e.getValue() + ",").split(",", -1);
                faces.append(",nameid[").append(n).append("]:").append(e.getKey().substring(5)).append(",name[").append(n)
                        .append("]:").append(info[0]).append(",remarks[").append(n).append("]:").append(info[1]);
                n++;
            }
        }
        faceAnswer(did, "", "{nameid_sum:" + n + ",pageSum:1,curPage:0" + faces + "}", 6, 0);
    }

    public static void GetAllSampleID(String did, String nameId) {
        Camera c = getCamera(did);
        if (c == null) {
            return;
        }
        StringBuilder samples = new StringBuilder();
        int n = 0;
        for (String k : c.params.keySet()) {
            if (k.startsWith("face_" + nameId + "_") && k.substring(nameId.length() + 6).matches("\\d+")) {
                samples.append(",sampleid[").append(n++).append("]:").append(k.substring(k.lastIndexOf('_') + 1));
            }
        }
        faceAnswer(did, nameId, "{nameid:" + nameId + ",sampleid_sum:" + n + samples + "}", 7, 0);
    }

    public static void UpdateFaceInfo(String did, String nameId, String name, String identity) {
        setFace(did, "face_" + nameId, name + "," + identity);
        faceAnswer(did, nameId, "", 4, 0);
    }

    /** type 0: a picture, kept as the face's next sample (1001 with its id); type 1: its sound (1002). */
    public static void UploadFaceSample(String did, String nameId, int type, String path) {
        Camera c = getCamera(did);
        if (c == null) {
            return;
        }
        int sample = 1;
        while (c.params.containsKey("face_" + nameId + "_" + sample)) {
            sample++;
        }
        setFace(did, type == 0 ? "face_" + nameId + "_" + sample : "face_" + nameId + "_audio", path);
        faceAnswer(did, nameId, "", type == 0 ? 1001 : 1002, type == 0 ? sample : 1);
    }

    /** The sample's picture (1000), or -1 when the camera has none. */
    public static void DownloadFaceSample(String did, String nameId, int key) {
        Camera c = getCamera(did);
        String path = c == null ? null : c.params.get("face_" + nameId + "_" + key);
        byte[] picture = new byte[0];
        try {
            picture = path == null ? picture : java.nio.file.Files.readAllBytes(new java.io.File(path.replace("file://", "")).toPath());
        } catch (java.io.IOException e) {
            path = null;
        }
        faceAnswer(did, nameId, picture, 1000, path == null ? -1 : key);
    }

    public static void DeleteFaceSample(String did, String nameId, int sampleId) {
        setFace(did, "face_" + nameId + "_" + sampleId, null);
        faceAnswer(did, nameId, "", 3, sampleId);
    }

    private static void setFace(String did, String key, String value) {
        Camera c = getCamera(did);
        if (c == null) {
            return;
        }
        if (value == null) {
            c.params.remove(key);
        } else {
            c.params.put(key, value);
        }
    }

    private static void faceAnswer(String did, String nameId, String data, int type, int param) {
        faceAnswer(did, nameId, data.getBytes(java.nio.charset.StandardCharsets.UTF_8), type, param);
    }

    private static void faceAnswer(final String did, final String nameId, final byte[] data, final int type, final int param) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.CallBack_FaceMessageResult(did, nameId, data, data.length, type, param);
                }
            }
        });
    }

    // ---- dual authentication and device keys ----

    public static int EnableDualAuthentication(String did, String pwd, String token) {
        Camera c = getCamera(did);
        if (c == null || c.status != STATUS_ONLINE) {
            return -1;
        }
        c.params.put("dual_token", token);
        return 0;
    }

    public static int SetDualAuthenticationParam(String did, String pwd, String key) {
        Camera c = getCamera(did);
        if (c == null) {
            return -1;
        }
        c.params.put("dual_key", key);
        return 0;
    }

    public static int IgnoreDualAuthentication(String did) {
        Camera c = getCamera(did);
        if (c != null) {
            c.params.remove("dual_key");
        }
        return 0;
    }

    /** The key that device passwords are kept under for this account: hex MD5 of user and password. */
    public static String GetDevEncryptKey(String userId, String pwd) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((userId + ":" + pwd).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The text and a check of it (the first 4 bytes of its MD5), scrambled with the key. */
    public static String DeviceEncryptStr(String text, String key) {
        try {
            byte[] plain = text.getBytes("UTF-8");
            byte[] sealed = java.util.Arrays.copyOf(plain, plain.length + 4);
            System.arraycopy(MessageDigest.getInstance("MD5").digest(plain), 0, sealed, plain.length, 4);
            return Base64.encodeToString(xor(sealed, key), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The text that DeviceEncryptStr scrambled with this key; null for any other text, as the library answers. */
    public static String DeviceDecryptStr(String text, String key) {
        try {
            byte[] sealed = xor(Base64.decode(text, Base64.NO_WRAP), key);
            byte[] plain = java.util.Arrays.copyOf(sealed, sealed.length - 4);
            byte[] check = java.util.Arrays.copyOf(MessageDigest.getInstance("MD5").digest(plain), 4);
            return java.util.Arrays.equals(check, java.util.Arrays.copyOfRange(sealed, plain.length, sealed.length))
                    ? new String(plain, "UTF-8") : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] xor(byte[] data, String key) throws Exception {
        byte[] k = (key == null || key.isEmpty() ? "k" : key).getBytes("UTF-8");
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    // ---- smart devices (plugs, bulbs) ----

    public static boolean setUserId(String userId) {
        return userId != null && !userId.isEmpty();
    }

    public static boolean setToken(String token) {
        return token != null && !token.isEmpty();
    }

    public static void setSmartDeviceListener(SmartDeviceListener listener) {
        smartListener = listener;
    }

    /** A device is added when the stand-in holds a camera of that id and password. */
    public static boolean addSmartDevice(final String id, String pwd, String type, final AddSmartDeviceListener listener) {
        Camera c = getCamera(id);
        final boolean ok = c != null && c.online && pwd != null && pwd.equals(c.password);
        if (ok) {
            smartDevices.put(key(id), type);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.addSmartDevice(ok, id, ok ? "local" : "");
                }
                if (ok && smartListener != null) {
                    smartListener.connectState(id, 1);
                }
            }
        });
        return ok;
    }

    public static boolean removeSmartDevice(String id) {
        return id != null && smartDevices.remove(key(id)) != null;
    }
}
