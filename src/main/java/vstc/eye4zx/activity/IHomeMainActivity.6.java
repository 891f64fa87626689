package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import elle.home.database.OneDev;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.bean.CameraParamsBean;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.ACTOneByOneDB;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.net.common.NewApi;
import vstc.eye4zx.net.okhttp.FinalConstants;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.AuthReAddManager;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.LoadRemoteLib;
import vstc.eye4zx.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements
        View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener,
        SensorListActivityAllDataInterface, NVSCameraListInterface,
        UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
    public static boolean isNeed = false;

    // The name falls back in a chain: the stored username, then the qq name (default "qq"), then
    // the sina name (default "sina"), then "test". The password is used as stored and may be null.
    // Nothing is set when mContext is null.
    public void setUserPwd(OneDev oneDev) {
        if (mContext != null) {
            String mUserName = LoginData.getUserInfoPwdShare(mContext,
                    "username");
            String mPassWord = LoginData.getUserInfoPwdShare(mContext,
                    "userpwd");
            if (mUserName == null) {

                mUserName = MySharedPreferenceUtil.getString(mContext,
                        "qq_name", "qq");
            }
            if (mUserName.equals("qq")) {

                mUserName = MySharedPreferenceUtil.getString(mContext,
                        "sina_name", "sina");
            }
            if (mUserName.equals("sina")) {

                mUserName = "test";
            }
            oneDev.setCameraUserName(mUserName);
            oneDev.setCameraPassWord(mPassWord);
        }

    }

    private boolean isGetPartDate;
    private boolean getWebDataSucess;

    // ComparativeData runs only after the web fetch succeeded and a real auth key exists, meaning
    // not null and not "-1". Each step catches its own exception, so a failure in one does not
    // stop the next, and getFirstUid always runs.
    private void showCamera() {
        if (getWebDataSucess && LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null
                && !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
            try {
                ComparativeData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isGetPartDate) {
            try {
                getPartDate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getFirstUid();
    }

    private Context mContext;

    private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    // The flag becomes true as soon as any stored camera UID, read from column 2, contains "vst"
    // in any case. Otherwise it becomes false.
    private void getFirstUid() {
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllCameras();
        boolean dataExist = false;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String UID = cursor.getString(2);
                if (UID.toLowerCase().contains("vst")) {
                    dataExist = true;
                    MySharedPreferenceUtil.putBoolean(mContext,
                            Custom.firstUID, true);
                    break;
                }
            }
        }
        cursor.close();
        if (!dataExist) {
            MySharedPreferenceUtil.putBoolean(mContext,
                    Custom.firstUID, false);
        }
    }

    // Starts one background thread for each local camera that supports Rzi, so the network call
    // stays off the calling thread. Message 1 is sent only when the reply has ret == 1 and errcode
    // == 0.
    public void getPartDate() {

        int size = LocalCameraData.listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = LocalCameraData.listItems.get(i);
            final String did = (String) map.get("cameraid");
            final String camera_name = (String) map.get("camera_name");
            final String camera_pwd = (String) map.get("camera_pwd");
            if (SystemVer.isSupportRzi(did, getSystemVer(did))
                    || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String shareStr = NewApi.partShow2New(did);
                        if (shareStr != null) {
                            try {

                                JSONObject json = new JSONObject(shareStr);
                                int ret = json.optInt("ret");
                                int accErrcode = json.optInt("errcode");
                                if (ret == 1 && accErrcode == 0) {
                                    JSONArray jsonArray = json
                                            .getJSONArray("list");
                                    int length = jsonArray.length();
                                    // A non-empty list replaces the local sub-device rows of did.
                                    // An empty list only removes them.
                                    if (length != 0) {
                                        dbUtil.open();
                                        removeLocalRziDeviceData(did);
                                        for (int i = 0; i < length; i++) {
                                            JSONObject jsonObj = jsonArray
                                                    .getJSONObject(i);
                                            String name = jsonObj
                                                    .optString("name");
                                            String type = jsonObj
                                                    .optString("type");
                                            String uid = jsonObj
                                                    .optString("uid");
                                            String mac = jsonObj
                                                    .optString("mac");
                                            String mum = jsonObj.optString("mum");
                                            String libid = jsonObj.optString("libid");
                                            // Entries take one of two forms: mum "-1" with a
                                            // usable libid is stored as "m" and loaded by libid,
                                            // and libid "-1" with a usable mum is stored as "p"
                                            // and loaded by mum. The text "null" counts as
                                            // unusable as well as "-1". Other entries are skipped,
                                            // even though the old rows are already gone.
                                            if (mum.equals("-1") && !libid.equals("null") && !libid.equals("-1")) {
                                                String[] rzi_args = new String[]{
                                                        uid, name, type, "null", "m"};
                                                dbUtil.insertRZIData(rzi_args);
                                                // The second-to-last ':' segment of name is passed
                                                // as the password, so name must contain at least one
                                                // ':'. Otherwise the exception is caught below and
                                                // the remaining entries are not stored.
                                                String[] pwd = name.split(":");
                                                LoadRemoteLib.downLibMy(
                                                        uid, type,
                                                        pwd[pwd.length - 2],
                                                        libid);
                                            } else if (libid.equals("-1") && !mum.equals("-1") && !mum.equals("null")) {
                                                String[] rzi_args = new String[]{
                                                        uid, name, type, "null", "p"};
                                                dbUtil.insertRZIData(rzi_args);
                                                String[] pwd = name.split(":");
                                                LoadRemoteLib.downLib(uid, type,
                                                        pwd[pwd.length - 2],
                                                        mum);
                                            }
                                        }
                                        dbUtil.close();
                                    } else if (length == 0) {
										removeLocalRziDeviceData(
												did);
                                    }
                                    upDateDataHandler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }
    }

    private Handler upDateDataHandler;
    private ACTOneByOneDB actDB;
    private Set<String> tags;
    private Set dbCameraUID;

    // Reconciles the server list against dbCameraUID, which must hold the local UIDs before the
    // call and is used up by it. Every server did is added to tags, and every did already known
    // locally is removed from dbCameraUID. Whatever remains after the loop exists only locally and
    // is queued for deletion.
    public void ComparativeData() {
        int size = LocalCameraData.serviceData.size();
        tags.clear();
        for (int i = size - 1; i >= 0; i--) {
            Map<String, Object> map = LocalCameraData.serviceData.get(i);
            final String did = (String) map.get("cameraid");
            final String camera_name = (String) map.get("camera_name");
            final String camera_pwd = (String) map.get("camera_pwd");
            final String camera_push = (String) map.get("camera_push");
            // 判断设备权限
            String camera_permission;
            // A missing or empty camera_doublecheck gives camera_general. A value equal to userid
            // gives camera_major. Any other value gives camera_minor.
            if (map.containsKey("camera_doublecheck")) {
                String camera_doublecheck = (String) map
                        .get("camera_doublecheck");
                if (camera_doublecheck == null || camera_doublecheck.isEmpty()) {
                    camera_permission = "camera_general";
                } else {
                    if (camera_doublecheck.equals(userid)) {
                        camera_permission = "camera_major";
                    } else {
                        camera_permission = "camera_minor";
                    }
                }
            } else {
                camera_permission = "camera_general";
            }

            tags.add(did);
            if (!dbCameraUID.contains(did)) {
                LogTools.debug("common",
                        "get devices from server：server--->local,db add camera did="
                                + did + ", name=" + camera_name + ", permission="
                                + camera_permission);
                LogTools.LogWe("showDeviceName3:" + did + "," + "did:" + did
                        + "---name:" + camera_name
                        + ",status:0");
                LocalCameraData.AddCamera(camera_name, did, "admin", camera_pwd,
                        "0", "0");
                DualauthenticationData.getInstance().putPermissionToLocal(did,
                        camera_permission);
                loginDB.open();
                loginDB.insertNoInspectDid(did, 0);
                loginDB.close();
                if (isNeed) {
                    actDB.open();
                    actDB.saveChangeClientCheck(did, 0);
                    actDB.close();
                }

                Message msg = upDateDataHandler.obtainMessage();
                msg.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("cameraid", did);
                bundle.putString("camera_name", camera_name);
                bundle.putString("camera_pwd", camera_pwd);
                // The same push value fills both push slots, and door_push is always "-1" for
                // devices taken from the server.
                bundle.putString("camera_push1", camera_push);
                bundle.putString("camera_push2", camera_push);
                bundle.putString("door_push", "-1");
                bundle.putString("camera_permission", camera_permission);
                msg.setData(bundle);
                msg.sendToTarget();
                upDateDataHandler.sendEmptyMessage(1);
            } else {
                // This removal is what turns the leftover set into the deletion list below.
                dbCameraUID.remove(did);
                CameraParamsBean camera = LocalCameraData
                        .getCameraParams(did);
                String temp_name = camera.getName();
                String temp_pwd = camera.getPwd();
                // The update is sent as message 3 only when the local name and password are both
                // non-null and at least one of them differs from the server.
                if (temp_name != null && temp_pwd != null) {
                    if (!temp_name.equals(camera_name)
                            || !temp_pwd.equals(camera_pwd)) {
                        LogTools.debug(
                                "common",
                                "get devices from server：server--->local,db update name pwd did="
                                        + did + ", name=" + camera_name);
                        LocalCameraData.updateCameraInfo(did, camera_name,
                                camera_pwd);
                        LocalCameraData.UpdateCameraInfoFromNet(did,
                                camera_name, camera_pwd);
                        Message msg = upDateDataHandler.obtainMessage();
                        msg.what = 3;
                        Bundle bundle = new Bundle();
                        bundle.putString("cameraid", did);
                        bundle.putString("camera_name", camera_name);
                        bundle.putString("camera_pwd", camera_pwd);
                        bundle.putString("camera_push1", camera_push);
                        bundle.putString("camera_push2", camera_push);
                        bundle.putString("door_push", "-1");
                        msg.setData(bundle);
                        msg.sendToTarget();
                        upDateDataHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
        // ---------需要删除的uid----------
        if (dbCameraUID.size() != 0) {
            for (Iterator iterator = dbCameraUID.iterator(); iterator
                    .hasNext(); ) {
                String did = (String) iterator.next();// 需要删除的
                Message msg = upDateDataHandler.obtainMessage();
                msg.obj = did;
                msg.what = 5;
                LogTools.debug("common",
                        "get devices from server：server--->delete local camera did="
                                + did);
                msg.sendToTarget();
            }
        }
        // Messages sent from this thread reach the handler in order, so this 0 arrives after the
        // 3, 4 and 5 messages above.
        upDateDataHandler.sendEmptyMessage(0);
    }

    private LoginTokenDB loginDB;

    // Records the login type, clears the sina and qq stores and blanks the saved password. Each
    // commit writes synchronously before the next step.
    private void saveLoginType(String type) {
        SharedPreferences xSp = mContext.getSharedPreferences("login_type", 0);
        xSp.edit().putString("login_type", type).commit();
        SharedPreferences sp = mContext.getSharedPreferences("sinaInfo", 0);
        sp.edit().clear().commit();
        sp = mContext.getSharedPreferences("qq_username", 0);
        sp.edit().clear().commit();
        sp = mContext.getSharedPreferences("userinfo", 0);
        sp.edit().putString("userpwd", "").commit();
    }

    /**
     * 发送CGI指令
     */
    private void sendCGi(final String did, final String str) {
        // A reboot preference of "1" for did selects PPPPUserSettingNew. Any other value selects
        // PPPPUserSetting.
        boolean isOpen = MySharedPreferenceUtil.getReboot(mContext, did)
                .equals("1") ? true : false;
        if (isOpen) {
            NativeCaller.PPPPUserSettingNew(did, "", "", "", "", "admin", str);
        } else {
            NativeCaller.PPPPUserSetting(did, "", "", "", "", "admin", str);
        }
    }

    private DatabaseUtil dbUtil;
    private String userid;

    @Override
    public void CallBack_SetSystemParamsResult(String did, int paramType,
                                               int paramResult) {
        // Acts only when the voice password flag for did is 2.
        if (ApManager.getInstance().getVoicePwdFlag(did) == 2) {
            LogTools.debug("ap", "(4)callback：----------restart----------did="
                    + did + ", result=" + paramResult);
            if (paramResult == 1) {
                // On success the device is rebooted unless its reboot preference is "1". It is
                // then reconnected with the locally stored password.
                if (!MySharedPreferenceUtil.getReboot(this, did)
                        .equals("1"))
                    NativeCaller.PPPPRebootDevice(did);
                String pwd = LocalCameraData.getCameraPwd(did);
                LogTools.debug("ap", "(4)callback：----------restart----------did="
                        + did);
                DualauthenticationUtils.ap_pwdwrong_reConnect(mContext,
                        did, pwd);
            }
            // The flag is reset to -1 whatever the result, so a later callback for the same did
            // does nothing here.
            ApManager.getInstance().putVoicePwdStatus(did, -1);
        }
    }

    private boolean personContain;

    // Maps the raw param to a display status. A did on the person list becomes 20, and a type 5
    // with -2, -3 or -4 becomes 8. For example, type 5 with param -3 for a did not on the list
    // passes 8 to threadNotifyPPPMsg but is not stored.
    @Override
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        LogTools.debug("103set common status", "------1----setPPPPMsgNotifyData did="
                + did + ", type=" + type + ", param=" + param);
        if (LocalCameraData.CheckCameraID(did))
            return;

        int status;

        personContain = false;
        status = param;
        if (FinalConstants.personUidLists != null
                && FinalConstants.personUidLists.size() > 0) {
            for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
                if (FinalConstants.personUidLists.get(i).equals(did))
                    personContain = true;
            }
            if (personContain) {
                status = 20;
            }
        }
        if ((type == 5) && (status == -2 || status == -3 || status == -4))
            status = 8;

        // This test reads param, not status, so -8 still yields 103 for a did on the person list.
        // The device is queued for re-adding, and no notify thread is started for it.
        if (type == 5 && param == -8) {
            AuthReAddManager.init().add(did);
            DualauthenticationUtils.stopPPPPAuto(did);
            status = 103;
        }

        // Status is never stored for types 1 and 5.
        if ((type != 1) && (type != 5))
            LocalCameraData.upDateCameraStatus(did, status);
        if (type != 5 || param != -8)
            threadNotifyPPPMsg(did, type, status);
    }

    // Works like setPPPPMsgNotifyData, but status is stored and notified under vuid while the
    // person list is matched against did.
    @Override
    public void setPPPPMsgNotifyDataVuid(String vuid, String did, int type, long param) {
        LogTools.debug("103set common status", "------1----setPPPPMsgNotifyDataVuid vuid:" + vuid + ", did=" + did + ", type=" + type + ", param=" + param);

        if (LocalCameraData.CheckCameraID(vuid))
            return;

        int status;

        // Type 8 carries no status. It only records the vuid-to-did mapping and its time value,
        // then returns.
        if (type == 8) {
            DualauthenticationData.getInstance().putVuidTempUid(mContext, vuid, did);
            DualauthenticationData.getInstance().putVuidTempTime(mContext, vuid, param);
            return;
        }

        personContain = false;
        status = (int) param;
        if (FinalConstants.personUidLists != null
                && FinalConstants.personUidLists.size() > 0) {
            for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
                if (FinalConstants.personUidLists.get(i).equals(did))
                    personContain = true;
            }
            if (personContain) {
                status = 20;
            }
        }
        // Unlike the did variant, this also rewrites type to 0. For example, type 5 with param -2
        // is stored and notified as type 0 with status 8.
        if ((type == 5) && (status == -2 || status == -3 || status == -4)) {
            type = 0;
            status = 8;
        }

        // Both did and vuid are queued for re-adding, but automatic connection is stopped only for
        // did.
        if (type == 5 && param == -8) {
            AuthReAddManager.init().add(did);
            AuthReAddManager.init().add(vuid);
            DualauthenticationUtils.stopPPPPAuto(did);
            status = 103;
        }

        if ((type != 1) && (type != 5))
            LocalCameraData.upDateCameraStatus(vuid, status);
        if (type != 5 || param != -8L)
            threadNotifyPPPMsg(vuid, type, status);
    }
}
