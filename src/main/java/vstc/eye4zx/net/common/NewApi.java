package vstc.eye4zx.net.common;

import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.WebData;

/**
 * The calls of the older account API: each is a GET whose path holds the fields, answered with
 * JSON that carries ret and errcode (ret 1 and errcode 0 on success). Each returns the answer's
 * text, null when there is none, "-1" when the server can't be reached.
 */
public class NewApi {

    /** Signs in with the MD5 of the password; the answer holds authkey and userid. */
    public static String Login2First(String name, String md5Pwd, String uuid, String clientModel, String clientName,
                                     String time, String random) {
        return WebData.sendHttpMessge("login2first", "login2first", name, md5Pwd, uuid, clientModel, clientName, time, random);
    }

    public static String Logout2New(String authkey) {
        return WebData.sendHttpMessge("logout2new", "logout2new", authkey);
    }

    /** Hands the server this install's push tokens (XG and Getui). */
    public static String tokenUpdate2New(String authkey, String xgToken, String gtToken) {
        return WebData.sendHttpMessge("tokenupdate2new", "tokenupdate2new", authkey, xgToken, gtToken);
    }

    /** Adds a part (an infrared remote or a sensor) to the camera did. */
    public static String partAdd2New(String name, String type, String mac, String mum, String libid, String did) {
        return WebData.sendHttpMessge("partadd2new", "partadd2new", LoginData.LOGIN_SUCESS_AUTHKEY_NEW, did, name, type, mac,
                mum, libid);
    }

    public static String partDelete2New(String did, String name) {
        return WebData.sendHttpMessge("partdelete2new", "partdelete2new", LoginData.LOGIN_SUCESS_AUTHKEY_NEW, did, name);
    }

    /** The parts of the camera did, under "list". */
    public static String partShow2New(String did) {
        return WebData.sendHttpMessge("partshow2new", "partshow2new", LoginData.LOGIN_SUCESS_AUTHKEY_NEW, did);
    }

    /** The alarm centres that a camera can report to, under "devsList". */
    public static String deviceGetAlarm2New() {
        return WebData.sendHttpMessge("devicegetalarm2new", "devicegetalarm2new", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
    }

    public static String deviceOpenAlarm2New(String authkey, String alarmcenterId, String did, String alarmcenterIp) {
        return WebData.sendHttpMessge("deviceopenalarm2new", "deviceopenalarm2new", authkey, alarmcenterId, did, alarmcenterIp);
    }

    public static String deviceCloseAlarm2New(String authkey, String did) {
        return WebData.sendHttpMessge("deviceclosealarm2new", "deviceclosealarm2new", authkey, did);
    }
}
