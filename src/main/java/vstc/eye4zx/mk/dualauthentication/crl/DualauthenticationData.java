/*
 * Keeps each camera's security data, spread over three stores: the database through DatabaseUtil,
 * the in-memory camera data in LocalCameraData, and several SharedPreferences files, each file
 * opened by name in the method that uses it. Permission reads go to memory first and fall back to
 * the database, then reduce the result to one of three fixed strings. The lock password is
 * uploaded with the camera's name, model and password on a background thread, and it is stored
 * locally only after the server answers 200. An in-memory list of config states per camera, vuid
 * results, the camera to announce on the home screen and the cameras whose lock password needs
 * checking live in this one lazily built instance.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;

/**
 * 权限，码
 *
 */
public class DualauthenticationData {
    /**
     * Each method that uses it opens it just before its one call and closes it right after, so no
     * database connection stays open between calls.
     */
    private DatabaseUtil dbUtil = null;// 数据库表

    // 相机配置状态,检测状态
    private ArrayList<Map<String, Object>> cameraConfigMap = new ArrayList<Map<String, Object>>();

    // 私有变量
    private static volatile DualauthenticationData INS = null;// 单例对象

    /**
     * Private, so instances come only from getInstance; the database helper is built on
     * BaseApplication's context.
     */
    private DualauthenticationData() {
        dbUtil = new DatabaseUtil(BaseApplication.getContext());
    }

    /**
     * Double-checked locking: INS is volatile, so a thread that sees it non-null also sees a fully
     * built object, and the second check inside the lock stops two threads that both saw null from
     * building two instances.
     */
    public static DualauthenticationData getInstance() {
        if (INS == null) {
            synchronized (DualauthenticationData.class) {
                if (INS == null) {
                    INS = new DualauthenticationData();
                }
            }
        }
        return INS;
    }

    /**
     * 将相机的码保存到数据库
     *
     * @param camera_id
     * @param code
     */
    public void putPermissionTodb(String camera_id, String code) {
        // A null or empty id or code returns without writing, so a stored code is never replaced
        // by an empty one.
        if (camera_id == null || camera_id.isEmpty())
            return;
        if (code == null || code.isEmpty())
            return;

        if (dbUtil != null) {
            dbUtil.open();
            dbUtil.updateCameraPermission(camera_id, code);// 放到数据库
            dbUtil.close();
        }
    }

    /**
     * 将相机的码保存到本地
     *
     * @param camera_id
     * @param code
     */
    public void putPermissionToLocal(String camera_id, String code) {
        if (camera_id == null || camera_id.isEmpty())
            return;
        if (code == null || code.isEmpty())
            return;

        // Memory only; putPermissionTodb writes the database, so a caller that wants the code kept
        // in both places calls both.
        LocalCameraData.updateCameraPermission(camera_id, code);// 放到内存

    }

    /**
     * 权限由三部份组成camera_general;camera_major;camera_minor 如果没有相关数据,则返回camera_general
     *
     * @param camera_id
     * @return
     */
    public String getPermission(String camera_id) {
        if (camera_id == null || camera_id.isEmpty()){
            return "camera_general";
        }


        String permission = null;
        permission = LocalCameraData.getCameraPermission(camera_id);

        // A value read from the database is not copied into LocalCameraData, so while memory stays
        // empty each call reads the database again.
        if (permission == null || permission.isEmpty()) {// 如果没有，则去数据库中读取
            if (dbUtil != null) {
                dbUtil.open();
                permission = dbUtil.fetchAllCameraPermission(camera_id);
                dbUtil.close();
            }
        }

        // 如果有新添加,请在这里添加
        if (permission != null) {
            // The comparison is exact and case-sensitive: a stored "camera_major" gives
            // camera_major, but "CAMERA_MAJOR" or any other string falls through to
            // camera_general.
            if (permission.equals("camera_major"))
                return "camera_major";
            else if (permission.equals("camera_minor"))
                return "camera_minor";
            else
                return "camera_general";

        } else
            return "camera_general";

    }

    /**
     * 将相机的二次验证状态保存到数据库
     *
     * @param camera_id
     * @param status    0: close; 1: open
     */
    public void putDualAuthenticationStatusTodb(String camera_id, int status) {
        if (camera_id == null || camera_id.isEmpty())
            return;

        // The status is stored as given; nothing here keeps it to 0 or 1.
        if (dbUtil != null) {
            dbUtil.open();
            dbUtil.updateCameraDualAuthentication(camera_id, status);// 放到数据库
            dbUtil.close();
        }
    }

    /**
     * 将相机的状态保存到本地
     *
     * @param camera_id
     * @param status
     */
    public void putDualAuthenticationStatusToLocal(String camera_id, int status) {
        if (camera_id == null || camera_id.isEmpty())
            return;

        LocalCameraData.updateCameraDualAuthenticationStatus(camera_id, status);// 放到内存
    }

    /**
     * 开关状态;
     *
     * @param camera_id
     * @return 始终为0
     */
    public int getDualAuthenticationStatus(String camera_id) {
        // Neither the database nor LocalCameraData is read, and camera_id is ignored, so the
        // values written by the two put methods above do not reach this result.
        return 0;
    }

    /**
     * 将相机的二次验证检测p2p状态保存到本地
     *
     * @param camera_id
     * @param status
     */
    public void putDualAuthenticationCheckP2PToLocal(String camera_id,
                                                     int status) {
        if (camera_id == null || camera_id.isEmpty())
            return;

        LocalCameraData.updateCameraDualAuthenticationCheckP2P(camera_id,
                status);// 放到内存
    }

    /**
     * 0: 不检测p2p; 1: 检测p2p;
     *
     * @param camera_id
     * @return
     */
    public int getDualAuthenticationCheckP2PToLocal(String camera_id) {
        // Unlike the put method, there is no check of camera_id here; the value comes straight
        // from LocalCameraData.
        return LocalCameraData.getCameraDualAuthenticationCheckP2P(camera_id);
    }

    /**
     * 将相机的开门密码保存到数据库
     *
     * @param camera_id
     * @param pwd
     */
    public void saveLawsPwd(String camera_id, String pwd) {
        // This overload writes the database; the Context overload below writes the
        // dualauthentication_lawspwd_save preferences, and that one is what updateLawsPwdToServer
        // fills.
        if (camera_id == null || camera_id.isEmpty())
            return;
        if (pwd == null || pwd.isEmpty())
            return;

        if (dbUtil != null) {
            dbUtil.open();
            dbUtil.updateCameraLawsPwd(camera_id, pwd);// 放到数据库
            dbUtil.close();
        }

    }

    /**
     * 从数据库获取相机的开门密码
     *
     * @param camera_id
     */
    public String getLawsPwd(String camera_id) {
        // "" is returned for an empty id or when there is no database helper; otherwise whatever
        // fetchAllCameraLawsPwd returns.
        if (camera_id == null || camera_id.isEmpty())
            return "";

        String pwd = "";

        if (dbUtil != null) {
            dbUtil.open();
            pwd = dbUtil.fetchAllCameraLawsPwd(camera_id);
            dbUtil.close();
        }
        return pwd;
    }

    /**
     * Linear search of cameraConfigMap by camera_id; a null cameraId never matches.
     */
    private boolean checkCameraConfig(String cameraId) {
        if (cameraConfigMap.isEmpty())
            return false;

        String cameraId_tmp;
        for (int i = 0, size = cameraConfigMap.size(); i < size; i++) {
            Map<String, Object> map = cameraConfigMap.get(i);
            cameraId_tmp = (String) map.get("camera_id");
            if (cameraId != null && cameraId_tmp != null && cameraId.equals(cameraId_tmp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An existing entry has its status replaced, otherwise an entry is appended, so there is at
     * most one entry per non-null id. A null camera_id never matches, so each such call appends
     * another entry.
     */
    public void putCameraConfigStatus(String camera_id, int status) {
        if (checkCameraConfig(camera_id)) {
            // 如果所存在
            String cameraId_tmp;
            for (int i = 0, size = cameraConfigMap.size(); i < size; i++) {
                Map<String, Object> map = cameraConfigMap.get(i);
                cameraId_tmp = (String) map.get("camera_id");
                if (camera_id != null && cameraId_tmp != null && camera_id.equals(cameraId_tmp)) {
                    map.put("camera_status", status);
                    return;
                }
            }
        } else {
            // 如果不存在,则新建
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("camera_id", camera_id);
            map.put("camera_status", status);
            cameraConfigMap.add(map);
        }

    }

    /**
     * 0 comes back both for an unknown camera and for one stored with 0, so callers cannot tell
     * the two apart.
     */
    public int getCameraConfigStatus(String cameraId) {
        if (checkCameraConfig(cameraId)) {
            String cameraId_tmp;
            Map<String, Object> map;
            for (int i = 0; i < cameraConfigMap.size(); i++) {
                map = cameraConfigMap.get(i);
                cameraId_tmp = (String) map.get("camera_id");
                if (cameraId_tmp != null && cameraId != null && cameraId_tmp.equals(cameraId)) {
                    if (map.containsKey("camera_status"))
                        return (int) map.get("camera_status");
                    else
                        return 0;
                }
            }
            return 0;
        } else
            return 0;
    }

    /**
     * 查找状态为3的相机,找到后将其状态改为0
     *
     * @return false: 未找到; true: 已找到并重置
     */
    public boolean checkCodeConfigStatus() {
        // Only the first entry in list order with status 3 is reset per call; for entries A:3 and
        // B:3 the first call resets A and returns true, the second resets B and returns true, the
        // third returns false.
        if (cameraConfigMap.isEmpty())
            return false;

        Map<String, Object> map;
        String cameraId_tmp;
        for (int i = 0, size = cameraConfigMap.size(); i < size; i++) {
            map = cameraConfigMap.get(i);
            cameraId_tmp = (String) map.get("camera_id");
            // Every entry is created by putCameraConfigStatus with a camera_status, so the
            // unboxing cast finds a value.
            if ((int) map.get("camera_status") == 3) {
                map.put("camera_status", 0);
                return true;
            }
        }
        return false;
    }

    /*-----------------------本地临时二次验证保存-----------------------*/
    private SharedPreferences prefer;

    /**
     * 将相机的开门密码保存到本地,直到主动清除前一直有效
     *
     * @param context
     * @param camera_id
     * @param pwd
     */
    public void saveLawsPwd(Context context, String camera_id, String pwd) {
        // The prefer field only holds the file opened last; each method fetches its own file
        // first, so its earlier value never matters. commit writes synchronously on the calling
        // thread and its result is ignored.
        prefer = context.getSharedPreferences("dualauthentication_lawspwd_save",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefer.edit();
        e.putString(camera_id, pwd).commit();
    }

    /**
     * 从本地读取开门密码,保持有效,直到主动调用 clearLawsPwd();
     *
     * @param context
     * @param camera_id
     * @return
     */
    public String getLawsPwd(Context context, String camera_id) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd_save",
                Context.MODE_PRIVATE);
        // "" when no lock password was saved for the camera.
        return prefer.getString(camera_id, "");
    }

    public void clearLawsPwd(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd_save",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefer.edit();
        // Clears the lock passwords of every camera in this file, not one.
        e.clear();
        e.commit();
    }

    /*---------------------------二次验证功能设置键值保存-----------------------*/
    /**
     * 将相机的二次验证开关保存到本地,直到主动清除前一直有效
     *
     * @param context
     * @param key
     * @param pwd
     */
    public void saveDualauthenticationSetKey(Context context, String key,
                                             String pwd) {
        prefer = context.getSharedPreferences("dualauthentication_set_key",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefer.edit();
        e.putString(key, pwd).commit();
    }

    /**
     * 从本地读取二次验证开关;保持有效,直到主动调用 clear();
     *
     * @param context
     * @param key
     * @return
     */
    public String getDualauthenticationSetKey(Context context, String key) {
        prefer = context.getSharedPreferences("dualauthentication_set_key",
                Context.MODE_PRIVATE);
        // "0" when the key was never saved.
        return prefer.getString(key, "0");
    }

    public void clearDualauthenticationSetKey(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_set_key",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefer.edit();
        e.clear();
        e.commit();
    }

    /*--------------------------二次验证有没有已开锁密码------------------*/

    /**
     * 将相机的二次验证开关保存到本地,直到主动清除前一直有效
     *
     * @param context
     * @param key
     * @param pwd     true/ false
     */
    public boolean saveDualauthenticationPwdOpen(Context context,
                                                 String key, boolean pwd) {
        // This file, dualauthentication_lawspwd, is separate from dualauthentication_lawspwd_save;
        // the returned commit result is true once the value is written to storage.
        prefer = context.getSharedPreferences("dualauthentication_lawspwd",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefer.edit();
        e.putBoolean(key, pwd);
        return e.commit();
    }

    /**
     * 从本地读取二次验证开关;保持有效,直到主动调用 clear();
     *
     * @param context
     * @param key
     * @param defaltBool 默认值
     * @return true/ false
     */
    public boolean getDualauthenticationPwdOpen(Context context, String key,
                                                boolean defaltBool) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd",
                Context.MODE_PRIVATE);
        return prefer.getBoolean(key, defaltBool);
    }

    public void clearDualauthenticationPwdOpen(
            Context context) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefer.edit();
        e.clear();
        e.commit();
    }

    /*--------------------------------------------------*/
    public interface StatusCallBack {
        void success();

        /**
         * Also called when the request itself fails (onFailure), not only for a non-200 answer.
         */
        void failed();
    }

    /**
     * 将锁密码上传到服务器,成功后保存到本地
     *
     * @param mContext
     */
    public void updateLawsPwdToServer(final Context mContext, final String uid, final  String lawspwd,
                                      final StatusCallBack mStatusCallBack) {
        // The database read and request building run on a new thread, so the caller returns at
        // once and learns the outcome only through mStatusCallBack.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String encryptionPwd = "";
                // Per-device preferences give the ordering value and the pinned flag; both are
                // sent as strings, a pinned camera as "1", otherwise "0".
                long sort = MySharedPreferenceUtil.getDeviceInformationLong(
                        mContext, uid, "device_set_up_time");
                boolean isTop = MySharedPreferenceUtil
                        .getDeviceInformationBoloean(mContext, uid,
                                "device_set_up_flag");

                // If the database read throws, the error is printed and encryptionPwd stays "", so
                // getInfoJson falls back to the password in the camera list.
                try{
                    if (dbUtil != null) {
                        dbUtil.open();
                        encryptionPwd = dbUtil.fetchAllCameraPwd(uid);
                        dbUtil.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                // A JSONException only prints; whatever was filled in before it is still posted.
                JSONObject json = new JSONObject();
                try {
                    json.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                    json.put("did", uid);
                    json.put("userid",
                            MySharedPreferenceUtil.getString(mContext,
                                    "userid", ""));

                    JSONObject infoObj = getInfoJson(mContext, uid, lawspwd,
                            encryptionPwd);

                    infoObj.put("sort", sort + "");
                    infoObj.put("isTop", isTop ? "1" : "0");

                    json.put("info", infoObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LogTools.info("set",
                        "update to server did=" + uid);
                OkHttpHelper
                        .L()
                        .runPost("https://api.camera-cloud.example/device/v2/update",
                                json.toString(), new BaseCallback() {

                                    @Override
                                    public void onFailure(Request request,
                                                          Exception e) {
                                        LogTools.info(
                                                "set",
                                                "update to server onFailure e="
                                                        + e);

                                        if (mStatusCallBack != null) {
                                            mStatusCallBack.failed();
                                        }
                                    }

                                    @Override
                                    public void onResponse(int code, String json) {
                                        LogTools.info(
                                                "set",
                                                "update to server onResponse code="
                                                        + code + ", json="
                                                        + json);
                                        // The lock password is saved locally and success is
                                        // reported only for code 200. Any other code calls
                                        // failed.
                                        if (code == 200) {
                                            // The Context overload is used, so the password goes
                                            // to preferences and not to the database.
                                            saveLawsPwd(mContext, uid, lawspwd);

                                            if (mStatusCallBack != null) {
                                                mStatusCallBack.success();
                                            }
                                        } else if (mStatusCallBack != null) {
                                            mStatusCallBack.failed();
                                        }
                                    }
                                });
            }
        }).start();
    }

    /**
     * Takes the name and password from the first LocalCameraData entry whose cameraid matches;
     * with no match both stay "". The database password wins when non-empty: with encryptionPwd ""
     * and list password "abc", "abc" is sent. did must not be null, since did.equals is called on
     * it.
     */
    private JSONObject getInfoJson(Context context, String did, String pwd,
                                   String encryptionPwd) {
        String camera_pwd = "";
        String name = "";
        for (Map<String, Object> map : LocalCameraData.listItems) {
            if (did.equals((String) map.get("cameraid"))) {
                camera_pwd = (String) map.get("camera_pwd");
                name = (String) map.get("camera_name");
                break;
            }
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("model", MySharedPreferenceUtil.getModel(context, did));
            jsonObj.put("push", "1");
            jsonObj.put("name", name);
            jsonObj.put("password", pwd);
            if (encryptionPwd != null && encryptionPwd.length() > 0) {
                jsonObj.put("encryptionPwd", encryptionPwd);
            } else {
                jsonObj.put("encryptionPwd", camera_pwd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Scans every row of getPwdCamera, column 0 the id and column 1 the password, and takes the
     * first match; "" when none matches or there is no database helper. camera_id must not be
     * null. The cursor is closed before the database is.
     */
    public String getCameraPwd(String camera_id) {
        String pwd = "";
        if (dbUtil != null) {
            dbUtil.open();
            String camera_id_tmp;
            String camrea_pwd_tmp;
            Cursor cursor = dbUtil.getPwdCamera();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    camera_id_tmp = cursor.getString(0);
                    camrea_pwd_tmp = cursor.getString(1);
                    if (camera_id.equals(camera_id_tmp)) {
                        pwd = camrea_pwd_tmp;
                        break;
                    }
                }
                cursor.close();
            }
            dbUtil.close();
        }
        return pwd;
    }

    /**
     * 将相机的名称保存到数据库
     *
     * @param camera_id
     */
    public void putCameraNameTodb(String camera_id, String name) {
        if (camera_id == null || camera_id.isEmpty())
            return;
        if (name == null || name.isEmpty())
            return;

        // Without a database helper the name is silently not saved.
        if (dbUtil == null)
            return;

        dbUtil.open();
        dbUtil.updateCameraName(camera_id, name);// 放到数据库
        dbUtil.close();

    }

    /**
     * 将相机的名称保存到本地
     *
     * @param camera_id
     * @param name
     */
    public void putCameraNameToLocal(String camera_id, String name) {
        if (camera_id == null || camera_id.isEmpty())
            return;
        if (name == null || name.isEmpty())
            return;

        LocalCameraData.upDateCameraName(camera_id, name);// 放到内存

    }

    /**
     * 对需要检测p2p的二次验证设备重新启动p2p连接
     */
    public void reCheckDualauthenticationP2P(Context mContext) {
        // For each camera with major or minor permission whose check-P2P flag is 1, the flag is
        // cleared to 0 first, so one flag set leads to one restart, and then the connection is
        // restarted with the list's password. Any exception, such as a missing pppp_status failing
        // the unboxing cast, ends the loop for the remaining cameras and is only logged.
        try {
            LogTools.info("camera_config",
                    "###dualauthentication check p2p#######################");
            String did, pwd;
            int onLineStatus;
            if (LocalCameraData.listItems != null) {
                int size = LocalCameraData.listItems.size();
                Map<String, Object> map;
                for (int i = 0; i < size; i++) {
                    map = LocalCameraData.listItems.get(i);
                    did = (String) map.get("cameraid");
                    // The online state is only logged; it plays no part in choosing which cameras
                    // restart.
                    onLineStatus = (int) map.get("pppp_status");
                    if (getPermission(did) != null
                            && (getPermission(did)
                            .equals("camera_major") || getPermission(
                            did).equals("camera_minor"))) {
                        if (getDualAuthenticationCheckP2PToLocal(did) == 1) {
                            pwd = (String) map.get("camera_pwd");
                            LogTools.info(
                                    "camera_config",
                                    "###dualauthentication check p2p### did=" + did
                                            + ", dual status="
                                            + LocalCameraData
                                            .getCameraDualAuthenticationStatus(did)
                                            + ", onLineStatus=" + onLineStatus);

                            // 放到内存
                            putDualAuthenticationCheckP2PToLocal(did, 0);
                            // Written into the shared list entry itself, before the restart is
                            // started.
                            map.put("pppp_status", 0);
                            // restart
                            DualauthenticationUtils.restartPPPPAll(mContext,
                                    did, pwd);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.info("camera_config", "###dualauthentication check p2p### e="
                    + e);
        }
    }

    /**
     * 保存新的设备加密密钥,并对比二次验证设备的密码
     */
    public  void reDualauthenticationUpdatePwd(Context mContext, String keyArg1, String keyArg2) {
        // For each major or minor camera, the key NativeCaller.GetDevEncryptKey gives for the two
        // arguments is stored under save_device_pwd_key, with the same arguments every time, and
        // then that camera's password is compared through EncryptionPwdUtils. With no such camera,
        // the key is not stored at all.
        try {
            String did, pwd;
            if (LocalCameraData.listItems != null) {
                Map<String, Object> map;
                int size = LocalCameraData.listItems.size();
                for (int i = 0; i < size; i++) {
                    map = LocalCameraData.listItems.get(i);
                    did = (String) map.get("cameraid");
                    if (getPermission(did) != null
                            && (getPermission(did)
                            .equals("camera_major") || getPermission(
                            did).equals("camera_minor"))) {

                            pwd = (String) map.get("camera_pwd");
                            MySharedPreferenceUtil.putString(mContext,
                                    "save_device_pwd_key", NativeCaller.GetDevEncryptKey(keyArg1, keyArg2));

                            EncryptionPwdUtils.getINSTANCE(mContext).comparePwdKey(did, pwd);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.info("camera_config", "e=" + e);
        }
    }

    /**
     * 将相机的码保存到数据库
     */
    public void putCameraPwdTodb(String camera_id, String pwd) {
        // Unlike the other put methods, pwd is not checked, so null or "" goes through to
        // updateCameraPwd.
        if (camera_id == null || camera_id.isEmpty())
            return;
        dbUtil.open();
        dbUtil.updateCameraPwd(camera_id, pwd);
        dbUtil.close();
    }

    /**
     * 将相机加入数据库, with no WeChat push ("-1").
     */
    public void addCamera2db(String name, String did, String user, String pwd, String linktype, String push1,
                             String push2, String doorPush) {
        // No argument is checked here; all go to createCamera in the order given.
        dbUtil.open();
        dbUtil.createCamera(name, did, user, pwd, linktype, push1, push2, doorPush, "-1");
        dbUtil.close();
    }

    /**
     * The key of the signed-in account, "-1" before sign-in.
     */
    public String getAuthKey(Context context) {
        // The context is not read; the value is the static LoginData field at the time of the
        // call.
        return LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
    }

    /*-----------------------vuid的临时流水号和过期时间,直到被新的替换-----------------------*/
    public void putVuidTempUid(Context context, String vuid, String tempUid) {
        // One entry per vuid; a new id replaces the old one. The id and its time live in two files
        // written by separate calls.
        context.getSharedPreferences("dualauthentication_vuid_tempuid", Context.MODE_PRIVATE).edit()
                .putString(vuid, tempUid).commit();
    }

    /**
     * Returns "" when no temporary id was stored for this vuid.
     */
    public String getVuidTempUid(Context context, String vuid) {
        return context.getSharedPreferences("dualauthentication_vuid_tempuid", Context.MODE_PRIVATE)
                .getString(vuid, "");
    }

    public void putVuidTempTime(Context context, String vuid, long time) {
        context.getSharedPreferences("dualauthentication_vuid_temptime", Context.MODE_PRIVATE).edit()
                .putLong(vuid, time).commit();
    }

    public long getVuidTempTime(Context context, String vuid) {
        // 0 when no time was stored for the vuid.
        return context.getSharedPreferences("dualauthentication_vuid_temptime", Context.MODE_PRIVATE)
                .getLong(vuid, 0);
    }

    /**
     * 最近一次以vuid连接的结果, by vuid.
     */
    private Map<String, Integer> vuidStatus = new HashMap<String, Integer>();

    /**
     * Held in memory only, so it is lost when the process ends; a later status for the same vuid
     * replaces the earlier one.
     */
    public void saveVuidStatus(String vuid, int status) {
        vuidStatus.put(vuid, status);
    }

    /*-----------------------配置密码,直到主动清除前一直有效-----------------------*/
    public void saveRandomPwd(Context context, String camera_id, String pwd) {
        // One password per camera; clearRandomPwd removes all of them at once.
        context.getSharedPreferences("dualauthentication_random_pwd", Context.MODE_PRIVATE).edit()
                .putString(camera_id, pwd).commit();
    }

    public void clearRandomPwd(Context context) {
        context.getSharedPreferences("dualauthentication_random_pwd", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /*-----------------------添加后回到首页时提示的相机: status 0 新添加, 2 已存在, -1 无-----------------------*/
    private String cameraHomeName;
    private int cameraHomeStatus = -1;

    /**
     * Only one camera is held: a later call replaces the earlier one, so adding A with 0 and then
     * B with 2 leaves B and 2. camera_id is not stored.
     */
    public void addCameraHome(String camera_id, String name, int status) {
        cameraHomeName = name;
        cameraHomeStatus = status;
    }

    public String getCameraHomeName() {
        return cameraHomeName;
    }

    public int getCameraHomeStatus() {
        return cameraHomeStatus;
    }

    public void clearCameraHome() {
        // Resetting to -1 means there is nothing to announce until addCameraHome is called again.
        cameraHomeName = null;
        cameraHomeStatus = -1;
    }

    /*-----------------------回到首页时要检查开门密码的相机-----------------------*/
    private List<String> checkLawsUids = new ArrayList<String>();

    public void addCheckLawsUid(String camera_id) {
        // contains keeps each id at most once.
        if (!checkLawsUids.contains(camera_id))
            checkLawsUids.add(camera_id);
    }

    public List<String> getCheckLawsUid() {
        // The list itself is returned, so changes made by the caller, and clearCheckLawsUid, show
        // through it.
        return checkLawsUids;
    }

    public void clearCheckLawsUid() {
        checkLawsUids.clear();
    }
}
