package com.example.smartlife.util;

import com.example.bean.BindNVSBean;
import com.example.bean.NVSFacilityList;
import com.example.bean.NVSURLBean;
import com.example.bean.SceneListBean;
import com.example.bean.SecurityListBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * The JSON commands that the app sends an NVS (smart-home hub) through the camera channel
 * (NativeCaller.TransferMessage), each with its cmd_code and version, and the NVS's replies: a
 * list of scenes ("scene"), devices ("dev") or zones ("securities"), or else the result of a
 * command (result_code, 200 when it was done). Also the NVS server's answer about an NVS.
 */
public class Json {
    private static final Gson GSON = new Gson();

    private static JsonObject command(String cmd, String version) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd_code", cmd);
        o.addProperty("version", version);
        return o;
    }

    /** A request that signs in on the NVS (the user and the NVS's key): 10 devices, 20 scenes, 30 zones. */
    public static String getJson(String oemid, String cmd, String user, String key, String version) {
        JsonObject o = command(cmd, version);
        o.addProperty("oemid", oemid);
        o.addProperty("user", user);
        o.addProperty("key", key);
        return o.toString();
    }

    /** The list of the NVS's cameras (vidicons). */
    public static String getVidiconListJson(String cmd, String version) {
        return command(cmd, version).toString();
    }

    /** Runs (action "open") a scene. */
    public static String getControlSceneJson(String cmd, String sceneId, String action, String version) {
        JsonObject o = command(cmd, version);
        o.addProperty("scene_id", sceneId);
        o.addProperty("action", action);
        return o.toString();
    }

    /** Arms (en_flag "1") or disarms a zone. */
    public static String getSecurityStateJson(String cmd, String areaId, String enFlag, String version) {
        JsonObject o = command(cmd, version);
        o.addProperty("area_id", areaId);
        o.addProperty("en_flag", enFlag);
        return o.toString();
    }

    /** Sets off a zone's alarm from a sensor at the given date and time. */
    public static String getSecurityAlarmJson(String cmd, String date, String time, String areaId, String areaName,
                                              String sensorDid, String sensorType, String sensorName, String version) {
        JsonObject o = command(cmd, version);
        o.addProperty("date", date);
        o.addProperty("time", time);
        o.addProperty("area_id", areaId);
        o.addProperty("area_name", areaName);
        o.addProperty("sensor_did", sensorDid);
        o.addProperty("sensor_type", sensorType);
        o.addProperty("sensor_name", sensorName);
        return o.toString();
    }

    /** Sets a function (fun, e.g. "status") of one of the NVS's devices to a value. */
    public static String getFacilitySetting2(String cmd, String rfType, String devDid, String devType, String devVer,
                                             String key, String fun, String value) {
        JsonObject o = command(cmd, "1");
        o.addProperty("rf_type", rfType);
        o.addProperty("dev_did", devDid);
        o.addProperty("dev_type", devType);
        o.addProperty("dev_ver", devVer);
        o.addProperty("key", key);
        o.addProperty("fun", fun);
        o.addProperty("value", value);
        return o.toString();
    }

    /** The reply as an object; null when it is none. */
    private static JsonObject reply(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static <T> T list(String json, String field, Class<T> type) {
        JsonObject o = reply(json);
        return o != null && o.has(field) ? GSON.fromJson(o, type) : null;
    }

    public static SceneListBean parseNVSSceneListJson(String json) {
        return list(json, "scene", SceneListBean.class);
    }

    public static NVSFacilityList parseNVSFacilityListJson(String json) {
        return list(json, "dev", NVSFacilityList.class);
    }

    public static SecurityListBean parseSecurityListJson(String json) {
        return list(json, "securities", SecurityListBean.class);
    }

    /** The result of a command: a reply with a result_code and no list; null otherwise. */
    public static BindNVSBean parseBindJson(String json) {
        JsonObject o = reply(json);
        if (o == null || !o.has("result_code") || o.has("scene") || o.has("dev") || o.has("securities")) {
            return null;
        }
        try {
            return GSON.fromJson(o, BindNVSBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The NVS server's answer about an NVS and its users; an empty one when it can't be read. */
    public static NVSURLBean parseCheckJson(String json) {
        JsonObject o = reply(json);
        NVSURLBean bean = o == null ? null : GSON.fromJson(o, NVSURLBean.class);
        if (bean == null) {
            bean = new NVSURLBean();
        }
        if (bean.userBean == null) {
            bean.userBean = new ArrayList<>();
        }
        return bean;
    }
}
