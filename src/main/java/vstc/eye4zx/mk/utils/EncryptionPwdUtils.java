/*
 * Keeps device passwords encrypted with the app's current key, stored in shared preferences under
 * save_device_pwd_key. It also records, per device and under the same name, which key that
 * device's password was last encrypted with. decryptPwd uses the device's recorded key, or the
 * current key if none is recorded, and returns the input unchanged when decryption yields null.
 * comparePwdKey re-encrypts a password whose recorded key differs from the current one and posts
 * it to the server. Only a 200 response updates the local database and the recorded key. The two
 * sync methods decode a server password with the current key.
 */
package vstc.eye4zx.mk.utils;

import android.content.Context;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;

/**
 * 密码加密
 */
public class EncryptionPwdUtils {
    private Context mContext;
    /**
     * Cached app-wide key. syncSystemKey reloads it from preferences before each encrypt or
     * decrypt, so a key changed elsewhere is picked up.
     */
    private String encryptionKey = "";
    private String encryptionKeyOld = "";
    private DatabaseUtil dbUtil;

    private static EncryptionPwdUtils INSTANCE;

    /**
     * Lazily creates one shared instance. The context from the first call is kept and later
     * arguments are ignored.
     */
    public static EncryptionPwdUtils getINSTANCE(Context co) {
        if (INSTANCE == null)
            INSTANCE = new EncryptionPwdUtils(co);
        return INSTANCE;
    }


    private EncryptionPwdUtils(Context context) {
        encryptionKey = MySharedPreferenceUtil.getString(context, "save_device_pwd_key", "");
        dbUtil = new DatabaseUtil(context);
        mContext = context;
    }

    private void syncSystemKey() {
        try {
            String dbEncryptionKey = MySharedPreferenceUtil.getString(mContext, "save_device_pwd_key", "");
            // Reloads only when the stored value differs from the cached one. An empty stored key
            // becomes the cached key too.
            if (!dbEncryptionKey.equals(encryptionKey)) {
                encryptionKey = MySharedPreferenceUtil.getString(mContext, "save_device_pwd_key", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param uid     key
     * @param acValue pwd
     */
    public void comparePwdKey(String uid, String acValue) {
        // Null ids and ids shorter than 10 characters are ignored.
        if (uid == null || uid.length() < 10) {
            return;
        }
        String lastVerJson = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "save_device_pwd_key");
        syncSystemKey();
        // Runs only when a current key exists and the device's recorded key differs from it, for
        // example when nothing is recorded or an older key is. The password is first decoded
        // through decryptPwd with the recorded key.
        if (!lastVerJson.equals(encryptionKey) && !"".equals(encryptionKey)) {
            encryptionPwd(uid, decryptPwd(uid, acValue));
        }
    }

    /**
     * Re-encrypts the pwd with the current key and uploads it to the server
     */
    private void encryptionPwd(final String uid, final String decodePwd) {
        // A decoded value of 32 characters or more is left as it is: no upload and no change to
        // the recorded key.
        if (decodePwd.length() >= 32) {
            return;
        }
        final String enPwd = NativeCaller.DeviceEncryptStr(decodePwd, encryptionKey);
        LogTools.debug("common", "update camera：--->server encode pwd uid=" + uid);
        long lastTimestamp = MySharedPreferenceUtil.getDeviceInformationLong(mContext, uid, "device_set_up_time");
        boolean isTop = MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, uid, "device_set_up_flag");
        JSONObject m = new JSONObject();
        try {
            m.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            m.put("did", uid);
            m.put("userid", MySharedPreferenceUtil.getString(mContext, "userid", ""));
            JSONObject infoJson;
            // camera_major and camera_minor devices get their info body from the
            // dual-authentication builder, all others from the public one. Both receive the newly
            // encrypted password.
            if (DualauthenticationData.getInstance().getPermission(uid).equals("camera_major") || DualauthenticationData.getInstance().getPermission(uid).equals("camera_minor")) {
                infoJson = PackgeDataUt.getInfoJsonDualAuthentication(mContext, uid, enPwd);
            } else {
                infoJson = PackgeDataUt.getInfoJsonPublic(mContext, uid, enPwd);
            }
            // The update also carries the sort time stamp, the top flag as "1" or "0", and the
            // stored wake-up, model, low-power, ccid and operator values.
            infoJson.put("sort", lastTimestamp+"");
            infoJson.put("isTop", isTop?"1":"0");
            infoJson.put("isAutoWakeUp",MySharedPreferenceUtil.getAutoWakeUpBoloean(mContext, uid));
            infoJson.put("model",MySharedPreferenceUtil.getModel(mContext, uid));
            infoJson.put("superLowPower", LowPowerUtils.isSupperLowpowerState(uid));
            infoJson.put("ccid",MySharedPreferenceUtil.getMobileNum(mContext,uid));
            infoJson.put("operator",MySharedPreferenceUtil.getMobileOperator(mContext,uid));
            m.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogTools.debug("common", "update camera：--->server encode pwd param, uid=" + uid);
        OkHttpHelper.L().runPost("https://api.camera-cloud.example/device/v2/update", m.toString(), new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.debug("common", "update camera：--->server encode pwd onFailure e=" + e);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("common", "update camera：--->server encode pwd onResponse code=" + code + ", json=" + json);
                // Only on HTTP 200 are the database row and the recorded key updated. Otherwise
                // both stay as they were, so the next comparePwdKey call tries again.
                if (code == 200) {
                    dbUtil.open();
                    dbUtil.updateCameraPwd(uid, enPwd);
                    dbUtil.close();
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, uid, "save_device_pwd_key", encryptionKey);
                }
            }
        });


    }

    /**
     * return decoded pwd
     */
    public String decryptPwd(String uid, String acValue) {
        // Null input gives an empty string, and so does any exception during decryption. A null
        // result from DeviceDecryptStr returns the input unchanged.
        if (acValue == null) return "";
        String lastVerJson = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "save_device_pwd_key");
        syncSystemKey();
        try {
            // With no key recorded for the device the current app key is used, otherwise the
            // recorded one.
            if (lastVerJson.equals("")) {
                String sysDecodeValue = NativeCaller.DeviceDecryptStr(acValue, encryptionKey);
                if (sysDecodeValue == null) {
                    return acValue;
                } else {
                    return sysDecodeValue;
                }
            } else {
                String decodePwd = NativeCaller.DeviceDecryptStr(acValue, lastVerJson);
                if (decodePwd == null) {
                    return acValue;
                } else {
                    return decodePwd;
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return if fail return local pwd
     */
    public String syncServerEnPwd(String uid, String serverEnpwd, String localPwd) {
        String serverPwd = "";
        syncSystemKey();
        try {
            // An exception here is treated the same as a null result.
            serverPwd = NativeCaller.DeviceDecryptStr(serverEnpwd, encryptionKey);
        } catch (Exception e) {
            serverPwd = null;
        }
        // When decoding fails, a non-empty local password wins. Otherwise the server value goes
        // through decryptPwd, which tries the device's recorded key.
        if (serverPwd == null) {
            //decodePwd
            if (localPwd == null || localPwd.equals("")) {
                return decryptPwd(uid, serverEnpwd);
            } else return localPwd;
        }
        // A successful decode records the current key as the device's key, so later decryptPwd
        // calls use it.
        MySharedPreferenceUtil.saveDeviceInformation(mContext, uid, "save_device_pwd_key", encryptionKey);
        return serverPwd;
    }

    /**
     * return pwd
     */
    public String syncServerEnPwdDualauthentication(String uid, String serverEnpwd) {
        String serverPwd = "";
        syncSystemKey();
        try {
            serverPwd = NativeCaller.DeviceDecryptStr(serverEnpwd, encryptionKey);
        } catch (Exception e) {
            serverPwd = null;
        }
        // Unlike syncServerEnPwd there is no local-password fallback; a failed decode goes
        // straight to decryptPwd.
        if (serverPwd == null) {
            //decodePwd
            return decryptPwd(uid, serverEnpwd);
        }
        MySharedPreferenceUtil.saveDeviceInformation(mContext, uid, "save_device_pwd_key", encryptionKey);
        return serverPwd;
    }
}
