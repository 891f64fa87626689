/*
 * Adds a video doorbell by way of its own Wi-Fi hotspot. A one-second timer scans for hotspots
 * whose SSIDs match the active prefix set and shows the matches to the view with a countdown. Once
 * the user picks one, the model joins that hotspot, reads the device uid over HTTP, sends the home
 * router's SSID and password to the device, rejoins the router and registers the device with the
 * account server. The `status` enum is the shared step marker; wifiHandler and the HTTP callbacks
 * each act only in their own step and then advance it. setWifi, setWifiMac and setCameraModel must
 * be called before connectDoorWifi, and release ends the session.
 */
package vstc.eye4zx.mk.addvideodoor.model;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.common.R;
import com.example.smartlife.util.ConnectAp;

import elle.home.hal.WifiAdmin;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.apconnection.NewWifiReceiver;
import vstc.eye4zx.bean.BindSmartBean;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.addvideodoor.view.IAddVideoDoorSearchView;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.HttpCallBack2;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.WifiUtils;
import vstc.eye4zx.widgets.ForcedLogoutDialog;

/**
 * Holds all state for one add-doorbell session. The view sends user input in through the interface
 * methods and gets progress, countdown and failures back through mCallBackView, which release sets
 * to null; that is why most calls to it are null-checked.
 */
public class AddVideoDoorSearchModel implements IAddVideoDoorSearchModel, IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel {

    protected final String TAG = getClass().getName();
    protected Context mContext;
    protected IAddVideoDoorSearchModelCallBackView mCallBackView;
    /**
     * Matching hotspots found by scanning, kept in discovery order with no duplicate SSIDs;
     * GetCameraUidCallBack removes the entry whose device reports an invalid uid.
     */
    protected ArrayList<BindSmartBean> doorBellLists = new ArrayList<BindSmartBean>();
    /**
     * One background thread runs both MKTimerTask and ConnectTimerTask, so their run methods never
     * overlap each other; release cancels it and sets it to null.
     */
    protected Timer timer = new Timer();
    private NewWifiReceiver wifiReceiver;
    /**
     * Tracks whether wifiReceiver is registered, so repeated joins register the receiver only once
     * until wifiReceiverOp(false) clears the flag.
     */
    private boolean isOpenWifiListen = false;
    /**
     * SSID and password of the network being joined right now; both wifiHandler and the watchdog
     * compare the current network against doorSSID.
     */
    protected String doorSSID = "";
    protected String doorPWD = "";
    /**
     * Uid read from the device while on its hotspot; it is the id that is later bound to the
     * account.
     */
    protected String uidSearch = "";
    /**
     * Home router credentials from setWifi; they are sent to the device, and the phone rejoins
     * this network afterwards.
     */
    protected String wifiSSID = "";
    protected String wifiPWD = "";
    protected String doorName = "";
    protected String wifiMac = "";
    /**
     * When non-empty, a scanned SSID matches only if its first run of digits equals this value
     * exactly.
     */
    protected String numWifi;
    /**
     * Static, so it outlives this instance; set true after a successful bind and reset to false by
     * the constructor.
     */
    public static boolean isReset = false;
    /**
     * Static list of uids whose bind has started but has not yet succeeded; cameraSuce adds to it
     * and a 200 bind response removes from it.
     */
    public static List<String> didListResume = new ArrayList<String>();
    /**
     * Static flag, reset to 0 by the constructor and set to 1 when the user starts joining a
     * hotspot.
     */
    public static int wifiSwitch = 0;

    private LoginTokenDB loginDB;

    /**
     * The "deviceid" field from the status reply; it stands in for uidSearch when "realdeviceid"
     * is empty or "-1".
     */
    private String dualUid;

    private int option = 0xffff;

    protected enum ON {
        RESUME, PAUSE, STOP, DESTORY, INIT
    }

    /**
     * Both timer tasks do work only while this is RESUME, so the countdown and watchdog freeze
     * while the screen is paused or stopped.
     */
    protected ON appOn = ON.INIT;

    /**
     * Steps in order: join the hotspot, talk to the device over HTTP, rejoin the router, save to
     * the account; release sets status to null, which stops the uid and bind retries.
     */
    protected enum STATUS {
        CONNECT_DOOR_WIFI,
        SEND_WIFI_CGI,
        CHANGE_WIFI,
        SAVE_DEVICES
    }

    protected STATUS status = STATUS.CONNECT_DOOR_WIFI;

    /**
     * The watchdog re-issues hotspot joins only for AP_NO or AP_SET; while typeAP stays AP_HAS it
     * only waits and reports.
     */
    protected enum TYPE {
        AP_HAS,// 正常获取到ap信息
        AP_NO,// 无法获取到
        AP_SET,//正常获取到ap信息,但是
        NO;
    }

    protected TYPE typeAP = TYPE.AP_HAS;

    /**
     * Sent with every bind request; GetCameraUidCallBack may replace it based on the device's
     * support_low_power field.
     */
    protected String model = "DB1";

    /**
     * Attempt counter shared by bindPublic and bindDual; each attempt adds one and a failure
     * retries only while it is below 10, so a run of failures from zero ends after 10 attempts.
     */
    private int saveTime = 0;

    // wifi 连接状态回调：连上门铃热点后取设备uid，切回路由器后保存设备
    protected Handler wifiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 110) {
                LogTools.debug("camera_config", "wifiHandler CONNECTED 当前ssid=" + msg.obj + ",设备ssid=" + doorSSID);
                if (status == STATUS.CONNECT_DOOR_WIFI) {
                    // When obj is null, equals returns false and the code falls through to
                    // re-issue the join.
                    if (doorSSID.equals((String) msg.obj)) {
                        status = STATUS.SEND_WIFI_CGI;
                        getDeviceUid();
                    } else if (doorSSID != null && doorPWD != null) {
                        connectDoorWifi(doorSSID, doorPWD);
                    }
                } else if (status == STATUS.CHANGE_WIFI && wifiSSID != null && wifiSSID.equals((String) msg.obj)) {
                    status = STATUS.SAVE_DEVICES;
                    cameraSuce(uidSearch);
                }
            }
        }
    };


    /**
     * Resets static session state, binds the dual-authentication service that release unbinds, and
     * starts the search task at once; that task does nothing until onResume sets appOn to RESUME.
     */
    public AddVideoDoorSearchModel(Context context) {
        mContext = context;
        typeAP = TYPE.AP_HAS;
        SEARCHTIMES = 0;
        doorBellLists.clear();
        wifiSwitch = 0;
        if (didListResume != null) {
            didListResume.clear();
        }
        isReset = false;
        DualauthenticationManager.getInstance().msgBindService(mContext);
        mMKTimerTask = new MKTimerTask();//开启门铃搜索
        // First tick with no delay, then one tick per second; the SEARCHTIMES limits count in
        // these ticks.
        timer.schedule(mMKTimerTask, 0, 1000);
        connectAp = new ConnectAp(mContext);
        wifiUtils = new WifiUtils(mContext);
        loginDB = new LoginTokenDB(context);
    }

    /**
     * Becoming visible lets both timer tasks count again and asks the view to reset its timeout
     * display.
     */
    @Override
    public void onResume() {
        LogTools.debug("camera_config", "onResume----------");
        appOn = ON.RESUME;
        if (mCallBackView != null) {
            mCallBackView.resetConnectTimeOutView();
        }
    }

    @Override
    public void onPause() {
        LogTools.debug("camera_config", "onPause--------------");
        appOn = ON.PAUSE;
    }

    @Override
    public void onStop() {
        LogTools.debug("camera_config", "onStop--------------");
        appOn = ON.STOP;
    }

    /**
     * Only 1 and 2 change the prefix set (see setApType); any other value leaves the current
     * prefixes as they are.
     */
    @Override
    public void setCameraModel(int wifiPrefix) {
        LogTools.debug("camera_config", "wifiPrefix=" + wifiPrefix);
        setApType(wifiPrefix);
    }

    /**
     * The two-argument connectDoorWifi returns at once while wifiSSID is null, so passing a null
     * ssid here blocks every later join.
     */
    @Override
    public void setWifi(String ssid, String pwd, String num_wifi) {
        wifiSSID = ssid;
        wifiPWD = pwd;
        numWifi = num_wifi;
        LogTools.debug("camera_config", "wifiSSID=" + wifiSSID + ", numWifi=" + numWifi);
    }

    @Override
    public void setIAddVideoDoorSearchModelCallBackView(IAddVideoDoorSearchModelCallBackView mCallBackView) {
        this.mCallBackView = mCallBackView;
    }

    protected ConnectTimerTask mConnectTimerTask;

    /**
     * Entry point when the user picks a hotspot: it resets the step, issues the join and restarts
     * the watchdog. The watchdog's first tick is 3 s later and it then ticks each second, so with
     * CONNECT_SUM of 120 it reports after about 124 s of resumed time.
     */
    @Override
    public void connectDoorWifi(String doorSSID, String doorPWD, String name) {
        status = STATUS.CONNECT_DOOR_WIFI;
        LogTools.debug("camera_config", "ssid=" + doorSSID + ", name=" + name);
        wifiSwitch = 1;
        doorName = name;
        connectDoorWifi(doorSSID, doorPWD);
        // Cancels any earlier watchdog first, so only one ConnectTimerTask counts CONNECT_COUNT at
        // a time.
        if (mConnectTimerTask != null) {
            mConnectTimerTask.cancel();
            mConnectTimerTask = null;
        }
        CONNECT_COUNT = 0;
        mConnectTimerTask = new ConnectTimerTask();
        timer.schedule(mConnectTimerTask, 3 * 1000, 1000);
    }

    /**
     * Used both for the doorbell hotspot and, from the set-wifi callbacks, for rejoining the
     * router; in the second case doorSSID ends up holding the router SSID. Runs on a new thread
     * because the cipher lookup and the join are done inline.
     */
    public void connectDoorWifi(final String ssid, final String pwd) {
        if (wifiSSID == null) {
            return;
        }
        doorSSID = ssid;
        doorPWD = pwd;
        new Thread() {
            public void run() {
                super.run();
                final String ssidType = connectAp.getCipherType(mContext, ssid);
                LogTools.debug("camera_config", "connectDoorWifi ssid=" + ssid + ", ssidType=" + ssidType + ", check ap pwd=" + checkApPwd(ssid));
                // SSIDs that checkApPwd accepts are joined with no password and type 0. Otherwise
                // the cipher types "no", "wep" and "wpa" map to types 0, 1 and 2, and any other
                // cipher string issues no join.
                if (checkApPwd(ssid)) {
                    wifiUtils.quickConnWifi(mContext, ssid, null, 0);
                } else {
                    if (ssidType.equals("no")) {
                        if (checkApPwd(ssid)) {//ap openmode
                            wifiUtils.quickConnWifi(mContext, ssid, null, 0);
                        } else {// none pwd mode
                            wifiUtils.quickConnWifi(mContext, ssid, pwd, 0);
                        }
                    } else if (ssidType.equals("wep")) {
                        wifiUtils.quickConnWifi(mContext, ssid, pwd, 1);
                    } else if (ssidType.equals("wpa")) {
                        wifiUtils.quickConnWifi(mContext, ssid, pwd, 2);
                    }
                }
                // Registers the broadcast receiver only on the first join, so wifiHandler then
                // sees every change in connection state.
                if (!isOpenWifiListen) {
                    wifiReceiverOp(true);
                }
            }
        }.start();
    }


    /**
     * A null MAC is ignored and the earlier value is kept; this value is sent as the mac parameter
     * by setWifiInfo2.
     */
    @Override
    public void setWifiMac(String wifiMac) {
        if (wifiMac != null) {
            this.wifiMac = wifiMac;
            LogTools.debug("camera_config", "wifiMac=" + wifiMac);
        }
    }

    /**
     * Restarts the search countdown from zero with a fresh task; doorBellLists is not cleared, so
     * hotspots found earlier stay listed.
     */
    @Override
    public void cancelConnectDialog() {
        if (mMKTimerTask != null) {
            mMKTimerTask.cancel();
            mMKTimerTask = null;
        }
        SEARCHTIMES = 0;
        mMKTimerTask = new MKTimerTask();
        timer.schedule(mMKTimerTask, 0, 1000);
    }

    /**
     * Cancels both tasks and then the timer, unbinds the service and unregisters the receiver.
     * Setting status to null last makes the callbacks still in flight stop retrying, because their
     * retry branches test status.
     */
    @Override
    public void release() {
        LogTools.debug("camera_config", "release--------------");
        appOn = ON.DESTORY;
        if (mMKTimerTask != null) {
            mMKTimerTask.cancel();
            mMKTimerTask = null;
        }
        if (mConnectTimerTask != null) {
            mConnectTimerTask.cancel();
            mConnectTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        DualauthenticationManager.getInstance().msgUnBindService(mContext);
        setIAddVideoDoorSearchModelCallBackView(null);
        wifiReceiverOp(false);
        status = null;
        mCallBackView = null;
    }

    /**
     * A result matches when its SSID starts with any of the three prefixes, with or without a
     * leading "@". If numWifi is set, the first digit run must also equal it: for numWifi "123", a
     * prefix followed by "123456" yields "123456" and is rejected.
     */
    private void serachWifiList() {
        WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
        mWifiAdmin.scanWifiList();
        List<ScanResult> list = mWifiAdmin.getWifiList();
        try {
            int size = list.size();
            LogTools.debug("camera_config", "search ap size=" + size
                    + ", wifiPrefix=" + wifiPrefix
                    + ", wifiPrefixBackUp=" + wifiPrefixBackUp
                    + ", wifiPrefixBackUp_4g=" + wifiPrefixBackUp_4g);
            for (int i = 0; i < size; i++) {
                // The per-result try keeps one bad entry from ending the loop; the outer try
                // covers a null list from getWifiList.
                try {
                    LogTools.debug("camera_config", "search ap tmp=" + list.get(i).SSID);
                    boolean check = false;
                    if (list.get(i).SSID.startsWith(wifiPrefix) ||
                            list.get(i).SSID.startsWith(wifiPrefixBackUp) ||
                            list.get(i).SSID.startsWith(wifiPrefixBackUp_4g)) {
                        if (numWifi != null && !numWifi.equals("") && !numWifi.isEmpty()) {
                            if (HasDigitResult(list.get(i).SSID).equals(numWifi)) {
                                check = true;
                            }
                        } else {
                            check = true;
                        }
                    } else if (list.get(i).SSID.startsWith("@" + wifiPrefix) ||
                            list.get(i).SSID.startsWith("@" + wifiPrefixBackUp) ||
                            list.get(i).SSID.startsWith("@" + wifiPrefixBackUp_4g)) {
                        if (numWifi != null && !numWifi.equals("") && !numWifi.isEmpty()) {
                            if (HasDigitResult(list.get(i).SSID).equals(numWifi)) {
                                check = true;
                            }
                        } else {
                            check = true;
                        }
                    }
                    if (check) {
                        addMap(list.get(i).SSID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear check for an exact SSID match before adding, so a hotspot seen on many scans is
     * listed once.
     */
    private void addMap(String ssid) {
        boolean isExist = false;//判断队列【表】中是否存在该SSID
        for (int i = 0; i < doorBellLists.size(); i++) {
            if (ssid.equals(doorBellLists.get(i).getSSID())) {
                isExist = true;
            }
        }
        if (!isExist) {
            BindSmartBean bean = new BindSmartBean();
            bean.setSSID(ssid);
            doorBellLists.add(bean);
        }
    }

    /**
     * Counts only resumed ticks. Each tick shows 60 minus the count, clamped at 0, and every even
     * tick runs a scan, so scans happen every 2 s.
     */
    class MKTimerTask extends TimerTask {
        public void run() {
            if (appOn == ON.RESUME) {
                SEARCHTIMES++;
                int sTime = SEARCHTIMES_SUM - SEARCHTIMES;
                if (sTime < 0) {
                    sTime = 0;
                }
                if (mCallBackView != null) {
                    mCallBackView.showTIme(sTime);
                }
                // Past 60 ticks with no list shown it stops and reports a timeout. Example: tick
                // 61 shows 0 and then times out. Prefix sets 1 and 2 report (1,1) and the default
                // set reports (2,1); the second argument is 1 here and 2 in the watchdog.
                if (SEARCHTIMES > SEARCHTIMES_SUM) {
                    // Clearing the field as well as cancelling lets cancelConnectDialog start a
                    // new task.
                    if (mMKTimerTask != null) {
                        mMKTimerTask.cancel();
                        mMKTimerTask = null;
                    }
                    if (mCallBackView != null) {
                        LogTools.debug("camera_config", "MKTimerTask timeout!!!!!!!!!! check ap type=" + checkApType());
                        if (checkApType() == 1) {
                            mCallBackView.connectTimeOut(1, 1);
                        } else if (checkApType() == 2) {
                            mCallBackView.connectTimeOut(1, 1);
                        } else {
                            mCallBackView.connectTimeOut(2, 1);
                        }
                    }
                } else {
                    if (SEARCHTIMES % 2 == 0) {
                        serachWifiList();
                    }
                    // The list is shown only after tick 10, and then as soon as it is non-empty;
                    // so the earliest it appears is tick 11, about 11 s of resumed time after the
                    // start.
                    if (SEARCHTIMES > 10 && doorBellLists.size() > 0) {
                        if (mMKTimerTask != null) {
                            mMKTimerTask.cancel();
                            mMKTimerTask = null;
                        }
                        if (mCallBackView != null) {
                            mCallBackView.showDoorList(doorBellLists);
                        }
                    }
                }
            }
        }
    }

    private MKTimerTask mMKTimerTask;
    private final int SEARCHTIMES_SUM = 60;
    protected int SEARCHTIMES = 0;

    /**
     * Watchdog for the join and CGI steps, counting resumed ticks. On every 10th tick, if the
     * phone is not on doorSSID or Wi-Fi is down, it re-issues the join with the same cipher rules
     * as connectDoorWifi, but only during CONNECT_DOOR_WIFI with typeAP AP_NO or AP_SET.
     */
    class ConnectTimerTask extends TimerTask {
        public void run() {
            if (appOn == ON.RESUME) {

                CONNECT_COUNT++;
                if (CONNECT_COUNT % 10 == 0) {
                    LogTools.debug("camera_config", "ConnectTimerTask run...... CONNECT_COUNT=" + CONNECT_COUNT
                            + ", status=" + status
                            + ", typeAP=" + typeAP
                            + ", ssid=" + WifiUtils.getCurrentSSIDName(mContext).replace("\"", "")
                            + ", wifiConected=" + WifiUtils.isWifiConnected(mContext));
                    // Double quotes are stripped from the current SSID name before it is compared
                    // with the bare doorSSID.
                    if (!WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(doorSSID)
                            || !WifiUtils.isWifiConnected(mContext)) {
                        if (status == STATUS.CONNECT_DOOR_WIFI) {
                            if (typeAP == TYPE.AP_NO || typeAP == TYPE.AP_SET) {
                                final String ssidType = connectAp.getCipherType(mContext, doorSSID);
                                LogTools.debug("camera_config", "ConnectTimerTask run doorSSID=" + doorSSID + ", ssidType=" + ssidType + ", check ap pwd=" + checkApPwd(doorSSID));
                                if (checkApPwd(doorSSID)) {
                                    wifiUtils.quickConnWifi(mContext, doorSSID, null, 0);
                                } else {
                                    if (ssidType.equals("no")) {
                                        if (checkApPwd(doorSSID)) {//ap openmode
                                            wifiUtils.quickConnWifi(mContext, doorSSID, null, 0);
                                        } else {//none pwd mode
                                            wifiUtils.quickConnWifi(mContext, doorSSID, doorPWD, 0);
                                        }
                                    } else if (ssidType.equals("wep")) {
                                        wifiUtils.quickConnWifi(mContext, doorSSID, doorPWD, 1);
                                    } else if (ssidType.equals("wpa")) {
                                        wifiUtils.quickConnWifi(mContext, doorSSID, doorPWD, 2);
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs once after 120 counted ticks and then cancels itself.
                if (CONNECT_COUNT > CONNECT_SUM) {
                    if (mConnectTimerTask != null) {
                        mConnectTimerTask.cancel();
                        mConnectTimerTask = null;
                    }
                    // && binds tighter than ||: the branch runs when the phone is on doorSSID and
                    // connected, or when the step has already moved past joining.
                    if (WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(doorSSID)
                            && WifiUtils.isWifiConnected(mContext) || status != STATUS.CONNECT_DOOR_WIFI) {
                        // Reports the CGI timeout (5,5) only while waiting on device HTTP calls;
                        // reaching SAVE_DEVICES ends the watchdog with no report.
                        if (typeAP == TYPE.AP_HAS && (status == STATUS.SEND_WIFI_CGI || status == STATUS.CHANGE_WIFI)) {
                            mCallBackView.connectTimeOut(5, 5);//cgi timeout
                        }
                    } else {//无法连接门铃wifi
                        if (mCallBackView != null) {
                            LogTools.debug("camera_config", "ConnectTimerTask timeout!!!!!!!!!! check ap type=" + checkApType());
                            if (checkApType() == 1) {
                                mCallBackView.connectTimeOut(1, 2);
                            } else if (checkApType() == 2) {
                                mCallBackView.connectTimeOut(1, 2);
                            } else {
                                mCallBackView.connectTimeOut(2, 2);
                            }
                        }
                    }
                }
            }
        }
    }

    private final int CONNECT_SUM = 120;
    protected int CONNECT_COUNT = 0;

    /**
     * Creates the receiver lazily around wifiHandler. Opening registers it for scan, signal,
     * network-state, Wi-Fi-state, supplicant and connectivity broadcasts; closing unregisters it.
     * Exceptions are swallowed, so closing a receiver that was never registered, which Android
     * rejects with IllegalArgumentException, has no effect.
     */
    public void wifiReceiverOp(boolean isOpen) {
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (isOpen) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                // The flag is set before registration, so a failed registerReceiver still leaves
                // it true.
                isOpenWifiListen = true;
                mContext.registerReceiver(wifiReceiver, filter);//监听wifi是连接状态广播
            } else {
                isOpenWifiListen = false;
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Host and port of the device on its own hotspot; every CGI request below goes to this
     * address.
     */
    protected String strIp = "192.168.168.1:81";


    /**
     * Waits 1 s on a pool thread and then requests device status; the reply goes to
     * GetCameraUidCallBack, whose error path calls this again while status is SEND_WIFI_CGI. These
     * retries go on until success, a change of step or release, and the watchdog's CGI timeout is
     * what bounds them for the user.
     */
    protected void getDeviceUid() {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String urls = new StringBuffer("http://").append(strIp)
                        .append("/get_status.cgi")
                        .append("?loginuse=admin")
                        .append("&loginpas=888888")
                        .toString();
                LogTools.debug("camera_config", "getDeviceUid url=" + urls);
                OkHttpHelper.L().get(urls, new GetCameraUidCallBack());
            }
        });
    }

    /**
     * Asks the device to scan for the router SSID, which is URL-encoded with the platform's
     * default charset by the one-argument URLEncoder.encode; ScanWifiInfoCallBack then picks the
     * short or the full set-wifi request.
     */
    private void devicesScanWifiInfo() {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String urls = new StringBuffer("http://").append(strIp)
                        .append(String.format("/wifi_scan.cgi?ssid=%s&loginuse=admin&loginpas=888888", URLEncoder.encode(wifiSSID)))
                        .toString();
                LogTools.debug("camera_config", "devicesScanWifiInfo scan_wifi=" + urls + ", wifiSSID=" + wifiSSID);
                OkHttpHelper.L().get(urls, new ScanWifiInfoCallBack());
            }
        });
    }

    /**
     * Fetches the device's own scan results so that setWifiInfo can copy the router's security and
     * mode from them.
     */
    private void getDevicesWifiListInfo() {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String urls = new StringBuffer("http://").append(strIp)
                        .append("/get_wifi_scan_result.cgi")
                        .append("?loginuse=admin")
                        .append("&loginpas=888888")
                        .toString();
                LogTools.debug("camera_config", "getDevicesWifiListInfo urls=" + urls);
                OkHttpHelper.L().get(urls, new GetDevicesWifiListInfoCallBack());
            }
        });
    }

    /**
     * Short set_wifi request with a fixed authtype of 2 and the router MAC from setWifiMac, which
     * is sent without encoding and is empty if it was never set.
     */
    private void setWifiInfo2() {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogTools.debug("camera_config", "setWifiInfo2 wifiSSID=" + wifiSSID);
                String strings = "http://" + strIp;
                String setWifiUrl;
                setWifiUrl = new StringBuffer()
                        .append(strings)
                        .append(String.format("/set_wifi.cgi?ssid=%s&mac=%s&authtype=%s&wpa_psk=%s&loginuse=admin&loginpas=888888", URLEncoder.encode(wifiSSID), wifiMac, "2", URLEncoder.encode(wifiPWD)))
                        .toString();
                LogTools.debug("camera_config", "setWifiInfo2 set_wifi ssid=" + wifiSSID + ", mac=" + wifiMac);

                OkHttpHelper.L().get(setWifiUrl, new SetWifiInfo2CallBack());
            }
        });
    }

    /**
     * Full set_wifi request using the security and mode taken from the device's scan list. The
     * channel argument appears only in the log; the URL always carries a fixed channel value.
     */
    private void setWifiInfo(final String ssid, final String pwd, final String security, final String model, final String channel) {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogTools.debug("camera_config", "setWifiInfo ssid=" + ssid + ", security=" + security + ", model=" + model + ", channel=" + channel);
                String strings = "http://" + strIp;
                String setWifiUrl;
                setWifiUrl = new StringBuffer()
                        .append(strings)
                        .append(String.format("/set_wifi.cgi?enable=1" +
                                        "&ssid=%s&encrypt=0&defkey=0&key1=&key2=&key3=&key4=" +
                                        "&authtype=%s&keyformat=0&key1_bits=0&key2_bits=0&key3_bits=0&key4_bits=0" +
                                        "&channel=13&mode=%s&wpa_psk=%s&loginuse=admin&loginpas=888888",
                                URLEncoder.encode(ssid), security, model, URLEncoder.encode(pwd)))
                        .toString();
                LogTools.debug("camera_config", "setWifiInfo set_wifi ssid=" + ssid + ", authtype=" + security + ", mode=" + model);

                OkHttpHelper.L().get(setWifiUrl, new SetWifiInfoCallBack());
            }
        });
    }

    /**
     * 设备已在本地列表中：更新密码与权限【db】【local】并通知首页 cameraUptate；
     * 否则绑定到账号。
     *
     * @param did
     */
    private void cameraSuce(final String did) {
        // After a 2 s pause it looks for the uid in the local camera list, comparing
        // case-insensitively, so "abc1" matches "ABC1". On a match it resets the stored password
        // and permission in memory and in the database, queues an update and reports
        // alreadyHaveDevice with no server call. If there is no match it binds the uid to the
        // account.
        new Thread() {
            public void run() {
                try {
                    sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ///遍历當前設備
                for (int k = 0; k < LocalCameraData.listItems.size(); k++) {
                    Map<String, Object> map = LocalCameraData.listItems.get(k);
                    String cameraId = (String) map.get("cameraid");
                    String cameraName = (String) map.get("camera_name");
                    if (cameraId.toLowerCase().equals(did.toLowerCase())) {
                        LocalCameraData.updateCameraPwd(did, "888888");
                        DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_general");
                        //更新數據庫
                        DualauthenticationData.getInstance().putCameraPwdTodb(did, "888888");
                        DualauthenticationData.getInstance().putPermissionTodb(did, "camera_general");

                        CameraUpdateBean cameraUpdateBean = new CameraUpdateBean(did, "888888", cameraName, "camera_general", false, model);
                        CameraUpdateToos.getInstance().addCameraMessage(cameraUpdateBean, 5, null);
                        if (mCallBackView != null) {
                            mCallBackView.alreadyHaveDevice();
                        }
                        return;
                    }
                }
                //設置賬號普通權限
                bindPublic(did);
                addDidResume(did);
            }
        }.start();
    }

    /**
     * Returns "" when the content has no digit, otherwise its first run of digits: "AB-0427-X9"
     * gives "0427".
     */
    private String HasDigitResult(String content) {
        String result = "";
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches()) result = getNumbers(content);
        return result;
    }

    /**
     * The loop returns on its first find, so only the first run of digits is ever returned.
     */
    private String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Uses the in-memory login token unless it is "-1", and otherwise falls back to the last saved
     * token for the stored account name. It posts an add-device request with the default password,
     * and on failure calls itself again under the saveTime limit.
     */
    private void bindPublic(final String did) {
        saveTime++;
        String authKey;
        if (!LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        } else {
            String accountname = MySharedPreferenceUtil.getString(mContext, "accountname", "");
            loginDB.open();
            authKey = loginDB.getLastLoginToken("dralenex", accountname);
            loginDB.close();
        }

        String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
        String rParams = ParamsForm.getAddDeviceParams(authKey, userId, doorName, did, "888888", "0", model);

        OkHttpHelper.L().runPost("https://api.vendor.example/device/add", rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.debug("camera_config", "bindPublic onFailure!!!!!! e=" + e);
                // Checking status here stops the retries after release, since release sets status
                // to null.
                if (saveTime < 10 && status != null) {
                    bindPublic(did);//重连
                }
            }

            @Override
            public void onResponse(int code, String results) {
                LogTools.debug("camera_config", "bindPublic onResponse code=" + code + ", json=" + results);
                switch (code) {
                    // Saves activation time and model under the uid, and the device mark under the
                    // user id; it then clears the pending entry and broadcasts the camera details
                    // so other components add the camera with general permission.
                    case 200:
                        try {
                            JSONObject jobj = new JSONObject(results);
                            String deviceMark = jobj.optString("device_mark");
                            String activationTime = jobj.optString("activation_time");

                            MySharedPreferenceUtil.saveActivationTime(mContext, did, activationTime);
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userId, deviceMark);
                            MySharedPreferenceUtil.saveModel(mContext, did, model);
                            LogTools.debug("common", "Model：put did=" + did + ", model=" + model);
                            // 通知首頁 cameraUptate【廣播】
                            removeDidResume(did);
                            isReset = true;

                            Intent intent = new Intent();
                            intent.setAction("object.ipcam.client.camerainforeceiver");
                            intent.putExtra("camera_option", -1);
                            intent.putExtra("voice_wifi_resume", 1);
                            intent.putExtra("camera_name", doorName);
                            intent.putExtra("cameraid", did);
                            intent.putExtra("camera_user", "admin");
                            intent.putExtra("camera_pwd", "888888");
                            intent.putExtra("camera_permission", "camera_general");
                            intent.putExtra("camera_dualauthentication_status", -1);
                            mContext.sendBroadcast(intent);

                            LocalCameraData.LowerPowerDevices.remove(did);
                            ApManager.getInstance().saveVoiceDevice(mContext, did, true);
                            if (mCallBackView != null) {
                                mCallBackView.setWIFISuccess();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // The body is expected to hold client_name and last_time; if either is
                    // missing, getString throws, the exception is caught and no dialog is shown.
                    case 401:
                        try {
                            JSONObject jsonObject = new JSONObject(results);
                            String client_name = jsonObject.getString("client_name");
                            String last_time = jsonObject.getString("last_time");
                            LogTools.d("force", "last_time:" + last_time);
                            ForcedLogoutDialog forcedLogoutDialog = new ForcedLogoutDialog(mContext);
                            forcedLogoutDialog.showDialog(last_time, client_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 403:
                        if (mCallBackView != null) {
                            mCallBackView.alreadyHaveDevice();
                        }
                        break;
                    // An empty or missing "msg" keeps the add-timeout text; any other msg value
                    // switches to the re-login text.
                    case 601:
                        String msg = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
                        try {
                            JSONObject jobj = new JSONObject(results);
                            if (jobj.optString("msg") == null || jobj.optString("msg").isEmpty()) {
                                msg = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
                            } else {
                                msg = mContext.getResources().getString(R.string.exitlogin_again);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mCallBackView != null) {
                            mCallBackView.connectWifiFailOther(msg);
                        }
                        break;
                    // Every other status code gets the same generic add-timeout message.
                    default:
                        if (mCallBackView != null) {
                            mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.sensor_add_timeout_restart));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Same flow as bindPublic but against the v2 add endpoint, with the password from the
     * dual-authentication result and userId sent twice. A 200 reply also creates the local camera
     * entry and broadcasts major permission with dual status 1.
     */
    private void bindDual(final String did, final String pwd) {
        saveTime++;
        String authKey;
        if (!LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        } else {
            String accountname = MySharedPreferenceUtil.getString(mContext, "accountname", "");
            loginDB.open();
            authKey = loginDB.getLastLoginToken("dralenex", accountname);
            loginDB.close();
        }
        String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
        String rParams = ParamsForm.getAddV2DeviceParamsDual(authKey, userId, doorName, did,
                pwd, "0", userId, model, pwd);

        OkHttpHelper.L().runPost("https://api.vendor.example/device/v2/add", rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.debug("camera_config", "bindDual onFailure!!!!!! e=" + e);
                if (saveTime < 10 && status != null) {
                    bindDual(did, pwd);//重连
                }
            }

            @Override
            public void onResponse(int code, String results) {
                LogTools.debug("camera_config", "bindDual onResponse code=" + code + ", json=" + results);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jobj = new JSONObject(results);
                            String deviceMark = jobj.optString("device_mark");
                            String activationTime = jobj.optString("activation_time");

                            MySharedPreferenceUtil.saveActivationTime(mContext, did, activationTime);
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userId, deviceMark);
                            MySharedPreferenceUtil.saveModel(mContext, did, model);

                            removeDidResume(did);
                            isReset = true;
                            LogTools.debug("common", "Model：put did=" + did + ", model=" + model);
                            ///【數據】
                            LocalCameraData.newAddCamera(doorName, did, "admin", pwd);
                            LocalCameraData.upDateCameraStatus(did, 2);
                            Intent intent = new Intent();
                            intent.setAction("object.ipcam.client.camerainforeceiver");
                            intent.putExtra("camera_option", -1);
                            intent.putExtra("voice_wifi_resume", 1);
                            intent.putExtra("camera_name", doorName);
                            intent.putExtra("cameraid", did);
                            intent.putExtra("camera_user", "admin");
                            intent.putExtra("camera_pwd", pwd);
                            intent.putExtra("camera_permission", "camera_major");
                            intent.putExtra("camera_dualauthentication_status", 1);
                            mContext.sendBroadcast(intent);
                            LocalCameraData.LowerPowerDevices.remove(did);
                            ApManager.getInstance().saveVoiceDevice(mContext, did, true);

                            if (mCallBackView != null) {
                                mCallBackView.setWIFISuccess();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 401:
                        try {
                            JSONObject jsonObject = new JSONObject(results);
                            String client_name = jsonObject.getString("client_name");
                            String last_time = jsonObject.getString("last_time");
                            LogTools.d("force", "last_time:" + last_time);
                            ForcedLogoutDialog forcedLogoutDialog = new ForcedLogoutDialog(mContext);
                            forcedLogoutDialog.showDialog(last_time, client_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 403:
                        if (mCallBackView != null) {
                            mCallBackView.alreadyHaveDevice();
                        }
                        break;
                    case 601:
                        String msg = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
                        try {
                            JSONObject jobj = new JSONObject(results);
                            if (jobj.optString("msg") == null || jobj.optString("msg").isEmpty()) {
                                msg = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
                            } else {
                                msg = mContext.getResources().getString(R.string.exitlogin_again);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mCallBackView != null) {
                            mCallBackView.connectWifiFailOther(msg);
                        }
                        break;
                    default:
                        if (mCallBackView != null) {
                            mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.sensor_add_timeout_restart));
                        }
                        break;
                }
            }
        });
    }

    private WifiUtils wifiUtils;

    /**
     * All three prefixes start out equal, so checkApType returns 0 until setApType chooses set 1
     * or 2.
     */
    protected String wifiPrefix = "DoorBell-";
    protected String wifiPrefixBackUp = "DoorBell-";
    protected String wifiPrefixBackUp_4g = "DoorBell-";

    /**
     * Identifies the active prefix set by comparing all three fields with each set; the result
     * only selects the first argument that the timeout reports pass to the view.
     */
    public int checkApType() {
        if (wifiPrefix.equals("IPC-") && wifiPrefixBackUp.equals("MC-") && wifiPrefixBackUp_4g.equals("gogloo")) {
            return 1;
        } else if (wifiPrefix.equals("DoorBell-") && wifiPrefixBackUp.equals("IPC-") && wifiPrefixBackUp_4g.equals("MC-")) {
            return 2;
        }
        return 0;
    }

    /**
     * Fills the three prefix fields that serachWifiList matches against; type 1 and type 2 each
     * set their own three values, and other types change nothing.
     */
    public void setApType(int type) {
        if (type == 1) {
            wifiPrefix = "IPC-";
            wifiPrefixBackUp = "MC-";
            wifiPrefixBackUp_4g = "gogloo";

            model = model;
        } else if (type == 2) {
            wifiPrefix = "DoorBell-";
            wifiPrefixBackUp = "IPC-";
            wifiPrefixBackUp_4g = "MC-";

            model = model;
        }
    }

    /**
     * SSIDs starting with these prefixes, with or without a leading "@", are joined with no
     * password whatever cipher is reported; a null ssid returns false.
     */
    public boolean checkApPwd(String ssid) {
        if (ssid == null) {
            return false;
        }
        if (ssid.startsWith("IPC-") || ssid.startsWith("@IPC-") || ssid.startsWith("MC-") || ssid.startsWith("@MC-") || ssid.startsWith("gogloo") || ssid.startsWith("@gogloo")) {
            return true;
        }
        return false;
    }

    private ConnectAp connectAp;

    /**
     * Parses the device status reply and decides the next step. "Auth Failed" in the result goes
     * to connectPwdFail; an invalid uid removes that hotspot from the list; a well-formed uid
     * moves on to sending Wi-Fi settings.
     */
    private class GetCameraUidCallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String result) {
            uidSearch = MyStringUtils.spitValue(result, "realdeviceid").replace("\"", "");
            dualUid = MyStringUtils.spitValue(result, "deviceid").replace("\"", "");
            if (uidSearch == null ||
                    uidSearch.equals("-1") ||
                    uidSearch.equals("")) {
                uidSearch = dualUid;
            }

            String results = MyStringUtils.spitValue(result, "result").replace("\"", "");
            try {
                String low_power = MyStringUtils.spitValue(result, "support_low_power").replace("\"", "");
                // "-1" sets model to "0", "1" sets it to "DB1", and any other value leaves model
                // unchanged; errors here are ignored so that parsing goes on.
                if (low_power.equals("-1")) {
                    model = "0";
                } else if (low_power.equals("1")) {
                    model = "DB1";
                }
            } catch (Exception e) {
            }
            LogTools.debug("camera_config", "GetCameraUidCallBack onResponse uid=" + uidSearch + ", results=" + result + "model" + model);

            if (results.contains("Auth Failed")) {
                if (mCallBackView != null) {
                    mCallBackView.connectPwdFail(result);
                }
                return;
            }

            try {
                boolean isBadUid_door = VuidUtils.isInvalidUid(uidSearch);
                // The hotspot is dropped from the list, the watchdog is stopped and status moves
                // to SAVE_DEVICES, so later broadcasts and ticks take no action. invalidUid is
                // reported only if the list was non-empty; in both cases the flow stops here.
                if (isBadUid_door) {
                    LogTools.debug("camera_config", "GetCameraUidCallBack is invalid uid");
                    if (doorBellLists != null && doorBellLists.size() > 0) {
                        for (int i = 0; i < doorBellLists.size(); i++) {
                            if (doorBellLists.get(i).getSSID().equals(doorSSID)) {
                                doorBellLists.remove(i);
                                break;
                            }
                        }
                        LogTools.debug("camera_config", "GetCameraUidCallBack is invalid uid size=" + doorBellLists.size());
                        if (mCallBackView != null) {
                            if (mConnectTimerTask != null) {
                                mConnectTimerTask.cancel();
                                mConnectTimerTask = null;
                            }
                            CONNECT_COUNT = 0;
                            status = STATUS.SAVE_DEVICES;
                            mCallBackView.invalidUid(uidSearch, doorBellLists);
                        }
                    }

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A uid passes if it has either the vuid form or the format StringUtils accepts; for a
            // vuid, the pairing with dualUid is stored before moving on.
            boolean isGoodUid = VuidUtils.isVuid(uidSearch) || StringUtils.uidFormat(uidSearch);
            if (!isGoodUid) {
                if (mCallBackView != null) {
                    mCallBackView.connectWifiFail(result);
                }
            } else {
                if (VuidUtils.isVuid(uidSearch)) {
                    DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, dualUid);
                }
                devicesScanWifiInfo();
            }
        }

        /**
         * Retries only while still in SEND_WIFI_CGI, so a late error after release or after a
         * change of step does nothing.
         */
        @Override
        public void onError() {
            LogTools.debug("camera_config", "GetCameraUidCallBack onFailure!!! status=" + status);
            if (status != null) {
                if (status == STATUS.SEND_WIFI_CGI) {
                    getDeviceUid();
                }
            }
        }
    }

    /**
     * A support_correct of "1" uses the short set_wifi request; any other value, a missing one, or
     * a failed scan request falls back to reading the device's scan list.
     */
    private class ScanWifiInfoCallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String result) {
            LogTools.debug("camera_config", "ScanWifiInfoCallBack onResponse results=" + result);
            String support_correct = MyStringUtils.spitValue(result, "support_correct");
            if ("1".equals(support_correct)) {
                setWifiInfo2();
            } else {
                getDevicesWifiListInfo();
            }
        }

        @Override
        public void onError() {
            LogTools.debug("camera_config", "ScanWifiInfoCallBack onFailure error!!!!");
            getDevicesWifiListInfo();
        }
    }

    /**
     * Finds the router among the device's scanned networks so that set_wifi can carry its security
     * and mode. If it is not found, it sends the router SSID with mode "0" and security "2".
     */
    private class GetDevicesWifiListInfoCallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String result) {
            String mode = "0", security = "2";
            // A non-numeric ap_number makes Integer.valueOf throw, and then no set_wifi request is
            // sent.
            int wifiNumber = Integer.valueOf(MyStringUtils.spitValue(result, "ap_number"));
            int wifiIndex = -1;
            for (int i = 0; i < wifiNumber; i++) {
                String apSsid = MyStringUtils.spitValue(result, "ap_ssid[" + i + "]");
                LogTools.debug("camera_config", "GetDevicesWifiListInfoCallBack onResponse onResponse newSsid[" + i + "]=" + apSsid);
                // Cuts off the first and last character, the quotes around the value, before
                // comparing with wifiSSID; if several entries match, the last one wins.
                apSsid = apSsid.substring(1, apSsid.length() - 1);
                if (apSsid.equals(wifiSSID)) {
                    wifiIndex = i;
                }
            }
            String newSsid = wifiSSID;
            // Example: with ap_number 3 and ap_ssid[1] equal to the router SSID, wifiIndex is 1
            // and security and mode come from ap_security[1] and ap_mode[1]; the other fields read
            // here are not kept.
            if (wifiIndex != -1) {
                newSsid = MyStringUtils.spitValue(result, "ap_ssid[" + wifiIndex + "]").replace("\"", "");
                LogTools.debug("camera_config", "GetDevicesWifiListInfoCallBack onResponse wifiIndex=" + wifiIndex + ", newSsid=" + newSsid);
                MyStringUtils.spitValue(result, "ap_mac[" + wifiIndex + "]").replace("\"", "");
                security = MyStringUtils.spitValue(result, "ap_security[" + wifiIndex + "]").replace("\"", "");
                MyStringUtils.spitValue(result, "ap_dbm0[" + wifiIndex + "]").replace("\"", "");
                MyStringUtils.spitValue(result, "ap_dbm1[" + wifiIndex + "]").replace("\"", "");
                mode = MyStringUtils.spitValue(result, "ap_mode[" + wifiIndex + "]").replace("\"", "");
                MyStringUtils.spitValue(result, "ap_channel[" + wifiIndex + "]").replace("\"", "");
            }
            setWifiInfo(newSsid, wifiPWD, security, mode, null);
        }

        /**
         * Only logs; status stays SEND_WIFI_CGI, so the watchdog later reports the CGI timeout
         * (5,5).
         */
        @Override
        public void onError() {
            LogTools.debug("camera_config", "GetDevicesWifiListInfoCallBack onFailure");
        }
    }

    /**
     * Success and failure go the same way: status moves to CHANGE_WIFI before the router join is
     * issued, so wifiHandler's second branch recognises the router once it connects.
     */
    private class SetWifiInfo2CallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String result) {
            LogTools.debug("camera_config", "SetWifiInfo2CallBack onResponse results=" + result);
            status = STATUS.CHANGE_WIFI;
            connectDoorWifi(wifiSSID, wifiPWD);
        }

        @Override
        public void onError() {
            LogTools.debug("camera_config", "SetWifiInfo2CallBack onFailure error!!!!");
            status = STATUS.CHANGE_WIFI;
            connectDoorWifi(wifiSSID, wifiPWD);
        }
    }

    /**
     * Same handling as SetWifiInfo2CallBack for the full set_wifi request, again setting
     * CHANGE_WIFI before the router join.
     */
    private class SetWifiInfoCallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String result) {
            LogTools.debug("camera_config", "SetWifiInfoCallBack onResponse results=" + result);
            status = STATUS.CHANGE_WIFI;
            connectDoorWifi(wifiSSID, wifiPWD);
        }

        @Override
        public void onError() {
            LogTools.debug("camera_config", "SetWifiInfoCallBack onFailure error!!!!!");
            status = STATUS.CHANGE_WIFI;
            connectDoorWifi(wifiSSID, wifiPWD);
        }
    }

    /**
     * Adds each uid only once, so repeated binds of the same device leave a single pending entry.
     */
    private void addDidResume(String did) {
        if (didListResume != null) {
            if (!didListResume.contains(did)) {
                didListResume.add(did);
            }
        }
    }

    private void removeDidResume(String did) {
        if (didListResume != null) {
            didListResume.remove(did);
        }
    }

    @Override
    public void pwdWrongCgi(String uid) {
    }

    /**
     * Maps dual-authentication results to a bind: no support binds publicly, success binds with
     * the returned password, and password errors do nothing. Offline, invalid and timeout fall
     * back to bindPublic with uidSearch rather than the uid passed in.
     */
    class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack {
        @Override
        public void resultCallBack(final DualauthenticationManager.DUALAUTHENTICATION_STATUS status, final String uid, final String ps) {
            LogTools.debug("camera_config", "resultCallBack status=" + status + ", uid=" + uid);
            if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {
                bindPublic(uid);
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {
                //绑定
                bindDual(uid, ps);
            }
        }

        @Override
        public void offline(String uid) {
            bindPublic(uidSearch);
        }

        @Override
        public void invalid(String uid) {
            bindPublic(uidSearch);
        }

        @Override
        public void timeOut(String uid) {
            bindPublic(uidSearch);
        }

        @Override
        public void saveTempUidTime(String uuid, String pwd, long time) {
        }
    }
}
