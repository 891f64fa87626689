/*
 * A singleton that tracks the dual-authentication state of one device uid and reports it to a
 * single listener. msgBindService creates the notification handler and binds BridgeService; on
 * connection the handler is registered with the service. Notifications whose did equals the
 * current uid are handed to setDualAuthentication on a new thread. There, under the manager's
 * lock, the codes are mapped to DUALAUTHENTICATION_STATUS and the listener is called. setUid and
 * setUidHand reset the status to other and arm a one-shot timeout that reports timeOut if no
 * mapped answer has arrived by then. msgUnBindService clears the uid, the listener and the timer,
 * and unbinds.
 */
package vstc.vscam.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationCallBack;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;

public class CommonP2PManager{

    /**
     * Set in onServiceConnected and cleared only by msgUnBindService.
     */
    private BridgeService mBridgeService;
    /**
     * Created by msgBindService before binding, so onServiceConnected has a handler to register.
     * It is set to null on unbind.
     */
    private dualauthenticationMsg MSG;
    /**
     * Notifications for any other did are ignored; while it is null or empty, all notifications
     * are ignored.
     */
    private String uid;
    private dualauthenticationCallBack mListen;
    /**
     * Written by notification threads and read by the timer thread. other means no mapped answer
     * has arrived since the last setUid or setUidHand.
     */
    private DUALAUTHENTICATION_STATUS dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
    /**
     * Not reassigned in this class; it is passed as-is to every resultCallBack.
     */
    private String dualauthenticationPwd = "";
    private CheckTimerTask mcheckTimerTask;
    private Timer timer1;
    /**
     * The return value of bindService; it gates the unbind step so unbindService is only called
     * after a bind was requested.
     */
    private boolean mBound;

    /**
     * other is the reset value used by the timeout check, while dualauthentication_other is what
     * codes 101 and -5 map to. The two are distinct.
     */
    public enum DUALAUTHENTICATION_STATUS{
        dualauthentication_status_success,
        dualauthentication_status_error,
        dualauthentication_major_pwd_error, //主码错误
        dualauthentication_minor_pwd_error, //辅助错误
        dualauthentication_no_open,
        dualauthentication_open,
        dualauthentication_open_pwd,
        dualauthentication_no_support, // 不支持辅助码
        dualauthentication_other,   // 未知
        dualauthentication_off_line,  //设备被挤占下线
        dualauthentication_invalid,
        dualauthentication_on_line,
        other;                          //未知
    }

    public void msgBindService(Context context) {
        if (MSG == null) {
            MSG = new dualauthenticationMsg();
        }
        Intent intent = new Intent();
        intent.setClass(context, BridgeService.class);
        mBound = BaseApplication.getContext().bindService(intent, cameraServiceConn, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Clears the uid and listener and stops the pending timeout. Unbinding happens whenever a bind
     * was requested, even if the connection has not been established yet.
     */
    public void msgUnBindService(Context context) {
        if (MSG != null) {
            MSG = null;
        }
        uid = null;
        mListen = null;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null){
            timer1.cancel();
            timer1 = null;
        }
        if (mBound) {
            if (mBridgeService != null) {
                mBridgeService.setCameraPPPPSetting(null);
            }
            BaseApplication.getContext().unbindService(cameraServiceConn);
            mBound = false;
            mBridgeService = null;
        }
    }

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static CommonP2PManager instance;

    private CommonP2PManager() {
    }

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
     * Cancels any earlier timeout, then starts a new one-shot check 60000 ms later. For example,
     * if setUid("X") is called and no type-5 reply and no type-0 code 2, 5 or 6 arrives for X
     * within a minute, the listener gets timeOut.
     */
    public void setUid(String uid) {
        this.uid = uid;
        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null){
            timer1.cancel();
            timer1 = null;
        }
        timer1 = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        timer1.schedule(mcheckTimerTask, 60000);
    }
       
    /**
     * Identical to setUid except the timeout is 10000 ms.
     */
    public void setUidHand(String uid) {
        this.uid = uid;
        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null){
            timer1.cancel();
            timer1 = null;
        }
        timer1 = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        timer1.schedule(mcheckTimerTask, 10000);
    }

    /**
     * Runs once on the Timer's thread without taking the manager's lock. Copying mListen into a
     * local means a concurrent unbind that nulls the field cannot break the call between the check
     * and the use.
     */
    class CheckTimerTask extends TimerTask {
        public void run() {
            if(dualauthenticationStatus == DUALAUTHENTICATION_STATUS.other){
                dualauthenticationCallBack listen = mListen;
                if (listen != null) {
                    listen.timeOut();
                }
            }
        };
    }

    /**
     * Both PPPP methods pass straight through to DualauthenticationUtils.
     */
    public void resetPPPP(Context context, String did) {
        DualauthenticationUtils.restartPPPP(context, did);
    }

    public void stopPPPP(String did) {
        DualauthenticationUtils.stopPPPP(did);
    }

    public void setCallBack(dualauthenticationCallBack listen) {
        mListen = listen;
    }


    public class dualauthenticationMsg implements DualauthenticationCallBack {

        @Override
        public void setPPPPMsgNotifyData(String did, int msgType, int dualAuthentication) {
            
            // Each matching notification is handled on a new thread. Listener callbacks therefore
            // come from background threads, one notification at a time.
            if(uid != null && uid.length() > 0 && uid.equals(did)){
                // The uid captured here equals did, so a later setUid does not change which device
                // this run reports.
                new Thread(new setDualAuthentication(uid, msgType, dualAuthentication)).start();
            }
        }


    }

    /*state: 对process返回的信息处理*/
    class setDualAuthentication implements Runnable {
        /**
         * Copies of one notification, fixed at construction.
         */
        private String did;
        private int msgType;
        private int dualAuthentication;

        public setDualAuthentication(String did, int msgType, int dualAuthentication) {
            this.did = did;
            this.msgType = msgType;
            this.dualAuthentication = dualAuthentication;
        }

        @Override
        public void run() {
             LogTools.info("camera_config", "setDualAuthentication did=" + did + ", msgType=" + msgType + ", dualAuthentication=" + dualAuthentication);
            // Locking on the outer manager makes notification threads update the status and call
            // the listener one at a time.
            synchronized (CommonP2PManager.this) {
                int param = 0;
                // Type 5 carries the authentication state. For example, 2 maps to open_pwd, and
                // any code not listed maps to no_support. Code -2 stops the connection and calls
                // pwdWrong, and then still falls through to resultCallBack with no_support.
                if(msgType == 5){ //获取
                    param = (dualAuthentication);
                    if(param == -1){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                    }else if(param == -2){
                        DualauthenticationUtils.stopPPPPAuto(did);
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                        if (mListen != null){
                            mListen.pwdWrong();
                        }
                    }else if(param == 0){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_open;
                    }else if(param == 1){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_open;
                    }else if(param == 2){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_open_pwd;
                    }else if(param == -3){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error;
                    }else if(param == -4){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error;
                    }else if(param == -1000){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_status_success;
                    }else if(param == -2000){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_status_error;
                    }else if(param == 101){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_other;
                    }else if(param == -5){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_other;
                    }else if(param == -6){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                    }else{
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                    }

                    // Every type-5 notification ends here, so any reply stops the pending timeout
                    // from reporting.
                    if(mListen != null){
                         mListen.resultCallBack(dualauthenticationStatus, did, dualauthenticationPwd);
                    }
                }else  if(msgType == 0){
                    param = (dualAuthentication);
                    if(param == 6){
                        DualauthenticationUtils.stopPPPPAuto(did);
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_off_line;
                        if (mListen != null){
                            mListen.offline();
                        }
                    }else if(param == 5){
                        /**无效用户**/
                        DualauthenticationUtils.stopPPPPAuto(did);
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_invalid;
                        if (mListen != null){
                            mListen.invalid();
                        }
                    }else if(param == 2){
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_on_line;
                        if (mListen != null){
                            mListen.onLine();
                        }
                    }
                }
            }
        }
    }

    /**
     * onServiceDisconnected does nothing, so mBridgeService and mBound keep their values until
     * msgUnBindService clears them.
     */
    protected ServiceConnection cameraServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        // 服务连接成功
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 获取连接成功的service
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            // The cast assumes BridgeService's binder is a ControllerBinder; any other binder type
            // throws ClassCastException.
            mBridgeService = binder.getBridgeService();

            // From this point the service delivers notifications to setPPPPMsgNotifyData.
            mBridgeService.setCameraPPPPSetting(MSG);

        }
    };

    /**
     * These methods are called from notification threads or the Timer thread, never from the
     * thread that registered the listener, so UI work must be moved to the main thread.
     */
    public interface dualauthenticationCallBack {
        void resultCallBack(DUALAUTHENTICATION_STATUS dualauthenticationState, String did, String pwd);
        void offline();
        void invalid();
        void onLine();
        void timeOut();
        void pwdWrong();
    }

}
