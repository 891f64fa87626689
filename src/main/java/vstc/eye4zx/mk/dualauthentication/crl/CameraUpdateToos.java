/*
 * Registers a newly added camera with the cloud account and in local storage, and later resends or
 * deletes devices whose earlier server calls did not succeed. addCameraMessage stores the request
 * bean and listener, starts a one-second countdown and posts the add request on a pool thread; a
 * failed post is retried while the countdown runs. A server reply and the countdown's expiry both
 * lead to addCamera, which the lock and the bean's success flag limit to one run per bean. A
 * per-device push flag drives postCameraMessage, and a pending-delete map drives
 * deleteCameraMessage.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class CameraUpdateToos {

    public static final int ADD_TYPE_COMMON = 0; // 普通添加及二维码
    public static final int ADD_TYPE_VOICE = 1; // 声波
    public static final int ADD_TYPE_AP = 2; // AP模式
    private static volatile CameraUpdateToos instance;

    private CameraUpdateToos() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static CameraUpdateToos getInstance() {
        if (instance == null) {
            synchronized (CameraUpdateToos.class) {
                if (instance == null) {
                    instance = new CameraUpdateToos();
                }
            }
        }
        return instance;
    }

    /**
     * params
     */
    // 定时器超时秒数
    private int COMMON_TIMEOUT = 61;
    /**
     * Timer thread that runs CheckTimerTask; startTimer replaces it and releaseTimer cancels it.
     */
    private Timer timer1;
    /**
     * Ticks counted by CheckTimerTask; reset to 0 whenever the countdown starts, stops or is
     * released.
     */
    private int COUNT = 0;
    /**
     * Non-null only while a countdown is running; the failure handler in uploadToServer retries
     * only in that state.
     */
    private CheckTimerTask mcheckTimerTask;
    /**
     * data
     */
    private CameraUpdateBean addCameraBean;
    private AddCallBack addListen;
    private LoginTokenDB loginDB;

    /**
     * 接口
     */
    public void addCameraMessage(CameraUpdateBean addCameraBean, int timeout, AddCallBack addListen) {
        // Bean, listener and timeout are stored before the null check, so a null bean still
        // replaces the previous listener and timeout but starts no countdown and sends nothing.
        // The timeout counts one-second ticks: with 61, the first tick at delay 0 makes COUNT 1,
        // and the tick about 61 seconds later makes it 62, which exceeds 61 and ends the wait.
        this.addCameraBean = addCameraBean;
        this.addListen = addListen;
        COMMON_TIMEOUT = timeout;
        if (this.addCameraBean == null) {
            return;
        }
        // The countdown starts before the upload so that the failure handler sees a live task and
        // can retry.
        startTimer();
        uploadToServer();
    }

    /**
     * 上传到服务器
     */
    private void uploadToServer() {
        // Runs on the common pool and reads the bean when the task runs, so a later
        // addCameraMessage call changes which device is sent.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (addCameraBean == null) {
                    return;
                }
                String did = addCameraBean.getUid();
                String pwd = addCameraBean.getPwd();
                String name = addCameraBean.getName();
                String permission = addCameraBean.getPermission();
                String model = addCameraBean.getModel();
                // Drops any saved password entry for this device before it is registered.
                MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");
                String authKey = DualauthenticationData.getInstance().getAuthKey(BaseApplication.getContext());
                String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
                String rParams = "";
                rParams = ParamsForm.getAddV2DeviceParamsCommon(authKey, userid, name, did, pwd, "0", userid, model);
                // Owner-permission devices use the dual form, which passes an empty string where
                // the common form passes the password and adds the password as the last argument.
                if (permission != null && !permission.isEmpty() && permission.equals("camera_major")) {
                    rParams = ParamsForm.getAddV2DeviceParamsDual(authKey, userid, name, did, "", "0", userid, model, pwd);
                } else {
                    rParams = ParamsForm.getAddV2DeviceParamsCommon(authKey, userid, name, did, pwd, "0", userid, model);
                }
                LogTools.debug("common", "add camera：--->server rParams=" + rParams);
                // Every reply, whatever its code, is passed to the listener after the switch
                // below.
                OkHttpHelper.L().runPost("https://api.camera-cloud.example/device/v2/add", rParams, new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        LogTools.debug("common", "add camera：--->server onFailure e=" + e);
                        // 定时器未结束时重试
                        if (mcheckTimerTask != null) {
                            // Retries at once, with no delay, until addCamera or the timeout
                            // cancels the task and clears mcheckTimerTask.
                            uploadToServer();
                        }
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        LogTools.debug("common", "add camera：--->server onResponse code=" + code + ", json=" + json);
                        switch (code) {
                            // On success the push flag is cleared so postCameraMessage skips this
                            // device, then the device is registered locally and its password
                            // compared after a delay. JSON errors are only printed, so a malformed
                            // body still leads to registration.
                            case 200: {
                                try {
                                    JSONObject jObj = new JSONObject(json);
                                    String deviceMark = jObj.optString("device_mark");
                                    String activationTime = jObj.optString("activation_time");
                                    MySharedPreferenceUtil.saveActivationTime(BaseApplication.getContext(), did, activationTime);
                                    MySharedPreferenceUtil.saveDeviceMark(BaseApplication.getContext(), userid, deviceMark);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, false);
                                addCamera(BaseApplication.getContext());
                                comparePwd();
                                break;
                            }
                            // For 401, 403 and every unlisted code, the device is still registered
                            // locally, but its push flag is set so that postCameraMessage resends
                            // it later.
                            case 401: {
                                MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, true);
                                addCamera(BaseApplication.getContext());
                                break;
                            }
                            case 403: {
                                MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, true);
                                addCamera(BaseApplication.getContext());
                                break;
                            }
                            // For 550 the code only stops the countdown: there is no local
                            // registration and no push flag, and because the task is cancelled the
                            // timeout path will not register the device either.
                            case 550: {
                                releaseTimer();
                                break;
                            }
                            default: {
                                MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, true);
                                addCamera(BaseApplication.getContext());
                                break;
                            }
                        }
                        if (addListen != null) {
                            addListen.callBack(code);
                        }
                    }
                });
            }
        });
    }

    private void comparePwd() {
        // Waits 1500 ms on a pool thread, then compares the password of whatever bean is current
        // at that moment; nothing happens if the bean is null by then.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (addCameraBean != null) {
                    String did = addCameraBean.getUid();
                    String pwd = addCameraBean.getPwd();

                    LogTools.debug("common", "add camera：--->server goto comapre pwd & upLoad pwd did=" + did);
                    EncryptionPwdUtils.getINSTANCE(BaseApplication.getContext()).comparePwdKey(did, pwd);
                }
            }
        });
    }

    /**
     * Local registration, shared by the server reply and the timeout path. It does nothing when
     * the bean is null or already marked successful.
     */
    private synchronized void addCamera(Context context) {
        // The lock plus the success flag make this run at most once per bean, even when the server
        // reply and the timeout arrive on different threads.
        if (addCameraBean != null && !addCameraBean.isSuccess()) {
            String did = addCameraBean.getUid();
            String pwd = addCameraBean.getPwd();
            String name = addCameraBean.getName();
            String permission = addCameraBean.getPermission();
            // Stopping the countdown first means it cannot fire later; Timer.cancel may be called
            // from within the timer's own task, which is what happens on the timeout path.
            releaseTimer();

            // Set before the rest of the work, so a second caller waiting on the lock sees it and
            // skips.
            addCameraBean.setSuccess(true);//告知添加成功

            // 先把低功耗的did移除
            LocalCameraData.LowerPowerDevices.remove(did);
            // Insert time is formatted as year-month-day hours:minutes:seconds with a fixed
            // locale.
            String forInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
            XdbUtils.getDbUtils(context).forInsertTime(did, forInsertTime);
            // 添加
            LocalCameraData.newAddCamera(did);
            LocalCameraData.newAddCamera(name, did, "admin", pwd);
            // camera_major devices get status 2 and all others status 0, matching the dual or
            // common request form chosen in uploadToServer.
            if (permission != null && !permission.isEmpty() && permission.equals("camera_major")) {
                LocalCameraData.upDateCameraStatus(did, 2);    // 主账号 status==2
            } else {
                LocalCameraData.upDateCameraStatus(did, 0);    // 无永久授权 || 从账号 status==0
            }
            DualauthenticationData.getInstance().putPermissionToLocal(did, permission);

            DualauthenticationData.getInstance().addCamera2db(name, did, "admin", pwd, "0", "0", "0", "-1");
            // 添加did、permission到共享参数
            DualauthenticationData.getInstance().putPermissionTodb(did, permission);
            String systemVer = MySharedPreferenceUtil.getSystemVer(context, did);
            // Alarm-capable devices get a second database record that differs from the first only
            // in its seventh argument.
            if (SystemVer.isAlarmCamera(did, systemVer)) {
                DualauthenticationData.getInstance().addCamera2db(name, did, "admin", pwd, "0", "0", "1", "-1");
            }
            LogTools.debug("common", "add camera：--->local & db  did=" + did + ", name=" + name + ", permission=" + permission);

            XdbUtils.getDbUtils(context).addUid(context, did);
            // did存入本地
            loginDB = new LoginTokenDB(context);
            // The database is opened, written and closed within this call; loginDB keeps only the
            // last handle.
            loginDB.open();
            loginDB.insertNoInspectDid(did, 0);
            loginDB.close();
            if (permission != null && !permission.isEmpty() && permission.equals("camera_major")) {
                DualauthenticationData.getInstance().addCheckLawsUid(did);//将主账号设备uid添加到需要特别查询设备是否过期的集合
            }

            // 重启 P2P 连接
            LogTools.debug("common", "start/stop ppp：(restart) did=" + did);
            // Stopping and then starting restarts the peer-to-peer session with the stored
            // password.
            DualauthenticationUtils.stopPPPPAuto(did);
            DualauthenticationUtils.startPPPPAll(context, did, "admin", pwd);

            // 广播通知摄像机信息变化
            Intent intent = new Intent();
            intent.setAction("object.ipcam.client.camerainforeceiver");
            // setPackage limits the broadcast to receivers inside this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("camera_option", 11);
            intent.putExtra("cameraid", did);
            intent.putExtra("camera_pwd", pwd);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Resends each listed device whose push flag is set, using the same dual or common form as
     * uploadToServer. Only a 200 reply clears the flag, so failures and other codes leave the
     * device queued for the next call.
     */
    public void postCameraMessage(Context mContext) {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    Map<String, Object> map = LocalCameraData.listItems.get(i);
                    String did = (String) map.get("cameraid");
                    String pwd = (String) map.get("camera_pwd");
                    String model = MySharedPreferenceUtil.getModel(mContext, did);
                    String name = (String) map.get("camera_name");
                    String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    String permission = DualauthenticationData.getInstance().getPermission(did);

                    if (MySharedPreferenceUtil.isPush2Server(mContext, did)) {
                        // A blank model is filled before sending: DB1 when the firmware version
                        // supports the low-power database, C18S otherwise, and the choice is saved
                        // for later calls.
                        if (model.trim().equals("")) {
                            String systemVer = SystemVer.getSystemVer(mContext, did);
                            if (SystemVer.supportLowPowerDB(systemVer)) {
                                model = "DB1";
                            } else {
                                model = "C18S";
                            }
                            MySharedPreferenceUtil.saveModel(mContext, did, model);
                        }
                        ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name, did, pwd, "0", model);
                        String rParams = "";
                        String authKey = DualauthenticationData.getInstance().getAuthKey(mContext);
                        if (permission != null && permission.equals("camera_major")) {
                            rParams = ParamsForm.getAddV2DeviceParamsDual(authKey, userid, name, did, "", "0", userid, model, pwd);
                        } else {    // 无永久背权限或是从摄像机
                            rParams = ParamsForm.getAddV2DeviceParamsCommon(authKey, userid, name, did, pwd, "0", userid, model);
                        }
                        LogTools.debug("common", "add camera：--->server addreePath=https://api.camera-cloud.example/device/v2/add, rParams=" + rParams);
                        OkHttpHelper.L().runPost("https://api.camera-cloud.example/device/v2/add", rParams, new BaseCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {
                                LogTools.debug("common", "add camera：--->server onFailure e=" + e);
                            }

                            @Override
                            public void onResponse(int code, String json) {
                                LogTools.debug("common", "add camera：--->server onResponse code=" + code + ", json=" + json);
                                switch (code) {
                                    case 200: {
                                        try {
                                            JSONObject jObj = new JSONObject(json);
                                            String deviceMark = jObj.optString("device_mark");
                                            String activationTime = jObj.optString("activation_time");
                                            MySharedPreferenceUtil.saveActivationTime(mContext, did, activationTime);
                                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, deviceMark);
                                            MySharedPreferenceUtil.saveIsPush2Server(mContext, did, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 删除未成功上传到服务器
     */
    public void deleteCameraMessage(Context mContext) {
        // Pending deletes are read on the caller thread; each key is a device id sent in its own
        // delete request from a pool thread.
        Map<String, ?> map = MySharedPreferenceUtil.getAllIsPush2ServerDelete(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogTools.debug("common", "delete camera：--->server map.size=" + map.size());
                for (String did : map.keySet()) {
                    String rParams = null;
                    String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    String authKey = DualauthenticationData.getInstance().getAuthKey(mContext);
                    rParams = ParamsForm.getdeleteDeviceParams(authKey, userId, "0", did);
                    LogTools.debug("common", "delete camera：--->server rParams=" + rParams);
                    OkHttpHelper.L().runPost("https://api.camera-cloud.example/device/delete", rParams, new BaseCallback() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                            LogTools.debug("common", "delete camera：--->server onFailure e=" + e);
                        }

                        @Override
                        public void onResponse(int code, String json) {
                            LogTools.debug("common", "delete camera：--->server onResponse code=" + code + ", json=" + json);
                            // A 200 reply stores the returned device mark, and both 200 and 550
                            // fall through to clear the pending entry; 404 clears it as well. For
                            // 401, other codes and network failures the entry is kept, so a later
                            // call retries it.
                            switch (code) {
                                case 200: {
                                    try {
                                        JSONObject jObj = new JSONObject(json);
                                        String deviceMark = jObj.optString("device_mark");
                                        String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                        MySharedPreferenceUtil.saveDeviceMark(mContext, userId, deviceMark);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                                case 550: {
                                    break;
                                }
                                case 401: {
                                    return;
                                }
                               case 404: {
                                   MySharedPreferenceUtil.deleteIsPush2ServerDelete(mContext, did);
                                   return;
                               }
                               default: {
                                   return;
                               }
                            }
                            MySharedPreferenceUtil.deleteIsPush2ServerDelete(mContext, did);
                        }
                    });
                }
            }
        });
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // 停止
        if (mcheckTimerTask != null) {
            // Any earlier countdown and its timer thread are cancelled so that only one task
            // counts at a time.
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }

        COUNT = 0;
        timer1 = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        // First run after a delay of 0, then once every 1000 ms.
        timer1.schedule(mcheckTimerTask, 0, 1000);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Cancels only the task; the Timer thread stays until releaseTimer or the next startTimer.
        COUNT = 0;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
    }

    /**
     * 释放定时器
     */
    private void releaseTimer() {
        // Clears both task and timer, which also ends the retry loop in uploadToServer.
        COUNT = 0;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
    }

    /**
     * 定时器内部类
     */
    class CheckTimerTask extends TimerTask {
        @Override
        public void run() {
            LogTools.debug("common", "timer task ：...... COUNT=" + COUNT);
            COUNT++;
            // True on the first run whose COUNT exceeds the timeout, for example the 62nd run when
            // COMMON_TIMEOUT is 61.
            if (COUNT > COMMON_TIMEOUT) {
                stopTimer();
                LogTools.debug("common", "timer task ：timeout!!!!!!!!");
                // If the countdown expires without success, the listener is told it failed, yet
                // the device is still registered locally with its push flag set, so
                // postCameraMessage uploads it later.
                if (addCameraBean != null && !addCameraBean.isSuccess()) {
                    if (addListen != null) {
                        addListen.failed(); // 结束
                    }
                    // 直接当成功处理
                    String did = addCameraBean.getUid();
                    MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, true);
                    addCamera(BaseApplication.getContext());
                }
            }
        }
    }

    /**
     * callBack receives the HTTP code of the add request; failed runs on the timer thread when the
     * countdown expires.
     */
    public interface AddCallBack {
        void callBack(int code); // 服务器返回

        void failed();          // 超时
    }
}
