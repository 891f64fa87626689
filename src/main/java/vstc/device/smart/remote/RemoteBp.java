/*
 * Routes app-level requests (version, token, user id, name and password, local storage, messages,
 * share-code bitmaps, encryption) to a RemoteCallBack registered by smartInit, falling back to
 * ReflectionBp when none is registered or, for the getters and the bitmap, when it returns nothing
 * usable. The version, user name and password getters cache a good result in static fields and
 * return it later without asking again. The token and user id getters query on every call and only
 * record what they got. Encryption and decryption have no fallback and yield "" until smartInit
 * has run.
 */
package vstc.device.smart.remote;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

import vstc.device.smart.able.RemoteCallBack;

public class RemoteBp {
    public static String REFLECTION_CALSS = "";

    private final static String MODULE_NAME = "eye4";

    /**
     * Only the MODULE_NAME key is ever stored, so each method's containsKey check simply asks
     * whether smartInit has been called.
     */
    private static HashMap<String, RemoteCallBack> remoteMap = new HashMap<>();

    public static void smartInit(String s, RemoteCallBack callBack) {
        REFLECTION_CALSS = s;
        // Both branches leave callBack under MODULE_NAME, so a later call replaces the earlier
        // callback. A null callBack is still stored, so containsKey succeeds and the following
        // get(...) calls dereference null.
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.remove(MODULE_NAME);
            remoteMap.put(MODULE_NAME, callBack);
        } else {
            remoteMap.put(MODULE_NAME, callBack);
        }
    }

    /**
     * Placeholder starting values: "0" for the user id and "-1" for the rest. The getters treat
     * these, null and empty as "not yet known".
     */
    private static String SMART_LOGIN_SUCESS_USERID = "0";
    private static String SMART_LOGIN_SUCESS_USERNAME = "-1";
    private static String SMART_LOGIN_SUCESS_USERPWD = "-1";
    private static String SMART_LOGIN_SUCESS_TOKEN_NEW = "-1";
    private static String SMART_VERSION = "-1";

    public static String getVersion() {
        // Once a real version is cached, it is returned without consulting the callback or
        // ReflectionBp. For example, if the first call gets "5.1", later calls return "5.1" even
        // if the callback would now give another value.
        if (SMART_VERSION == null || SMART_VERSION.isEmpty() || SMART_VERSION.equals("-1")) {
            String s;
            if (remoteMap.containsKey(MODULE_NAME)) {
                s = remoteMap.get(MODULE_NAME).remoteGetVersion();
                // Only null or empty from the callback triggers the fallback. A "-1" is stored,
                // but the check above treats it as unknown, so the next call queries again.
                if (s == null || s.isEmpty()) {
                    s = ReflectionBp.getAppversion();
                    SMART_VERSION = s;
                    return s;
                } else {
                    SMART_VERSION = s;
                    return s;
                }
            } else {
                s = ReflectionBp.getAppversion();
                SMART_VERSION = s;
                return s;
            }
        } else {
            return SMART_VERSION;
        }
    }

    /**
     * There is no cache check, so the source is queried on every call. The field only records the
     * latest result.
     */
    public static String getToken() {
        String s;
        if (remoteMap.containsKey(MODULE_NAME)) {
            s = remoteMap.get(MODULE_NAME).remoteGetToken();
            // A "-1" from the callback counts as missing and falls through to ReflectionBp;
            // whatever ReflectionBp returns is kept, even if it is "-1".
            if (s == null || s.isEmpty() || s.equals("-1")) {
                s = ReflectionBp.getToken();
                SMART_LOGIN_SUCESS_TOKEN_NEW = s;
                return s;
            } else {
                SMART_LOGIN_SUCESS_TOKEN_NEW = s;
                return s;
            }
        } else {
            s = ReflectionBp.getToken();
            SMART_LOGIN_SUCESS_TOKEN_NEW = s;
            return s;
        }
    }

    public static String getUserId() {
        String s;
        if (remoteMap.containsKey(MODULE_NAME)) {
            s = remoteMap.get(MODULE_NAME).remoteGetUserId();
            // Here the placeholder is "0", so a callback returning "0" is replaced by
            // ReflectionBp's user id.
            if (s == null || s.isEmpty() || s.equals("0")) {
                s = ReflectionBp.getUserid();
                SMART_LOGIN_SUCESS_USERID = s;
                return s;
            } else {
                SMART_LOGIN_SUCESS_USERID = s;
                return s;
            }
        } else {
            s = ReflectionBp.getUserid();
            SMART_LOGIN_SUCESS_USERID = s;
            return s;
        }
    }

    public static String getUserName() {
        // Same caching rule as getVersion, except that a "-1" from the callback is also rejected
        // before caching.
        if (SMART_LOGIN_SUCESS_USERNAME == null || SMART_LOGIN_SUCESS_USERNAME.isEmpty() || SMART_LOGIN_SUCESS_USERNAME.equals("-1")) {
            String s;
            if (remoteMap.containsKey(MODULE_NAME)) {
                s = remoteMap.get(MODULE_NAME).remoteGetUserName();
                if (s == null || s.isEmpty() || s.equals("-1")) {
                    s = ReflectionBp.getUserName();
                    SMART_LOGIN_SUCESS_USERNAME = s;
                    return s;
                } else {
                    SMART_LOGIN_SUCESS_USERNAME = s;
                    return s;
                }
            } else {
                s = ReflectionBp.getUserName();
                SMART_LOGIN_SUCESS_USERNAME = s;
                return s;
            }
        } else {
            return SMART_LOGIN_SUCESS_USERNAME;
        }
    }

    public static String getUserPwd() {
        // The password follows the same cache-then-callback-then-ReflectionBp order as the user
        // name, with "-1" as its placeholder.
        if (SMART_LOGIN_SUCESS_USERPWD == null || SMART_LOGIN_SUCESS_USERPWD.isEmpty() || SMART_LOGIN_SUCESS_USERPWD.equals("-1")) {
            String s;
            if (remoteMap.containsKey(MODULE_NAME)) {
                s = remoteMap.get(MODULE_NAME).remoteGetUserPwd();
                if (s == null || s.isEmpty() || s.equals("-1")) {
                    s = ReflectionBp.getUserPwd();
                    SMART_LOGIN_SUCESS_USERPWD = s;
                    return s;
                } else {
                    SMART_LOGIN_SUCESS_USERPWD = s;
                    return s;
                }
            } else {
                s = ReflectionBp.getUserPwd();
                SMART_LOGIN_SUCESS_USERPWD = s;
                return s;
            }
        } else {
            return SMART_LOGIN_SUCESS_USERPWD;
        }
    }

    public static void saveSmartInsertTime(String uid, String time) {
        // Exactly one side handles the call: with a callback registered, ReflectionBp is never
        // invoked, even if the callback does nothing.
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.get(MODULE_NAME).saveSmartInsertTime(uid, time);
        } else {
            ReflectionBp.saveSmartInsertTime(uid, time);
        }
    }

    public static void backForConfig(Context FrogActivity) {
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.get(MODULE_NAME).backForConfig(FrogActivity);
        } else {
            ReflectionBp.backForConfig(FrogActivity);
        }
    }

    public static void delSmartDb(String uid) {
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.get(MODULE_NAME).delSmartDb(uid);
        } else {
            ReflectionBp.delSmartDb(uid);
        }
    }

    public static void delMsgInfo(String businessInfo) {
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.get(MODULE_NAME).delMsgInfo(businessInfo);
        } else {
            ReflectionBp.delMsgInfo(businessInfo);
        }
    }

    public static Bitmap getShareCodeBitmap(String id, int size) {
        if (remoteMap.containsKey(MODULE_NAME)) {
            Bitmap remoteShareCode = remoteMap.get(MODULE_NAME).getShareCodeBitmap(id, size);
            // A null bitmap from the callback causes a second attempt through ReflectionBp with
            // the same id and size.
            if (remoteShareCode == null) {
                return ReflectionBp.getShareCodeBitmap(id, size);
            }
            return remoteShareCode;
        } else {
            return ReflectionBp.getShareCodeBitmap(id, size);
        }
    }

    /**
     * @param businessInfo 业务原始数据
     * @param businessType 业务类型标识
     */
    public static void NativeCallerTransferMessage(String businessInfo, String uid, int businessType) {
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.get(MODULE_NAME).NativeCallerTransferMessage(businessInfo, uid, businessType);
        } else {
            ReflectionBp.NativeCallerTransferMessage(businessInfo, uid, businessType);
        }
    }

    /**
     * 设备信息加密数据
     *
     * @param encryptData   加密信息内容
     * @param encryptPacket 加密的数据包
     */
    public static String deviceEncryptStr(String encryptData, String encryptPacket) {
        // The callback's result is returned as is, including null. Without a callback, the result
        // is an empty string rather than a ReflectionBp call.
        if (remoteMap.containsKey(MODULE_NAME)) {
            return remoteMap.get(MODULE_NAME).remoteDeviceEncryptStr(encryptData, encryptPacket);
        }
        return "";
    }

    /**
     * 处理加密数据
     *
     * @param encryptData   加密信息内容
     * @param encryptPacket 加密的数据包
     */
    public static String deviceDecryptStr(String encryptData, String encryptPacket) {
        // Mirrors deviceEncryptStr: the result comes only from the callback, and without one the
        // result is "".
        if (remoteMap.containsKey(MODULE_NAME)) {
            return remoteMap.get(MODULE_NAME).remoteDeviceDecryptStr(encryptData, encryptPacket);
        }
        return "";
    }
}
