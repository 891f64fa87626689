/*
 * Tracks the dual-authentication state of one device uid at a time by binding BridgeService,
 * handing it a CommonMsg receiver, and keeping only the notifications for the current uid.
 * Matching notifications go onto one single-thread executor. There, setDualAuthentication turns
 * each message type and code into a DUALAUTHENTICATION_STATUS and calls the matching
 * CommonP2PCallBack method. setUid starts a one-shot Timer whose CheckTimerTask reads that status
 * after waitTime and reports a timeout unless the uid came online or its password was rejected.
 * msgUnBindService clears the uid, listener, timer and binding, so a new setUid starts from an
 * empty state.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;

public class CommonP2PManager {

    /**
     * Lazily created singleton. It is volatile so that the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private volatile static CommonP2PManager instance;

    /**
     * Listener for the current uid. setUid replaces it and msgUnBindService clears it, so once
     * unbound no callback reaches the old listener.
     */
    private CommonP2PCallBack mListen;

    /**
     * The pending timeout check. setUid cancels it and its Timer before scheduling new ones, so
     * only the latest uid's deadline can fire.
     */
    private CheckTimerTask mcheckTimerTask;
    /**
     * Set once checkBind has run, so only the first setUid after a bind or unbind can trigger a
     * rebind. msgUnBindService resets it to false.
     */
    private boolean isCheckBind = false;
    private Timer timer1;
    /**
     * Result of bindService. It guards unbindService, which throws if the connection is not
     * currently bound.
     */
    private boolean isBound = false;
    /**
     * A single worker thread, so notifications are handled strictly in the order they were
     * enqueued.
     */
    private final ExecutorService notifyExecutor = Executors.newSingleThreadExecutor();

    /**
     * Outcome states written by setDualAuthentication. "other" is both the value setUid starts
     * from and the fallback for unrecognised type 5 codes.
     */
    public enum DUALAUTHENTICATION_STATUS {
        dualauthentication_status_success,
        dualauthentication_major_pwd_error,
        dualauthentication_minor_pwd_error,
        dualauthentication_no_open,
        dualauthentication_open,
        dualauthentication_open_pwd,
        dualauthentication_no_support,
        dualauthentication_wait,
        dualauthentication_off_line,
        dualauthentication_invalid,
        dualauthentication_on_line,
        dualauthentication_pwd_wrong,
        dualauthentication_tempuid,
        other
    }

    /**
     * Receiver handed to BridgeService on connect. It is nulled on unbind, and checkBind treats
     * its absence as a reason to rebind.
     */
    private CommonMsg MSG;
    /**
     * Null from bind until onServiceConnected delivers the service, and again after unbind.
     */
    private BridgeService mBridgeService;

    /**
     * Only notifications whose did or vuid equals this value are processed. A null or empty value
     * drops them all.
     */
    private String uid;
    /**
     * Last status derived from notifications; setUid resets it, so a new uid does not start with
     * whatever the previous one left.
     */
    private volatile DUALAUTHENTICATION_STATUS dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;

    private CommonP2PManager() {
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists. The second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static CommonP2PManager getInstance() {
        if (instance == null) {
            synchronized (CommonP2PManager.class) {
                if (instance == null) {
                    instance = new CommonP2PManager();
                }
            }
        }
        return instance;
    }

    /**
     * Always unbinds first, which also clears the uid, listener and timer. The bind itself is
     * asynchronous, so mBridgeService stays null until onServiceConnected runs.
     */
    public void msgBindService(Context mContext) {
        msgUnBindService(BaseApplication.getContext());
        LogTools.debug("camera_config", "bind service");
        // The unbind above has just nulled MSG, so each bind creates a fresh receiver.
        if (MSG == null) {
            MSG = new CommonMsg();
        }
        Intent cameraIntent = new Intent();
        cameraIntent.setClass(mContext, BridgeService.class);
        // The binding is made through the application context, while mContext only names the
        // target class. BIND_AUTO_CREATE creates the service if it is not running.
        isBound = BaseApplication.getContext().bindService(cameraIntent, cameraServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Besides releasing the binding, clears the uid and listener, so notifications still arriving
     * are filtered out and no callback fires.
     */
    public void msgUnBindService(Context mContext) {
        LogTools.debug("camera_config", "unbind service");

        if (MSG != null) {
            MSG = null;
        }
        isCheckBind = false;
        uid = null;
        mListen = null;
        // Cancels any pending timeout check and the Timer thread that would run it.
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        // The receiver is detached from a delivered service, and any bind, including one still
        // awaiting its connection, is unbound.
        if (mBridgeService != null) {
            mBridgeService.setCommonManager(null);
            mBridgeService = null;
        }
        if (isBound) {
            BaseApplication.getContext().unbindService(cameraServiceConn);
            isBound = false;
        }
    }

    /**
     * The binder is cast to BridgeService.ControllerBinder, so this works only when BridgeService
     * returns that binder type.
     */
    protected ServiceConnection cameraServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
            // From here on BridgeService delivers notifications to CommonMsg, which forwards only
            // those for the current uid.
            mBridgeService.setCommonManager(MSG);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Rebinds at most once per bind cycle. Right after msgBindService, mBridgeService is usually
     * still null because the connection has not arrived, so the first setUid then unbinds and
     * binds again. Later calls only leave isCheckBind true.
     */
    private void checkBind() {
        if ((MSG == null || mBridgeService == null) && !isCheckBind) {
            LogTools.debug("camera_config", "!!!!!!!!!!!!!!bind error and rebind");
            msgBindService(BaseApplication.getContext());
        }
        isCheckBind = true;
    }

    /**
     * Handles one notification on a single background thread in arrival order, so status writes
     * and listener calls never run on the caller's or main thread.
     */
    class setDualAuthentication implements Runnable {

        /**
         * Always the manager's uid (or vuid) at enqueue time. It is also the id passed to
         * stopPPPPAuto.
         */
        private String did;
        private int msgType;
        /**
         * Code read for message types 5, 0 and 7. It stays 0 when built through the vuid
         * constructor.
         */
        private int dualAuthentication;

        /**
         * Set only by the vuid constructor and read only by message type 8.
         */
        private String tempUid;
        private long tempTime;

        public setDualAuthentication(String did, int msgType, int param) {
            this.did = did;
            this.msgType = msgType;
            this.dualAuthentication = param;
        }

        /**
         * Argument order matters: vuid becomes did and the caller's did becomes tempUid, as the
         * call in setPPPPMsgNotifyDataVuid passes them.
         */
        public setDualAuthentication(String vuid, String tempUid, long tempTime, int msgType) {
            this.did = vuid;
            this.tempUid = tempUid;
            this.tempTime = tempTime;
            this.msgType = msgType;
        }

        @Override
        public void run() {

            // The message type selects how the code is read. Type 5 sets a status, types 0 and 7
            // also call the listener, and type 8 stores a temporary uid. Any other type is
            // ignored.
            switch (msgType) {
                case 5:
                    // Example: type 5 with code 1 sets dualauthentication_open and calls no
                    // listener. The timeout check still fires later, because that status is not
                    // on_line.
                    if (dualAuthentication == 0) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_open;
                        LogTools.debug("camera_config", "dual：---dualauthentication no open--- did=" + did);
                    } else if (dualAuthentication == 1) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_open;
                        LogTools.debug("camera_config", "dual：---dualauthentication have open--- did=" + did);
                    } else if (dualAuthentication == 2) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_open_pwd;
                        LogTools.debug("camera_config", "dual：---dualauthentication have open and lawpwd--- did=" + did);
                    } else if (dualAuthentication == -3) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error;
                        LogTools.debug("camera_config", "dual：---dualauthentication major pwd error--- did=" + did);
                    } else if (dualAuthentication == -4) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error;
                        LogTools.debug("camera_config", "dual：---dualauthentication minor pwd error--- did=" + did);
                    } else if (dualAuthentication == -1000) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_status_success;
                        LogTools.debug("camera_config", "dual：---dualauthentication server support--- did=" + did);
                    } else if (dualAuthentication == -1) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                        LogTools.debug("camera_config", "dual：---public--- did=" + did);
                    } else if (dualAuthentication == -2) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                        DualauthenticationUtils.stopPPPPAuto(did);
                        LogTools.debug("camera_config", "dual：---public pwd error--- did=" + did);
                        if (mListen != null) {
                            mListen.pwdWrong();
                        }
                    } else if (dualAuthentication == -2000) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                        LogTools.debug("camera_config", "dual：---public server no support--- did=" + did);
                    } else if (dualAuthentication == -6) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                        LogTools.debug("camera_config", "dual：---public device is resetting--- did=" + did);
                    } else if (dualAuthentication == 100) {
                        LogTools.debug("camera_config", "dual：---public no net--- did=" + did);
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                    } else if (dualAuthentication == 101) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_wait;
                        LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);
                    } else if (dualAuthentication == -5) {
                        // Both 101 and -5 become wait, which CheckTimerTask treats as a timeout.
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_wait;
                        LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);
                    } else {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
                        LogTools.debug("camera_config", "dual：---other.....--- did=" + did);
                    }
                    break;
                // Types 0 and 7 are handled the same way. Codes other than 6, 5, 2 and 8 leave the
                // status unchanged.
                case 0:
                case 7:
                    if (dualAuthentication == 6) {
                        DualauthenticationUtils.stopPPPPAuto(did);
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_off_line;
                        LogTools.debug("camera_config", "dual：---public offline--- did=" + did);
                        if (mListen != null) {
                            mListen.offline();
                        }
                    } else if (dualAuthentication == 5) {
                        DualauthenticationUtils.stopPPPPAuto(did);
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_invalid;
                        LogTools.debug("camera_config", "dual：---public invalid uid--- did=" + did);
                        if (mListen != null) {
                            mListen.invalid();
                        }
                    } else if (dualAuthentication == 2) {
                        // Code 2 is the only one in this group that does not stop the connection,
                        // and on_line is one of the two states that make CheckTimerTask do
                        // nothing.
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_on_line;
                        LogTools.debug("camera_config", "dual：---public online uid--- did=" + did);
                        if (mListen != null) {
                            mListen.onLine();
                        }
                    } else if (dualAuthentication == 8) {
                        DualauthenticationUtils.stopPPPPAuto(did);
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_pwd_wrong;
                        LogTools.debug("camera_config", "dual：---public pwd error--- did=" + did);
                        if (mListen != null) {
                            mListen.pwdWrong();
                        }
                    }
                    break;
                // Only setPPPPMsgNotifyDataVuid produces this type. The temporary uid and its time
                // are persisted under the vuid held in did.
                case 8:
                    LogTools.debug("camera_config", "dual：---vuid temp--- did=" + did + ", tempUid=" + tempUid + ", tempTime=" + tempTime);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_tempuid;
                    DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
                    DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * timeOut runs on the Timer thread and the others on the notify executor thread, so none of
     * them runs on the main thread.
     */
    public interface CommonP2PCallBack {
        void timeOut();

        void onLine();

        void offline();

        void invalid();

        void pwdWrong();
    }

    /**
     * Only filters and enqueues, so the thread that calls into it never waits on status handling
     * or listener code.
     */
    public class CommonMsg implements DualauthenticationCallBack {

        @Override
        public void setPPPPMsgNotifyData(String did, int msgType, int param) {
            // A notification for another device, or one arriving while no uid is set, is dropped.
            if (uid != null && uid.length() > 0 && uid.equals(did)) {
                LogTools.debug("camera_config", "Msg notify：did=" + did + ", msgType=" + msgType + ", param=" + param);
                notifyExecutor.execute(new setDualAuthentication(uid, msgType, param));
            }
        }

        @Override
        public void setPPPPMsgNotifyDataVuid(String vuid, String did, int msgType, long param) {
            if (uid != null && uid.length() > 0 && uid.equals(vuid)) {
                LogTools.debug("camera_config", "Msg notify：vuid=" + vuid + ", did=" + did + ", msgType=" + msgType + ", param=" + param);
                // For type 8 the param is kept as a long time value. Other types narrow it to int,
                // which drops its upper 32 bits.
                if (msgType == 8) {
                    notifyExecutor.execute(new setDualAuthentication(vuid, did, param, msgType));
                } else {
                    notifyExecutor.execute(new setDualAuthentication(vuid, msgType, (int) param));
                }
            }
        }

        /**
         * Both remaining methods are empty, so these notifications have no effect here.
         */
        @Override
        public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {

        }

        @Override
        public void CallBackGetStatus(String did, String paramsList, int type) {

        }
    }

    /**
     * Returns the singleton so calls can chain. waitTime is the delay in milliseconds before
     * CheckTimerTask runs.
     */
    public CommonP2PManager setUid(final String uid, long waitTime, CommonP2PCallBack listen) {
        // checkBind must run before the fields are set, because a rebind goes through
        // msgUnBindService and would wipe the new uid and listener.
        checkBind();
        mListen = listen;
        this.uid = uid;
        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;

        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        // Each call creates a new Timer with its own background thread. Cancelling the previous
        // one above ends that thread.
        timer1 = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        timer1.schedule(mcheckTimerTask, waitTime);

        return instance;
    }

    /**
     * Runs once on the Timer thread. Any status other than on_line or pwd_wrong at that moment
     * triggers timeOut and stops the uid's connection; those two make it do nothing.
     */
    class CheckTimerTask extends TimerTask {
        @Override
        public void run() {
            // Example: after setUid(u, 10000, l), if the only notification in 10 seconds is type 5
            // code 1, the status is open, so l.timeOut runs and u is stopped.
            if (dualauthenticationStatus != DUALAUTHENTICATION_STATUS.dualauthentication_on_line
                    && dualauthenticationStatus != DUALAUTHENTICATION_STATUS.dualauthentication_pwd_wrong) {
                // Reads the listener once, so an unbind between the null check and the call cannot
                // turn it null.
                CommonP2PCallBack l = mListen;
                if (l != null) {
                    l.timeOut();
                }
                if (uid != null) {
                    DualauthenticationUtils.stopPPPPAuto(uid);
                }
            }
        }
    }

    /**
     * Only logs and delegates to DualauthenticationUtils. It depends on neither the binding nor
     * the current uid.
     */
    public void resetPPPPOld(Context context, String uid, String oldPwd) {
        LogTools.debug("camera_config", "p2p ：---restart uid--- uid=" + uid);
        DualauthenticationUtils.restartPPPPOld(context, uid, oldPwd);
    }

    /**
     * Same as resetPPPPOld for the vuid case: the old credentials and the new uid with its expiry
     * are passed on unchanged.
     */
    public void resetPPPPVuid(Context context, String old_uid, String old_pwd, String newUid, long newUidExpi) {
        LogTools.debug("camera_config", "p2p ：---restart uid--- vuid=" + newUid + ", uid=" + old_uid);
        DualauthenticationUtils.restartPPPPVuidConnect(context, old_uid, old_pwd, newUid, newUidExpi);
    }
}
