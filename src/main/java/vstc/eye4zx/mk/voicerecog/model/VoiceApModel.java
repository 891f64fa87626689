/*
 * Drives adding a doorbell through its own access point: a one-second timer first scans for nearby
 * SSIDs with known prefixes and reports them to the view, then startConnectAp joins the chosen
 * doorbell network while a second timer counts down 60 seconds and re-joins every five. Once
 * wifiHandler sees the phone on the doorbell SSID, HTTP GETs to the device read its UID, have it
 * scan for and store the home network, and the phone rejoins the home network. When the handler
 * then sees the home SSID, the device is checked against local data and the view is asked to
 * confirm, after which bindDevice posts it to a remote service, retrying failed requests up to ten
 * times. statusWiFi carries the stage between the timer thread, worker threads and the handler,
 * and runStatus freezes both timers unless the host is resumed.
 */
package vstc.eye4zx.mk.voicerecog.model;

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
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mk.dualauthentication.ap.SearchApBean;
import vstc.eye4zx.mk.voicerecog.view.IVoiceApView;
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
 * Implements both the model interface the view calls and the view-to-model callback interface; the
 * view registers through setIVoiceApModel_CallBackView and receives every progress, countdown and
 * result report through mCallBackView, which the reports check for null because release clears it.
 */
public class VoiceApModel implements IVoiceApModel, IVoiceApView.IVoiceApView_CallBackModel {

    /**
     * Static, so it is shared by every instance; the constructor clears it, cameraSuce adds a UID
     * once the device is free to bind, and a 200 bind reply removes it, so it holds UIDs that
     * reached the confirm step without a confirmed bind.
     */
    public static List<String> didListResume = new ArrayList<>();

    /**
     * Static flag reset to 0 by the constructor and set to 1 when startConnectAp begins joining a
     * doorbell network.
     */
    public static int wifiSwitch = 0;
    /**
     * Static flag reset by the constructor and set true after either bind request gets a 200
     * reply.
     */
    public static boolean isReset = false;

    /**
     * The running search task, or null; reSearch cancels it before scheduling a new one so two
     * searches do not tick together.
     */
    private MKTimerTask mMKTimerTask;
    protected ConnectApTimerTask mConnectApTimerTask;
    /**
     * One java.util.Timer runs both the search and the connect task on its single background
     * thread, so a slow wifi scan in one tick delays the other task's ticks; release cancels it,
     * and a cancelled Timer cannot take new tasks.
     */
    protected Timer timer = new Timer();
    /**
     * Set on registering and cleared on unregistering, so connectAp registers the receiver once
     * rather than on every join attempt.
     */
    private boolean isOpenWifiListen = false;

    /**
     * Host and port of the device while the phone is on its access point; every CGI URL below is
     * built from it.
     */
    protected String strIp = "192.168.168.1:81";
    private NewWifiReceiver mReceiver;
    /**
     * SSID prefixes that mark a network as a doorbell access point; an SSID also matches when the
     * prefix follows a leading @.
     */
    private List<String> wifiPrefixList = new ArrayList<>();
    //--------------------------通过连接AP接口界面传入参数：门铃wifi名称、密码、门铃名称----------------------
    /*门铃wifi名称*/
    protected String doorSSID = "";
    /*门铃wifi密码*/
    protected String doorPWD = "";
    /*添加的门铃名字*/
    protected String doorName = "";//门铃
    /*门铃UID号*/
    protected String uidSearch = "";

    /*设备id添加的临时密码*/
    protected String dualauthenticationPwd = "888888";
    /*设备id是否添加成功，默认不支持*/
    protected boolean isDualauthentication = false;
    protected List<Map<String, Object>> cameraLists = new ArrayList<>();
    /*支持语音低功耗门铃*/
    protected String model = "0";
    //--------------------------通过配网界面传入参数：家里wifi名称、密码、数字----------------------
    /*家里wifi名称*/
    protected String wifiSSID = "";
    /*家里wifi密码*/
    protected String wifiPWD = "";
    /*配网时wifi页面的匹配码，搜索门铃wifi时使用*/
    protected String numWifi;
    /*设备Mac地址*/
    protected String wifiMac = "";
    /**
     * Stage of the pairing flow, advanced CONNECT_AP, SEND_CGI, CONNECT_WIFI, BIND_DEVICE, OVER by
     * the handler and HTTP callbacks; the handler, the connect timer and the UID retry all branch
     * on it, and release sets it to null.
     */
    protected STATUS statusWiFi;
    /**
     * Host lifecycle state; both timer tasks skip a tick without counting it unless this is
     * RESUME, and connectAp does not register the receiver once it is RELEASE.
     */
    protected RUN_STATUS runStatus;
    /**
     * Set to TIME_OUT when the connect timer expires during device configuration; bindShow,
     * bindDual and bindPublic then return without acting. Only the constructor sets it to FREE.
     */
    protected TIMEOUT_STATUS timeoutStatus;
    /**
     * Search ticks counted by MKTimerTask, one per second while resumed; coverSearch resets it.
     */
    protected int SEARCHTIMES = 0;
    /**
     * After this many ticks the search gives up and reports what it has, or null.
     */
    private final int SEARCHTIMES_NUM_SUM = 10;//10S
    /**
     * Scans run on ticks below this; from this tick on the task only checks whether anything was
     * found.
     */
    private final int SEARCHTIMES_NUM_UPDATE = 5;//5S

    /**
     * Doorbell access points found so far, one entry per SSID; reSearch does not clear it, so
     * earlier finds are reported again.
     */
    protected ArrayList<SearchApBean> doorBellLists = new ArrayList<>();
    private WifiUtils wifiUtils;//wifi工具
    private ConnectAp connectAp;//wifi查询工具
    /**
     * Seconds counted by ConnectApTimerTask while resumed; coverConnect resets it and the
     * invalid-UID path zeroes it.
     */
    protected int CONNECT_COUNT = 0; //时间统计
    /**
     * Length of the connect countdown in ticks; the task times out on the tick after the count
     * passes it, tick 61.
     */
    private final int CONNECT_SUM = 60;
    /**
     * Failed bind attempts since bindDevice, read and incremented by bindFailed.
     */
    private int bindTimes = 0;//绑定重试次数
    protected Context mContext;
    protected IVoiceApModel.IVoiceApModel_CallBackView mCallBackView;
    private int currentTime = 0;
    private LoginTokenDB loginDB;

    /**
     * Starts in the search stage with the lifecycle resumed and no timeout; the search timer
     * starts before the constructor returns, so countdown reports sent before the view callback is
     * set are dropped.
     */
    public VoiceApModel(Context context) {

        statusWiFi = STATUS.CONNECT_AP;
        typeAP = TYPE.AP;
        runStatus = RUN_STATUS.RESUME;
        timeoutStatus = TIMEOUT_STATUS.FREE;
        this.mContext = context;
        wifiSwitch = 0;
        isReset = false;
        // The static list outlives instances, so a new screen starts without UIDs left by an
        // earlier one.
        if (didListResume != null) {
            didListResume.clear();
        }

        //先清空集合，防止多次进入界面出现bug
        if (doorBellLists != null) {
            doorBellLists.clear();
        }

        // Rebuilt here so the prefix list holds exactly these three entries.
        if (wifiPrefixList != null) {
            wifiPrefixList.clear();
            //add new prefix
            wifiPrefixList.add("IPC-");
            wifiPrefixList.add("MC-");
            wifiPrefixList.add("gogloo");
        }

        // Paired with msgUnBindService in release.
        DualauthenticationManager.getInstance().msgBindService(mContext);
        connectAp = new ConnectAp(context);
        wifiUtils = new WifiUtils(context);
        loginDB = new LoginTokenDB(context);
        coverSearch();
    }

    @Override
    public void setIVoiceApModel_CallBackView(IVoiceApModel.IVoiceApModel_CallBackView callback) {
        mCallBackView = callback;
    }

    /**
     * Only the second argument is kept; it sets the model string sent with the bind request until
     * GetCameraUidCallBack overrides it from the device's support_low_power value.
     */
    @Override
    public void setApInfo(String zoneCode, String supportLowPoewr) {
        model = supportLowPoewr;
        LogTools.debug("voice_camera_config", "set：model=" + model);
    }

    /**
     * The three arguments fill the home-network fields wifiSSID, wifiPWD and numWifi; numWifi must
     * be set before the search ticks for the digit filter in serachWifiList to apply.
     */
    @Override
    public void setWifi(String doorSSID, String doorPWD, String numWifi) {
        this.wifiSSID = doorSSID;
        this.wifiPWD = doorPWD;
        this.numWifi = numWifi;
        LogTools.debug("voice_camera_config", "set：wifiSSID=" + wifiSSID + ", wifiPWD=***" + ", numWifi=" + numWifi);
    }

    /**
     * A null MAC leaves the previous value, initially empty, which setWifiInfo2 sends as the mac
     * parameter.
     */
    @Override
    public void setWifiMac(String mac) {
        if (mac != null) {
            wifiMac = mac;
            LogTools.debug("voice_camera_config", "set：wifiMac=" + wifiMac);
        }
    }

    /**
     * Lets both timer tasks count again; a pause stretches the countdowns rather than eating into
     * them, e.g. pausing at connect tick 20 and resuming continues at tick 21.
     */
    @Override
    public void onResume() {
        LogTools.debug("voice_camera_config", "------------onResume-------------");
        runStatus = RUN_STATUS.RESUME;
    }

    /**
     * While paused the handler also stops re-joining the doorbell network when it sees another
     * SSID.
     */
    @Override
    public void onPause() {
        LogTools.debug("voice_camera_config", "------------onPause-------------");
        runStatus = RUN_STATUS.PAUSE;
    }

    @Override
    public void onStop() {
        LogTools.debug("voice_camera_config", "------------onStop-------------");
        runStatus = RUN_STATUS.STOP;
    }

    /**
     * Tears down what the constructor and the flow started; a released instance cannot search or
     * connect again because its timer is gone.
     */
    @Override
    public void release() {
        LogTools.debug("voice_camera_config", "------------release-------------");
        if (mMKTimerTask != null) {
            mMKTimerTask.cancel();
            mMKTimerTask = null;
        }
        // Set early so later join threads skip registering the receiver and bindFailed stops
        // scheduling retries.
        runStatus = RUN_STATUS.RELEASE;
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        DualauthenticationManager.getInstance().msgUnBindService(mContext);
        setIVoiceApModel_CallBackView(null);
        wifiReceiverOp(false);
        // A null stage stops GetCameraUidCallBack from retrying and makes every handler branch
        // fall through.
        statusWiFi = null;
        mCallBackView = null;
    }

    /**
     * Restarts the ten-tick search from zero; doorBellLists keeps earlier entries, so if any exist
     * the new search reports them on its fifth tick.
     */
    @Override
    public void reSearch() {
        LogTools.debug("voice_camera_config", "1 search： ---reset search---");
        if (mMKTimerTask != null) {
            mMKTimerTask.cancel();
            mMKTimerTask = null;
        }
        coverSearch();
    }

    /**
     * Called once the user picks a doorbell network. The cipher is looked up inside connectAp from
     * the SSID. The join runs on its own thread while the 60-second connect timer restarts, and
     * that timer keeps running through device configuration until bindShow, the invalid-UID path
     * or release stops it.
     */
    @Override
    public void startConnectAp(String doorSSID, String doorPWD, String ssidType) {
        wifiSwitch = 1;
        this.doorSSID = doorSSID;
        this.doorPWD = doorPWD;
        // Picks the first free default name; bindDevice later replaces it with the name the view
        // passes.
        this.doorName = getCameraName();
        statusWiFi = STATUS.CONNECT_AP;
        LogTools.debug("voice_camera_config", "2 connect ap： doorSSID=" + doorSSID + ", doorPWD=***" + ", doorName=" + doorName + ", #####statusWiFi#####=" + statusWiFi);
        if (mCallBackView != null) {
            mCallBackView.step(1);
        }
        //处理连接逻辑
        connectAp(this.doorSSID, this.doorPWD);
        //wifi连接超时
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        coverConnect();
    }

    /**
     * Search mode; the constructor sets typeAP to AP and no method here changes it, so the connect
     * timer's re-join check in practice rests on statusWiFi.
     */
    protected enum TYPE {
        AP,         //默认扫描模式
        NO_AP,      //找不到ap模式
        CON_AP      //连接ap模式
    }

    protected TYPE typeAP;

    //连接wifi
    public void connectAp(final String ssid, final String pwd) {
        // Runs on a fresh thread each call, since looking up the cipher and joining can block; the
        // timer, the handler and both set-wifi callbacks reach it, first for the doorbell network
        // and later for the home network.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Returns a cipher keyword compared below with no, wep and wpa; a keyword other
                // than these makes no join call, though the receiver is still registered.
                String ssidType = connectAp.getCipherType(mContext, ssid);
                boolean isPrefix = false;
                // A doorbell SSID, with or without a leading @, is joined with no password
                // whatever its cipher, e.g. IPC-1234 or @MC-55 both take this path.
                for (int i = 0; i < wifiPrefixList.size(); i++) {
                    String prefix = wifiPrefixList.get(i);
                    if (ssid.startsWith(prefix) || ssid.startsWith("@" + prefix)) {
                        isPrefix = true;
                        break;
                    }
                }
                if(isPrefix){
                    LogTools.debug("voice_camera_config", "2 connect ap：conn wifi ssid=" + ssid + ", pwd=***" + ", ssidType=" + ssidType + ", (NOPWD：null)");
                    wifiUtils.quickConnWifi(mContext, ssid, null, 0);
                } else if (ssidType.equals("no")) {
                    // The prefix test is repeated for open networks; when it does not match, the
                    // given password is passed with security type 0.
                    boolean isPrefix2 = false;
                    for (int i = 0; i < wifiPrefixList.size(); i++) {
                        String prefix = wifiPrefixList.get(i);
                        if (ssid.startsWith(prefix) || ssid.startsWith("@" + prefix)) {
                            isPrefix2 = true;
                            break;
                        }
                    }

                    if(isPrefix2){
                        LogTools.debug("voice_camera_config", "2 connect ap：conn wifi ssid=" + ssid + ", pwd=***" + ", ssidType=" + ssidType + ", (NOPWD：null)");
                        wifiUtils.quickConnWifi(mContext, ssid, null, 0);
                    } else{
                        LogTools.debug("voice_camera_config", "2 connect ap：conn wifi ssid=" + ssid + ", pwd=***" + ", ssidType=" + ssidType + ", (NOPWD：pwd)");
                        wifiUtils.quickConnWifi(mContext, ssid, pwd, 0);
                    }
                } else if (ssidType.equals("wep")) {
                    LogTools.debug("voice_camera_config", "2 connect ap：conn wifi ssid=" + ssid + ", pwd=***" + ", ssidType=" + ssidType + ", (WEP：pwd)");
                    // WEP networks use type 1 and WPA type 2 as the last argument of
                    // quickConnWifi.
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 1);
                } else if (ssidType.equals("wpa")) {
                    LogTools.debug("voice_camera_config", "2 connect ap：conn wifi ssid=" + ssid + ", pwd=***" + ", ssidType=" + ssidType + ", (WPA：pwd)");
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 2);
                }

                // The receiver feeds wifiHandler, whose connection reports move the flow forward;
                // it is registered after the first join attempt and stays on until release.
                if (!isOpenWifiListen && runStatus != RUN_STATUS.RELEASE) {

                    wifiReceiverOp(true);
                }
            }
        }.start();
    }

    /**
     * Restarts the 60-second count from zero without a join call here; the task's five-second
     * check re-joins if the phone is still off the doorbell network.
     */
    @Override
    public void cancelConnectDialog() {
        LogTools.debug("voice_camera_config", "2 connect ap：---cancelConnectDialog---");
        //wifi连接超时
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        coverConnect();
    }

    /**
     * Host lifecycle states; only RESUME lets the timer tasks tick, and RELEASE also blocks
     * receiver registration and bind retries.
     */
    protected enum RUN_STATUS {
        RESUME,
        PAUSE,
        STOP,
        RELEASE
    }

    /**
     * TIME_OUT blocks binding for the rest of this instance's life.
     */
    protected enum TIMEOUT_STATUS {
        FREE,
        TIME_OUT
    }

    /**
     * Pairing stages in the order the flow reaches them; OVER is set when the server answers a
     * bind or the device reports an invalid UID.
     */
    protected enum STATUS {
        CONNECT_AP,     //连接ap接口
        SEND_CGI,       //发送cgi
        CONNECT_WIFI,   //连接wifi接口
        BIND_DEVICE,   //添加设备
        OVER
    }

    //搜索流程
    protected void coverSearch() {
        // Ticks start at once and repeat every second, so the first scan happens immediately.
        SEARCHTIMES = 0;
        mMKTimerTask = new MKTimerTask();
        timer.schedule(mMKTimerTask, 0, 1 * 1000);

    }

    //这里很耗时间，用 MKTimerTask 统一计时处理
    class MKTimerTask extends TimerTask {

        @Override
        public void run() {
            // A skipped tick does not count, so the ten-second budget pauses with the host.
            if (runStatus != RUN_STATUS.RESUME) {
                return;
            }

            SEARCHTIMES++;
            // Countdown shown to the view: on tick 3 it shows 7, and from tick 10 on it shows 0.
            int tNum = SEARCHTIMES_NUM_SUM;
            tNum = tNum - SEARCHTIMES;
            if (tNum < 0) {
                tNum = 0;
            }

            if (mCallBackView != null) {
                mCallBackView.showTIme(tNum);
            }

            // Tick 11 ends the search; by then a non-empty list has normally been reported already
            // on tick 5, so this branch mostly reports null.
            if (SEARCHTIMES > SEARCHTIMES_NUM_SUM) {
                SEARCHTIMES = 0;
                if (mMKTimerTask != null) {
                    mMKTimerTask.cancel();
                    mMKTimerTask = null;
                }
                LogTools.debug("voice_camera_config", "1 search： time out!!!!!! doorBellLists=" + doorBellLists);
                // A null result, not an empty list, tells the view nothing was found.
                if (doorBellLists != null && doorBellLists.size() > 0) {

                    if (mCallBackView != null) {
                        mCallBackView.searchResult(doorBellLists);
                    }
                } else {
                    if (mCallBackView != null) {
                        mCallBackView.searchResult(null);
                    }
                }
            }

            // Scans run on ticks 1 to 4; each scan may add SSIDs, and addSsid drops repeats.
            if (SEARCHTIMES < SEARCHTIMES_NUM_UPDATE) {
                serachWifiList();
            } else {
                //5S后不再搜索，已有结果时直接返回
                LogTools.debug("voice_camera_config", "1 search： time check!!! doorBellLists=" + doorBellLists);
                // From tick 5, the first tick that sees a found entry ends the search and reports
                // the list, so a find reaches the view after about five seconds.
                if (doorBellLists.size() > 0) {
                    SEARCHTIMES = 0;
                    if (mMKTimerTask != null) {
                        mMKTimerTask.cancel();
                        mMKTimerTask = null;
                    }
                    if (mCallBackView != null) {
                        mCallBackView.searchResult(doorBellLists);
                    }
                }
            }
        }
    }

    //----------------------------------搜索wifi流程-----------------------
    //这里很耗时间，在timer中执行
    private void serachWifiList() {
        //查询手机附近的wifi
        WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
        mWifiAdmin.scanWifiList();
        List<ScanResult> list = mWifiAdmin.getWifiList();
        int sizeWifi = list.size();
        LogTools.debug("voice_camera_config", "1 search： wifi size=" + sizeWifi);

        //add prefix list
        for (int i = 0; i < sizeWifi; i++) {
            // An SSID is kept when it starts with a known prefix, optionally after @, and, if
            // numWifi is set, its first run of digits equals numWifi.
            boolean isPrefix = false;
            for (int j = 0; j < wifiPrefixList.size(); j++) {
                String prefix = wifiPrefixList.get(j);
                if (list.get(i).SSID.startsWith(prefix) ||
                        list.get(i).SSID.startsWith("@" + prefix)) {
                    // Worked example: with numWifi 4821, MC-4821 is kept but MC-48210 and
                    // IPC-1234-4821 are not, because only the first digit run is compared; with
                    // numWifi null or empty every prefixed SSID is kept.
                    if (numWifi != null && !numWifi.equals("") && !numWifi.isEmpty()) {
                        if (HasDigitResult(list.get(i).SSID).equals(numWifi)) {
                            isPrefix = true;
                        }
                        // The first matching prefix decides; later prefixes are not tried even
                        // when the digit test fails.
                        break;
                    }
                    isPrefix = true;
                    break;
                }
            }
            if (isPrefix) {
                addSsid(list.get(i).SSID);
            }
        }
    }

    /**
     * Adds an SSID to doorBellLists unless an entry with an equal SSID is already there, keeping
     * one entry per network across scans.
     */
    private void addSsid(String ssid) {

        if (doorBellLists != null) {
            boolean canAdd = true;
            for (int i = 0; i < doorBellLists.size(); i++) {
                if (doorBellLists.get(i).getSSID().equals(ssid)) {
                    canAdd = false;
                    break;
                }
            }
            if (canAdd) {
                SearchApBean bellWifiBean = new SearchApBean();
                LogTools.debug("voice_camera_config", "1 search：###ADD SSID### ssis="+ssid);
                bellWifiBean.setSSID(ssid);
                doorBellLists.add(bellWifiBean);
            }
        }
    }

    //配网连接门铃wifi流程
    protected void coverConnect() {
        // Resets the count and ticks every second from now; callers cancel any running connect
        // task first.
        CONNECT_COUNT = 0;
        mConnectApTimerTask = new ConnectApTimerTask();
        timer.schedule(mConnectApTimerTask, 0, 1 * 1000);
    }

    /**
     * One countdown covers both joining the doorbell network and configuring the device;
     * statusWiFi decides which timeout the view gets when it expires.
     */
    class ConnectApTimerTask extends TimerTask {

        @Override
        public void run() {
            if (runStatus != RUN_STATUS.RESUME) {
                return;
            }

            CONNECT_COUNT++;
            // Example: on tick 15 the view is shown 45, and after tick 60 it stays at 0.
            currentTime = CONNECT_SUM - CONNECT_COUNT;
            if (currentTime < 0) {
                currentTime = 0;
            }
            if (mCallBackView != null) {
                mCallBackView.showTIme(currentTime);
            }
            //每5S尝试重新连接
            if (CONNECT_COUNT % 5 == 0) {
                // On ticks 5, 10, 15 and so on, the phone is re-joined to the doorbell network if
                // its current SSID, with quotes removed, differs or wifi is not connected, but
                // only while still in the CONNECT_AP stage.
                if (!WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(doorSSID) || !WifiUtils.isWifiConnected(mContext)) {
                    if ((statusWiFi == STATUS.CONNECT_AP) && (typeAP == TYPE.AP)) {

                        String ssidType = connectAp.getCipherType(mContext, doorSSID);
                        LogTools.debug("voice_camera_config", "2 connect ap：TimerTask doorSSID=" + doorSSID + ", doorPWD=***" + ", ssidType=" + ssidType);
                        connectAp(doorSSID, doorPWD);
                    }
                }
            }
            // Tick 61 ends the countdown; a stage of OVER or null reports nothing.
            if (CONNECT_COUNT > CONNECT_SUM) {//连接超时
                if (mConnectApTimerTask != null) {
                    mConnectApTimerTask.cancel();
                    mConnectApTimerTask = null;
                }
                // Timeout 1 means the doorbell network was never reached; timeout 2 means device
                // configuration or the return to home wifi did not finish in time.
                if (statusWiFi == STATUS.CONNECT_AP) {
                    //60S连接门铃wifi超时
                    LogTools.debug("voice_camera_config", "2 connect ap：TimerTask timeout!!!!!");
                    if (mCallBackView != null) {
                        mCallBackView.connectTimeOut(1, doorSSID);
                    }
                } else if (statusWiFi == STATUS.SEND_CGI || statusWiFi == STATUS.CONNECT_WIFI || statusWiFi == STATUS.BIND_DEVICE) {
                    //60S配置设备超时
                    timeoutStatus = TIMEOUT_STATUS.TIME_OUT;
                    LogTools.debug("voice_camera_config", "3 config device：TimerTask timeout!!!!!!");
                    // TIME_OUT, set just above, makes later bindShow and bind calls return, and
                    // DualauthenticationManager is told to stop.
                    DualauthenticationManager.getInstance().stop();
                    if (mCallBackView != null) {
                        mCallBackView.connectTimeOut(2, "");
                    }
                }
            }

        }
    }

    //----------变量：wifiHandler------------------------
    protected Handler wifiHandler = new Handler() {
        // Runs on the thread that created the model, since the Handler is built without a Looper;
        // NewWifiReceiver is constructed with this handler.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Message 110 carries an SSID in obj and is handled as a connection report; other
                // codes are ignored.
                case 110:
                    LogTools.debug("voice_camera_config", "---------------wifiHandler CONNECTED------------------- 当前ssid=" + msg.obj+",设备ssid="+doorSSID);
                    // In the doorbell stage, a report for the doorbell SSID moves to SEND_CGI and
                    // reads the device UID; a report for any other SSID triggers another join
                    // while resumed.
                    if (statusWiFi == STATUS.CONNECT_AP) {
                        if (doorSSID.equals((String) msg.obj)) {
                            statusWiFi = STATUS.SEND_CGI;
                            LogTools.debug("voice_camera_config", "3 config device：wifiHandler CONNECTED #####statusWiFi#####=" + statusWiFi);
                            getDeviceUid();
                        } else if (doorSSID != null && doorPWD != null) {
                            if (runStatus == RUN_STATUS.RESUME) {
                                //连接AP
                                connectAp(doorSSID, doorPWD);
                            }
                        }
                    } else if (statusWiFi == STATUS.CONNECT_WIFI && wifiSSID.equals((String) msg.obj)) {
                        // In the CONNECT_WIFI stage, a report for the home SSID means the phone is
                        // back on the home network, so the device is checked and offered for
                        // binding. Reports in SEND_CGI or BIND_DEVICE do nothing.
                        statusWiFi = STATUS.BIND_DEVICE;
                        LogTools.debug("voice_camera_config", "4 bind：wifiHandler CONNECTED #####statusWiFi#####=" + statusWiFi);
                        if (mCallBackView != null) {
                            mCallBackView.step(3);
                        }
                        cameraSuce(uidSearch);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    //--------------------------------WiFi广播处理接口---------------
    public void wifiReceiverOp(boolean open) {
        // Register and unregister errors are swallowed; Android's unregisterReceiver throws for a
        // receiver that is not registered, which release would otherwise hit when no join ever
        // ran.
        try {
            // The same receiver object is reused for every register and unregister call.
            if (mReceiver == null) {
                mReceiver = new NewWifiReceiver(wifiHandler);
            }

            // The filter covers scan, signal, network state, wifi state, supplicant and
            // connectivity broadcasts; which of them yield message 110 is decided in
            // NewWifiReceiver.
            if (open) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);// 扫描结果
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);// 信号强度变化
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// 网络状态变化广播
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络连接变化广播
                isOpenWifiListen = true;
                mContext.registerReceiver(mReceiver, filter);
            } else {
                isOpenWifiListen = false;
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {

        }
    }

    //让设备扫描家里wifi
    private void devicesScanWifiInfo() {

        // Each device step calls WifiUtils.changeNetwork before queueing its HTTP GET on the
        // common thread pool.
        WifiUtils.changeNetwork(mContext);

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Asks the device to scan for the home SSID, URL-encoded into the query; the
                    // same fixed login parameters are appended to every CGI request in this class.
                    String url = String.format("http://" + strIp + "/wifi_scan.cgi?ssid=%s&loginuse=admin&loginpas=888888", URLEncoder.encode(wifiSSID));
                    LogTools.debug("voice_camera_config", "3 config device：devicesScanWifiInfo scan_wifi=" + url + ", wifiSSID=" + wifiSSID);
                    OkHttpHelper.getInstance().get(url, new ScanWifiInfoCallBack());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //添加设备，这里处理wifi流程
    private class ScanWifiInfoCallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String results) {
            LogTools.debug("voice_camera_config", "3 config device：ScanWifiInfoCallBack onResponse results=" + results);
            // A reply whose support_correct value is 1 leads to the short set_wifi form with the
            // MAC; any other reply, or a failure, falls back to reading the device's scan list.
            if ("1".equals(MyStringUtils.spitValue(results, "support_correct"))) {

                //2.设置门铃参数
                setWifiInfo2();

            } else {

                //1.获取wifi列表流程
                getDevicesWifiListInfo();
            }
        }

        @Override
        public void onError() {
            LogTools.debug("voice_camera_config", "3 config device：ScanWifiInfoCallBack onFailure onError!!!!");

            //1.获取wifi列表流程
            getDevicesWifiListInfo();
        }
    }

    /***1.wifi列表处理*****************************************************************/
    //获取wifi条目
    private void getDevicesWifiListInfo() {

        // Fallback path: reads the device's own scan results so the home network's security and
        // mode can be sent.
        WifiUtils.changeNetwork(mContext);

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                String cmd = "get_wifi_scan_result.cgi";
                String param = cmd + "?loginuse=admin&loginpas=888888";

                String urls = "http://" + strIp + "/" + param;
                LogTools.debug("voice_camera_config", "3 config device：getDevicesWifiListInfo urls=" + urls);
                OkHttpHelper.getInstance().get(urls, new GetDevicesWifiListInfoCallBack());
            }
        });
    }

    private class GetDevicesWifiListInfoCallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String results) {

            String newSsid = "";
            // ap_number gives how many ap_ssid[i] entries to read; a missing or non-numeric value
            // throws here and nothing further is sent.
            int apCount = Integer.valueOf(MyStringUtils.spitValue(results, "ap_number"));
            int wifiIndex = -1;
            for (int i = 0; i < apCount; i++) {
                newSsid = MyStringUtils.spitValue(results, "ap_ssid[" + i + "]");
                LogTools.debug("voice_camera_config", "3 config device：GetDevicesWifiListInfoCallBack onResponse onResponse newSsid[" + i + "]=" + newSsid);

                // Each value loses its first and last characters before the compare; when the SSID
                // appears more than once, the last matching index wins.
                newSsid = newSsid.substring(1, newSsid.length() - 1);
                //根据ssid匹配wifi条目，如果没有匹配到使用默认
                if (newSsid.equals(wifiSSID)) {
                    wifiIndex = i;
                }
            }

            // Defaults used when the home SSID is not in the device's list: authtype 2, mode 0 and
            // the SSID as entered. Worked example: with ap_number 2 and ap_ssid[1] matching
            // wifiSSID, wifiIndex is 1 and authtype and mode come from ap_security[1] and
            // ap_mode[1].
            String key = "2";
            String mode = "0";
            newSsid = wifiSSID;

            if (wifiIndex != -1) {
                newSsid = MyStringUtils.spitValue(results, "ap_ssid[" + wifiIndex + "]").replace("\"", "");
                LogTools.debug("voice_camera_config", "3 config device：GetDevicesWifiListInfoCallBack onResponse wifiIndex=" + wifiIndex + ", newSsid=" + newSsid);

                MyStringUtils.spitValue(results, "ap_mac[" + wifiIndex + "]").replace("\"", "");

                key = MyStringUtils.spitValue(results, "ap_security[" + wifiIndex + "]").replace("\"", "");
                //wifi信号
                MyStringUtils.spitValue(results, "ap_dbm0[" + wifiIndex + "]").replace("\"", "");
                MyStringUtils.spitValue(results, "ap_dbm1[" + wifiIndex + "]").replace("\"", "");

                mode = MyStringUtils.spitValue(results, "ap_mode[" + wifiIndex + "]").replace("\"", "");
                MyStringUtils.spitValue(results, "ap_channel[" + wifiIndex + "]").replace("\"", "");
            }

            //2.设置门铃参数
            setWifiInfo(newSsid, wifiPWD, (wifiIndex != -1) ? key : "2", (wifiIndex != -1) ? mode : "0", null);

        }

        @Override
        public void onError() {
            // A failure here only logs, so the flow waits until the connect timer reports timeout
            // 2 at tick 61.
            LogTools.debug("voice_camera_config", "3 config device：GetDevicesWifiListInfoCallBack onFailure");
        }
    }

    /***2.设置门铃参数*****************************************************************/
    private void setWifiInfo(final String SSID, final String pwd, final String key, final String mode, final String channel) {

        // Sends the full set_wifi form: the stored user id as name, the URL-encoded SSID and
        // password, the given authtype and mode, with channel 13 written into the URL.
        WifiUtils.changeNetwork(mContext);

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                LogTools.debug("voice_camera_config", "3 config device：setWifiInfo ssid=" + SSID + ", pwd=***" + ", security=" + key + ", model=" + mode + ", channel=" + channel);
                String cmd = "set_wifi.cgi";
                String params = "name=%s&enable=1&ssid=%s&encrypt=0&defkey=0&key1=&key2=&key3=&key4=&authtype=%s&keyformat=0&key1_bits=0&key2_bits=0&key3_bits=0&key4_bits=0&channel=13&mode=%s&wpa_psk=%s";
                String sUser = MySharedPreferenceUtil.getString(mContext, "userid", "");
                params = String.format(params, sUser, URLEncoder.encode(SSID), key, mode, URLEncoder.encode(pwd));
                String post = cmd + "?" + params + "&loginuse=admin&loginpas=888888";
                String url = "http://" + strIp + "/" + post;
                // The password is masked in the log by replacing its URL-encoded form, the same
                // string placed in the URL.
                LogTools.debug("voice_camera_config", "3 config device：setWifiInfo=" + url.replace("wpa_psk=" + URLEncoder.encode(pwd), "wpa_psk=***"));
                OkHttpHelper.getInstance().get(url, new SetWifiInfoCallBack());
            }
        });
    }


    private class SetWifiInfoCallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String results) {
            // Success and failure are handled alike: the stage becomes CONNECT_WIFI and the phone
            // joins the home network, so the flow goes on even without a device reply; the
            // handler's home-SSID report then drives binding.
            statusWiFi = STATUS.CONNECT_WIFI;
            LogTools.debug("voice_camera_config", "3 config device：SetWifiInfoCallBack onResponse #####statusWiFi#####=" + statusWiFi + ", results=" + results);
            if (mCallBackView != null) {
                mCallBackView.step(2);
            }

            //3. 连接wifi
            connectAp(wifiSSID, wifiPWD);

        }

        @Override
        public void onError() {
            statusWiFi = STATUS.CONNECT_WIFI;
            LogTools.debug("voice_camera_config", "3 config device：SetWifiInfoCallBack onFailure error!!!! #####statusWiFi#####=" + statusWiFi);
            if (mCallBackView != null) {
                mCallBackView.step(2);
            }
            //3. 连接wifi
            connectAp(wifiSSID, wifiPWD);
        }
    }

    /***3.门铃添加wifi方式*****************************************************************/
    //第二步
    private void setWifiInfo2() {

        // Short set_wifi form for devices reporting support_correct 1: the home SSID and password,
        // the MAC from setWifiMac, and authtype fixed at 2.
        WifiUtils.changeNetwork(mContext);

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogTools.debug("voice_camera_config", "3 config device：setWifiInfo2 wifiSSID=" + wifiSSID + ", wifiPWD=***");
                String cmd = "set_wifi.cgi";
                String params = "name=%s&ssid=%s&mac=%s&authtype=%s&wpa_psk=%s";
                String sUser = MySharedPreferenceUtil.getString(mContext, "userid", "");
                String key = "2";
                params = String.format(params, sUser, URLEncoder.encode(wifiSSID), wifiMac, key, URLEncoder.encode(wifiPWD));
                String rParams = cmd + "?" + params + "&loginuse=admin&loginpas=888888";
                String url = "http://" + strIp + "/" + rParams;
                LogTools.debug("voice_camera_config", "3 config device：setWifiInfo2 set_wifi=" + url.replace("wpa_psk=" + URLEncoder.encode(wifiPWD), "wpa_psk=***"));
                OkHttpHelper.getInstance().get(url, new SetWifiInfo2CallBack());
            }
        });
    }

    /**
     * Same handling as SetWifiInfoCallBack: either outcome moves to CONNECT_WIFI, shows step 2 and
     * joins the home network.
     */
    private class SetWifiInfo2CallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String results) {
            statusWiFi = STATUS.CONNECT_WIFI;
            LogTools.debug("voice_camera_config", "3 config device：SetWifiInfo2CallBack onResponse #####statusWiFi#####=" + statusWiFi + ", results=" + results);
            if (mCallBackView != null) {
                mCallBackView.step(2);
            }

            //连接新wifi
            connectAp(wifiSSID, wifiPWD);

        }

        @Override
        public void onError() {
            statusWiFi = STATUS.CONNECT_WIFI;
            LogTools.debug("voice_camera_config", "3 config device：SetWifiInfo2CallBack onFailure error!!!! #####statusWiFi#####=" + statusWiFi);
            if (mCallBackView != null) {
                mCallBackView.step(2);
            }
            //连接新wifi
            connectAp(wifiSSID, wifiPWD);
        }
    }

    /**************************************************************/
    //获门铃uid
    protected void getDeviceUid() {

        // Entered from the handler once the phone is on the doorbell network, and again from
        // GetCameraUidCallBack.onError.
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Waits a second on the pool thread before querying device status; an
                    // interrupt only cuts the wait short.
                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String url = "http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=888888";
                LogTools.debug("voice_camera_config", "3 config device：getDeviceUid url=" + url);
                OkHttpHelper.getInstance().get(url, new GetCameraUidCallBack());

            }
        });
    }

    private class GetCameraUidCallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String results) {
            // realdeviceid is preferred; when it is -1 or empty, deviceid is used, e.g.
            // realdeviceid -1 with deviceid ABC-123 gives uidSearch ABC-123.
            uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"", "");
            String did = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
            if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")) {
                uidSearch = did;
            }
            String result = MyStringUtils.spitValue(results, "result").replace("\"", "");

            try {
                // support_low_power -1 sets model 0 and 1 sets DB1; any other value, or an
                // exception while reading it, keeps the model from setApInfo.
                String support_low_power = MyStringUtils.spitValue(results, "support_low_power").replace("\"", "");
                if (support_low_power.equals("-1")) {
                    model = "0";
                } else if (support_low_power.equals("1")) {
                    model = "DB1";
                }
            } catch (Exception e) {

            }

            LogTools.debug("voice_camera_config", "GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", uuid=" + did + ", resultPwd=" + result + ", model=" + model + ", results=" + results);
            // An Auth Failed result ends the flow and hands the raw reply to the view.
            if (result.contains("Auth Failed")) {
                if (mCallBackView != null) {
                    mCallBackView.cgiFail(results);
                }
            } else {
                try{
                    // For an invalid UID, the doorbell's entry is removed from the found list, the
                    // countdown stops, the stage becomes OVER and the view gets the UID and the
                    // remaining list so another doorbell can be picked; this reporting needs a
                    // non-empty list and a view, yet the method returns in every invalid case.
                    if(VuidUtils.isInvalidUid(uidSearch)){
                        LogTools.debug("camera_config", "GetCameraUidCallBack is invalid uid");
                        if (doorBellLists!=null && doorBellLists.size()>0){
                            for(int i=0;i<doorBellLists.size();i++){
                                if(doorBellLists.get(i).getSSID().equals(doorSSID)){
                                    doorBellLists.remove(i);
                                    break;
                                }
                            }
                            LogTools.debug("camera_config", "GetCameraUidCallBack is invalid uid size="+doorBellLists.size());
                            if (mCallBackView != null) {
                                if (mConnectApTimerTask != null) {
                                    mConnectApTimerTask.cancel();
                                    mConnectApTimerTask = null;
                                }
                                CONNECT_COUNT = 0;
                                statusWiFi = STATUS.OVER;
                                mCallBackView.invalidUid(uidSearch,doorBellLists);
                            }

                        }
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // A VUID, or a UID that passes StringUtils.uidFormat, continues to the device wifi
                // scan, a VUID being first stored as a temporary UID with its deviceid; any other
                // UID ends the flow through cgiFail.
                if (VuidUtils.isVuid(uidSearch) || StringUtils.uidFormat(uidSearch)) {
                    //开发板支持双重认证
                    if (VuidUtils.isVuid(uidSearch)) {
                        DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, did);
                    }

                    //3.连接wifi
                    devicesScanWifiInfo();
                } else {
                    //不支持设备id
                    mCallBackView.cgiFail(results);
                }
            }
        }

        @Override
        public void onError() {
            LogTools.debug("voice_camera_config", "3 config device：GetCameraUidCallBack onError!!!");
            // Retries with no limit while the stage is still SEND_CGI, each retry waiting a second
            // first; release ends the loop by setting the stage to null.
            if (statusWiFi != null) {
                if (statusWiFi == STATUS.SEND_CGI) {
                    //重新获取uid操作
                    getDeviceUid();
                }
            }
        }
    }

    /**
     * Receives dual-authentication results; each outcome other than a password error sets
     * isDualauthentication, which bindDevice reads to choose bindDual or bindPublic, and calls
     * bindShow.
     */
    class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack {

        @Override
        public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS status, String uuidSc, String password) {
            // Major and minor password errors take no action, so no bind prompt follows from them
            // here.
            if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {//主码错误，不处理
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {//次码错误，不处理
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {

                isDualauthentication = true;
                dualauthenticationPwd = password;
                // Success keeps the password returned for the dual bind and offers the UID the
                // manager reported.
                bindShow(uuidSc);

            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {//不支持设备id

                isDualauthentication = false;

                bindShow(uuidSc);
            }
        }

        //未开机
        @Override
        public void offline(String uuidSc) {
            // Offline, invalid and time-out results fall back to the public bind and offer
            // uidSearch rather than the UID passed in.
            isDualauthentication = false;
            bindShow(uidSearch);
        }

        @Override
        public void invalid(String uuidSc) {
            isDualauthentication = false;
            bindShow(uidSearch);
        }

        @Override
        public void timeOut(String uuidSc) {
            isDualauthentication = false;
            bindShow(uidSearch);
        }


        @Override
        public void saveTempUidTime(String codeId, String uuid, long time) {


        }
    }

    //设备是否已被添加
    private void cameraSuce(final String did) {
        // Runs on its own thread after a one-second pause, started by the handler once the phone
        // is back on the home network.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //判断本地是否存在
                if (!LocalCameraData.CheckCameraInfo(did)) {

                    // When CheckCameraInfo returns false, the branch the log reports as already
                    // held locally, the device is recorded under the account with the fixed
                    // password and general permission, an update message of type 5 is queued, and
                    // the view is told the device already exists; no bind request is sent.
                    LogTools.debug("voice_camera_config", "4 bind：local have!!!!!!!!!!!!!!!!!!! uid=" + did + ", doorName=" + doorName);
                    //存入主账号
                    DualauthenticationData.getInstance().addCameraHome(did, doorName, 2);

                    String sName = LocalCameraData.getCameraName(did);
                    String sPwd = "888888";

                    LocalCameraData.updateCameraPwd(did, sPwd);
                    //local store
                    DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_general");
                    DualauthenticationData.getInstance().putCameraPwdTodb(did, sPwd);
                    DualauthenticationData.getInstance().putPermissionTodb(did, "camera_general");

                    CameraUpdateBean cameraLog = new CameraUpdateBean(did, sPwd, sName, "camera_general", false, model);
                    CameraUpdateToos.getInstance().addCameraMessage(cameraLog, 5, null);

                    if (mCallBackView != null) {
                        mCallBackView.alreadyHaveDevice();
                    }
                } else {
                    // Otherwise the model is saved for this UID, the public bind is chosen, the
                    // view is asked to confirm, and the UID is noted in didListResume until a bind
                    // succeeds.
                    MySharedPreferenceUtil.saveModel(mContext, did, model);
                    LogTools.debug("common", "Model：put did=" + did + ", model=" + model);
                    isDualauthentication = false;
                    //可以添加
                    bindShow(did);

                    addDidResume(did);
                }
            }
        }.start();
    }

    //绑定逻辑
    private void bindShow(String did) {
        // Stops the connect countdown so no timeout fires once the view is asked to confirm; after
        // a timeout nothing is shown.
        if (timeoutStatus == TIMEOUT_STATUS.TIME_OUT) {
            return;
        }
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        if (mCallBackView != null) {
            mCallBackView.bindShow(did);
        }
    }

    /**
     * A failed bind request is sent again a second later, up to 10 times while the model is in use;
     * after that the failure is shown.
     */
    private void bindFailed(Runnable again) {
        // Trace: bindDevice resets bindTimes to 0, so failures 1 to 10 see 0 to 9 and are
        // re-posted on wifiHandler, while failure 11 sees 10 and shows the message, eleven
        // attempts in all.
        if (bindTimes++ < 10 && runStatus != RUN_STATUS.RELEASE) {
            wifiHandler.postDelayed(again, 1000);
            return;
        }
        String msg = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
        if (mCallBackView != null) {
            mCallBackView.connectWifiFailOther(msg);
        }
    }

    /**
     * The did argument is only logged; the request uses uidSearch. The second argument becomes
     * doorName, the name sent to the server.
     */
    @Override
    public void bindDevice(String did, String pwd) {
        LogTools.debug("voice_camera_config", "4 bind：uid=" + did + ", name=" + pwd);
        doorName = pwd;
        bindTimes = 0;
        // isDualauthentication comes from msgCallBack or is cleared by cameraSuce; dual binds send
        // the password from the manager.
        if (isDualauthentication) {
            bindDual(uidSearch, dualauthenticationPwd);
        } else {
            bindPublic(uidSearch);
        }
    }

    //绑定设备处理
    private void bindDual(final String uid, final String pwd) {

        // Returns without a request once the connect countdown has timed out, which also stops
        // retries posted by bindFailed.
        if (timeoutStatus == TIMEOUT_STATUS.TIME_OUT) {
            return;
        }
        String sAuthKeyNew = "";
        // Token source: LoginData's cached key unless it is null or -1; otherwise the last token
        // stored in LoginTokenDB for the saved account name, opened and closed around the read.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            sAuthKeyNew = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        } else {
            sAuthKeyNew = MySharedPreferenceUtil.getString(mContext, "accountname", "");
            loginDB.open();
            sAuthKeyNew = loginDB.getLastLoginToken("dralenex", sAuthKeyNew);
            loginDB.close();
        }

        final String user = MySharedPreferenceUtil.getString(mContext, "userid", "");
        // The dual password and the user id are each passed twice to ParamsForm, with channel 0
        // and the current model.
        String rParams = ParamsForm.getAddV2DeviceParamsDual(sAuthKeyNew, user, doorName, uid, pwd, "0", user, model, pwd);
        LogTools.debug("voice_camera_config", "4 bind：bindDual rParams=" + rParams);
        OkHttpHelper.getInstance().runPost("https://api.vendor.example/device/v2/add", rParams, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.debug("voice_camera_config", "4 bind：bindDual onFailure!!!!!! e=" + e);
                // Network failures go through bindFailed, which re-runs this method with the same
                // UID and password.
                bindFailed(new Runnable() {
                    @Override
                    public void run() {
                        bindDual(uid, pwd);
                    }
                });
            }

            @Override
            public void onResponse(int code, String json) {
                // Any HTTP reply ends the flow, whatever its code.
                statusWiFi = STATUS.OVER;
                LogTools.debug("voice_camera_config", "4 bind：bindDual onResponse #####statusWiFi#####=" + statusWiFi + ", code=" + code + ", json=" + json);
                if (code == 200) {
                    try {
                        JSONObject jSon = new JSONObject(json);
                        String sDeviceMark = jSon.optString("device_mark");
                        String sActivationTime = jSon.optString("activation_time");
                        // On 200 the activation time and model are stored per UID and the device
                        // mark per user, then the UID leaves didListResume.
                        MySharedPreferenceUtil.saveActivationTime(mContext, uid, sActivationTime);
                        MySharedPreferenceUtil.saveDeviceMark(mContext, user, sDeviceMark);
                        MySharedPreferenceUtil.saveModel(mContext, uid, model);
                        LogTools.debug("common", "Model：put did=" + uid + ", model=" + model);
                        isReset = true;

                        removeDidResume(uid);

                        // The dual path also adds a local camera record with state 2 before
                        // broadcasting; the broadcast marks the device with major permission and
                        // dual status 1.
                        LocalCameraData.newAddCamera(doorName, uid, "admin", pwd);
                        LocalCameraData.upDateCameraStatus(uid, 2);

                        Intent CameraAddIntent = new Intent();
                        CameraAddIntent.setAction("object.ipcam.client.camerainforeceiver");
                        CameraAddIntent.putExtra("camera_option", -1);
                        CameraAddIntent.putExtra("voice_wifi_resume", 1);
                        CameraAddIntent.putExtra("camera_name", doorName);
                        CameraAddIntent.putExtra("cameraid", uid);
                        CameraAddIntent.putExtra("camera_user", "admin");
                        CameraAddIntent.putExtra("camera_pwd", pwd);
                        CameraAddIntent.putExtra("camera_state", 2);
                        CameraAddIntent.putExtra("camera_permission", "camera_major");
                        CameraAddIntent.putExtra("camera_dualauthentication_status", 1);
                        mContext.sendBroadcast(CameraAddIntent);

                        // The UID is dropped from LowerPowerDevices and recorded as a voice device
                        // before the view hears of success; an exception anywhere above skips the
                        // success report.
                        LocalCameraData.LowerPowerDevices.remove(uid);
                        ApManager.getInstance().saveVoiceDevice(mContext, uid, true);

                        if (mCallBackView != null) {
                            mCallBackView.setWIFISuccess();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 403) {
                    //设备存在刷新界面
                    DualauthenticationData.getInstance().addCameraHome(uid, doorName, 2);
                    // 403 is treated as a device already bound: it is added to the account list
                    // and the view is told so.
                    if (mCallBackView != null) {
                        mCallBackView.alreadyHaveDevice();
                    }
                } else if (code == 601) {
                    //token 过期
                    String msg = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
                    // 601 shows the login-again message when the reply carries a non-empty msg,
                    // and the generic restart message otherwise or when the body is not JSON.
                    try {
                        JSONObject jsons = new JSONObject(json);
                        if (jsons.optString("msg") != null && !jsons.optString("msg").isEmpty()) {
                            msg = mContext.getResources().getString(R.string.exitlogin_again);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mCallBackView != null) {
                        mCallBackView.connectWifiFailOther(msg);
                    }
                } else if (code == 401) {
                    //手机被顶掉
                    try {
                        // 401 shows a forced-logout dialog with the other client's name and time
                        // from the reply; the view gets no callback on this path.
                        JSONObject jSon = new JSONObject(json);
                        String client_name = jSon.getString("client_name"); //被顶掉的手机型号
                        String last_time = jSon.getString("last_time"); //被顶的时间
                        ForcedLogoutDialog logoutDialog = new ForcedLogoutDialog(mContext);
                        logoutDialog.showDialog(last_time, client_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other code shows the generic restart message.
                    String msg = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
                    if (mCallBackView != null) {
                        mCallBackView.connectWifiFailOther(msg);
                    }
                }
            }
        });
    }

    //绑定设备处理
    private void bindPublic(final String uid) {

        // Same timeout guard and token source as bindDual.
        if (timeoutStatus == TIMEOUT_STATUS.TIME_OUT) {
            return;
        }
        String restfulToken = "";
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            restfulToken = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        } else {
            restfulToken = MySharedPreferenceUtil.getString(mContext, "accountname", "");
            loginDB.open();
            restfulToken = loginDB.getLastLoginToken("dralenex", restfulToken);
            loginDB.close();
        }

        String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
        String channel = "0";
        // The public bind sends the fixed password and channel 0, so no password from the manager
        // is used.
        String pwd = "888888";
        String rParams = ParamsForm.getAddDeviceParams(restfulToken, userId, doorName, uid, pwd, channel, model);
        LogTools.debug("voice_camera_config", "4 bind：bindPublic rParams=" + rParams);
        OkHttpHelper.getInstance().runPost("https://api.vendor.example/device/add", rParams, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.debug("voice_camera_config", "4 bind：bindPublic onFailure!!!!!! e=" + e);
                bindFailed(new Runnable() {
                    @Override
                    public void run() {
                        bindPublic(uid);
                    }
                });
            }

            @Override
            public void onResponse(int code, String json) {
                // Reply handling matches bindDual except on 200: no local camera record is added,
                // and the broadcast carries general permission, dual status -1 and no
                // camera_state.
                statusWiFi = STATUS.OVER;
                LogTools.debug("voice_camera_config", "4 bind：bindPublic onResponse #####statusWiFi#####=" + statusWiFi + ", code=" + code + ", json=" + json);
                if (code == 200) {
                    try {
                        JSONObject jSon = new JSONObject(json);
                        String sDeviceMark = jSon.optString("device_mark");
                        String sActivationTime = jSon.optString("activation_time");
                        MySharedPreferenceUtil.saveActivationTime(mContext, uid, sActivationTime);
                        MySharedPreferenceUtil.saveDeviceMark(mContext, userId, sDeviceMark);
                        MySharedPreferenceUtil.saveModel(mContext, uid, model);
                        LogTools.debug("common", "Model：put did=" + uid + ", model=" + model);
                        isReset = true;

                        removeDidResume(uid);

                        Intent CameraAddIntent = new Intent();
                        CameraAddIntent.setAction("object.ipcam.client.camerainforeceiver");
                        CameraAddIntent.putExtra("camera_option", -1);
                        CameraAddIntent.putExtra("voice_wifi_resume", 1);
                        CameraAddIntent.putExtra("camera_name", doorName);
                        CameraAddIntent.putExtra("cameraid", uid);
                        CameraAddIntent.putExtra("camera_user", "admin");
                        CameraAddIntent.putExtra("camera_pwd", pwd);
                        CameraAddIntent.putExtra("camera_permission", "camera_general");
                        CameraAddIntent.putExtra("camera_dualauthentication_status", -1);
                        mContext.sendBroadcast(CameraAddIntent);

                        LocalCameraData.LowerPowerDevices.remove(uid);
                        ApManager.getInstance().saveVoiceDevice(mContext, uid, true);

                        if (mCallBackView != null) {
                            mCallBackView.setWIFISuccess();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 403) {
                    //设备存在刷新界面
                    DualauthenticationData.getInstance().addCameraHome(uid, doorName, 2);
                    if (mCallBackView != null) {
                        mCallBackView.alreadyHaveDevice();
                    }
                } else if (code == 601) {
                    //token 过期
                    String msg = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
                    try {
                        JSONObject jsons = new JSONObject(json);
                        if (jsons.optString("msg") != null && !jsons.optString("msg").isEmpty()) {
                            msg = mContext.getResources().getString(R.string.exitlogin_again);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mCallBackView != null) {
                        mCallBackView.connectWifiFailOther(msg);
                    }
                } else if (code == 401) {
                    //手机被顶掉
                    try {
                        JSONObject jSon = new JSONObject(json);
                        String client_name = jSon.getString("client_name"); //被顶掉的手机型号
                        String last_time = jSon.getString("last_time"); //被顶的时间
                        ForcedLogoutDialog logoutDialog = new ForcedLogoutDialog(mContext);
                        logoutDialog.showDialog(last_time, client_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String msg = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
                    if (mCallBackView != null) {
                        mCallBackView.connectWifiFailOther(msg);
                    }
                }
            }
        });
    }


    /**
     * Returns the first run of digits in content, or an empty string when it has none; e.g.
     * IPC-8842-AB gives 8842 and MC-AB gives empty.
     */
    private String HasDigitResult(String content) {
        // The full-match pattern only tests that a digit appears somewhere.
        String regex = ".*\\d+.*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        boolean flag = matcher.matches();
        if (flag) {
            return getNumbers(content);
        }
        return "";
    }


    /**
     * 提取字符串中的数字
     *
     * @param content
     * @return
     */
    private String getNumbers(String content) {

        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        // Returns on the first match, so later digit runs are ignored.
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    //默认名字是IPcam
    private String getCameraName() {
        // Tries the net_carema string followed by 1 up to 99 and takes the first that no local
        // camera uses, e.g. suffix 3 when 1 and 2 are taken; if all 99 are used, IPcam is
        // returned.
        String name = "IPcam";
        for (int i = 1; i < 100; i++) {
            boolean isSame = LocalCameraData.getCameraSameName(mContext.getResources().getString(R.string.net_carema) + i);
            if (!isSame) {
                //修改名称
                name = mContext.getResources().getString(R.string.net_carema) + i;
                break;
            }
        }
        return name;
    }

    /**
     * Skips UIDs already present, so the list holds each UID once.
     */
    private void addDidResume(String did){
        if(didListResume!=null && !didListResume.contains(did)) {
            didListResume.add(did);
        }
    }

    /**
     * Removing a UID that is absent leaves the list unchanged.
     */
    private void removeDidResume(String did){
        if(didListResume!=null){
            didListResume.remove(did);
        }
    }
}
