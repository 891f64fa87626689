/*
 * Keeps a per-device table of pending password-sync or dual-authentication jobs and moves each one
 * forward as native P2P and CGI callbacks arrive. The flow starts with checkBind or
 * msgBindService, which binds BridgeService and registers the inner callback object. addUidMap
 * then queues a device. Each callback from BridgeService is checked against the table and passed
 * as a pwdSync or openDual task to a shared thread pool, or handled in place for CGI results. A
 * finished device has its password stored in memory and in the database, and it is registered with
 * the cloud through uploadServer. That call deletes the device and adds it again once if the add
 * is rejected with 403 or 550. The table is guarded by the singleton's monitor through its
 * synchronized accessors, because callbacks and pool tasks run on other threads.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utilss.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;

/**
 * Process-wide singleton. Device entries live in statusMap, keyed by did or vuid; each entry is a
 * map that holds the KEY_* fields written by addUidMap.
 */
public class DualauthenticationLocalManager {

    /**
     * Job kinds stored under KEY_CMD; they pick pwdSync or openDual for a device's callbacks.
     * CMD_ERROR has the same value that getUidMapCmd returns for a missing entry.
     */
    public static final int CMD_PWD_SYNC  = 0;
    public static final int CMD_OPEN_DUAL = 1;
    public static final int CMD_ERROR     = -1;

    /**
     * Set by checkBind so later checkBind calls made while the binding is still pending do not
     * rebind; msgUnBindService clears it.
     */
    private boolean isCheckBind = false;
    private DatabaseUtil dbUtil = null;

    /**
     * CheckTimerTask 的超时时间(秒)
     */
    private final int COMMON_TIMEOUT = 15 * 3 + 16;
    /**
     * Tick counter for CheckTimerTask. Together with COMMON_TIMEOUT (15 * 3 + 16 = 61), it stops
     * the one-second task on its 62nd run, about 61 seconds after setListen scheduled it.
     */
    private int COUNT = 0;

    /**
     * 连接字段map中的key
     */
    private final String KEY_PWD       = "pwd";
    /**
     * Field names inside each statusMap entry; addUidMap always writes all seven, so the update*
     * helpers, which only replace keys that are already there, act on every live entry.
     */
    private final String KEY_TEMP_UID  = "tempUid";
    private final String KEY_TEMP_TIME = "tempTime";
    private final String KEY_IS_DUAL   = "isDual";
    private final String KEY_COUNT     = "count";
    private final String KEY_CMD       = "cmd";
    private final String KEY_START     = "start";

    /**
     * Set only in onServiceConnected, so between bindService and that callback it is null while
     * MSG is not. checkBind uses this pair to tell that a binding is still in progress.
     */
    private BridgeService mBridgeService;
    private boolean isBound = false;
    /**
     * Callback object handed to BridgeService; it is recreated on every bind, because
     * msgUnBindService drops it.
     */
    private dualauthenticationLocalMsg MSG;
    /**
     * Stored by setListen and cleared by msgUnBindService, so setListen has to be called after any
     * bind to keep a listener.
     */
    private dualauthenticationLocalCallBack mListen;


    /**
     * Owned by setListen, which replaces both the timer and its task each time; msgUnBindService
     * cancels both.
     */
    private Timer timer1;//基本超时机制
    private CheckTimerTask mcheckTimerTask;//TimeTask工作内容

    //map<did, 状态字段>
    private HashMap<String, Map<String, Object>> statusMap = new HashMap<>();

    //已删除并重新添加过一次的设备
    private final Set<String> retriedDids = Collections.synchronizedSet(new HashSet<String>());

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile DualauthenticationLocalManager instance = null;

    private DualauthenticationLocalManager() {

    }

    /**
     * First check without the lock for speed, second check under the class lock so two racing
     * threads still create only one instance.
     */
    public static DualauthenticationLocalManager getInstance() {
        if (instance == null) {
            synchronized (DualauthenticationLocalManager.class) {
                if (instance == null) {
                    instance = new DualauthenticationLocalManager();
                }
            }
        }
        return instance;
    }


    /**
     * 绑定BridgeService,注册双鉴权管理器
     */
    public void msgBindService() {
        // Tears down any previous binding first. This also clears MSG, dbUtil, the listener and
        // the timer, so a second bind never leaves two connections registered.
        msgUnBindService();
        if (MSG == null) {
            MSG = new dualauthenticationLocalMsg();
        }
        // Any devices queued with addUidMap before this bind are dropped here, so queue devices
        // after binding.
        clearUidMap();
        if (dbUtil == null) {
            dbUtil = new DatabaseUtil(BaseApplication.getContext());
        }
        Intent regIntent = new Intent();
        regIntent.setClass(BaseApplication.getContext(), BridgeService.class);
        // The connection is established asynchronously; MSG reaches BridgeService only when
        // onServiceConnected runs, so callbacks that arrive before then are not seen.
        isBound = BaseApplication.getContext().bindService(regIntent, cameraServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 注销双鉴权管理器
     */
    public void msgUnBindService() {
        if (MSG != null) {
            MSG = null;
        }
        if (dbUtil != null) {
            dbUtil = null;
        }
        // Lets the next checkBind bind again after a teardown.
        isCheckBind = false;
        this.mListen = null;
        clearUidMap();
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        // The callback is detached from BridgeService before unbinding, so no further
        // notifications reach this manager. A binding still waiting for onServiceConnected is
        // undone as well.
        if (mBridgeService != null) {
            mBridgeService.setDualauthenticationLocalManager(null);
            mBridgeService = null;
        }
        if (isBound) {
            BaseApplication.getContext().unbindService(cameraServiceConn);
            isBound = false;
        }
    }

    /**
     * 确保已调用msgBindService()方法
     */
    public DualauthenticationLocalManager checkBind() {
        // Binds only when the service or the callback object is missing and no earlier checkBind
        // has started a bind. A pending bind therefore is not restarted. dbUtil is recreated in
        // any case, because msgUnBindService clears it.
        if ((MSG == null || mBridgeService == null) && !isCheckBind) {
            msgBindService();
        }
        if (dbUtil == null) {
            dbUtil = new DatabaseUtil(BaseApplication.getContext());
        }
        // Stays true until msgUnBindService, so repeated checkBind calls cost nothing once a bind
        // is under way.
        isCheckBind = true;
        return instance;
    }

    /**
     * Listener shape for password, temporary-vuid and status updates; no method of this manager
     * calls these in the shown code.
     */
    public interface dualauthenticationLocalCallBack {
        void updateDualauthenticationPwd(String did, String pwd);

        void updateVuidTime(String did, String tempUid, long tempValue);

        void updateStatus(String did, int status);
    }

    /**
     * Restarts the timeout clock: the old task and timer are cancelled, COUNT is reset to zero,
     * and a fresh task is scheduled, so each call gives a full 61-second window.
     */
    public DualauthenticationLocalManager setListen(dualauthenticationLocalCallBack listen) {
        try {
            this.mListen = listen;
            if (mcheckTimerTask != null) {
                mcheckTimerTask.cancel();
                mcheckTimerTask = null;
            }
            if (timer1 != null) {
                timer1.cancel();
                timer1 = null;
            }
            COUNT = 0;
            if (timer1 == null) {
                timer1 = new Timer();
            }
            mcheckTimerTask = new CheckTimerTask();
            // First run at delay 0, then every 1000 ms; COUNT reaches 62 at about the 61 s tick,
            // and the task cancels itself there.
            timer1.schedule(mcheckTimerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }


    /**
     * 重启p2p
     *
     * @param context
     * @param cameraId
     */
    public void resetPPPP(Context context, String cameraId, String cameraPwd) {
        LogTools.debug("common", "p2p(pwd sync) ：***restart p2p*** uid=" + cameraId);

        // When the password is the fixed value 888888, the globally saved password under
        // save_device_pwd_key is copied into this device's own preference entry before the P2P
        // restart.
        if ("888888".equals(cameraPwd)) {
            String value = MySharedPreferenceUtil.getString(context, "save_device_pwd_key", "");
            MySharedPreferenceUtil.saveDeviceInformation(context, cameraId, "save_device_pwd_key", value);
        }
        // Restarts the P2P session for a plain device id; the vuid variant below keys the copied
        // preference by vuid instead.
        DualauthenticationUtils.restartPPPP(context, cameraId, cameraPwd);
    }

    /**
     * 重启vuid p2p
     *
     * @param context
     * @param cameraId
     */
    public void resetPPPP(Context context, String cameraId, String cameraPwd, String vuid, long time) {
        LogTools.debug("common", "p2p(pwd sync) ：***restart p2p*** vuid=" + vuid + ", uid=" + cameraId + ", timestamp=" + time);

        if ("888888".equals(cameraPwd)) {
            String value = MySharedPreferenceUtil.getString(context, "save_device_pwd_key", "");
            MySharedPreferenceUtil.saveDeviceInformation(context, vuid, "save_device_pwd_key", value);
        }
        DualauthenticationUtils.restartPPPPVuid(context, cameraId, cameraPwd, vuid, time);
    }

    /**
     * 恢复成原密码(从内存中根据CameraId取密码)，恢复p2p
     *
     * @param mContext
     * @param cameraId
     */
    public void revertPPPP(Context mContext, String cameraId) {
        // Takes the password kept in LocalCameraData, so the restart uses the device's previous
        // credentials instead of the one in the job entry.
        String localCameraPwd = LocalCameraData.getCameraPwd(cameraId);

        LogTools.debug("common", "p2p(pwd sync) ：***revert p2p*** uid=" + cameraId);
        MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), cameraId, "save_device_pwd_key");
        DualauthenticationUtils.restartPPPPAll(mContext, cameraId, localCameraPwd);
    }

    /**
     * 用给定密码重启p2p
     *
     * @param mContext
     * @param uid
     */
    public void successPPPP(Context mContext, String uid, String pwd) {

        LogTools.debug("common", "p2p(pwd sync) ：***success p2p*** uid=" + uid);
        // Drops this device's saved save_device_pwd_key entry before restarting with the confirmed
        // password, so a later resetPPPP cannot carry stale data over.
        MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), uid, "save_device_pwd_key");
        DualauthenticationUtils.restartPPPPAll(mContext, uid, pwd);
    }

    /**
     * Queues or replaces a device job. A null uid is ignored, and an open-dual job is ignored
     * while the phone is in AP setup mode. An existing entry is replaced whole, so a second call
     * with the same uid resets KEY_IS_DUAL to false and overwrites count, cmd and start.
     */
    public synchronized DualauthenticationLocalManager addUidMap(String uid, String pwd, String tempUid, long tempTime, int count, int cmd, boolean start) {
        if (uid == null) return instance;
        if (cmd == CMD_OPEN_DUAL) {
            // AP setup mode is checked only for CMD_OPEN_DUAL; password-sync jobs are queued in
            // any network mode.
            if (DualauthenticationUtils.netAp(BaseApplication.getContext())) {//判断是否属于ap配网模式
                return instance;
            }
        }
        // Both branches build the same fresh entry; the remove only makes the replacement
        // explicit.
        if (statusMap.containsKey(uid)) {//删除该条数据,重新添加
            statusMap.remove(uid);
            HashMap<String, Object> map = new HashMap<>();
            map.put(KEY_COUNT, count);
            map.put(KEY_PWD, pwd);
            map.put(KEY_TEMP_UID, tempUid);
            map.put(KEY_TEMP_TIME, tempTime);
            map.put(KEY_IS_DUAL, false);
            map.put(KEY_CMD, cmd);
            map.put(KEY_START, start);
            statusMap.put(uid, map);
        } else {//添加新数据
            HashMap<String, Object> map = new HashMap<>();
            map.put(KEY_COUNT, count);
            map.put(KEY_PWD, pwd);
            map.put(KEY_TEMP_UID, tempUid);
            map.put(KEY_TEMP_TIME, tempTime);
            map.put(KEY_IS_DUAL, false);
            map.put(KEY_CMD, cmd);
            map.put(KEY_START, start);
            statusMap.put(uid, map);
        }
        LogTools.debug("common", "map：***add*** uid=" + uid + ", statusMap=" + statusMap);
        return instance;
    }

    /**
     * Every statusMap accessor is synchronized on the singleton. Separate calls take the lock
     * separately, so an entry removed by another thread between two calls makes the later getters
     * return their defaults.
     */
    private synchronized boolean checkUidMap(String uid) {
        if (uid == null) return false;
        return statusMap.containsKey(uid);
    }

    /**
     * A job is processed only when its entry was added with start true. If the entry is absent,
     * this returns false, so callbacks for unknown devices are ignored.
     */
    private synchronized boolean getUidMapStart(String uid) {
        if (uid == null) return false;
        boolean start = false;
        if (statusMap.containsKey(uid)) {
            HashMap<String, Object> map = (HashMap<String, Object>) statusMap.get(uid);
            if (map.containsKey(KEY_START)) {
                start = (boolean) map.get(KEY_START);
            }
        }
        return start;
    }

    private synchronized void updateUidMapStart(String uid, boolean start) {
        if (uid == null) return;
        if (statusMap.containsKey(uid)) {
            HashMap<String, Object> map = (HashMap<String, Object>) statusMap.get(uid);
            if (map.containsKey(KEY_START)) {
                map.remove(KEY_START);
                map.put(KEY_START, start);
            }
        }
    }

    /**
     * Returns -1, the value of CMD_ERROR, for a null uid or a missing entry, so callers fall
     * through both command branches.
     */
    public synchronized int getUidMapCmd(String uid) {
        if (uid == null) return -1;
        int cmd = -1;
        if (statusMap.containsKey(uid)) {
            HashMap<String, Object> map = (HashMap<String, Object>) statusMap.get(uid);
            if (map.containsKey(KEY_CMD)) {
                cmd = (int) map.get(KEY_CMD);
            }
        }
        return cmd;
    }

    /**
     * Falls back to 888888 for a null uid or a missing entry. An entry created with a null
     * password returns null, so callers check for null as well as empty.
     */
    private synchronized String getUidMapPwd(String uid) {
        if (uid == null) return "888888";
        String pwd = "888888";
        if (statusMap.containsKey(uid)) {
            HashMap<String, Object> map = (HashMap<String, Object>) statusMap.get(uid);
            if (map.containsKey(KEY_PWD)) {
                pwd = (String) map.get(KEY_PWD);
            }
        }
        return pwd;
    }

    /**
     * Replaces the password only inside an existing entry; for an unknown uid nothing is stored.
     */
    private synchronized void updateUidMapPwd(String uid, String pwd) {
        if (uid == null) return;
        if (statusMap.containsKey(uid)) {
            HashMap<String, Object> map = (HashMap<String, Object>) statusMap.get(uid);
            if (map.containsKey(KEY_PWD)) {
                map.remove(KEY_PWD);
                map.put(KEY_PWD, pwd);
            }
        }
    }

    /**
     * Defaults to false for missing entries; pwdSync reads this flag on the online status to
     * decide whether to send the CGI password change.
     */
    private synchronized boolean getUidMapDualauthentication(String uid) {
        if (uid == null) return false;
        boolean isDual = false;
        if (statusMap.containsKey(uid)) {
            HashMap<String, Object> map = (HashMap<String, Object>) statusMap.get(uid);
            if (map.containsKey(KEY_IS_DUAL)) {
                isDual = (Boolean) map.get(KEY_IS_DUAL);
            }
        }
        return isDual;
    }

    private synchronized void updateUidMapDualauthentication(String uid, boolean isDual) {
        if (uid == null) return;
        if (statusMap.containsKey(uid)) {
            HashMap<String, Object> map = (HashMap<String, Object>) statusMap.get(uid);
            if (map.containsKey(KEY_IS_DUAL)) {
                map.remove(KEY_IS_DUAL);
                map.put(KEY_IS_DUAL, isDual);
            }
        }
    }

    /**
     * Logs the remaining table after every attempt, including when the uid had no entry.
     */
    private synchronized void removeUidMap(String uid) {
        if (uid == null) return;
        if (statusMap.containsKey(uid)) {
            statusMap.remove(uid);
        }
        LogTools.debug("common", "map：***remove*** uid=" + uid + ", statusMap=" + statusMap);
    }

    /**
     * Used on bind and unbind; it drops every pending job at once.
     */
    private synchronized void clearUidMap() {
        statusMap.clear();
    }

    /**
     * 利用cgi密码同步
     *
     * @param did
     * @param pwd
     */
    private void sendCGi(String did, String pwd) {
        // Reads the device's reboot flag. When the flag is "1", the New variant of the
        // user-setting call is used, and CallBack_SetSystemParamsResult then skips the explicit
        // reboot for that device.
        String reboot = MySharedPreferenceUtil.getReboot(BaseApplication.getContext(), did);
        LogTools.debug("common", "cgi(pwd sync) (2)：send cgi did=" + did + ", reboot=" + reboot);
        // Sets the admin user's password with the given value; the outcome arrives later as
        // CallBack_SetSystemParamsResult.
        if (reboot.equals("1"))
            NativeCaller.PPPPUserSettingNew(did, "", "", "", "", "admin", pwd);
        else
            NativeCaller.PPPPUserSetting(did, "", "", "", "", "admin", pwd);
    }

    /**
     * 在启动cgi检测后要判断当前设备是否开启双鉴权
     */
    private boolean checkDual(String did, String dualAuthentication) {
        // Returns true only when the device still has a job entry, the phone is not in AP setup
        // mode, and the reported value is exactly "0". For every other value, including null, the
        // entry is removed, so each status report ends the open-dual attempt unless it returns
        // true.
        if (did == null) return false;
        if (!checkUidMap(did)) return false;
        if (DualauthenticationUtils.netAp(BaseApplication.getContext())) {//判断是否属于ap配网模式
            //移出双鉴权管理器
            removeUidMap(did);
            return false;
        }
        LogTools.debug("common", "cgi(open dual) (2)：check dualauthentication uid=" + did + ", dualAuthentication=" + dualAuthentication);
        // Example: "0" gives true and the caller enables dual authentication; "1" or "-1" removes
        // the entry and gives false.
        if (dualAuthentication != null && !dualAuthentication.equals("-1") && dualAuthentication.equals("0")) {//代表未启动鉴权
            return true;
        }
        removeUidMap(did);
        return false;
    }

    /**
     * 开启双鉴权
     *
     * @param did
     * @param pwd
     */
    private void enDual(String did, String pwd) {
        LogTools.debug("common", "p2p(open dual) (3)：en dualauthentication did=" + did);
        // Passes the token from DualauthenticationUtils with the password; the native result comes
        // back through the P2P status callbacks.
        NativeCaller.EnableDualAuthentication(did, pwd, DualauthenticationUtils.getUrlToken(BaseApplication.getContext()));
    }

    private void uploadServer(final String did, final String pwd, final boolean isDualauthentication) {
        // Runs on its own thread because it sleeps and does database and preference work. The HTTP
        // callbacks below may fire on other threads, which is why retriedDids is a synchronized
        // set.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Waits one second before registering; an interrupt only logs and continues.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                final String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
                String cameraName = LocalCameraData.getCameraName(did);
                String cameraModel = MySharedPreferenceUtil.getModel(BaseApplication.getContext(), did);
                LogTools.debug("common", "add camera：--->server did=" + did + ", name=" + cameraName + ", model=" + cameraModel + ", isDualauthentication=" + isDualauthentication);
                // The job is finished once registration starts: the device leaves the low-power
                // list and its table entry is removed, even if the server call later fails.
                LocalCameraData.LowerPowerDevices.remove(did);
                removeUidMap(did);
                ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, cameraName, did, pwd, "0", cameraModel);

                // Same token for the add and, on 403/550, for the delete.
                final String token = DualauthenticationData.getInstance().getAuthKey(BaseApplication.getContext());
                final String rParams;
                // Both paths store the password in memory and in the database. The dual path also
                // grants local admin permission and sends the password as the last parameter while
                // passing an empty string in the position the common path uses for it.
                if (isDualauthentication) {//双鉴权添加
                    LocalCameraData.updateCameraPwd(did, pwd);//记录密码
                    dbUtil.open();
                    dbUtil.updateCameraPwd(did, pwd);//记录密码
                    dbUtil.close();

                    DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");//管理员权限
                    DualauthenticationData.getInstance().putPermissionTodb(did, "camera_major");//管理员权限，保存到数据库
                    rParams = ParamsForm.getAddV2DeviceParamsDual(token, userid, cameraName, did, "", "0", userid, cameraModel, pwd);
                }
                else {//普通添加
                    LocalCameraData.updateCameraPwd(did, pwd);
                    dbUtil.open();
                    dbUtil.updateCameraPwd(did, pwd);
                    dbUtil.close();

                    rParams = ParamsForm.getAddV2DeviceParamsCommon(token, userid, cameraName, did, pwd, "0", userid, cameraModel);
                }

                LogTools.debug("common", "add camera：--->server");
                // Registration result decides what happens next: 200 finishes the device, 403 and
                // 550 trigger one delete and re-add, and any other code ends the chain.
                OkHttpHelper.L().runPost("https://api.device-cloud.example/device/v2/add", rParams, new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        LogTools.debug("common", "add camera：--->server onFailure e=" + e);
                        // A network failure ends the chain and clears the retry mark, so a later
                        // independent upload can retry again.
                        retriedDids.remove(did);
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        LogTools.debug("common", "add camera：--->server onResponse code=" + code + ", json=" + json);
                        // The mark is taken and removed in one step. It is true only for the
                        // second add of a chain, because the first 403/550 adds the did before
                        // calling delete. Example: add gives 403 → mark added → delete gives 200 →
                        // add again gives 403 → remove returns true → stop.
                        final boolean retried = retriedDids.remove(did);
                        switch (code) {
                            case 200:
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String device_mark = jsonObject.optString("device_mark");
                                    String activation_time = jsonObject.optString("activation_time");
                                    MySharedPreferenceUtil.saveActivationTime(BaseApplication.getContext(), did, activation_time);
                                    MySharedPreferenceUtil.saveDeviceMark(BaseApplication.getContext(), userid, device_mark);//保存开关推送的设备码
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Dual authentication is switched on in the device only after the
                                // server accepted the add, so a rejected add leaves the device
                                // unchanged.
                                if (isDualauthentication) {
                                    enDual(did, pwd);
                                }

                                // Clears the pending-push flag and the per-device saved password,
                                // both of which are only needed while the device is unregistered.
                                MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, false);
                                MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");

                                // The key comparison runs on a separate thread so the HTTP
                                // callback returns at once.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        EncryptionPwdUtils.getINSTANCE(BaseApplication.getContext()).comparePwdKey(did, pwd);
                                    }
                                }.start();

                                break;
                            case 403://删除后重新添加
                            case 550:
                                // 403 and 550 delete the device on the server and then repeat the
                                // whole add once, including its one-second wait. The repeat happens
                                // when delete answers 200, 550 or 404; 401 or any other code stops
                                // here.
                                if (retried) {
                                    break;
                                }
                                // Marked before the delete, so the nested uploadServer sees the
                                // mark and cannot start a second delete.
                                retriedDids.add(did);
                                final String rParams = ParamsForm.getdeleteDeviceParams(token, userid, "0", did);
                                LogTools.debug("common", "delete camera：--->server");
                                OkHttpHelper.L().runPost("https://api.device-cloud.example/device/delete", rParams, new BaseCallback() {
                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        LogTools.debug("common", "delete camera：--->server onFailure e=" + e);
                                        retriedDids.remove(did);
                                    }

                                    @Override
                                    public void onResponse(int code, String json) {
                                        LogTools.debug("common", "delete camera：--->server onResponse code=" + code + ", json=" + json);
                                        switch (code) {
                                            case 200:
                                                // 200, 550 and 404 all lead to the same full
                                                // uploadServer call, which sleeps again and removes
                                                // the device from the table again; the mark stays
                                                // set for the inner add to consume.
                                                uploadServer(did, pwd, isDualauthentication);
                                                break;
                                            case 550:
                                                uploadServer(did, pwd, isDualauthentication);
                                                break;
                                            case 401://token失效
                                                retriedDids.remove(did);
                                                break;
                                            case 404:
                                                uploadServer(did, pwd, isDualauthentication);
                                                break;
                                            default:
                                                retriedDids.remove(did);
                                                break;
                                        }
                                    }
                                });

                                break;
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Task for CMD_OPEN_DUAL jobs. msgType 5 carries dual-authentication results, msgType 0 and 7
     * carry session status, and msgType 8 carries a temporary vuid and time. Branches that only
     * log leave the entry in place, so a later callback can still finish the job.
     */
    class openDual implements Runnable {
        private String did;
        private long tempTime;
        private String tempUid;
        private int msgType;
        private int dualAuthentication;

        public openDual(String did, int msgType, int dualAuthentication) {
            this.did = did;
            this.msgType = msgType;
            this.dualAuthentication = dualAuthentication;
        }

        /**
         * Constructor for msgType 8. For vuid callbacks the dispatcher passes the vuid as did, the
         * reported did as tempUid and the long param as tempTime.
         */
        public openDual(String did, String tempUid, long tempTime, int msgType) {
            this.did = did;
            this.tempUid = tempUid;
            this.tempTime = tempTime;
            this.msgType = msgType;
        }

        @Override
        public void run() {
            // For codes 1, 2 and -1000, the device is finished in the same way: take the queued
            // password, drop the entry, store the password, grant admin permission, clear the
            // saved key, and upload with dual set to true.
            if (msgType == 5) {
                if (dualAuthentication == 0) {
                    LogTools.debug("common", "p2p(open dual)：---dualauthentication open--- did=" + did);
                } else if (dualAuthentication == 1) {//已经开启双鉴权
                    LogTools.debug("common", "p2p(open dual)：---dualauthentication have open--- did=" + did);
                    // Read before removeUidMap; once the entry is gone, this would return the
                    // 888888 default instead.
                    String pwd = getUidMapPwd(did);

                    LocalCameraData.LowerPowerDevices.remove(did);
                    removeUidMap(did);
                    LocalCameraData.updateCameraPwd(did, pwd);
                    dbUtil.open();
                    dbUtil.updateCameraPwd(did, pwd);
                    dbUtil.close();

                    DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");//双鉴权管理员
                    DualauthenticationData.getInstance().putPermissionTodb(did, "camera_major");//管理员权限，保存到数据库

                    MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");
                    uploadServer(did, pwd, true);

                } else if (dualAuthentication == 2) {//已经开启双鉴权,用户名admin,但是没有更改过密码
                    LogTools.debug("common", "p2p(open dual)：---dualauthentication have open and lawpwd--- did=" + did);


                    String pwd = getUidMapPwd(did);

                    LocalCameraData.LowerPowerDevices.remove(did);
                    removeUidMap(did);
                    LocalCameraData.updateCameraPwd(did, pwd);
                    dbUtil.open();
                    dbUtil.updateCameraPwd(did, pwd);
                    dbUtil.close();

                    DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");//双鉴权管理员
                    DualauthenticationData.getInstance().putPermissionTodb(did, "camera_major");//管理员权限，保存到数据库

                    MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");
                    uploadServer(did, pwd, true);

                } else if (dualAuthentication == -3) {//双鉴权 admin密码错误
                    LogTools.debug("common", "p2p(open dual)：---dualauthentication major pwd error--- did=" + did);
                    // Codes -3, -4, -1, -2, -2000 and -6 each end the open-dual job by removing
                    // the entry, without restarting P2P.
                    removeUidMap(did);
                } else if (dualAuthentication == -4) {//双鉴权 普通密码错误
                    LogTools.debug("common", "p2p(open dual)：---dualauthentication minor pwd error--- did=" + did);
                    removeUidMap(did);
                } else if (dualAuthentication == -1000)
                {
                    String pwd = getUidMapPwd(did);
                    LogTools.debug("common", "p2p(open dual) (4)：---dualauthentication server surport---did=" + did);
                    LocalCameraData.LowerPowerDevices.remove(did);
                    removeUidMap(did);
                    LocalCameraData.updateCameraPwd(did, pwd);
                    dbUtil.open();
                    dbUtil.updateCameraPwd(did, pwd);
                    dbUtil.close();
                    DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");//双鉴权管理员
                    DualauthenticationData.getInstance().putPermissionTodb(did, "camera_major");//管理员权限，保存到数据库
                    MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");
                    uploadServer(did, pwd, true);
                }else if (dualAuthentication == -1)
                {
                    LogTools.debug("common", "p2p(open dual)：---public--- did=" + did);
                    removeUidMap(did);

                } else if (dualAuthentication == -2)
                {
                    LogTools.debug("common", "p2p(open dual)：---public pwd error--- did=" + did);
                    removeUidMap(did);
                } else if (dualAuthentication == -2000)
                {
                    LogTools.debug("common", "p2p(open dual)：---public server no support--- did=" + did);
                    removeUidMap(did);

                } else if (dualAuthentication == -6)
                {
                    LogTools.debug("common", "p2p(open dual)：---public device is resetting--- did=" + did);
                    removeUidMap(did);
                } else if (dualAuthentication == 101)
                {
                    // 101 and -5 only log; the entry stays so the next status report is still
                    // processed.
                    LogTools.debug("common", "p2p(open dual)：---wait.....--- did=" + did);
                } else if (dualAuthentication == -5)
                {
                    LogTools.debug("common", "p2p(open dual)：---wait.....--- did=" + did);
                } else if (dualAuthentication == -2001)
                {
                    LogTools.debug("common", "p2p(open dual)：---wait.....--- did=" + did);
                    // Restarts P2P only when the password has more than two characters. A missing
                    // entry yields 888888, which passes this check.
                    String pwd = getUidMapPwd(did);
                    if (did != null && pwd != null && pwd.length() > 2) {
                        if (VuidUtils.isVuid(did)) {
                            // For a vuid the restart goes through the vuid path with "0" as the
                            // device id and a timestamp of 0.
                            resetPPPP(BaseApplication.getContext(), "0", pwd, did, 0);//重启vuid p2p
                        } else {
                            resetPPPP(BaseApplication.getContext(), did, pwd);//重启p2p
                        }
                    }
                } else {
                    LogTools.debug("common", "p2p(open dual)：---other.....--- did=" + did);
                }
            } else if (msgType == 0
                    || msgType == 7) {

                // Status codes 6, 5, 8 and 7 drop the job; 2 only logs, and unlisted codes change
                // nothing.
                if (dualAuthentication == 6)
                {//离线
                    LogTools.debug("common", "p2p(open dual)：---public offline--- did=" + did);
                    removeUidMap(did);
                } else if (dualAuthentication == 5)
                {//Invalid ID ：uid 无效
                    LogTools.debug("common", "p2p(open dual)：---public invalid uid--- did=" + did);
                    removeUidMap(did);
                } else if (dualAuthentication == 2)
                {//Online
                    LogTools.debug("common", "p2p(open dual)：---online--- did=" + did);
                } else if (dualAuthentication == 8)
                {//密码错误
                    LogTools.debug("common", "p2p(open dual)：---public pwd error uid--- did=" + did);
                    removeUidMap(did);
                } else if (dualAuthentication == 7)
                {//登录超时
                    LogTools.debug("common", "p2p(open dual)：---public timeout uid--- did=" + did);
                    removeUidMap(did);
                }
            } else if (msgType == 8) {
                // Stores the temporary uid and time under the vuid key; the job entry is kept.
                DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
                DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
                LogTools.debug("common", "p2p(open dual)：---vuid temp--- did=" + did + ", tempUid=" + tempUid + ", tempTime=" + tempTime);
            }
        }
    }

    /**
     * Task for CMD_PWD_SYNC jobs. It has the same message layout as openDual, but failures on this
     * path also restore the device's previous P2P password through revertPPPP, and code 0 actively
     * enables dual authentication.
     */
    class pwdSync implements Runnable {
        private String did;
        private long tempTime;
        private String tempUid;
        private int msgType;
        private int dualAuthentication;

        public pwdSync(String did, int msgType, int dualAuthentication) {
            this.did = did;
            this.msgType = msgType;
            this.dualAuthentication = dualAuthentication;
        }

        public pwdSync(String did, String tempUid, long tempTime, int msgType) {
            this.did = did;
            this.tempUid = tempUid;
            this.tempTime = tempTime;
            this.msgType = msgType;
        }

        @Override
        public void run() {
            if (msgType == 5) {
                // Marks the entry as dual so that a later online status (msgType 0/7, code 2) does
                // not also send the CGI password change.
                if (dualAuthentication == 0) {//登录成功但未开启双鉴权
                    updateUidMapDualauthentication(did, true);
                    String pwd = getUidMapPwd(did);
                    if (pwd == null || pwd.equals("") || pwd.length() <= 0) {
                        // Empty passwords are replaced with a 16-character random one, which is
                        // saved into the entry so that later callbacks report the same value.
                        pwd = DualauthenticationUtils.getStringRandom(16);
                        updateUidMapPwd(did, pwd);
                    }
                    LogTools.debug("common", "p2p(pwd sync) (1)：---dualauthentication open--- did=" + did);
                    // The status callback is empty; the result comes back as a later msgType 5
                    // notification handled by this same task.
                    DualauthenticationUtils.enDualauthentication(BaseApplication.getContext(), did, pwd, new DualauthenticationUtils.callBackDualauthenticationStatus() {//开启双鉴权

                        @Override
                        public void statusCallback(int status) {
                        }
                    });
                } else if (dualAuthentication == 1) {//已经开启双鉴权
                    LogTools.debug("common", "p2p(pwd sync)：---dualauthentication have open--- did=" + did);
                    // The flag is set and the entry is then removed a few steps later, so the flag
                    // matters only to callbacks that run in between.
                    updateUidMapDualauthentication(did, true);

                    String pwd = getUidMapPwd(did);
                    LocalCameraData.LowerPowerDevices.remove(did);
                    removeUidMap(did);
                    LocalCameraData.updateCameraPwd(did, pwd);
                    dbUtil.open();
                    dbUtil.updateCameraPwd(did, pwd);
                    dbUtil.close();

                    DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");//双鉴权管理员
                    DualauthenticationData.getInstance().putPermissionTodb(did, "camera_major");//管理员权限，保存到数据库

                    MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");
                    uploadServer(did, pwd, true);

                } else if (dualAuthentication == 2) {//已经开启双鉴权,用户名admin,但是没有更改过密码
                    LogTools.debug("common", "p2p(pwd sync)：---dualauthentication have open and lawpwd--- did=" + did);
                    updateUidMapDualauthentication(did, true);

                    String pwd = getUidMapPwd(did);
                    LocalCameraData.LowerPowerDevices.remove(did);
                    removeUidMap(did);
                    LocalCameraData.updateCameraPwd(did, pwd);
                    dbUtil.open();
                    dbUtil.updateCameraPwd(did, pwd);
                    dbUtil.close();

                    DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");//双鉴权管理员
                    DualauthenticationData.getInstance().putPermissionTodb(did, "camera_major");//管理员权限，保存到数据库

                    MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");
                    uploadServer(did, pwd, true);

                } else if (dualAuthentication == -3) {//双鉴权 admin密码错误
                    LogTools.debug("common", "p2p(pwd sync)：---dualauthentication major pwd error--- did=" + did);
                    removeUidMap(did);
                    // Error codes -3, -4, -2, -2000 and -6, and status 8, remove the job and
                    // restart P2P with the password kept in LocalCameraData.
                    revertPPPP(BaseApplication.getContext(), did);
                } else if (dualAuthentication == -4) {//双鉴权 普通密码错误
                    LogTools.debug("common", "p2p(pwd sync)：---dualauthentication minor pwd error--- did=" + did);
                    removeUidMap(did);
                    revertPPPP(BaseApplication.getContext(), did);
                } else if (dualAuthentication == -1000)
                {
                    updateUidMapDualauthentication(did, true);
                    String pwd = getUidMapPwd(did);
                    LogTools.debug("common", "p2p(pwd sync) (2)：---dualauthentication server surport---did=" + did);
                    LocalCameraData.LowerPowerDevices.remove(did);
                    removeUidMap(did);
                    LocalCameraData.updateCameraPwd(did, pwd);
                    dbUtil.open();
                    dbUtil.updateCameraPwd(did, pwd);
                    dbUtil.close();
                    DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");//双鉴权管理员
                    DualauthenticationData.getInstance().putPermissionTodb(did, "camera_major");//管理员权限，保存到数据库
                    MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");
                    uploadServer(did, pwd, true);
                } else if (dualAuthentication == -1)
                {
                    // Unlike openDual, code -1 only logs here, so the job stays queued.
                    LogTools.debug("common", "p2p(pwd sync)：---public--- did=" + did);
                } else if (dualAuthentication == -2)
                {
                    LogTools.debug("common", "p2p(pwd sync)：---public pwd error--- did=" + did);
                    removeUidMap(did);
                    revertPPPP(BaseApplication.getContext(), did);
                } else if (dualAuthentication == -2000)
                {
                    LogTools.debug("common", "p2p(pwd sync)：---public server no support--- did=" + did);
                    removeUidMap(did);
                    revertPPPP(BaseApplication.getContext(), did);
                } else if (dualAuthentication == -6)
                {
                    LogTools.debug("common", "p2p(pwd sync)：---public device is resetting--- did=" + did);
                    // The resetting-device case also tells DualauthenticationUtils to ignore the
                    // device before reverting.
                    DualauthenticationUtils.ignoreDualauthentication(did);
                    removeUidMap(did);
                    revertPPPP(BaseApplication.getContext(), did);
                } else if (dualAuthentication == 100) //没有网络
                {
                    // Codes 100, 101 and -5 only log and keep the entry for a later callback.
                    LogTools.debug("common", "dual：---public no net--- did=" + did);
                } else if (dualAuthentication == 101)
                {
                    LogTools.debug("common", "p2p(pwd sync)：---wait.....--- did=" + did);
                } else if (dualAuthentication == -5)
                {
                    LogTools.debug("common", "p2p(pwd sync)：---wait.....--- did=" + did);

                } else if (dualAuthentication == -2001)
                {
                    LogTools.debug("common", "p2p(pwd sync)：---wait.....--- did=" + did);
                    String pwd = getUidMapPwd(did);
                    if (did != null && pwd != null && pwd.length() > 2) {
                        if (VuidUtils.isVuid(did)) {
                            resetPPPP(BaseApplication.getContext(), "0", pwd, did, 0);//重启vuid p2p
                        } else {
                            resetPPPP(BaseApplication.getContext(), did, pwd);//重启p2p
                        }
                    }
                } else {
                    LogTools.debug("common", "p2p(pwd sync)：---other.....--- did=" + did);
                }
            } else if (msgType == 0
                    || msgType == 7) {

                if (dualAuthentication == 6)
                {//离线
                    LogTools.debug("common", "p2p(pwd sync)：---public offline--- did=" + did);
                    removeUidMap(did);
                } else if (dualAuthentication == 5)
                {//Invalid ID ：uid 无效
                    LogTools.debug("common", "p2p(pwd sync)：---public invalid uid--- did=" + did);
                    removeUidMap(did);
                } else if (dualAuthentication == 2)
                {//Online
                    // Decision on online status: a device not marked dual with an empty queued
                    // password gets its current local password written back by CGI. A non-empty
                    // password means the sync is complete.
                    String pwd = getUidMapPwd(did);
                    boolean isDualauthentication = getUidMapDualauthentication(did);
                    LogTools.debug("common", "p2p(pwd sync)：---online--- did=" + did + ", isDualauthentication=" + isDualauthentication);

                    // When the entry is marked dual, nothing happens here; completion then comes
                    // from a msgType 5 result.
                    if (!isDualauthentication) {
                        if (pwd == null || pwd.equals("") || pwd.length() <= 0) {
                            // The local password is stored in the entry first, so
                            // CallBack_SetSystemParamsResult later persists and uploads this same
                            // value.
                            String localCameraPwd = LocalCameraData.getCameraPwd(did);
                            updateUidMapPwd(did, localCameraPwd);
                            LogTools.debug("common", "p2p(pwd sync) (1)：---online & goto edit pwd--- did=" + did);
                            sendCGi(did, localCameraPwd);
                        } else {
                            // A missing entry reads as 888888 and lands here; removeUidMap then
                            // has nothing to remove.
                            LogTools.debug("common", "p2p(pwd sync) (4)：---online success--- did=" + did);
                            removeUidMap(did);
                        }
                    }
                } else if (dualAuthentication == 8)
                {//密码错误
                    LogTools.debug("common", "p2p(pwd sync)：---public pwd error uid--- did=" + did);
                    removeUidMap(did);
                    revertPPPP(BaseApplication.getContext(), did);
                } else if (dualAuthentication == 7)
                {//登录超时
                    LogTools.debug("common", "p2p(pwd sync)：---public timeout uid--- did=" + did);
                    removeUidMap(did);
                }
            } else if (msgType == 8) {
                DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
                DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
                LogTools.debug("common", "p2p(pwd sync)：---vuid temp--- did=" + did + ", tempUid=" + tempUid + ", tempTime=" + tempTime);
            }
        }
    }

    /**
     * Registered with BridgeService. Each callback acts only when the device has an entry whose
     * start flag is true, and it routes by the entry's command. P2P status goes to pool tasks,
     * while CGI results are handled on the calling thread.
     */
    private class dualauthenticationLocalMsg implements DualauthenticationCallBack {

        @Override
        public void setPPPPMsgNotifyData(String did, int msgType, int param) {
            // The entry is checked several times under separate locks; if it disappears in
            // between, getUidMapCmd returns -1 and nothing is dispatched.
            if (checkUidMap(did)) {
                if (getUidMapStart(did)) {
                    if (getUidMapCmd(did) == CMD_PWD_SYNC) {
                        LogTools.debug("common", "p2p(pwd sync)：did=" + did + ", msgType=" + msgType + ", param=" + param);
                        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new pwdSync(did, msgType, param));
                    } else if (getUidMapCmd(did) == CMD_OPEN_DUAL) {
                        LogTools.debug("common", "p2p(open dual)：did=" + did + ", msgType=" + msgType + ", param=" + param);
                        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new openDual(did, msgType, param));
                    }
                }
            }
        }

        @Override
        public void setPPPPMsgNotifyDataVuid(String vuid, String did, int msgType, long param) {
            if (checkUidMap(vuid)) {
                if (getUidMapStart(vuid)) {
                    if (getUidMapCmd(vuid) == CMD_PWD_SYNC) {
                        LogTools.debug("common", "p2p(pwd sync)：vuid=" + vuid + ", did=" + did + ", msgType=" + msgType + ", param=" + param);
                        // Entries here are keyed by vuid. For msgType 8 the long param is a time
                        // and did is the temporary uid; for every other type param is narrowed to
                        // an int status code.
                        if (msgType == 8) {
                            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new pwdSync(vuid, did, param, msgType));
                        } else {
                            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new pwdSync(vuid, msgType, (int) param));
                        }
                    } else if (getUidMapCmd(vuid) == CMD_OPEN_DUAL) {
                        LogTools.debug("common", "p2p(open dual)：vuid=" + vuid + ", did=" + did + ", msgType=" + msgType + ", param=" + param);
                        if (msgType == 8) {
                            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new openDual(vuid, did, param, msgType));
                        } else {
                            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new openDual(vuid, msgType, (int) param));
                        }
                    }
                }
            }
        }

        @Override
        public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
            if (checkUidMap(did)) {
                if (getUidMapStart(did)) {
                    if (getUidMapCmd(did) == CMD_PWD_SYNC) {
                        LogTools.debug("common", "cgi(pwd sync) (3)：did=" + did + ", paramType=" + paramType + ", result=" + result);
                        // 1 means the password change was accepted, 0 means it failed and the job
                        // is dropped, and any other result leaves the entry for a later callback.
                        if (result == 1) {
                            //重启设备
                            String reboot = MySharedPreferenceUtil.getReboot(BaseApplication.getContext(), did);
                            // Only devices whose reboot flag is not "1" are rebooted explicitly;
                            // for flagged devices sendCGi used the New setting call.
                            if (!reboot.equals("1")) {
                                LogTools.debug("common", "cgi(pwd sync) (3)：did=" + did + ", 设备重启");
                                NativeCaller.PPPPRebootDevice(did);
                            }

                            String pwd = getUidMapPwd(did);
                            LogTools.debug("common", "cgi(pwd sync) (3)： restart p2p & upload server did=" + did);
                            LocalCameraData.LowerPowerDevices.remove(did);
                            // The password is read before the entry is removed, then persisted and
                            // uploaded as a common (non-dual) device.
                            removeUidMap(did);
                            LocalCameraData.updateCameraPwd(did, pwd);
                            dbUtil.open();
                            dbUtil.updateCameraPwd(did, pwd);
                            dbUtil.close();

                            MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");
                            uploadServer(did, pwd, false);

                            // Runs right away, while uploadServer is still in its one-second wait,
                            // so the P2P restart with the new password does not depend on the
                            // server result.
                            successPPPP(BaseApplication.getContext(), did, pwd);
                        }else if (result == 0){//修改设备密码失败，将设备从双鉴权管理器删除
                            removeUidMap(did);
                        }
                    }
                }
            }
        }

        @Override
        public void CallBackGetStatus(String did, String result, int cmd) {
            if (checkUidMap(did)) {
                if (getUidMapStart(did)) {
                    if (getUidMapCmd(did) == CMD_OPEN_DUAL) {
                        LogTools.debug("common", "cgi(open dual) (1)：did=" + did + ", resultPbuf=" + result + ", cmd=" + cmd);
                        // Stops unless the CGI result passes this parse check, leaving the entry
                        // for a later status.
                        boolean resultPbuf = MyStringUtils.spitValueError(result);
                        if (!resultPbuf) return;
                        String dualAuthentication = MyStringUtils.spitValue(result, "DualAuthentication");
                        // When checkDual sees "0", the device is stored and uploaded as dual;
                        // enDual is sent only later, from uploadServer's 200 branch.
                        if (checkDual(did, dualAuthentication)) {
                            String pwd = getUidMapPwd(did);
                            if (pwd == null || pwd.equals("") || pwd.length() <= 0) {
                                pwd = DualauthenticationUtils.getStringRandom(16);
                                updateUidMapPwd(did, pwd);
                            }
                            LogTools.debug("common", "p2p(pwd sync)：---dualauthentication have open--- did=" + did);
                            updateUidMapDualauthentication(did, true);

                            LocalCameraData.LowerPowerDevices.remove(did);
                            removeUidMap(did);
                            LocalCameraData.updateCameraPwd(did, pwd);
                            dbUtil.open();
                            dbUtil.updateCameraPwd(did, pwd);
                            dbUtil.close();

                            DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");//双鉴权管理员
                            DualauthenticationData.getInstance().putPermissionTodb(did, "camera_major");//管理员权限，保存到数据库

                            MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");
                            // removeUidMap already ran, so the isDual flag set above is gone;
                            // uploadServer gets the dual decision from its own argument.
                            uploadServer(did, pwd, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only counts ticks and cancels itself after COMMON_TIMEOUT. No other member shown reads
     * COUNT, so reaching the timeout only stops this task.
     */
    class CheckTimerTask extends TimerTask {
        //人为定义超时机制
        @Override
        public void run() {
            // Runs on the Timer thread and is reset by setListen on the caller's thread.
            COUNT++;
            // With 61 as the limit, the 62nd tick is the first one that passes the check.
            if (COUNT > COMMON_TIMEOUT) {
                LogTools.debug("common", "timer task ：timeout!!!!!!!!!!");
                COUNT = 0;
                if (mcheckTimerTask != null) {
                    mcheckTimerTask.cancel();
                    mcheckTimerTask = null;
                }
            }
        }
    }

    /**
     * Bridges the Android binding to this manager: the service reference is captured and the
     * current MSG is registered when the bind completes.
     */
    private ServiceConnection cameraServiceConn = new ServiceConnection() {
        // Leaves mBridgeService and the registration as they are; only msgUnBindService clears
        // them.
        public void onServiceDisconnected(ComponentName name) {
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
            mBridgeService = controllerBinder.getBridgeService();
            // Registers whatever MSG is at this moment; msgBindService creates it before calling
            // bindService, so a normal bind registers the new object.
            mBridgeService.setDualauthenticationLocalManager(MSG);
        }
    };
}
