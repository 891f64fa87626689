/*
 * Follows a single camera uid through BridgeService notifications until one outcome is reported.
 * checkBind or msgBindService binds the service, and onServiceConnected hands it the
 * DualauthenticationMsg receiver. setUid then starts following a uid, with a timeout timer. The
 * receiver filters notifications by uid under the instance lock and passes them to onNotify.
 * onNotify maps the codes to a result, offline, invalid or timeOut. On a camera still at the
 * factory password it enables dual authentication with a random 16-character password, and it
 * reconnects through resetPPPP when asked. Each path that reports calls stop(), which clears uid
 * and mListen, so a followed uid reports at most once.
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
 * After a camera is set up: follows the P2P notifications of one uid, opens dual authentication
 * with a new random password on a camera still at its factory password, and reports the outcome
 * once to a dualauthenticationCallBack (or offline, invalid, timeOut).
 */
public class DualauthenticationManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile DualauthenticationManager instance;

    public enum DUALAUTHENTICATION_STATUS {
        dualauthentication_status_success, dualauthentication_major_pwd_error, dualauthentication_minor_pwd_error, dualauthentication_no_support
    }

    /**
     * Called on the thread that delivers the notification; move to the UI thread before touching
     * views.
     */
    public interface dualauthenticationCallBack {
        void resultCallBack(DUALAUTHENTICATION_STATUS status, String did, String pwd);

        void offline(String did);

        void invalid(String did);

        void timeOut(String did);

        void saveTempUidTime(String did, String tempUid, long time);
    }

    /**
     * Set by setUid and cleared by stop(). Notifications and the timer read them only under the
     * instance lock.
     */
    private dualauthenticationCallBack mListen;
    private String uid;
    /**
     * Password given to the last resetPPPP call. onNotify compares it with the factory password
     * and returns it in error and no-support results.
     */
    private String strPwd = "";
    /**
     * The password generated for the current uid. A length above 1 means one has been generated;
     * setUid resets it to empty.
     */
    private String dualauthenticationPwd = "";
    /**
     * Base uid and timestamp of the last vuid reconnect, reused when a vuid camera answers -2001.
     */
    private String uidTemp;
    private long uidTime;
    /**
     * True once checkBind has asked for a binding; only msgUnBindService resets it.
     */
    private boolean isCheckBind = false;
    private Timer timer;
    private DualauthenticationMsg MSG;
    private BridgeService mBridgeService;
    private boolean isBound = false;

    private DualauthenticationManager() {
    }

    public static DualauthenticationManager getInstance() {
        if (instance == null) {
            synchronized (DualauthenticationManager.class) {
                if (instance == null) {
                    instance = new DualauthenticationManager();
                }
            }
        }
        return instance;
    }

    protected ServiceConnection cameraServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for a service running in the same process, whose binder is its
            // ControllerBinder.
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.setDualauthenticationManager(MSG);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Starts from an empty state and binds BridgeService through the application context.
     */
    public void msgBindService(Context context) {
        // The old receiver is detached first. The new MSG exists before bindService, because
        // onServiceConnected runs later and registers whatever MSG holds then. isBound keeps the
        // boolean that bindService returned, so unbinding is attempted only after a successful
        // bind.
        msgUnBindService(context);
        MSG = new DualauthenticationMsg();
        Intent intent = new Intent();
        intent.setClass(context, BridgeService.class);
        isBound = BaseApplication.getContext().bindService(intent, cameraServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void msgUnBindService(Context context) {
        stop();
        MSG = null;
        isCheckBind = false;
        // Detach the receiver before dropping the service, so no further notifications reach this
        // instance.
        if (mBridgeService != null) {
            mBridgeService.setDualauthenticationManager(null);
            mBridgeService = null;
        }
        if (isBound) {
            BaseApplication.getContext().unbindService(cameraServiceConn);
            isBound = false;
        }
    }

    /**
     * Binds once if no binding was asked for since the last unbind.
     */
    public DualauthenticationManager checkBind() {
        // mBridgeService is set only after the asynchronous connection completes, so it is still
        // null right after binding. The flag stops a second call in that window from binding
        // again.
        if ((MSG == null || mBridgeService == null) && !isCheckBind)
            msgBindService(BaseApplication.getContext());
        isCheckBind = true;
        return instance;
    }

    /**
     * Follows this uid from now on; timeOut is reported after the given seconds unless a result
     * came first.
     */
    public synchronized DualauthenticationManager setUid(String uid, long seconds, dualauthenticationCallBack listen) {
        // Cancels any earlier timer and forgets the earlier listener, so a previous follow cannot
        // report into the new one.
        stop();
        this.uid = uid;
        this.mListen = listen;
        dualauthenticationPwd = "";
        // The task keeps its own timer t. If stop or a newer setUid has replaced timer by the time
        // the task runs, timer != t and the task returns silently. With seconds = 30 the delay is
        // 30000 ms.
        final Timer t = new Timer();
        timer = t;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (DualauthenticationManager.this) {
                    if (timer != t)
                        return;
                    // uid and listener are read before stop() clears them. The listener then runs
                    // while the lock is still held.
                    String did = DualauthenticationManager.this.uid;
                    dualauthenticationCallBack l = mListen;
                    stop();
                    if (did != null) {
                        DualauthenticationUtils.stopPPPPAuto(did);
                        if (l != null)
                            l.timeOut(did);
                    }
                }
            }
        }, seconds * 1000);
        return instance;
    }

    /**
     * Stops following the uid: no result and no timeout is reported after this.
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        uid = null;
        mListen = null;
    }

    public void resetPPPP(Context context, String baseId, String password) {
        // Must run before the camera's type-5 notifications arrive, since onNotify judges the
        // factory-password case from strPwd.
        strPwd = password;
        LogTools.debug("camera_config", "p2p ：---restart uid--- uid=" + baseId);
        DualauthenticationUtils.restartPPPP(context, baseId, password);
    }

    public void resetPPPP(Context context, String baseId, String password, String vuid, long timestamp) {
        strPwd = password;
        // Kept so that a later -2001 on a vuid can reconnect with the same base uid and timestamp.
        uidTemp = baseId;
        uidTime = timestamp;
        LogTools.debug("camera_config", "p2p ：---restart vuid--- vuid=" + vuid + ", uid=" + baseId);
        DualauthenticationUtils.restartPPPPVuid(context, baseId, password, vuid, timestamp);
    }

    /**
     * Reports once and stops following the uid.
     */
    private void result(DUALAUTHENTICATION_STATUS status, String did, String pwd) {
        // The listener is copied first because stop() sets mListen to null.
        dualauthenticationCallBack l = mListen;
        stop();
        if (l != null)
            l.resultCallBack(status, did, pwd);
    }

    /**
     * Type 5 carries the dual-authentication state of the camera, types 0 and 7 its connection
     * state, type 8 (vuid) a temporary uid and its expiry.
     */
    void onNotify(String did, int msgType, long param) {
        dualauthenticationCallBack l = mListen;
        // For type 8, did carries the temporary uid and param its time. Both are stored under the
        // followed uid, and following continues.
        if (msgType == 8) {
            DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), uid, did);
            DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), uid, param);
            if (l != null)
                l.saveTempUidTime(uid, did, param);
            return;
        }
        String id = uid;
        int code = (int) param;
        if (msgType == 5) {
            // Only the first code 0 after setUid generates a password, since its length is then
            // 16; repeated 0s resend the same one.
            if (code == 0 && "888888".equals(strPwd)) {
                // Still at the factory password: open dual authentication with a new password.
                if (dualauthenticationPwd.length() <= 1)
                    dualauthenticationPwd = DualauthenticationUtils.getStringRandom(16);
                DualauthenticationUtils.enDualauthentication(BaseApplication.getContext(), id, dualauthenticationPwd,
                        new DualauthenticationUtils.callBackDualauthenticationStatus() {
                            @Override
                            public void statusCallback(int status) {
                            }
                        });
            } else if (code == 1 || code == 2 || code == -1000) {
                // Codes 1, 2 and -1000 mean success. The result carries the generated password if
                // there is one, otherwise strPwd; for example, code 1 on a camera with its own
                // password returns strPwd.
                result(DUALAUTHENTICATION_STATUS.dualauthentication_status_success, id,
                        dualauthenticationPwd.length() > 1 ? dualauthenticationPwd : strPwd);
            } else if (code == -3 || code == -4) {
                // -3 maps to a major and -4 to a minor password error; either way the P2P
                // connection is stopped before reporting.
                DualauthenticationUtils.stopPPPPAuto(id);
                result(code == -3 ? DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error
                        : DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error, id, strPwd);
            } else if (code == -2001) {
                // The camera asks to connect again with the new password.
                if (dualauthenticationPwd.length() > 1) {
                    // Without a generated password, -2001 is ignored and following continues.
                    if (VuidUtils.isVuid(id))
                        resetPPPP(BaseApplication.getContext(), uidTemp, dualauthenticationPwd, id, uidTime);
                    else
                        resetPPPP(BaseApplication.getContext(), id, dualauthenticationPwd);
                }
            } else if (code != 101 && code != -5) {
                // 0 on a camera with its own password, -1, -2, -2000, -6, 100: a public camera.
                if (code == -2 || code == -2000 || code == -6)
                    DualauthenticationUtils.stopPPPPAuto(id);
                // Codes 101 and -5 fall through every branch, so following continues until a later
                // notification or the timeout.
                result(DUALAUTHENTICATION_STATUS.dualauthentication_no_support, id, strPwd);
            }
        } else if (msgType == 0 || msgType == 7) {
            // Code 6 reports offline and 5 reports invalid; the listener was read before stop()
            // cleared it.
            if (code == 6 || code == 5) {
                DualauthenticationUtils.stopPPPPAuto(id);
                stop();
                if (l != null) {
                    if (code == 6)
                        l.offline(id);
                    else
                        l.invalid(id);
                }
            } else if (code == 8) {
                // Wrong password.
                DualauthenticationUtils.stopPPPPAuto(id);
                result(DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error, id, strPwd);
            }
        }
    }

    /**
     * Receiver given to BridgeService: keeps only the notifications of the uid being followed.
     */
    public class DualauthenticationMsg implements DualauthenticationCallBack {
        @Override
        public void setPPPPMsgNotifyData(String did, int type, int param) {
            // The same lock as setUid, stop and the timer task, so a notification never sees a
            // half-replaced uid or listener.
            synchronized (DualauthenticationManager.this) {
                if (uid != null && uid.equals(did))
                    onNotify(did, type, param);
            }
        }

        @Override
        public void setPPPPMsgNotifyDataVuid(String vuid, String did, int msgType, long param) {
            synchronized (DualauthenticationManager.this) {
                // The vuid form filters on the vuid but passes did on to onNotify; for type 8, did
                // is the temporary uid that gets stored.
                if (uid != null && uid.equals(vuid))
                    onNotify(did, msgType, param);
            }
        }

        @Override
        public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
        }

        @Override
        public void CallBackGetStatus(String did, String paramsList, int type) {
        }
    }
}
