/*
 * A singleton that tracks one camera's authentication result. It binds to BridgeService and
 * registers an inner listener there, then turns message notifications for the tracked uid into
 * calls on a dualauthenticationScanCallBack. Callers first call checkBind so the listener is
 * registered, then setUid to choose the uid and listener and start a one-shot timeout Timer.
 * openDual restarts that Timer and asks the device to enable the mode with a generated password.
 * Each matching notification runs a setDualAuthentication on a new thread, which updates the
 * shared status, isDualDevice and passwords; the Timer task reports timeOut only while the status
 * is still other. msgUnBindService clears all of this state.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;

/**
 * @Description: 扫描管理类
 */
public class DualauthenticationScanManager {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile DualauthenticationScanManager instance;

    /**
     * The callbacks run on worker threads that are created per notification, or on the Timer
     * thread for timeOut, and never on the caller's thread.
     */
    public interface dualauthenticationScanCallBack {

        void error(boolean isdualauthentication, String did);

        void pwdWrong(boolean isdualauthentication, String did);

        void dualSuccess(boolean isdualauthentication, String did, String strPwd, int status);

        void online(boolean isdualauthentication, String did);

        void timeOut(String did);
    }


    /**
     * The value other means no decisive result has arrived yet, and it is the only state in which
     * CheckTimerTask reports a timeout.
     */
    public enum DUALAUTHENTICATION_STATUS {
        dualauthentication_status_success, dualauthentication_major_pwd_error, dualauthentication_minor_pwd_error, dualauthentication_error, dualauthentication_pwd_wrong, dualauthentication_online, other
    }

    /**
     * Volatile because worker threads write this field and the Timer thread reads it.
     */
    private volatile DUALAUTHENTICATION_STATUS dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;

    /**
     * Set by each status branch in setDualAuthentication and passed back as the first argument of
     * every callback.
     */
    private boolean isDualDevice = false;
    /**
     * The password last passed to a resetPPPP overload; the status-0 branch of run compares it
     * against a fixed value.
     */
    private String strPwd = "";
    /**
     * Cleared by setUid, filled by openDual, passed out in dualSuccess, and reused by the -2001
     * restart when it is longer than 2 characters.
     */
    private String dualauthenticationPwd = "";
    private final int SCAN_TIMEOUT = 10 * 1000;
    /**
     * Stops checkBind from binding again while a connection is still pending; msgUnBindService
     * resets it.
     */
    private boolean isCheckBind = false;
    /**
     * Notifications are accepted only when their id equals this value; null or empty means every
     * notification is dropped.
     */
    private volatile String uid;
    /**
     * uidTemp and uidTime are stored by the vuid overload of resetPPPP so that a later -2001 code
     * can repeat that restart with the same values.
     */
    private String uidTemp;
    private long uidTime;
    /**
     * Volatile because the Timer and worker threads read it while msgUnBindService may set it to
     * null.
     */
    private volatile dualauthenticationScanCallBack mListen;
    /**
     * A new Timer and task are created for each setUid or openDual call, and the previous pair is
     * cancelled first.
     */
    private Timer timer1;
    private CheckTimerTask mcheckTimerTask;
    /**
     * The listener handed to BridgeService; it is null whenever this manager is unbound.
     */
    private dualauthenticationScanMsg MSG;
    private BridgeService mBridgeService;
    /**
     * Records whether bindService returned true, so that unbindService is called only for a
     * binding that exists.
     */
    private boolean isBound = false;


    private DualauthenticationScanManager() {
    }

    /**
     * Double-checked locking: the lock is taken only on the first call, and the second null check
     * stops two racing threads from each creating an instance.
     */
    public static DualauthenticationScanManager getInstance() {
        if (instance == null) {
            synchronized (DualauthenticationScanManager.class) {
                if (instance == null) {
                    instance = new DualauthenticationScanManager();
                }
            }
        }
        return instance;
    }

    protected ServiceConnection cameraServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder from BridgeService is its ControllerBinder, which gives
            // direct access to the service object.
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
            // From this point the service delivers notifications to MSG; msgUnBindService sets the
            // service's reference back to null.
            mBridgeService.setDualauthenticationScanManager(MSG);// 解绑时置为空
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * It unbinds fully first, which also drops the tracked uid, the listener and the Timer, so a
     * bind in the middle of a scan ends that scan. msgUnBindService nulls MSG, so a new listener
     * is created on every call.
     */
    public void msgBindService(Context context) {
        msgUnBindService(BaseApplication.getContext());
        if (MSG == null)
            MSG = new dualauthenticationScanMsg();

        Intent intent = new Intent();
        intent.setClass(context, BridgeService.class);
        // The binding is made on the application context, and its result decides whether
        // msgUnBindService later unbinds.
        isBound = BaseApplication.getContext().bindService(intent, cameraServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * The steps run in order: local state is cleared, the Timer stops, the service's reference is
     * removed, and finally the binding is released.
     */
    public void msgUnBindService(Context context) {

        if (MSG != null)
            MSG = null;
        // Resetting this lets the next checkBind bind again.
        isCheckBind = false;
        uid = null;
        mListen = null;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }

        // mBridgeService is only set after onServiceConnected. The service's reference is cleared
        // so it stops delivering notifications to this manager.
        if (mBridgeService != null) {
            mBridgeService.setDualauthenticationScanManager(null); // 解绑时置为空
            mBridgeService = null;
        }
        // The binding is released whenever bindService succeeded, even before the connection arrives.
        if (isBound) {
            BaseApplication.getContext().unbindService(cameraServiceConn);
            isBound = false;
        }
    }

    /**
     * 检查Service是否绑定
     *
     */
    // 对外给其他类调用的函数
    public DualauthenticationScanManager checkBind() {
        // mBridgeService is set only later, in onServiceConnected. Take a first call that binds: a
        // second call made before the connection arrives sees a null service but isCheckBind true,
        // so it does not bind again.
        if ((MSG == null || mBridgeService == null) && !isCheckBind)
            msgBindService(BaseApplication.getContext());
        isCheckBind = true;
        return instance;
    }

    /**
     * It starts a fresh attempt. The status goes back to other and the generated password is
     * cleared, so the next openDual makes a new one. Any pending timeout is cancelled before a new
     * one is armed.
     */
    public DualauthenticationScanManager setUid(String uid, long time, dualauthenticationScanCallBack l) {
        this.uid = uid;
        this.mListen = l;
        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
        dualauthenticationPwd = "";
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        timer1 = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        // A one-shot delay of time milliseconds; Timer.schedule throws IllegalArgumentException if
        // the delay is negative.
        timer1.schedule(mcheckTimerTask, time);
        return instance;
    }

    /**
     * 打开本地配对
     *
     */
    public DualauthenticationScanManager openDual(String uid, long time) {
        // The uid argument is passed only to enDualauthentication. Notifications are still
        // filtered by the uid set in setUid.
        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        timer1 = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        timer1.schedule(mcheckTimerTask, time);

        // The existing password is kept across repeated openDual calls. For example, after setUid
        // the password is "", so a new 16-character value is generated here.
        if (dualauthenticationPwd == null || dualauthenticationPwd.length() <= 1) {
            this.dualauthenticationPwd = DualauthenticationUtils.getStringRandom(16);
        }

        // The status callback does nothing; results arrive through the service notifications
        // instead.
        DualauthenticationUtils.enDualauthentication(BaseApplication.getContext(), uid, dualauthenticationPwd, new DualauthenticationUtils.callBackDualauthenticationStatus() {
            @Override
            public void statusCallback(final int status) {
            }
        });

        return instance;
    }

    /**
     * It receives BridgeService notifications and drops any whose id does not match the tracked
     * uid.
     */
    private class dualauthenticationScanMsg implements DualauthenticationCallBack {

        @Override
        public void CallBackGetStatus(String uid, String strResult, int cmd) {
        }

        @Override
        public void setPPPPMsgNotifyData(String did, int msgType, int param) {
            if (uid != null && uid.length() > 0 && uid.equals(did)) {
                LogTools.debug("camera_config", "Msg notify：did=" + did + ", msgType=" + msgType + ", param=" + param);
                // Each notification is handled on its own new thread, so this method returns at
                // once and two notifications may be processed in either order.
                new Thread(new setDualAuthentication(uid, msgType, param)).start();
            }
        }

        @Override
        public void setPPPPMsgNotifyDataVuid(String vuid, String did, int msgType, long param) {
            // In this variant the tracked uid is matched against vuid, not against did.
            if (uid != null && uid.length() > 0 && uid.equals(vuid)) {
                LogTools.debug("camera_config", "Msg notify：vuid=" + vuid + ", did=" + did + ", msgType=" + msgType + ", param=" + param);
                // For msgType 8, did holds a temporary uid and param a long time value, and both
                // go to the four-argument constructor. Any other msgType has param narrowed to
                // int, which wraps values outside the int range.
                if (msgType == 8) {
                    new Thread(new setDualAuthentication(vuid, did, param, msgType)).start();
                } else {
                    new Thread(new setDualAuthentication(vuid, msgType, (int) param)).start();
                }
            }
        }

        @Override
        public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {

        }

    }


    /**
     * p2p配置
     */
    class setDualAuthentication implements Runnable {
        private String did;
        private int msgType;
        private int dualAuthentication;

        private String tempUid;
        private long tempTime;

        public setDualAuthentication(String did, int msgType, int dualauthentication) {
            this.did = did;
            this.msgType = msgType;
            this.dualAuthentication = dualauthentication;
        }

        /**
         * Here did holds the vuid, and dualAuthentication stays 0, which the msgType 8 branch
         * never reads.
         */
        public setDualAuthentication(String did, String tempUid, long tempTime, int msgType) {
            this.did = did;
            this.tempUid = tempUid;
            this.tempTime = tempTime;
            this.msgType = msgType;
        }

        @Override
        public void run() {
            // For msgType 5, dualAuthentication is an authentication code. The codes 0, 1, 2, -3,
            // -4 and -1000 can lead to dualSuccess and -2 leads to pwdWrong; every other code only
            // logs, or triggers a restart for -2001.
            if (msgType == 5) {
                // Code 0 reports dualSuccess with status 0 only when strPwd is null or equals the
                // fixed value. It never sets dualauthenticationStatus, so the pending timeout
                // still fires afterwards.
                if (dualAuthentication == 0) {
                    if (strPwd != null && !strPwd.equals("888888")) {
                        isDualDevice = false;
                        LogTools.debug("camera_config", "dual：---public pwd=!888888--- did=" + did);
                    } else {
                        isDualDevice = true;
                        if (mListen != null) {
                            mListen.dualSuccess(isDualDevice, did, dualauthenticationPwd, 0);
                        }
                    }
                    return;
                }

                // Codes 1 and 2 set a success status, which stops the timeout, and both report
                // status 1.
                if (dualAuthentication == 1) {
                    LogTools.debug("camera_config", "dual：---dualauthentication have open--- did=" + did);
                    isDualDevice = true;
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_status_success;
                    if (mListen != null) {
                        mListen.dualSuccess(isDualDevice, did, dualauthenticationPwd, 1);
                    }
                    return;
                }

                if (dualAuthentication == 2) {
                    LogTools.debug("camera_config", "dual：---dualauthentication have open and lawpwd--- did=" + did);
                    isDualDevice = true;
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_status_success;
                    if (mListen != null) {
                        mListen.dualSuccess(isDualDevice, did, dualauthenticationPwd, 1);
                    }
                    return;
                }

                // Codes -3 and -4 stop the connection first and then report dualSuccess with the
                // negative code; because the status is set, the timeout stays silent.
                if (dualAuthentication == -3) {
                    LogTools.debug("camera_config", "dual：---dualauthentication major pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error;
                    isDualDevice = true;
                    if (mListen != null) {
                        mListen.dualSuccess(isDualDevice, did, dualauthenticationPwd, -3);
                    }
                    return;
                }

                if (dualAuthentication == -4) {
                    LogTools.debug("camera_config", "dual：---dualauthentication minor pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error;
                    isDualDevice = true;
                    if (mListen != null) {
                        mListen.dualSuccess(isDualDevice, did, dualauthenticationPwd, -4);
                    }
                    return;
                }

                // This code is handled like success: the status becomes success and dualSuccess
                // reports status 1.
                if (dualAuthentication == -1000) {
                    LogTools.debug("camera_config", "dual：---dualauthentication server support--- did=" + did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_status_success;
                    isDualDevice = true;
                    if (mListen != null) {
                        mListen.dualSuccess(isDualDevice, did, dualauthenticationPwd, 1);
                    }
                    return;
                }

                // It only clears the flag. The status stays other, so timeOut is reported later.
                if (dualAuthentication == -1) {
                    LogTools.debug("camera_config", "dual：---public--- did=" + did);
                    isDualDevice = false;
                    return;
                }

                // The connection is stopped, and the status is set so that the timer does not
                // report as well.
                if (dualAuthentication == -2) {
                    LogTools.debug("camera_config", "dual：---public pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_pwd_wrong;
                    isDualDevice = false;
                    if (mListen != null) {
                        mListen.pwdWrong(isDualDevice, did);
                    }
                    return;
                }

                // The connection is stopped but the status stays other, so the timeout later calls
                // stopPPPPAuto again and reports timeOut.
                if (dualAuthentication == -2000) {
                    LogTools.debug("camera_config", "dual：---public server no support--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    isDualDevice = false;
                    return;
                }

                // The device is marked as ignored before its connection is stopped.
                if (dualAuthentication == -6) {
                    LogTools.debug("camera_config", "dual：---public device is resetting--- did=" + did);
                    DualauthenticationUtils.ignoreDualauthentication(did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    isDualDevice = false;
                    return;
                }

                // Codes 100, 101 and -5 leave the status unchanged; the manager waits for another
                // notification or for the timeout.
                if (dualAuthentication == 100) {
                    LogTools.debug("camera_config", "dual：---public no net--- did=" + did);
                    isDualDevice = false;
                    return;
                }

                if (dualAuthentication == 101) {
                    LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);
                    return;
                }

                if (dualAuthentication == -5) {
                    LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);
                    return;
                }

                // The connection is restarted with the generated password. Because resetPPPP
                // copies that password into strPwd, a later code 0 is checked against it. The vuid
                // path reuses the uidTemp and uidTime saved by the last vuid restart.
                if (dualAuthentication == -2001) {
                    LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);

                    if (did != null && dualauthenticationPwd != null && dualauthenticationPwd.length() > 2) {
                        if (VuidUtils.isVuid(did)) {
                            resetPPPP(BaseApplication.getContext(), uidTemp, dualauthenticationPwd, did, uidTime);
                        } else {
                            resetPPPP(BaseApplication.getContext(), did, dualauthenticationPwd);
                        }
                    }
                    return;
                }

                // Any unlisted code is only logged, and the status stays other.
                LogTools.debug("camera_config", "dual：---other.....--- did=" + did);
                return;
            } else if (msgType == 0 || msgType == 7) {
                if (dualAuthentication == 6) {
                    //offline
                    LogTools.debug("camera_config", "dual：---public offline--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_error;
                    isDualDevice = false;
                    if (mListen != null) {
                        mListen.error(isDualDevice, did);
                    }
                    return;
                }

                if (dualAuthentication == 5) {
                    //invalid
                    LogTools.debug("camera_config", "dual：---public invalid uid--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_error;
                    isDualDevice = false;
                    if (mListen != null) {
                        mListen.error(isDualDevice, did);
                    }
                    return;
                }

                if (dualAuthentication == 8) {
                    //pwd wrong
                    LogTools.debug("camera_config", "dual：---public pwd wrong did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_pwd_wrong;
                    isDualDevice = false;
                    if (mListen != null) {
                        mListen.pwdWrong(isDualDevice, did);
                    }
                    return;
                }

                if (dualAuthentication == 2) {
                    //online
                    LogTools.debug("camera_config", "dual：---online uid--- did=" + did);
                    // The online status is not other, so it also stops the timeout; isDualDevice
                    // keeps whatever value it had before.
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_online;
                    if (mListen != null) {
                        mListen.online(isDualDevice, did);
                    }
                    return;
                }
            } else if (msgType == 8) {
                LogTools.debug("camera_config", "dual：---vuid temp--- did=" + did + ", tempUid=" + tempUid + ", tempTime=" + tempTime);
                DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
                DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
            }
        }
    }


    /**
     * 超时检查任务
     */
    class CheckTimerTask extends TimerTask {
        @Override
        public void run() {
            LogTools.debug("camera_config", "timer task ：timeout!!!!!!!! uid=" + uid + ", dualauthenticationStatus=" + dualauthenticationStatus);
            if (dualauthenticationStatus == DUALAUTHENTICATION_STATUS.other) {
                if (uid != null) {
                    DualauthenticationUtils.stopPPPPAuto(uid);
                }

                // The listener is copied into a local first, so a concurrent msgUnBindService that
                // sets mListen to null cannot cause a null call here.
                dualauthenticationScanCallBack l = mListen;
                if (l != null) {
                    l.timeOut(uid);
                }
            }
        }
    }


    /**
     * 重新启动P2P
     */
    public void resetPPPP(final Context context, final String baseId, final String password) {
        strPwd = password;
        LogTools.debug("camera_config", "p2p ：---restart uid--- uid=" + baseId);
        DualauthenticationUtils.restartPPPP(context, baseId, password);
    }


    /**
     * 以vuid重新启动P2P
     */
    public void resetPPPP(final Context context, final String baseId, final String password, final String vuid, final long timestamp) {
        strPwd = password;
        uidTemp = baseId;
        uidTime = timestamp;
        LogTools.debug("camera_config", "p2p ：---restart vuid--- vuid=" + vuid + ", uid=" + baseId + ", timestamp=" + timestamp);
        DualauthenticationUtils.restartPPPPVuid(context, baseId, password, vuid, timestamp);
    }
}
