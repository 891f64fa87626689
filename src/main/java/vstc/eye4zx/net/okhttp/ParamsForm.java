/*
 * Builds each request body as a JSON string: every public method passes its arguments, as
 * alternating field names and values, to the private json helper, which puts them into an org.json
 * JSONObject and returns its text. The methods hold no state and make no request. Several methods
 * share a body layout: the six push-token methods differ only in the channel name they hand to
 * pushToken, and getD1Log returns exactly what getLogShow builds.
 */
package vstc.eye4zx.net.okhttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON bodies of the web API's requests, one method a request. A null value leaves its field
 * out.
 */
public class ParamsForm {

    /** A JSON object of the given name, value pairs. */
    private static String json(Object... pairs) {
        // One object collects every pair; org.json keeps a String as a JSON string and a Number as
        // a JSON number when it writes the text.
        JSONObject o = new JSONObject();
        try {
            // Steps two at a time, so pairs must have even length with a String at each even
            // index; an odd count throws ArrayIndexOutOfBoundsException and a non-String name a
            // ClassCastException, and the catch below takes neither.
            for (int i = 0; i < pairs.length; i += 2) {
                // put replaces an earlier field of the same name, so a later pair wins; a null
                // value removes the name instead of writing JSON null, which is how null arguments
                // drop out.
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // put throws JSONException for a number that is NaN or infinite; the trace is printed
            // and the object is still returned with the pairs put before the bad one, so the
            // caller gets a shorter body rather than an error.
            e.printStackTrace();
        }
        return o.toString();
    }

    /* account */

    public static String getRegisterParams(String account, String password) {
        // The password goes into the body as given, with no hashing here.
        return json("account", account, "password", password);
    }

    public static String getUserBaseInfoParams(String account) {
        return json("account", account);
    }

    public static String getUserBaseShareInfoParams(String userid) {
        return json("userid", userid);
    }

    /**
     * client_model and client_name follow the order of the arguments, and getThirdLoginParams
     * takes them as clientName then clientModel, so the two methods' argument orders differ.
     */
    public static String getNormalLoginParams(String userid, String password, String clientUuid, String clientModel,
                                              String clientName, String language) {
        return json("userid", userid, "password", password, "client_uuid", clientUuid, "client_model", clientModel,
                "client_name", clientName, "language", language);
    }

    public static String getThirdLoginParams(String openid, String accessToken, String platform, String clientUuid,
                                             String clientName, String clientModel, String language) {
        return json("openid", openid, "access_token", accessToken, "platform", platform, "client_uuid", clientUuid,
                "client_name", clientName, "client_model", clientModel, "language", language);
    }

    public static String getAutoLoginParams(String userid, String clientUuid, String authkey, String language) {
        return json("userid", userid, "client_uuid", clientUuid, "authkey", authkey, "language", language);
    }

    public static String getCheckLoginParams(String userid) {
        return json("userid", userid);
    }

    public static String getExitLoginParams(String userid, String authkey) {
        return json("userid", userid, "authkey", authkey);
    }

    public static String removeCheck(String userid) {
        return json("userid", userid);
    }

    /**
     * getRemoveParams, checkUserSafetyPwd and getExitLoginParams build the same body; only the
     * method the caller picks tells them apart.
     */
    public static String getRemoveParams(String userid, String authkey) {
        return json("userid", userid, "authkey", authkey);
    }

    public static String checkUserSafetyPwd(String userid, String authkey) {
        return json("userid", userid, "authkey", authkey);
    }

    /**
     * The field name newPassword is camel case, unlike the snake case used by most other bodies.
     */
    public static String getModifyUserPwdParams(String userid, String authkey, String password, String newPassword) {
        return json("userid", userid, "authkey", authkey, "password", password, "newPassword", newPassword);
    }

    public static String getForgetPwdEmailParams(String email, String language) {
        return json("email", email, "language", language);
    }

    public static String getBindEmailParams(String userid, String authkey, String email, String language) {
        return json("userid", userid, "authkey", authkey, "email", email, "language", language);
    }

    public static String getBindQQParams(String userid, String authkey, String openid, String accessToken) {
        return json("userid", userid, "authkey", authkey, "openid", openid, "access_token", accessToken);
    }

    public static String getUploadHeadPhotoParams(String userid, String authkey) {
        return json("userid", userid, "authkey", authkey);
    }

    public static String getCheckLoggerUploadParams(String userid, String authkey) {
        return json("userid", userid, "authkey", authkey);
    }

    /* devices */

    public static String getDeviceListsParams(String authkey, String userid) {
        return json("authkey", authkey, "userid", userid);
    }

    public static String getAddDeviceParams(String authkey, String userid, String name, String did, String pwd,
                                            String type, String model) {
        return json("authkey", authkey, "userid", userid, "name", name, "did", did, "pwd", pwd, "type", type,
                "model", model);
    }

    /** permission: optional, a last argument. */
    public static String getAddV2DeviceParamsCommon(String authkey, String userid, String name, String did, String pwd,
                                                    String type, String owner, String model, String... permission) {
        // Only the first permission argument is used: with none the value is null and the field is
        // left out, and with "1", "2" only "1" is sent.
        return json("authkey", authkey, "userid", userid, "name", name, "did", did, "pwd", pwd, "type", type,
                "owner", owner, "model", model, "permission", permission.length > 0 ? permission[0] : null);
    }

    /** dualPwd: the password of a camera under dual authentication; permission: optional, a last argument. */
    public static String getAddV2DeviceParamsDual(String authkey, String userid, String name, String did, String pwd,
                                                  String type, String owner, String model, String dualPwd,
                                                  String... permission) {
        // Same body as getAddV2DeviceParamsCommon plus dual_pwd; a null dualPwd leaves that field
        // out and gives the Common body.
        return json("authkey", authkey, "userid", userid, "name", name, "did", did, "pwd", pwd, "type", type,
                "owner", owner, "model", model, "dual_pwd", dualPwd,
                "permission", permission.length > 0 ? permission[0] : null);
    }

    public static String getAddV2DeviceShareParams(String authkey, String userid, String name, String did, String pwd,
                                                   String type, String fromUserid, Object insertTime) {
        // insertTime is an Object, so its JSON type follows the caller's value: Integer 1500 is
        // written as 1500, the String "1500" as "1500".
        return json("authkey", authkey, "userid", userid, "name", name, "did", did, "pwd", pwd, "type", type,
                "from_userid", fromUserid, "inserttime", insertTime);
    }

    public static String getAddV2DeviceSmartBellParams(String authkey, String userid, String name, String did,
                                                       String pwd, String type, String owner) {
        // Same fields as getAddV2DeviceParamsCommon without model and permission.
        return json("authkey", authkey, "userid", userid, "name", name, "did", did, "pwd", pwd, "type", type,
                "owner", owner);
    }

    /** Sets the device's field key to value. */
    public static String getModifyDeviceParams(String authkey, String userid, String type, String did, String key,
                                               String value) {
        // key is a caller-chosen field name put last, so if it equals a fixed name it replaces
        // that field: key "did" with value "X" sends did X and loses the did argument.
        return json("authkey", authkey, "userid", userid, "type", type, "did", did, key, value);
    }

    public static String getdeleteDeviceParams(String authkey, String userid, String type, String did) {
        return json("authkey", authkey, "userid", userid, "type", type, "did", did);
    }

    public static String getdeleteV2DeviceParams(String authkey, String userid, String did) {
        return json("authkey", authkey, "userid", userid, "did", did);
    }

    public static String getV2Info(String authkey, String did, String userid) {
        return json("authkey", authkey, "did", did, "userid", userid);
    }

    public static String queryDeviceParams(String userid) {
        return json("userid", userid);
    }

    public static String getDeviceTokenParams1(String userid, String authkey, String type, String did) {
        return json("userid", userid, "authkey", authkey, "type", type, "did", did);
    }

    /**
     * Carries only did, with no userid or authkey.
     */
    public static String setUnlockParams(String did) {
        return json("did", did);
    }

    public static String setAlarmCertenOpenParams(String authkey, String userid, String did, String alarmcenterId) {
        return json("authkey", authkey, "userid", userid, "did", did, "alarmcenter_id", alarmcenterId);
    }

    public static String getD1DeviceDatasParams(String authkey, String userid, String did) {
        return json("authkey", authkey, "userid", userid, "did", did);
    }

    public static String getUpdateD1DeviceDatasParams(String authkey, String userid, String did, String pushState,
                                                      String removeState, String lowPower) {
        return json("authkey", authkey, "userid", userid, "did", did, "pushState", pushState,
                "removeState", removeState, "lowPower", lowPower);
    }

    /* sharing */

    public static String getShareV2User(String authkey, String userid, String did) {
        return json("authkey", authkey, "userid", userid, "did", did);
    }

    public static String deleteSharev2User(String userid, String authkey, String did, String delUserid) {
        return json("userid", userid, "authkey", authkey, "did", did, "del_userid", delUserid);
    }

    public static String getDeviceAddShareParams(String userid, String authkey, String code) {
        return json("userid", userid, "authkey", authkey, "code", code);
    }

    /* 4G cards */

    public static String get4gDeviceFlow(String authkey, String userid, String iccid) {
        return json("authkey", authkey, "userid", userid, "iccid", iccid);
    }

    /**
     * operator, like insertTime above, keeps the JSON type of the value passed, number or string.
     */
    public static String Add4gDeviceParams(String authkey, String userid, String iccid, Object operator) {
        return json("authkey", authkey, "userid", userid, "iccid", iccid, "operator", operator);
    }

    /* push and messages */

    public static String getUserPushStatusParams(String userid, String authkey) {
        return json("userid", userid, "authkey", authkey);
    }

    /** Sets the user's push switch key (app_open, tel_open) to state. */
    public static String modifyPushStateParams(String userid, String authkey, String key, String state) {
        // As in getModifyDeviceParams, key is put last, so a key equal to userid or authkey
        // overwrites that field.
        return json("userid", userid, "authkey", authkey, key, state);
    }

    public static String MqttInit(String clientUuid, String packageName, String model) {
        return json("client_uuid", clientUuid, "package", packageName, "model", model);
    }

    /**
     * channel names the push service and sits between oem and token; each public token method
     * below fixes it to one service name.
     */
    private static String pushToken(String channel, String authkey, String userid, String oem, String token) {
        return json("authkey", authkey, "userid", userid, "oem", oem, "channel", channel, "token", token);
    }

    public static String setPushGTTokenParams(String authkey, String userid, String oem, String token) {
        return pushToken("getui", authkey, userid, oem, token);
    }

    public static String setGooglePushGTTokenParams(String authkey, String userid, String oem, String token) {
        return pushToken("google", authkey, userid, oem, token);
    }

    public static String setPushHuaWeiTokenParams(String authkey, String userid, String oem, String token) {
        return pushToken("huawei", authkey, userid, oem, token);
    }

    public static String setPushXiaoMiTokenParams(String authkey, String userid, String oem, String token) {
        return pushToken("xiaomi", authkey, userid, oem, token);
    }

    public static String setPushVivoTokenParams(String authkey, String userid, String oem, String token) {
        return pushToken("vivo", authkey, userid, oem, token);
    }

    public static String setPushMQTTTokenParams(String authkey, String userid, String oem, String token) {
        return pushToken("mqtt", authkey, userid, oem, token);
    }

    public static String getPushFileid(String userid, String authkey, String fileid, String type) {
        return json("userid", userid, "authkey", authkey, "fileid", fileid, "type", type);
    }

    public static String getPushD1Imgurl(String userid, String fileid, String authkey) {
        return json("userid", userid, "fileid", fileid, "authkey", authkey);
    }

    public static String getLogShow(String userid, String authkey, String date, String uid) {
        return json("userid", userid, "authkey", authkey, "date", date, "uid", uid);
    }

    public static String getD1Log(String userid, String authkey, String date, String uid) {
        // Delegates rather than repeating the pairs, so the D1 log body is the getLogShow body and
        // changes with it.
        return getLogShow(userid, authkey, date, uid);
    }

    public static String setAlamDigest(String userid, String authkey, String date) {
        return json("userid", userid, "authkey", authkey, "date", date);
    }
}
