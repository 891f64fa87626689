/*
 * Runs the wireless setup screen for adding a camera. It reads the phone's current Wi-Fi, then
 * sends the SSID and password to the camera three ways: a sound signal, the JniLoader smart
 * connection and a looping Cooee sender. A one-second timer runs a LAN search every third tick
 * until sixty ticks pass. Each new camera found is probed over HTTP on a thread pool; the probe
 * type (0, 2 or 8) and firmware version go into cameraListsBackup and are merged into cameraLists
 * at timeout. The user then binds a camera from a dialog, which saves it to LocalCameraData and
 * announces it by broadcast.
 */
package vstc.eye4zx.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.broadcom.cooee.Cooee;
import com.common.R;
import com.common.util.CMySharedPreferenceUtil;
import com.common.util.LanguageUtil;
import com.mediatek.demo.smartconnection.JniLoader;
import com.mob.mobapm.instrumentation.MobInstrumented;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.able.BindCameraCallBack;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.able.InputWifiCallBack;
import vstc.eye4zx.activity.ALanNetSearchCameraActivity;
import vstc.eye4zx.activity.addcamera.CameraAddSetActivity;
import vstc.eye4zx.activity.addcamera.WirelessGuideDialog;
import vstc.eye4zx.mk.voicerecog.VoiceNoWifiActivity;
import vstc.eye4zx.activity.tools.InputWifiActivity;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.ConnetTimeOutMode2Dialog;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationResultDialog;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.SystemUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.WifiUtils;
import vstc.eye4zx.utilss.MyUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.ResultDialog;
import vstc.eye4zx.widgets.common.ExitLoginDialog;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

/**
 * 无线设备搜索
 */

public class WirelessSearchActivity extends GlobalActivity implements View.OnClickListener, BridgeService.SetWifiInterface, CustomProgressDialog.OnTimeOutListener {

    private final static String TAG = "addCamera-WirelessSearchActivity";
    private String ssidName;
    private String ssidPwd;
    /**
     * Starts from the intent extra, but getWifi replaces it with the BSSID of the connected access
     * point. When the reported BSSID is null, empty or all zeros, getWifi uses the first scan
     * result with the same SSID instead.
     */
    private String currentBssid;
    /**
     * Hex string that initSound encodes into the sound signal. getWifi rebuilds it from the BSSID:
     * for a six-part BSSID such as 12:34:56:78:9a:bc it becomes the last two parts joined, 9abc.
     */
    private String sendMac;
    private BindCameraDialog bindCameraDialog;
    private Context mContext;
    private RelativeLayout aws_back_relative;
    /**
     * Read from WifiUtils in startSearch. If it equals ssidName, sending starts at once; otherwise
     * the password dialog opens, and that dialog's send uses this SSID.
     */
    private String currentSSID;
    /**
     * Holds the current Cooee sender. START_BOTHREAD replaces it with a new thread; STOP_BOTHREAD
     * and onDestroy interrupt it.
     */
    private Thread boThread;

    private AnimationDrawable animationDrawable;
    private VoicePlayer player = new VoicePlayer();
    /**
     * Smart-connection handle. It is created in initValues only after JniLoader.LoadLib, and is
     * stopped wherever isOpenSmartLink is true.
     */
    private JniLoader loader;

    private ImageView aws_search_btn;
    private TextView aws_bind_tv;
    private LinearLayout aws_bottom_linear;

    /**
     * What codes dispatched by rHandler's switch; the values only need to differ from one another.
     */
    private static final int STOP_SEND_SOUND = 108;
    private static final int START_SEND_SOUND = 109;
    private static final int SET_CAMERA_PARAMETERS = 1001;
    private static final int SHOW_CAMERA = 1002;
    private static final int CONNECT_FAILURE = 1003;
    private static final int STOP_SMART_CONNECTION = 1004;
    private static final int START_BOTHREAD = 1005;
    private static final int STOP_BOTHREAD = 1006;
    private static final int CONFIG_SUCCESS = 1007;
    private static final int CONFIG_FAILURE = 1008;
    private static final int CONFIG_CALLBACK = 1009;
    private static final int DUALAUTHENTICATION_CALLBACK = 1010;// 双向授权回调

    private static final int BIND_CAMERA = 1011;
    private static final int SEARCH_CAMEAR_FAILURE = 999;
    private static final int SCAN_CAMEAR_FAILURE_HAS = 998;
    private static final int SCAN_CAMEAR_FAILURE_NO = 997;
    private static final int BIND_CAMERA_FAST = 1012;

    /**
     * Candidate cameras for the bind dialog, one map per did with cameraid, camera_addr,
     * camera_port, camera_type and camera_version. addCamera keeps the dids unique, and the bind
     * methods index this list by pos.
     */
    private List<Map<String, Object>> cameraLists = new ArrayList<Map<String, Object>>();
    /**
     * Cameras already saved locally that showed up on the LAN. It exists so that addCameraLocal
     * registers each did with the local dual-authentication manager just once.
     */
    private List<Map<String, Object>> cameraListsLocal = new ArrayList<Map<String, Object>>();
    /**
     * Probe type and firmware version per did, written by snapShotHandler and updateVerHandler on
     * the main thread. updateCameraInfo copies these values into cameraLists when the search times
     * out.
     */
    private List<Map<String, Object>> cameraListsBackup = new ArrayList<Map<String, Object>>();

    private WifiManager mWifiManager;
    /**
     * Stays empty until setSmartLink reads it from the Wi-Fi connection. While it is empty, the
     * sendSmartConnection branches that test it start neither the smart connection nor the Cooee
     * sender.
     */
    private String mConnectedSsid = "";
    /**
     * IPv4 address of the phone as an int from WifiInfo; it is handed to Cooee.send.
     */
    int mLocalIp;
    private String mAuthString;
    private byte mAuthMode;
    /**
     * Set to true when external storage is not mounted; checkSnapshot then writes into the app
     * cache directory instead of external storage.
     */
    private boolean isSd = false;
    private int refresh_num = 0;
    private CustomProgressDialog cProgressDialog;
    private int ipc_camera = 0;
    /**
     * Password sent by the HTTP probes checkLine, checkSnapshot and GetVersion for each found
     * camera.
     */
    private String caremaPwd = "888888";
    private String camerauser = "admin";
    /**
     * Password for the bind in progress, set by the bind dialog or from lanPwd. commonSet takes
     * the weak path when it equals 888888 and the HTTP-checked path otherwise.
     */
    private String clickPwd = "888888";
    private InputWifiDialog inputWifiDialog;
    private ExitLoginDialog exitLoginDialog;
    private SwitchOperateDialog switchOperateDialog;
    private WirelessGuideDialog wirelessSearchGuideDialog;
    private ResultDialog resultDialog;// 配置结果对话框
    /**
     * Index into cameraLists of the camera being bound; commonSet and the dual-authentication
     * callback read it later.
     */
    private int pos;
    /**
     * Name to save the camera under. When it is null or empty, each bind method generates a
     * numbered name.
     */
    private String strName = "";
    /**
     * The bind methods replace 65535 with 1 before putting it into camera_option.
     */
    private int Type = 65535;
    private int cameratype;
    /**
     * Filled by getCameraDid from resultString and then returned by it.
     */
    private String did;
    private String jsonID;
    private String jsonDT;
    private String jsonWiFi;
    /**
     * 1 for the manual path and 2 for the scanned path, as marked in searchCamera. It selects
     * which found dids are accepted and which senders sendSmartConnection starts.
     */
    private int intentFlag;
    private String resultString;
    /**
     * When 1, searchCamera accepts only lanUid and the bind shows the success layout instead of
     * the dialog. SetWifiCallBack also ignores results in that case.
     */
    private int mLan;
    private String lanUid;
    private String lanName;
    private String lanPwd;

    private LinearLayout ll_success_bind_layout;// 搜索到局域网设备成功界面
    private TextView tv_device_success_name;// 绑定成功的设备名称
    private Button btn_success_comfrim;// 确定绑定设备按钮
    private ConnetTimeOutMode2Dialog mConnetTimeOutMode2Dialog;// 网络配置超时对话框
    /**
     * When true, initValues sends the Wi-Fi settings straight to the scanned did through
     * NativeCaller. The search then only waits for that did to appear, via configCamera.
     */
    private boolean isExist;

    /**
     * Number of one-second ticks before timeout. With searchRun posted every third tick, that
     * gives twenty LAN passes.
     */
    private static final int SEARCHTIMES_SUM = 60;// 局域网搜索次数

    /**
     * Incremented on the Timer thread. It is reset to 0 by sendSmartConnection, by the LAN fast
     * path and by the timeout.
     */
    protected int SEARCHTIMES = 0;
    private TextView searchTipsTv;

    private searchTimerTask mSearchTimerTask;

    /**
     * Timer task that drives the whole search. Each tick counts one second, updates the countdown,
     * polls the LAN every third tick, and ends the search either early (LAN fast path) or at
     * timeout.
     */
    class searchTimerTask extends TimerTask {
        @Override
        public void run() {
            // The counter is bumped on the Timer thread. Everything else is posted to the UI
            // thread because it touches views, dialogs and handlers.
            SEARCHTIMES++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For example, on tick 3 the text shows 57 and searchRun is posted. Past tick
                    // 60 the value would go negative, so it is clamped to 0.
                    int timeLeft = SEARCHTIMES_SUM - SEARCHTIMES;
                    if (timeLeft < 0)
                        timeLeft = 0;
                    searchTipsTv.setText(String.format(mContext
                                    .getString(R.string.lannet_search_timeout_new),
                            timeLeft + ""));
                    if (SEARCHTIMES % 3 == 0) {
                        searchHandler.post(searchRun);
                    }
                    // LAN fast path: as soon as one new candidate is in cameraLists, the timer
                    // stops and the success layout appears three seconds later.
                    if (mLan == 1) {
                        if (SEARCHTIMES <= SEARCHTIMES_SUM
                                && isNotExistCamera == true
                                && cameraLists != null
                                && cameraLists.size() > 0
                                && WirelessSearchActivity.this.isFinishing() != true) {
                            // The timer is cancelled before the delayed message so that the
                            // timeout branch cannot also fire and send BIND_CAMERA a second time.
                            SEARCHTIMES = 0;
                            if (mSearchTimerTask != null) {
                                mSearchTimerTask.cancel();
                                mSearchTimerTask = null;
                            }
                            rHandler.sendEmptyMessageDelayed(BIND_CAMERA_FAST,
                                    3000);
                        }
                    }
                    // 超时
                    if (SEARCHTIMES > SEARCHTIMES_SUM) {
                        // Runs on tick 61, about 61 seconds after the search started. It stops
                        // polling, the LAN search and the sound before any result dialog appears.
                        SEARCHTIMES = 0;
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        searchHandler.removeCallbacks(searchRun);
                        LANCamera.stopSearchLanCamera();
                        if (player != null)
                            player.stop();
                        // Merges the probe types and versions into cameraLists before BIND_CAMERA,
                        // so the bind dialog and the bind methods read the final values.
                        updateCameraInfo();
                        // A new-camera search reports through the bind dialog. An existing-camera
                        // search reports success or failure based on whether configCamera ever saw
                        // the scanned did.
                        if (isNotExistCamera) {
                            rHandler.sendEmptyMessage(BIND_CAMERA);
                        } else {
                            if (configSuccessFlag)
                                rHandler.sendEmptyMessage(CONFIG_SUCCESS);
                            else
                                rHandler.sendEmptyMessage(CONFIG_FAILURE);
                        }
                    }
                }
            });
        }
    }

    // 判断配置网络时摄像机是不是已经在设备列表中
    private boolean isNotExistCamera = false;
    // 配置成功
    private boolean configSuccessFlag = false;
    // Timer计时器
    protected Timer timer = new Timer();
    private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;// 双向认证提示框
    private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
    private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;// 双向认证提示框


    /**
     * Order matters: initViews must run before initValues, which writes into the views and takes
     * the button's animation, and initListener must run after initValues, which creates the
     * dialogs it attaches to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.eye4zx.client.R.layout.activity_wireless_search);
        mContext = WirelessSearchActivity.this;
        BaseApplication.getInstance().addActivity(this);

        DualauthenticationManager.getInstance().msgBindService(mContext);
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        ll_success_bind_layout = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.ll_success_bind_layout);
        tv_device_success_name = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_device_success_name);
        btn_success_comfrim = (Button) findViewById(vstc.eye4zx.client.R.id.btn_success_comfrim);
        aws_back_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aws_back_relative);
        aws_search_btn = (ImageView) findViewById(vstc.eye4zx.client.R.id.aws_search_btn);
        aws_bind_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aws_bind_tv);
        aws_bottom_linear = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.aws_bottom_linear);
        // Shown while a bind is in progress, with a 180000 ms (180 s) limit; onTimeOut below does
        // nothing when the limit expires.
        cProgressDialog = CustomProgressDialog.createDialog(mContext, 180000,
                this);// 第一个是上下文，第二个是超时时间，第三个是计时完成响应函数
        searchTipsTv = (TextView) findViewById(vstc.eye4zx.client.R.id.tip_tv);
    }

    /**
     * Reads the intent, builds the dialogs, parses a scanned code, reads the Wi-Fi state and
     * starts the search. Any ssidName, currentBssid or sendMac passed in are replaced by getWifi.
     */
    private void initValues() {
        Intent netIntent = getIntent();
        ipc_camera = getIntent().getIntExtra("ipc_camera_type", 0);
        ssidName = netIntent.getStringExtra("ssidName");// 热点名称
        ssidPwd = netIntent.getStringExtra("ssidPwd");// 热点密码
        currentBssid = netIntent.getStringExtra("currentBssid");// 当前手机所连接的wifi的mac地址
        sendMac = netIntent.getStringExtra("sendMac");// 要向摄像机发送的mac地址
        cameratype = getIntent().getIntExtra("camera_type", 0);
        intentFlag = getIntent().getIntExtra("intentFlag", 0);
        resultString = netIntent.getStringExtra("resultString");
        isExist = netIntent.getBooleanExtra("isExist", false);

        mLan = netIntent.getIntExtra("lan_type", 0);// 是局域网设备
        lanUid = netIntent.getStringExtra("cameraid");
        lanName = netIntent.getStringExtra("camera_name");
        lanPwd = netIntent.getStringExtra("camera_pwd");
        LogTools.debug("camera_config", "ssidName=" + ssidName
                + ", currentBssid=" + currentBssid
                + ", sendMac=" + sendMac
                + ", resultString=" + resultString
                + ", cameratype=" + cameratype
                + ", intentFlag=" + intentFlag
                + ", isExist=" + isExist
                + ", mLan=" + mLan
                + ", lanUid=" + lanUid
                + ", lanName=" + lanName
        );
        if (ipc_camera == -1) {
            bindCameraDialog = new BindCameraDialog(mContext, cameratype, 0, true);
        } else {
            bindCameraDialog = new BindCameraDialog(mContext, cameratype, 0, false);
        }
        inputWifiDialog = new InputWifiDialog(mContext);
        exitLoginDialog = new ExitLoginDialog(mContext);// 退出登录dialog
        mConnetTimeOutMode2Dialog = new ConnetTimeOutMode2Dialog(mContext);
        switchOperateDialog = new SwitchOperateDialog(mContext);
        wirelessSearchGuideDialog = new WirelessGuideDialog(mContext,
                cameratype);
        resultDialog = new ResultDialog(mContext);
        // Created here because finish, getType and setPPPPMsgNotifyData synchronize on this static
        // list and would fail on null.
        backItems = new ArrayList<Map<String, Object>>();
        searchTipsTv.setText(String.format(
                mContext.getString(R.string.lannet_search_timeout_new),
                SEARCHTIMES_SUM + ""));

        // The native library has to be loaded before the JniLoader instance below calls into it.
        JniLoader.LoadLib();

        loader = new JniLoader();
        String strVer = "V" + loader.GetProtoVersion() + "." + loader.GetLibVersion();
        if (intentFlag == 2) {
            // Uppercasing the whole code also uppercases the JSON keys, which is why ID, DT and
            // WIFI are looked up in capitals. Codes longer than 45 characters are treated as JSON
            // everywhere in this class; shorter ones are treated as a plain uid.
            resultString = resultString.toUpperCase();
            if (resultString.length() > 45) {
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    jsonID = jsonObject.optString("ID");
                    jsonDT = jsonObject.optString("DT");
                    jsonWiFi = jsonObject.optString("WIFI");
                    LogTools.debug("camera_config", "jsonID=" + jsonID
                            + ", jsonDT=" + jsonDT
                            + ", jsonWiFi=" + jsonWiFi);

                    // Stores the model from DT under the device id, so later screens can look it
                    // up by did.
                    MySharedPreferenceUtil.saveModel(mContext, jsonID, jsonDT);
                    LogTools.debug("common", "Model：put did=" + jsonID + ", model=" + jsonDT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (isExist) {
                aws_bottom_linear.setVisibility(View.GONE);
            } else {
                aws_bottom_linear.setVisibility(View.VISIBLE);
                // Colours the tail of the hint: the last four characters in the lunar-setting
                // locale, otherwise the last space-separated word.
                SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.wireless_config_hint2));
                try {
                    boolean isZhCn = LanguageUtil.isLunarSetting();
                    if (isZhCn) {
                        // For a hint of 20 characters, the orange span covers characters 16 to 20.
                        int start = getResources().getString(R.string.wireless_config_hint2).toString().length() - 4;
                        ssb.setSpan(new ForegroundColorSpan(0XFFFF750F),
                                start, getResources().getString(R.string.wireless_config_hint2).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        String config = getResources().getString(R.string.wireless_config_hint2).toString();
                        String[] configs = config.split(" ");
                        // indexOf returns the first occurrence, so the colour starts wherever the
                        // last word first appears in the hint.
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#01BCEA")),
                                config.indexOf(configs[configs.length - 1]),
                                getResources().getString(R.string.wireless_config_hint2).toString().length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                } catch (Exception e) {
                    // If the locale check or the split throws, the four-character orange span is
                    // used as the fallback.
                    int start = getResources().getString(R.string.wireless_config_hint2).toString().length() - 4;
                    ssb.setSpan(new ForegroundColorSpan(0XFFFF750F),
                            start, getResources().getString(R.string.wireless_config_hint2).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                aws_bind_tv.setText(ssb);
            }
        } else if (intentFlag == 1) {
            aws_bottom_linear.setVisibility(View.VISIBLE);
            // Both outcomes of the test are GONE, so the bind text stays hidden on the manual
            // path.
            aws_bind_tv.setVisibility(cameratype == 0 ? View.GONE : View.GONE);
        }

        // Must run before startSearch, which compares the Wi-Fi SSID against the ssidName set here
        // and sends with the sendMac built here.
        getWifi();
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            isSd = true;
        }
        // The cast requires aws_search_btn's background to be an AnimationDrawable; the animation
        // runs while sending and stops on each result.
        animationDrawable = (AnimationDrawable) aws_search_btn
                .getBackground();

        // A camera that is already set up gets the Wi-Fi settings pushed to the scanned did, then
        // waits for that did. A new camera gets a full search.
        if (isExist) {
            NativeCaller.PPPPWifiSetting(getCameraDid(), 1, ssidName, 0, 0, 4,
                    0, 0, 0, "", "", "", "", 0, 0, 0, 0, ssidPwd);

            startSearch(false);
        } else {
            startSearch(true);
        }
    }

    private void initListener() {
        BridgeService.setSetWifiInterface(this);
        aws_back_relative.setOnClickListener(this);
        aws_bind_tv.setOnClickListener(this);
        // Action 1 binds the chosen row and action 2 leaves the screen. An empty password is
        // refused before any bind starts.
        bindCameraDialog.setBindCameraCallback(new BindCameraCallBack() {
            @Override
            public void bindCamera(int position, String device_name,
                                   String device_Id, String device_user, int device_type, String device_pwd, int action) {
                if (action == 1) {

                    cProgressDialog.show();
                    pos = position;
                    clickPwd = device_pwd;
                    strName = device_name;
                    if (device_pwd.length() == 0) {
                        ToastUtils.showToast(mContext, getString(R.string.pwd_no_empty));
                        cProgressDialog.cancel();
                    } else {
                        // Each branch of the status check calls commonSet, so the bind path
                        // depends only on clickPwd.
                        if (cameraLists.get(pos).containsKey("camera_dualauthentication_status")) {
                            if (-1 == (Integer) cameraLists.get(pos).get("camera_dualauthentication_status")) {
                                commonSet();
                            } else {
                                commonSet();
                            }
                        } else {
                            commonSet();
                        }
                    }
                } else if (action == 2) {
                    goBack(1);
                }
            }
        });
        bindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack(1);
                }
                return false;
            }
        });
        inputWifiDialog.setInputWifiCallback(new InputWifiCallBack() {
            @Override
            public void inputWifi(int operation, String WifiPwd) {
                // ssidPwd is replaced before the length check, so it holds the last entry even
                // when that entry is rejected.
                ssidPwd = WifiPwd;
                if (operation == 1) {
                    goBack(1);// 返回

                } else if (operation == 2) {
                    // 防止输入过长密码，导致密码获取为空
                    if (WifiPwd.length() > 64) {
                        ToastUtils.showToast(mContext, getString(R.string.sonic_pwd_toolongsixf));
                    } else {
                        // With no sendMac nothing is sent, although the animation below still
                        // starts.
                        if (sendMac != null) {
                            // Saves the SSID and password pair before sending, then sends with
                            // currentSSID rather than ssidName.
                            CMySharedPreferenceUtil.saveD1Info(mContext, currentSSID, WifiPwd);
                            sendSmartConnection(sendMac, currentSSID, WifiPwd, true);// 发送Wi-Fi热点账号和密码
                        }

                        if (animationDrawable != null) {

                            animationDrawable.start();
                        }
                    }
                }
            }
        });
        inputWifiDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    inputWifiDialog.cancelDialog();
                    goBack(1);
                }
                return false;
            }
        });
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int type, int status) {
                // Status 3 with type 1 resends to the current network, and type 2 restarts from
                // the LAN search screen. Status 6 with type 1 leaves, and type 2 pushes the
                // settings to the scanned did and resends.
                if (status == 3) {
                    if (type == 1) {
                        if (animationDrawable != null)
                            animationDrawable.start();
                        sendSmartConnection(sendMac, ssidName, ssidPwd, true);
                    } else if (type == 2) {
                        Intent searchIntent = new Intent(mContext,
                                ALanNetSearchCameraActivity.class);
                        // CLEAR_TOP removes activities above an existing
                        // ALanNetSearchCameraActivity before this one finishes.
                        searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        searchIntent.putExtra("camera_type", cameratype);
                        startActivity(searchIntent);
                        finish();
                    }
                } else if (status == 6) {
                    if (type == 1) {
                        goBack(1);
                    } else if (type == 2) {

                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                        NativeCaller.PPPPWifiSetting(getCameraDid(), 1,
                                ssidName, 0, 0, 4, 0, 0, 0, "", "", "", "", 0,
                                0, 0, 0, ssidPwd);
                        // Passing false makes the restarted search watch only for the scanned did,
                        // through configCamera.
                        sendSmartConnection(sendMac, ssidName, ssidPwd, false);

                    }
                }
            }
        });
        mConnetTimeOutMode2Dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    mConnetTimeOutMode2Dialog.dismiss();
                    goBack(1);
                }
                return false;
            }
        });
        //配网超时
        mConnetTimeOutMode2Dialog.setOkListenner(new ConnetTimeOutMode2Dialog.ActionListenner() {
            @Override
            public void reTry() {
                // Retry goes back to password entry on the manual path: intentFlag 1 with an empty
                // resultString, carrying the same sendMac and BSSID.
                Intent i = new Intent(mContext, InputWifiActivity.class);
                i.putExtra("sendMac", sendMac);
                i.putExtra("currentBssid", currentBssid);
                i.putExtra("resultString", "");
                i.putExtra("intentFlag", 1);
                i.putExtra("isExist", 0);
                i.putExtra("camera_type", cameratype);
                mContext.startActivity(i);
                finish();
            }

            @Override
            public void reAdd() {
                BaseApplication.getInstance().backHome(WirelessSearchActivity.this);
            }
        });
        switchOperateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    switchOperateDialog.cancelDialog();
                    goBack(1);
                }
                return false;
            }
        });

        btn_success_comfrim.setOnClickListener(this);
    }


    /**
     * Bound to the success button on the LAN path. It binds the single found camera with the
     * password passed in by the intent.
     */
    private void bindLanDevice(int position) {

        cProgressDialog.show();
        pos = position;
        clickPwd = lanPwd;
        // Forcing camera_type 2 in cameraLists matters because, with mLan set to 1, setBindUid and
        // dealBindCameraWeak read the type from this list instead of from backItems.
        updateCameraTypeLan((String) cameraLists.get(pos).get("cameraid"), 2);
        commonSet();
    }

    /**
     * Tears down in this order: dialogs, the timer, the animation, the LAN search, the smart
     * connection, the sound, the Cooee thread and finally the pool.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DualauthenticationManager.getInstance().msgUnBindService(mContext);
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
        }

        if (switchOperateDialog != null && switchOperateDialog.isShowing()) {
            switchOperateDialog.cancelDialog();
        }
        if (exitLoginDialog != null && exitLoginDialog.isShowing()) {
            exitLoginDialog.cancelDialog();
        }
        if (mConnetTimeOutMode2Dialog != null
                && mConnetTimeOutMode2Dialog.isShowing()) {
            mConnetTimeOutMode2Dialog.dismiss();
        }
        if (inputWifiDialog != null && inputWifiDialog.isShowing()) {
            inputWifiDialog.cancelDialog();
        }
        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
            bindCameraDialog.cancelDialog();
        }
        if (mDualAuthenticationResultDialog != null && mDualAuthenticationResultDialog.isShowing()) {
            mDualAuthenticationResultDialog.cancelDialog();
        }
        if (mDualAuthenticationDescriptionDialog != null && mDualAuthenticationDescriptionDialog.isShowing()) {
            mDualAuthenticationDescriptionDialog.cancelDialog();
        }
        if (mDualAuthenticationDescriptionNewDialog != null && mDualAuthenticationDescriptionNewDialog.isShowing()) {
            mDualAuthenticationDescriptionNewDialog.cancelDialog();
        }
        // Both the task and the Timer are cancelled, so no further tick posts work to the UI after
        // destruction.
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        LANCamera.stopSearchLanCamera();
        // isOpenSmartLink is cleared before stopping, so no other path calls StopSmartConnection a
        // second time.
        if (loader != null && isOpenSmartLink) {
            isOpenSmartLink = false;
            try {
                loader.StopSmartConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (player != null)
            player.stop();
        if (boThread != null && boThread.isAlive()) {
            boThread.interrupt();
        }
        // shutdownNow interrupts running probes. snapShotHandler checks isShutdown so that it does
        // not queue new work into the stopped pool.
        executorService.shutdownNow();
    }

    @Override
    public void finish() {

        // Runs under the backItems lock because checkPwd threads add to the list through
        // setPPPPMsgNotifyData. Each recorded did gets a thread that deletes its temp image before
        // the list is cleared.
        synchronized (backItems) {
            int backFize2 = backItems.size();
            for (int i = 0; i < backFize2; i++) {
                String strDid = (String) backItems.get(i).get("cameraid");
                new Thread(new deletePic(strDid)).start();
            }
            if (backItems != null) {
                backItems.clear();
            }
        }

        // Clears the ImageLoader memory and disc caches as the screen closes.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.finish();
    }

    // 返回处理函数
    private void goBack(int flag) {

        // The flag argument is not read. Each exit path cancels the bind dialog and then hands the
        // activity to BaseApplication.backHome.
        if (bindCameraDialog != null) {
            bindCameraDialog.cancelDialog();
        }

        BaseApplication.getInstance().backHome(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case vstc.eye4zx.client.R.id.aws_back_relative:
                goBack(1);
                break;
            case vstc.eye4zx.client.R.id.btn_success_comfrim:
                // Index 0, because on the LAN path the success layout shows cameraLists' first
                // entry.
                bindLanDevice(0);
                break;
            case vstc.eye4zx.client.R.id.aws_bind_tv:
                // Manual bind from the scanned code: every sender and the search are stopped
                // first, so no late discovery changes cameraLists while the placeholder entry is
                // shown.
                searchHandler.removeCallbacks(searchRun);
                LANCamera.stopSearchLanCamera();
                if (player != null)
                    player.stop();
                if (loader != null && isOpenSmartLink) {
                    isOpenSmartLink = false;
                    try {
                        int nResult = loader.StopSmartConnection();
                        if (nResult != 0)
                            LogTools.debug("camera_config", "MTK ：StopSmartConnection is error!!!!!!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                rHandler.sendEmptyMessage(STOP_BOTHREAD);

                if (cameraLists != null)
                    cameraLists.clear();
                // Placeholder entry with version 0, type 2, port 1 and address 0. Its did is taken
                // from the scanned code by the same rules as getCameraDid.
                Map<String, Object> map = new HashMap<String, Object>();
                String strVersion = "0";
                String strDID = "";
                map.put("camera_version", strVersion);

                int nType = 2;
                int nPort = 1;
                int nUpdate = 100;
                map.put("camera_type", nType);
                map.put("camera_port", nPort);
                map.put("camera_addr", "0");
                map.put("camera_new", nUpdate);

                if (resultString.length() > 45) {
                    if (!StringUtils.isEmpty(jsonID)) {
                        strDID = jsonID;
                        map.put("cameraid", strDID);
                        cameraLists.add(map);
                    }
                } else {
                    if (StringUtils.uidFormat(resultString)) {
                        if (resultString.contains("-")) {
                            strDID = StringUtils.convertCameraUid(resultString);
                            LogTools.d(TAG, "转化后的摄像机uid：" + strDID);
                            map.put("cameraid", strDID);
                            cameraLists.add(map);
                        } else {
                            strDID = resultString;
                            LogTools.d(TAG, "扫描后的摄像机uid：" + strDID);
                            map.put("cameraid", strDID);
                            cameraLists.add(map);
                        }
                    }
                }


                // CheckCameraInfo returning true is treated as a camera not yet added; false shows
                // the already-exists toast and leaves.
                boolean isExist = LocalCameraData.CheckCameraInfo(strDID);
                if (isExist == true) {
                    rHandler.sendEmptyMessage(BIND_CAMERA);
                } else {
                    ToastUtils.showToast(mContext,getString(R.string.add_netcamera_isexists));
                    goBack(1);
                }
                break;
            default:
                break;
        }
    }

    // Handler处理
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Runs on the main thread. It serialises the sender start and stop steps, the result
            // dialogs and the bind trigger that the timer and callbacks request.
            switch (msg.what) {

                case STOP_SMART_CONNECTION:

                    // Sent 20 s after each smart-connection start; it stops the native sender only
                    // if it is still marked open.
                    if (loader != null && isOpenSmartLink) {
                        isOpenSmartLink = false;
                        try {
                            int nResult = loader.StopSmartConnection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case START_BOTHREAD:
                    // The new sender loops until STOP_BOTHREAD, queued 15 s later even when
                    // ssidPwd was null and no thread started.
                    if (ssidPwd != null) {

                        boThread = new boThread(mConnectedSsid, ssidPwd.trim(), mLocalIp, true);
                        boThread.start();
                    }

                    rHandler.sendEmptyMessageDelayed(STOP_BOTHREAD, 15000);
                    break;
                case STOP_BOTHREAD:

                    if (boThread != null && boThread.isAlive()) {
                        boThread.interrupt();
                    }
                    break;
                case CONFIG_SUCCESS:
                    // Stops the senders, shows result dialog 5, then leaves 2700 ms later unless
                    // the activity is already finishing.
                    if (loader != null && isOpenSmartLink) {
                        isOpenSmartLink = false;
                        try {
                            int nResult = loader.StopSmartConnection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != animationDrawable) {
                        animationDrawable.stop();
                    }
                    if (WirelessSearchActivity.this.isFinishing() != true) {
                        resultDialog.showDialog(5, true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goBack(1);
                            }
                        }, 2700);
                    }
                    break;
                case CONFIG_FAILURE:

                    if (null != animationDrawable) {
                        animationDrawable.stop();
                    }
                    if (WirelessSearchActivity.this.isFinishing() != true) {
                        if (loader != null && isOpenSmartLink) {
                            isOpenSmartLink = false;
                            try {
                                int nResult = loader.StopSmartConnection();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // On failure, the exit dialog (mode 6) and the timeout dialog are both
                        // shown; the timeout dialog offers retry or a fresh add.
                        exitLoginDialog.showDialog(6);
                        mConnetTimeOutMode2Dialog.show();
                    }
                    break;
                // Reached from BIND_CAMERA when nothing was found. The smart connection is stopped
                // and the timeout dialog is offered.
                case SEARCH_CAMEAR_FAILURE:
                    if (null != animationDrawable) {
                        animationDrawable.stop();
                    }
                    if (WirelessSearchActivity.this.isFinishing() != true) {
                        if (loader != null && isOpenSmartLink) {
                            isOpenSmartLink = false;
                            try {
                                int nResult = loader.StopSmartConnection();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mConnetTimeOutMode2Dialog.show();
                    }
                    break;
                case CONNECT_FAILURE:
                    ToastUtils.showToast(mContext,getString(R.string.no_conntect_carema));
                    break;
                case BIND_CAMERA:
                    // An empty list turns into SEARCH_CAMEAR_FAILURE. Otherwise the LAN path shows
                    // the success layout and other paths show the bind dialog.
                    if (cameraLists != null && cameraLists.size() > 0
                            && !WirelessSearchActivity.this.isFinishing()) {
                        if (mLan == 1) {
                            showLanInfo();
                        } else {
                            bindCameraDialog.showDialog(cameraLists);
                        }
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                    } else {
                        rHandler.sendEmptyMessage(SEARCH_CAMEAR_FAILURE);
                    }
                    break;
                case BIND_CAMERA_FAST:
                    // Sent by the timer's LAN fast path 3 s after the first find. Unlike
                    // BIND_CAMERA, it does not check the list or the finishing state here.
                    showLanInfo();
                    break;
                case DUALAUTHENTICATION_CALLBACK:
                    // The dialog is built each time, but it is only shown while SystemUtil reports
                    // the activity as alive; closing it cancels the bind dialog and leaves.
                    mDualAuthenticationDescriptionDialog = new DualAuthenticationDescriptionDialog(mContext, new DualAuthenticationDescriptionDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int type) {
                            if (null != bindCameraDialog && bindCameraDialog.isShowing()) {
                                bindCameraDialog.cancelDialog();
                            }
                            goBack(1);
                        }
                    });
                    if (SystemUtil.checkActivityIsSurvive(WirelessSearchActivity.this)) {
                        mDualAuthenticationDescriptionDialog.showDialog();
                    }
                    break;
                case CONFIG_CALLBACK:
                    // Result from BridgeService's Wi-Fi setting call. Result 1 triggers a reboot
                    // of the scanned did through NativeCaller.
                    int nResult = msg.getData().getInt("result");
                    if (nResult == 1) {
                        NativeCaller.PPPPRebootDevice(getCameraDid());// 重启摄像机
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack(1);
                break;
            default:
                break;
        }
        // After goBack, the key still goes to the superclass, so default handling also runs.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Turns dual-authentication outcomes into UI steps. A major password error shows a toast; a
     * minor password error looks up and shows the managing user; success binds as owner; every
     * other outcome falls back to commonSet.
     */
    class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack {
        @Override
        public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS status, final String did, final String pwd) {
            if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        cProgressDialog.cancel();
                        ToastUtils.showCustomToast(WirelessSearchActivity.this,
                                getResources().getString(R.string.dualauthentication_major_hint_pwd_error), 500);
                    }
                });
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {
                // Looks up the managing user of this did for the logged-in userid. The dialog
                // appears only when a non-empty manager id comes back and its name and avatar are
                // fetched.
                String userid = MySharedPreferenceUtil.getString(WirelessSearchActivity.this, "userid", "");
                DualauthenticationUtils.checkMinorUserAdd(userid, "", did, "888888", new DualauthenticationUtils.callBackGetManagerUserid() {
                    @Override
                    public void CallbackUserid(String managerUserid) {
                        if (managerUserid.length() > 0) {
                            DualauthenticationUtils.getUserInfo(managerUserid, new DualauthenticationUtils.callBackGetUserName() {
                                @Override
                                public void CallbackUserName(final String name, final String avatar) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            cProgressDialog.cancel();
                                            new DualAuthenticationMinorDialog(WirelessSearchActivity.this, name, avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                @Override
                                                public void onFinsh(int type) {

                                                }
                                            }).showDialog();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {
                // Posted to the UI thread because the bind touches dialogs and views. It uses pos,
                // the row chosen when the bind started.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dealBindCameraDualauthentication(pos, pwd);
                    }
                });
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {
                commonSet();
            }
        }

        @Override
        public void offline(String did) {
            commonSet();
        }

        @Override
        public void invalid(String did) {
            commonSet();
        }

        @Override
        public void timeOut(String did) {
            commonSet();
        }

        @Override
        public void saveTempUidTime(String did, String tempUid, long time) {

        }
    }

    @Override
    public void SetWifiCallBack(String sdid, int ndid, int result) {
        // Only non-LAN flows react. The result is moved onto rHandler because this callback comes
        // from BridgeService, not from the UI.
        if (mLan != 1) {
            Message msg = new Message();
            msg.what = CONFIG_CALLBACK;
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("result", result);
            msg.setData(dataBundle);
            rHandler.sendMessage(msg);
        }
    }

    // 开始扫描配对设备
    private void startSearch(boolean notExist) {

        // Sending starts only when the phone is on the same non-empty SSID that getWifi found.
        // Otherwise the password dialog asks again and its callback sends.
        currentSSID = WifiUtils.getCurrentSSID(mContext);
        if (!StringUtils.isEmpty(currentSSID) && !StringUtils.isEmpty(ssidName)) {
            if (currentSSID.equals(ssidName)) {
                if (null != animationDrawable) {

                    animationDrawable.start();
                }
                sendSmartConnection(sendMac, ssidName, ssidPwd, notExist);
            } else {
                inputWifiDialog.showDialog();
            }
        } else {
            inputWifiDialog.showDialog();
        }

    }

    // 发送Wi-Fi名称和密码到摄像机
    private void sendSmartConnection(String sendMac, String ssidName,
                                     String ssidPwd, boolean notExist) {
        // Order matters: the LAN search and the sound start first, and setSmartLink must fill
        // mConnectedSsid before the branches below test it.
        LANCamera.startSearchLANCamera();
        initSound(sendMac);// 初始化发送AP账号和密码的声波
        setSmartLink();
        // A nonzero result is only logged; the flow continues and calls StartSmartConnection
        // anyway.
        int nResult = loader.InitSmartConnection("", null, 1, 1, 0);
        if (nResult != 0)
            LogTools.debug("camera_config", "MTK InitSmartConnection is error!!!!!!");
        loader.SetSendInterval(0f, 0f);// 发送间隔
        // Which senders start depends on the flow. Type 0 manual: smart connection and Cooee. Type
        // 0 scanned JSON: WIFI 1 starts Cooee only and WIFI 0 starts smart connection only. Type 0
        // scanned plain uid: both. Type 2 manual: both. Any type other than 0 or 2: Cooee only.
        if (cameratype == 0) {
            if (intentFlag == 1) {
                if (!mConnectedSsid.equals("")) {

                    int nResult1 = loader.StartSmartConnection(ssidName,
                            ssidPwd, "");
                    isOpenSmartLink = true;

                    if (nResult1 != 0)
                        LogTools.debug("camera_config", "MTK StartSmartConnection is error!!!!!!");
                    // The smart connection is stopped after 20 s by STOP_SMART_CONNECTION;
                    // START_BOTHREAD schedules its own stop after 15 s.
                    rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                    rHandler.sendEmptyMessage(START_BOTHREAD);
                }
            } else if (intentFlag == 2) {
                if (resultString.length() > 45) {
                    if (!StringUtils.isEmpty(jsonWiFi)) {
                        if (jsonWiFi.equals("1")) {
                            if (!mConnectedSsid.equals("")) {
                                rHandler.sendEmptyMessage(START_BOTHREAD);
                            }
                        } else if (jsonWiFi.equals("0")) {
                            if (!mConnectedSsid.equals("")) {

                                int nResult1 = loader.StartSmartConnection(
                                        ssidName, ssidPwd, "");
                                isOpenSmartLink = true;
                                if (nResult1 != 0)
                                    LogTools.debug("camera_config", "MTK StartSmartConnection is error!!!!!!");
                                rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                            }
                        }
                    }

                } else {
                    if (!mConnectedSsid.equals("")) {
                        int nResult1 = loader.StartSmartConnection(ssidName,
                                ssidPwd, "");
                        isOpenSmartLink = true;

                        if (nResult1 != 0)
                            LogTools.debug("camera_config", "MTK StartSmartConnection is error!!!!!!");
                        rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                        rHandler.sendEmptyMessage(START_BOTHREAD);
                    }
                }

            }
        } else if (cameratype == 2) {
            if (intentFlag == 1) {
                if (!mConnectedSsid.equals("")) {
                    int nResult1 = loader.StartSmartConnection(ssidName,
                            ssidPwd, "");
                    isOpenSmartLink = true;

                    if (nResult1 != 0)
                        LogTools.debug("camera_config", "MTK StartSmartConnection is error!!!!!!");
                    rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                    rHandler.sendEmptyMessage(START_BOTHREAD);
                }
            }
        } else {
            rHandler.sendEmptyMessage(START_BOTHREAD);
        }

        // Clears earlier discoveries, so a resend never binds a camera found in a previous round.
        LANCamera.cleanIp();
        if (cameraLists != null) {
            cameraLists.clear();
        }
        if (cameraListsBackup != null) {
            cameraListsBackup.clear();
        }

        // Chooses which routine searchRun calls: searchCamera collects new cameras, while
        // configCamera only watches for the scanned did.
        isNotExistCamera = notExist;
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        SEARCHTIMES = 0;
        mSearchTimerTask = new searchTimerTask();
        // Restarts the countdown from 0 with ticks every 1000 ms on the shared Timer. A previous
        // task is cancelled first, so two tasks never count at once.
        timer.schedule(mSearchTimerTask, 0, 1000);
    }

    /**
     * Posted every third tick by the timer task; runs on the main thread through searchHandler.
     */
    Runnable searchRun = new Runnable() {
        @Override
        public void run() {
            if (isNotExistCamera == true) {
                searchCamera();
            } else {
                configCamera();
            }
        }
    };

    private Handler searchHandler = new Handler();

    /**
     * Walks the cameras found on the LAN so far. New ones that match this flow go to addCamera for
     * probing; ones already saved go to addCameraLocal.
     */
    private void searchCamera() {
        String strDID;
        if (LANCamera.localCameraIp != null
                && LANCamera.localCameraIp.size() > 0) {
            int size = LANCamera.localCameraIp.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> mapDevice = new ArrayList<Map<String, Object>>(LANCamera.localCameraIp).get(i);
                strDID = (String) mapDevice.get("cameraid");
                // true here means the did is not yet in the saved list, matching how onClick reads
                // the same call.
                boolean isExist = LocalCameraData.CheckCameraInfo(strDID);
                if (isExist == true) {
                    if (intentFlag == 1) {// 手动添加摄像机
                        // On the LAN path only lanUid is accepted. Manual flows accept any new
                        // did; scanned flows accept dids that contain the scanned id.
                        if (mLan == 1) {
                            if (strDID.equals(lanUid)) {
                                addCamera(mapDevice, false);
                            }
                        } else {
                            addCamera(mapDevice, false);
                        }
                    } else if (intentFlag == 2) {// 扫码添加摄像机
                        if (resultString.length() > 45) {
                            if (!StringUtils.isEmpty(jsonID)) {
                                if (strDID.contains(jsonID)) {
                                    addCamera(mapDevice, false);
                                }
                            }

                        } else {
                            if (StringUtils.uidFormat(resultString)) {
                                if (resultString.contains("-")) {
                                    String qrcodeUid = StringUtils
                                            .convertCameraUid(resultString);
                                    if (strDID.contains(qrcodeUid)) {
                                        addCamera(mapDevice, false);
                                    }
                                } else {
                                    if (strDID.contains(resultString)) {
                                        addCamera(mapDevice, false);
                                    }
                                }
                            }

                        }

                    }

                } else {
                    try {
                        // A failure while registering one saved camera is caught so that the loop
                        // goes on to the rest.
                        addCameraLocal(mapDevice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     *
     * @param mapDevice   设备信息
     * @param isDualauthentication
     */
    private void addCamera(Map<String, Object> mapDevice, boolean isDualauthentication) {
        // Adds a did at most once. Both the map equality and a did comparison guard against
        // duplicates, since each search pass creates new maps for cameras seen before.
        String strDID = (String) mapDevice.get("cameraid");
        boolean isSame = false;
        // 循环遍历列表中已经存在的值
        for (int i = 0; i < cameraLists.size(); i++) {
            String strDID2 = (String) cameraLists.get(i).get("cameraid");
            if (strDID.equals(strDID2)) {
                isSame = true;
                break;
            }
        }

        if (!cameraLists.contains(mapDevice) && (isSame == false)) {
            LogTools.debug("camera_config", "##########add map#########" + " did=" + strDID);
            cameraLists.add(mapDevice);
            // Deletes any earlier temp image for this did so that checkSnapshot writes a fresh
            // one.
            String imagePath = ContentCommon.BASE_SDCARD_TEMP + strDID;
            File fPath = new File(imagePath.replace("file://", ""));
            if (fPath.exists()) {
                fPath.delete();
            }
            String strIP = (String) mapDevice.get("camera_addr");
            int nPort = (Integer) mapDevice.get("camera_port");

            // Probing starts at attempt 0 with caremaPwd. From here checkLine and snapShotHandler
            // run the retries, the version fetch and the snapshot.
            executorService.execute(new checkLine(strDID, strIP, nPort,
                    caremaPwd, 0));
        }

    }


    /**
     * 添加局域网设备
     *
     * @param mapDevice
     */
    private void addCameraLocal(Map<String, Object> mapDevice) {
        // Records each saved camera once per screen. It registers the camera with
        // DualauthenticationLocalManager only when the locally stored password differs from
        // 888888.
        String strDID = (String) mapDevice.get("cameraid");
        boolean isSame = false;
        for (int i = 0; i < cameraListsLocal.size(); i++) {
            String strDID2 = (String) cameraListsLocal.get(i).get("cameraid");
            if (strDID.equals(strDID2)) {
                isSame = true;
                break;
            }
        }
        if (!cameraListsLocal.contains(mapDevice) && (isSame == false)) {
            String m_pwd = LocalCameraData.getCameraPwd(strDID);
            String tempUid = (String) mapDevice.get("camera_vuid_tempuid");

            LogTools.debug("camera_config",  "##########local add map#########" + " did=" + strDID + ", tempUid=" + tempUid);
            if (!"888888".equals(m_pwd)) {
                cameraListsLocal.add(mapDevice);
                // For a VUID did, the temp uid from the search is stored first and then passed to
                // resetPPPP; other dids pass their own id.
                if (VuidUtils.isVuid(strDID)) {
                    DualauthenticationData.getInstance().putVuidTempUid(mContext, strDID, tempUid);

                    DualauthenticationLocalManager.getInstance()
                            .checkBind()
                            .setListen(null)
                            .addUidMap(strDID, "", tempUid, 0, 10, 0, true)
                            .resetPPPP(mContext, tempUid, "888888", strDID, 0);

                } else {
                    DualauthenticationLocalManager.getInstance().checkBind()
                            .setListen(null)
                            .addUidMap(strDID, "", "0", 0, 10, 0, true)
                            .resetPPPP(mContext, strDID, "888888");
                }
            }
        }
    }

    /**
     * Used when the camera already exists. It sets configSuccessFlag once any found did equals the
     * scanned one ignoring case; the timeout reads the flag to pick the success or failure
     * message.
     */
    private void configCamera() {
        String searchDid;
        if (LANCamera.localCameraIp != null
                && LANCamera.localCameraIp.size() > 0) {
            String scanDid = getCameraDid();
            int size = LANCamera.localCameraIp.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> mapDevice = new ArrayList<Map<String, Object>>(LANCamera.localCameraIp).get(i);
                searchDid = (String) mapDevice.get("cameraid");
                LogTools.debug("camera_config", "configRun searchDid=" + searchDid + ", scanDid=" + scanDid);
                if (searchDid.equalsIgnoreCase(scanDid)) {
                    configSuccessFlag = true;
                    LogTools.debug("camera_config", "configRun configSuccessFlag=" + configSuccessFlag + ", @@@@@@@@@@@@@@@@@");
                }
            }
        }
    }

    /**
     * Deletes the temp file named by the did; finish starts one thread per backItems entry.
     */
    class deletePic implements Runnable {
        private String deldid;

        private deletePic(String deldid) {
            this.deldid = deldid;
        }

        public void run() {
            String imagePath = ContentCommon.BASE_SDCARD_TEMP + deldid;
            File fPath = new File(imagePath);
            if (fPath.exists()) {
                fPath.delete();
            }
        }
    }

    // 反复发送Wi-Fi名称和密码，直到被中断
    private class boThread extends Thread {
        /**
         * Loop flag that interrupt clears, since run never checks the thread's interrupted status
         * itself.
         */
        private boolean isRun = false;
        private String mssid;
        private String mpwd;
        private int mip;

        private boThread(String mssid, String mpwd, int mip, boolean isRun) {
            this.mssid = mssid;
            this.mpwd = mpwd;
            this.mip = mip;
            this.isRun = isRun;
        }

        @Override
        public void interrupt() {
            // Clearing isRun ends the while loop after the current Cooee.send returns.
            super.interrupt();
            isRun = false;
        }

        @Override
        public void run() {
            super.run();
            // Calls Cooee.send back to back with no pause until interrupted, which happens when
            // STOP_BOTHREAD arrives 15 s after start.
            while (isRun) {
                Cooee.send(mssid, mpwd, mip);
            }
        }
    }

    // 存储摄像机类型
    private void updateCameraType(String did, int type) {

        // Sets the probe type for a did in cameraListsBackup, or appends a new entry with only
        // cameraid and camera_type if none exists.
        LogTools.debug("camera_config","##########update type#########" + " did=" + did + ", type=" + type);
        int backFize = cameraListsBackup.size();
        boolean isFind = false;
        for (int i = 0; i < backFize; i++) {
            Map<String, Object> mapDevice = cameraListsBackup.get(i);
            String strDID = (String) mapDevice.get("cameraid");
            if (did.equals(strDID)) {
                mapDevice.remove("camera_type");
                mapDevice.put("camera_type", type);
                isFind = true;
                break;
            }
        }
        if (isFind == false) {
            Map<String, Object> mapTmp = new HashMap<String, Object>();
            mapTmp.put("cameraid", did);
            mapTmp.put("camera_type", type);
            cameraListsBackup.add(mapTmp);
        }
    }

    /**
     * Overwrites camera_type in the first cameraLists entry with this did; it does nothing if the
     * did is absent.
     */
    private void updateCameraTypeLan(String did, int type) {
        LogTools.debug("camera_config", "##########update type lan#########" + " did=" + did + ", type=" + type);
        int size = cameraLists.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapDevice = cameraLists.get(i);
            String strDID = (String) mapDevice.get("cameraid");
            if (did.equals(strDID)) {
                mapDevice.remove("camera_type");
                mapDevice.put("camera_type", type);
                break;
            }
        }
    }

    /**
     * Static, so the static getType can read it. Entries map cameraid to the checkPwd outcome (0,
     * 2 or 8); reads and writes lock on the list.
     */
    public static List<Map<String, Object>> backItems;

    /**
     * Called from checkPwd on a pool thread. Only nStatus 0 is recorded, and checkPwd always
     * passes 0. mserver is the type stored for the did, updated in place or appended.
     */
    public synchronized void setPPPPMsgNotifyData(String strDID, String strIP,
                                                  int nType, int nStatus, int mserver) {

        if (nStatus == 0) {
            synchronized (backItems) {
                boolean bFind = updateCameraType2(strDID, mserver);
                if (!bFind) {
                    Map<String, Object> mapTmp = new HashMap<String, Object>();
                    mapTmp.put("camera_type", mserver);
                    mapTmp.put("cameraid", strDID);
                    backItems.add(mapTmp);
                }
            }
        }
    }

    /**
     * Caller must hold the backItems lock; returns whether an existing entry was updated.
     */
    private boolean updateCameraType2(String did, int type) {
        boolean isFind = false;
        int backFize = backItems.size();
        for (int i = 0; i < backFize; i++) {
            Map<String, Object> mapDevice = backItems.get(i);
            String strDID = (String) mapDevice.get("cameraid");
            if (did.equals(strDID)) {
                mapDevice.put("camera_type", type);
                isFind = true;
                break;
            }
        }
        return isFind;
    }

    /**
     * Returns 0 when the did has no entry yet, the same value checkPwd records for a failed
     * request.
     */
    public static int getType(String strDID) {
        int type = 0;
        synchronized (backItems) {
            int backFize = backItems.size();
            for (int i = 0; i < backFize; i++) {
                Map<String, Object> mapDevice = backItems.get(i);
                String strDID_ = (String) mapDevice.get("cameraid");
                if (strDID.equals(strDID_)) {
                    type = (Integer) mapDevice.get("camera_type");
                    break;
                }
            }
        }
        return type;
    }

    /**
     * Downloads a snapshot for a camera that answered its parameter probe and saves it as did.jpg.
     * The file goes to the cache directory when external storage is not mounted, otherwise to
     * EyeCloud/temp on external storage.
     */
    @MobInstrumented
    class checkSnapshot implements Runnable {
        private String did = "";
        private String ip = "";
        private int port;
        private String pwd;

        public checkSnapshot(String did, String ip, int port, String pwd2) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd2;
        }

        @Override
        public void run() {
            try {
                LogTools.debug("camera_config", "checkSnapshot run did=" + did + ", ip=" + ip + ", port="
                        + port);
                String strUrl = "http://" + ip + ":"
                        + port + "/snapshot.cgi?user=admin&pwd=" + pwd;
                HttpURLConnection connect = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(
                        strUrl).openConnection());
                connect.setConnectTimeout(3000);
                if (connect.getResponseCode() == 200) {
                    LogTools.debug("camera_config", "checkSnapshot 200!!!!!!!!!" + " did="
                            + did);
                    InputStream inputStream = connect.getInputStream();
                    // 以字节流的方式保存到本地
                    File fPath = null;
                    if (isSd) {

                        fPath = new File(getApplication().getCacheDir()
                                .getPath());
                    } else {
                        // 有SD卡，保存到SD卡
                        fPath = new File(Environment.getExternalStorageDirectory(), "EyeCloud/temp");
                    }
                    if (!fPath.exists()) {
                        fPath.mkdirs();
                    }
                    File file = new File(fPath, did + ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    // The finally block closes both streams even if a read or write fails part
                    // way.
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            // 把数据写入文件
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        // 关闭文件流，释放资源
                        fos.close();
                        inputStream.close();
                    }
                } else {
                    LogTools.debug("camera_config", "checkSnapshot error!!!!!!!!!" + " did="
                            + did);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogTools.debug("camera_config", "checkSnapshot error!!!!!!!!!" + " did="
                        + did + ", e=" + e);
            }

        }
    }

    /**
     * Probes a camera's parameter page and reports through snapShotHandler after 500 ms. An Auth
     * Failed reply gives type 8, any other 200 reply gives type 2 and starts GetVersion, and a
     * non-200 reply or exception gives type 0 with the attempt count.
     */
    @MobInstrumented
    class checkLine implements Runnable {
        private String did = "";
        private String ip = "";
        private int port;
        private String pwd;
        private int num;

        public checkLine(String did, String ip, int port, String pwd2, int num) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd2;
            this.num = num;
        }

        @Override
        public void run() {
            // The count is incremented before the request, so the first run reports 1.
            // snapShotHandler retries while the count is at most 3: runs 1, 2 and 3 fail and
            // retry, run 4 stops, for at most four attempts.
            num++;
            LogTools.debug("camera_config", "checkLine run did=" + did + ", ip=" + ip + ", port=" + port);
            String strUrl = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd="
                    + pwd;
            HttpURLConnection connect;

            try {
                connect = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(
                        strUrl).openConnection());
                // Allows 10 s to connect and 2 s per read; a timeout counts as a failed attempt
                // through the catch.
                connect.setReadTimeout(2000);
                connect.setDoInput(true);
                connect.setRequestMethod("GET");
                connect.setRequestProperty("Accept-Charset", "utf-8");
                connect.setConnectTimeout(10000);
                if (connect.getResponseCode() == 200) {
                    InputStream inputStream = connect.getInputStream();
                    String strRet = readData(inputStream, "ascii");
                    if (strRet.contains("Auth Failed")) {
                        LogTools.debug("camera_config", "checkLine 200 did=" + did + ", Auth Failed!!!!!!!!!!!");
                        Message msg = new Message();
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString("did", did);
                        dataBundle.putString("ip", ip);
                        dataBundle.putInt("port", port);
                        dataBundle.putInt("type", 8);
                        // num is only read for type 0 in snapShotHandler, so the 10 sent with
                        // successful replies never triggers a retry.
                        dataBundle.putInt("num", 10);
                        msg.setData(dataBundle);
                        snapShotHandler.sendMessageDelayed(msg, 500);
                    } else {
                        LogTools.debug("camera_config", "checkLine 200 did=" + did + ", OK!!!!!!!!!!!");
                        // The version fetch starts at once; the snapshot follows 500 ms later
                        // through snapShotHandler.
                        executorService.execute(new GetVersion(did, ip, port, caremaPwd));

                        Message msg = new Message();
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString("did", did);
                        dataBundle.putString("ip", ip);
                        dataBundle.putInt("port", port);
                        dataBundle.putInt("type", 2);
                        dataBundle.putInt("num", 10);
                        msg.setData(dataBundle);
                        snapShotHandler.sendMessageDelayed(msg, 500);
                    }
                } else {
                    LogTools.debug("camera_config", "checkLine failed!!!!!!!!!!" + " did="
                            + did);
                    Message msg = new Message();
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("did", did);
                    dataBundle.putString("ip", ip);
                    dataBundle.putInt("port", port);
                    dataBundle.putInt("type", 0);
                    dataBundle.putInt("num", num);
                    msg.setData(dataBundle);
                    snapShotHandler.sendMessageDelayed(msg, 500);
                }
            } catch (Exception e) {
                LogTools.debug("camera_config", "checkLine did=" + did + ", e=" + e);
                Message msg = new Message();
                Bundle dataBundle = new Bundle();
                dataBundle.putString("did", did);
                dataBundle.putString("ip", ip);
                dataBundle.putInt("port", port);
                dataBundle.putInt("type", 0);
                dataBundle.putInt("num", num);
                msg.setData(dataBundle);
                snapShotHandler.sendMessageDelayed(msg, 500);
            }

        }
    }

    /**
     * Moves a version string from GetVersion onto the main thread, where cameraListsBackup is
     * written.
     */
    public Handler updateVerHandler = new Handler() {
        public void handleMessage(Message msg) {
            String did = msg.getData().getString("did");
            String sys_ver = msg.getData().getString("ver");
            updateCameraVersion(did, sys_ver);
        }
    };

    /**
     * Main-thread step after each probe. Type 2 fetches a snapshot, type 0 retries checkLine while
     * the count is at most 3, and every type, including failures, is recorded by updateCameraType.
     */
    public Handler snapShotHandler = new Handler() {
        public void handleMessage(Message msg) {
            String did = msg.getData().getString("did");
            String ip = msg.getData().getString("ip");
            int port = msg.getData().getInt("port");
            int type = msg.getData().getInt("type");
            int num = msg.getData().getInt("num");

            // After onDestroy calls shutdownNow, execute would throw RejectedExecutionException,
            // so late messages are dropped here.
            if (executorService.isShutdown()) {
                return;
            }
            if (type == 2) {
                executorService.execute(new checkSnapshot(did, ip, port, caremaPwd));
            } else if (type == 0) {
                if (num <= 3) {
                    executorService.execute(new checkLine(did, ip, port, caremaPwd, num));
                }
            }

            updateCameraType(did, type);
        }
    };

    /**
     * Sets the version for a did in cameraListsBackup, or appends an entry with only cameraid and
     * camera_version.
     */
    private void updateCameraVersion(String did, String sys_ver) {
        LogTools.debug("camera_config", "##########update version#########" + " did=" + did + ", version=" + sys_ver);
        int backFize = cameraListsBackup.size();
        boolean isFind = false;
        for (int i = 0; i < backFize; i++) {
            Map<String, Object> mapDevice = cameraListsBackup.get(i);
            String strDID = (String) mapDevice.get("cameraid");
            if (did.equals(strDID)) {
                mapDevice.remove("camera_version");
                mapDevice.put("camera_version", sys_ver);
                isFind = true;
                break;
            }
        }
        if (isFind == false) {
            Map<String, Object> mapTmp = new HashMap<String, Object>();
            mapTmp.put("cameraid", did);
            mapTmp.put("camera_version", sys_ver);

            cameraListsBackup.add(mapTmp);
        }
    }

    /**
     * Reads the camera's status script, pulls sys_ver out of it and posts it to updateVerHandler.
     * A missing sys_ver, a non-200 reply or any exception only logs.
     */
    @MobInstrumented
    class GetVersion implements Runnable {
        private String did = "";
        private String ip = "";
        private int port;
        private String pwd;

        public GetVersion(String did, String ip, int port, String pwd2) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd2;
        }

        @Override
        public void run() {
            try {
                LogTools.debug("camera_config", "GetVersion run did=" + did + ", ip="
                        + ip + ", port=" + port);
                String strUrl = "http://" + ip + ":"
                        + port + "/get_status.cgi?user=admin&pwd=" + pwd;
                HttpURLConnection connect = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(
                        strUrl).openConnection());
                connect.setConnectTimeout(3000);
                if (connect.getResponseCode() == 200) {
                    LogTools.debug("camera_config", "GetVersion 200!!!!!!!!!!!!!!" + " did="+ did);
                    InputStream inputStream = connect.getInputStream();
                    String data = readData(inputStream, "ascii");
                    Map<String, String> map = new HashMap<String, String>();
                    // Reduces text such as var sys_ver="1.2"; to sys_ver=1.2 by dropping line
                    // breaks, the var prefix, spaces and quotes, then splits it into entries on
                    // semicolons.
                    data = data.replaceAll("[\n\r]", "");
                    data = data.replace("var ", "");
                    data = data.replace(" ", "");
                    data = data.replace("\"", "");
                    String[] strStatus = data.split(";");
                    int nSize = strStatus.length;
                    for (int i = 0; i < nSize; i++) {
                        String strTmp = strStatus[i];
                        // Splits at the last equals sign. A segment with none throws inside
                        // substring, and the outer catch then drops the whole reply.
                        int equals = strTmp.lastIndexOf("=");
                        String key = strTmp.substring(0, equals).toString();// key
                        String value = strTmp.substring(equals + 1).toString();// value
                        map.put(key, value);
                    }

                    String sys_ver = "";
                    if (null != map.get("sys_ver")) {
                        sys_ver = map.get("sys_ver");
                        LogTools.debug("camera_config", "GetVersion 200!!!!!!!!!!!!!!" + " did=" + did + ", sys_ver=" + sys_ver);
                        Message msg = new Message();
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString("did", did);
                        dataBundle.putString("ver", sys_ver);
                        msg.setData(dataBundle);
                        updateVerHandler.sendMessage(msg);
                    }
                } else {
                    LogTools.debug("camera_config", "GetVersion failed!!!!!!!!!!!" + " did="+ did);
                }
            } catch (Exception e) {
                LogTools.debug("camera_config", "GetVersion failed!!!!!!!!!!!" + " did="+ did + ", e=" + e);
            }
        }
    }

    /**
     * Reads the stream to its end through a 1024-byte buffer, closes both streams, and decodes the
     * bytes with the named charset.
     */
    public static String readData(InputStream inSream, String
            charsetName) throws Exception {
        ByteArrayOutputStream outSteam = new
                ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        byte[] data = outSteam.toByteArray();
        outSteam.close();
        inSream.close();
        return new String(data, charsetName);
    }

    // 校验摄像机的密码
    class checkPwd implements Runnable {
        private String did = "";
        private String ip = "";
        private int port;
        private String pwd;

        public checkPwd(String did, String ip, int port, String pwd2) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd2;
        }

        /**
         * Runs the same parameter probe as checkLine with the user's password, but records the
         * outcome in backItems as type 8, 2 or 0 instead of retrying. The HttpClient connection
         * manager is shut down in every case.
         */
        @Override
        public void run() {
            HttpClient httpClient = null;
            try {
                LogTools.debug("camera_config", "checkPwd did=" + did + ", ip=" + ip + ", port=" + port);
                String strUrl = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd="
                        + pwd;
                HttpGet httpGet = new HttpGet(OkHttpHelper.local(strUrl));
                httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpGet);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = httpResponse.getEntity();
                    String strRet = EntityUtils.toString(entity);

                    if (strRet.contains("Auth Failed")) {
                        LogTools.debug("camera_config", "checkPwd Auth Failed!!!!!!!" + " did="+ did);
                        setPPPPMsgNotifyData(did, ip, port, 0, 8);
                    } else {
                        LogTools.debug("camera_config", "checkPwd OK!!!!!!!" + " did="+ did);
                        setPPPPMsgNotifyData(did, ip, port, 0, 2);
                    }
                } else {
                    LogTools.debug("camera_config", "checkPwd ERROR!!!!!!!" + " did=" + did);
                    setPPPPMsgNotifyData(did, ip, port, 0, 0);
                }
            } catch (Exception e) {
                LogTools.debug("camera_config", "checkPwd !!!!!!!!!!!" + " did=" + did + ", e=" + e);
                setPPPPMsgNotifyData(did, ip, port, 0, 0);
            } finally {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
    }

    // 修改摄像机的类型和版本号
    private void updateCameraInfo() {
        // Logs cameraLists before and after merging. The merge copies each backup entry's type,
        // and its version when present, into the matching cameraLists map.
        int nSize = 0;
        String strDID1 = "";
        String strVersion1 = "";
        int nType1 = 0;
        LogTools.debug("camera_config", "scan device---------start");
        for (int i = 0; i < cameraLists.size(); i++) {

            Map<String, Object> mapDevice = cameraLists.get(i);
            strDID1 = (String) mapDevice.get("cameraid");
            strVersion1 = (String) mapDevice.get("camera_version");
            nType1 = (Integer) mapDevice.get("camera_type");

            LogTools.debug("camera_config", "strDID1=" + strDID1 + ", strVersion1=" + strVersion1 + ", strType1=" + nType1);
        }
        LogTools.debug("camera_config", "scan device---------end");


        nSize = cameraListsBackup.size();
        for (int i = 0; i < nSize; i++) {
            Map<String, Object> mapBackup = cameraListsBackup.get(i);
            String strDIDTmp = (String) mapBackup.get("cameraid");
            String strVersionTmp = (String) mapBackup.get("camera_version");
            // The cast unboxes camera_type, so each backup entry must hold a type by the time the
            // timeout calls this.
            int nTypeTmp = (Integer) mapBackup.get("camera_type");

            for (int j = 0; j < cameraLists.size(); j++) {

                Map<String, Object> mapDevice = cameraLists.get(j);
                strDID1 = (String) mapDevice.get("cameraid");
                if (strDIDTmp.equals(strDID1)) {
                    if (strVersionTmp != null) {
                        mapDevice.remove("camera_version");
                        mapDevice.put("camera_version", strVersionTmp);
                    }
                    mapDevice.remove("camera_type");
                    mapDevice.put("camera_type", nTypeTmp);
                    break;
                }
            }
        }

        LogTools.debug("camera_config", "update device---------start");
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> mapDevice = cameraLists.get(i);
            strDID1 = (String) mapDevice.get("cameraid");
            strVersion1 = (String) mapDevice.get("camera_version");
            nType1 = (Integer) mapDevice.get("camera_type");
            LogTools.debug("camera_config", "strDID2=" + strDID1 + ", strVersion2=" + strVersion1 + ", strType2=" + nType1);
        }
        LogTools.debug("camera_config", "update device---------end");
    }

    /**
     * Runs the HTTP probes and the password check; ten threads are shared by every found camera.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(10);

    /**
     * Posts to the UI thread, since it is also reached from dual-authentication callbacks. A
     * password of 888888 binds directly; any other password is verified over HTTP first.
     */
    public void commonSet() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (clickPwd.equals("888888")) {
                    dealBindCameraWeak(pos);
                } else {
                    dealBindCameraStrong(pos, clickPwd);
                }
            }
        });

    }

    /**
     * Binds with the preset password using the type already probed. Type 8 marks the row as a
     * wrong password and keeps the dialog open; other types save the camera and broadcast it.
     */
    private void dealBindCameraWeak(int position) {
        // Refuses once 64 cameras are saved, and cancels the progress dialog before returning.
        if (LocalCameraData.listItems.size() >= 64) {
            ToastUtils.showToast(mContext,getString(R.string.add_camera_more64));
            cProgressDialog.cancel();
            return;
        } else {
            int cameraType = (Integer) cameraLists.get(position).get(
                    "camera_type");
            String strVersion = (String) cameraLists.get(position).get(
                    "camera_version");
            String strDID = (String) cameraLists.get(position).get("cameraid");
            LogTools.debug("camera_config", "type=" + cameraType + ", version=" + strVersion + ", strDID=" + strDID);

            if (cameraType == 8) {

                ToastUtils.showToast(mContext, R.string.pppp_status_wrongpwd);
                cameraLists.get(position).put("camera_dualauthentication_status", -1);

                if (bindCameraDialog != null) {
                    bindCameraDialog.refreshDialog(cameraLists);
                }
            } else {
                Intent mintent = new Intent();
                mintent.setAction("object.ipcam.client.camerainforeceiver");
                if (Type == 65535)
                    Type = 1;
                mintent.putExtra("camera_option", Type);
                // Takes the first free numbered name from 1 to 99, using the doorbell or the
                // camera label. For example, if label1 and label2 are taken, it uses label3. If
                // all 99 are taken, the name stays IPcam.
                if (strName == null || strName.length() <= 0) {
                    strName = "IPcam";
                    if (SystemVer.isDoorBellVer(strDID, strVersion)) {
                        MySharedPreferenceUtil.saveDoorFirst(mContext, true);// 显示程序引导的界面
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData
                                    .getCameraSameName(getString(R.string.net_doorname) + i)) {
                                strName = getString(R.string.net_doorname) + i;
                                break;
                            }
                        }
                    } else {
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData
                                    .getCameraSameName(getString(R.string.net_carema) + i)) {
                                strName = getString(R.string.net_carema) + i;
                                break;
                            }
                        }
                    }
                }
                MySharedPreferenceUtil.saveSystemVer(mContext, strDID,
                        strVersion);
                mintent.putExtra("camera_name", strName);
                mintent.putExtra("cameraid", strDID);
                mintent.putExtra("camera_user", camerauser);
                mintent.putExtra("camera_pwd", "888888");
                LocalCameraData.newAddCamera(strName, strDID, "admin",
                        "888888");
                LocalCameraData.upDateCameraStatus(strDID, cameraType);
                mintent.putExtra("camera_permission", "camera_general");
                mintent.putExtra("camera_dualauthentication_status", -1);
                sendBroadcast(mintent);

                // That model opens CameraAddSetActivity and finishes. Other models drop the row
                // and leave when no rows remain.
                if (SystemVer.isC38SPVer(strDID, strVersion)) {//C38s-p 摄像机跳转到一体机设置页面
                    LogTools.debug("camera_config", "is c38s-p--------------");
                    Intent caremarIntent = new Intent(mContext,
                            CameraAddSetActivity.class);
                    caremarIntent.putExtra("cameraid", strDID);
                    mContext.startActivity(caremarIntent);
                    finish();
                } else {
                    cameraLists.remove(position);
                    if (cameraLists.size() > 0) {
                        bindCameraDialog.refreshDialog(cameraLists);
                    } else {
                        bindCameraDialog.cancelDialog();
                        goBack(1);
                    }
                }
            }
        }
        cProgressDialog.cancel();
    }

    /**
     * Runs checkPwd with the typed password on the pool, then hands the result to autoBindHandler.
     * The message is sent only after check.run returns, so backItems already holds the type that
     * setBindUid reads.
     */
    private void dealBindCameraStrong(int position, String cameraPwd) {

        String strDIDTmp = (String) cameraLists.get(position).get("cameraid");
        String strIP = (String) cameraLists.get(position).get("camera_addr");
        int nPort = (Integer) cameraLists.get(position).get("camera_port");
        LogTools.debug("camera_config", "strDID=" + strDIDTmp);
        final Message msg = new Message();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("did", strDIDTmp);
        dataBundle.putString("pwd", cameraPwd);
        dataBundle.putInt("pos", position);
        msg.setData(dataBundle);
        msg.what = 0;
        final Runnable check = new checkPwd(strDIDTmp, strIP, nPort, cameraPwd);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                check.run();
                autoBindHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Binds after dual authentication succeeds: the camera is saved with the typed password,
     * status 2 and camera_major permission, and config status 1 is stored. The stored
     * save_device_pwd_key entry for the did is removed first.
     */
    private void dealBindCameraDualauthentication(int pos, String cameraPwd) {
        if (LocalCameraData.listItems.size() >= 64) {
            ToastUtils.showToast(mContext, getString(R.string.add_camera_more64));
            cProgressDialog.cancel();
            return;
        } else {
            int cameraType = (Integer) cameraLists.get(pos).get(
                    "camera_type");
            String strVersion = (String) cameraLists.get(pos).get(
                    "camera_version");
            String strDID = (String) cameraLists.get(pos).get("cameraid");
            LogTools.debug("camera_config", "type=" + cameraType + ", version=" + strVersion + ", strDID=" + strDID);
            MySharedPreferenceUtil.saveSystemVer(mContext, strDID,
                    strVersion);
            Intent mintent = new Intent();
            mintent.setAction("object.ipcam.client.camerainforeceiver");
            if (Type == 65535)
                Type = 1;
            mintent.putExtra("camera_option", Type);
            if (strName == null || strName.length() <= 0) {
                strName = "IPcam";
                if (SystemVer.isDoorBellVer(did, strVersion)) {
                    MySharedPreferenceUtil.saveDoorFirst(mContext, true);// 显示程序引导的界面
                    for (int i = 1; i < 100; i++) {
                        if (!LocalCameraData
                                .getCameraSameName(getString(R.string.net_doorname) + i)) {
                            strName = getString(R.string.net_doorname) + i;
                            break;
                        }
                    }
                } else {
                    for (int i = 1; i < 100; i++) {
                        if (!LocalCameraData
                                .getCameraSameName(getString(R.string.net_carema) + i)) {
                            strName = getString(R.string.net_carema) + i;
                            break;
                        }
                    }
                }
            }
            MySharedPreferenceUtil.removeDeviceInformation(mContext, strDID, "save_device_pwd_key");
            LocalCameraData.newAddCamera(strName, strDID, "admin", cameraPwd);
            LocalCameraData.upDateCameraStatus(strDID, 2);
            DualauthenticationData.getInstance().putCameraConfigStatus(strDID, 1);
            mintent.putExtra("camera_name", strName);
            mintent.putExtra("cameraid", strDID);
            mintent.putExtra("camera_user", camerauser);
            mintent.putExtra("camera_pwd", cameraPwd);
            mintent.putExtra("camera_state", 2);
            mintent.putExtra("camera_permission", "camera_major");
            mintent.putExtra("camera_dualauthentication_status", 1);
            mContext.sendBroadcast(mintent);
            // The description dialog is shown only while the activity is alive; closing it cancels
            // the bind dialog and leaves.
            if (SystemUtil.checkActivityIsSurvive(this)) {
                mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, strName,
                        new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                            @Override
                            public void onFinsh(int type) {
                                if (null != bindCameraDialog && bindCameraDialog.isShowing()) {
                                    bindCameraDialog.cancelDialog();
                                }
                                goBack(1);
                            }
                        });
                mDualAuthenticationDescriptionNewDialog.showDialog();
            }
        }

        cProgressDialog.cancel();
    }

    @Override
    public void onTimeOut(Dialog dialog) {
    }

    /**
     * Carries a finished password check back to the main thread; only what 0 from
     * dealBindCameraStrong is handled.
     */
    Handler autoBindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String did = msg.getData().getString("did");
                String pwd = msg.getData().getString("pwd");
                int position = msg.getData().getInt("pos");
                setBindUid(did, pwd, position);
            }
        }
    };

    /**
     * Finishes the checked bind. The type comes from cameraLists on the LAN path and from
     * backItems otherwise; type 8 flags a wrong password, and any other type saves and broadcasts
     * the camera with the verified password.
     */
    private void setBindUid(String did, String m_pwd, int position) {
        if (LocalCameraData.listItems.size() >= 64) {
            ToastUtils.showToast(mContext, getString(R.string.add_camera_more64));
            cProgressDialog.cancel();
            return;
        } else {
            int type;
            if (mLan == 1) {
                type = (Integer) cameraLists.get(position).get("camera_type");
            } else {
                type = getType(did);
            }
            LogTools.debug("camera_config", "type=" + type + ", did=" + did + ", mlan=" + mLan);
            String strVersion = (String) cameraLists.get(position).get(
                    "camera_version");
            if (type == 8) {


                ToastUtils.showToast(mContext, R.string.pppp_status_wrongpwd);


                cameraLists.get(position).put("camera_dualauthentication_status", -1);
                if (bindCameraDialog != null) {
                    bindCameraDialog.refreshDialog(cameraLists);
                }
            } else {
                Intent mintent = new Intent();
                mintent.setAction("object.ipcam.client.camerainforeceiver");
                if (Type == 65535)
                    Type = 1;
                mintent.putExtra("camera_option", Type);
                if (strName == null || strName.length() <= 0) {
                    strName = "IPcam";
                    // Unlike the other bind paths, the version is saved only when a name has to be
                    // generated.
                    MySharedPreferenceUtil.saveSystemVer(mContext, did,
                            strVersion);
                    if (SystemVer.isDoorBellVer(did, strVersion)) {
                        MySharedPreferenceUtil.saveDoorFirst(mContext, true);// 显示程序引导的界面
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData
                                    .getCameraSameName(getString(R.string.net_doorname) + i)) {
                                strName = getString(R.string.net_doorname) + i;
                                break;
                            }
                        }
                    } else {
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData
                                    .getCameraSameName(getString(R.string.net_carema) + i)) {
                                strName = getString(R.string.net_carema) + i;
                                break;
                            }
                        }
                    }
                }
                LocalCameraData.newAddCamera(strName, did, "admin", m_pwd);
                LocalCameraData.upDateCameraStatus(did, type);// 更新设备的状态
                mintent.putExtra("camera_name", strName);
                mintent.putExtra("cameraid", did);
                mintent.putExtra("camera_user", camerauser);
                mintent.putExtra("camera_pwd", m_pwd);

                mintent.putExtra("camera_permission", "camera_general");
                mintent.putExtra("camera_dualauthentication_status", -1);

                sendBroadcast(mintent);

                if (SystemVer.isC38SPVer(did, strVersion)) {
                    LogTools.debug("camera_config", "is c38s-p--------------");
                    Intent caremarIntent = new Intent(mContext,
                            CameraAddSetActivity.class);
                    caremarIntent.putExtra("cameraid", did);
                    mContext.startActivity(caremarIntent);
                    finish();
                } else {
                    cameraLists.remove(position);
                    if (cameraLists.size() > 0) {
                        bindCameraDialog.refreshDialog(cameraLists);
                    } else {
                        bindCameraDialog.cancelDialog();
                        // The inner test always passes here, because the C38SP model was already
                        // handled by the outer branch.
                        if (!SystemVer.isC38SPVer(did, strVersion)) {
                            goBack(1);
                        }
                    }
                }


            }
        }
        cProgressDialog.cancel();
    }

    /**
     * Fills the LAN success layout from cameraLists' first entry, which must exist. A free
     * numbered name is chosen by model, or by cameratype when there is no version. The intent's
     * lanName overrides it for the actual save.
     */
    private void showLanInfo() {
        ll_success_bind_layout.setVisibility(View.VISIBLE);
        String name = "";
        String version = "";
        String did = "";

        did = (String) cameraLists.get(0).get("cameraid");
        version = (String) cameraLists.get(0).get("camera_version");
        if (version != null && SystemVer.isC38SPVer(did, version)) {
            for (int i = 1; i < 100; i++) {
                if (!LocalCameraData
                        .getCameraSameName(mContext
                                .getString(R.string.dmcamera_pet) + i)) {
                    name = mContext.getString(R.string.dmcamera_pet) + i;
                    break;
                }
            }
            tv_device_success_name.setText(name);
        } else if (version != null && SystemVer.isDoorBellVer(did, version)) {
            for (int i = 1; i < 100; i++) {
                if (!LocalCameraData
                        .getCameraSameName(mContext
                                .getString(R.string.net_doorname) + i)) {
                    name = mContext.getString(R.string.net_doorname) + i;
                    break;
                }
            }
            tv_device_success_name.setText(name);
        } else {
            if (cameratype == 0) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData
                            .getCameraSameName(mContext
                                    .getString(R.string.net_carema) + i)) {
                        name = mContext.getString(R.string.net_carema) + i;
                        break;
                    }
                }
                tv_device_success_name.setText(name);
            } else if (cameratype == 1) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData
                            .getCameraSameName(mContext
                                    .getString(R.string.net_doorname) + i)) {
                        name = mContext.getString(R.string.net_doorname) + i;
                        break;
                    }
                }
                tv_device_success_name.setText(name);
            } else if (cameratype == 2) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData
                            .getCameraSameName(mContext
                                    .getString(R.string.o10_camera) + i)) {
                        name = mContext.getString(R.string.o10_camera) + i;
                        break;
                    }
                }
                tv_device_success_name.setText(name);
            } else {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData
                            .getCameraSameName(mContext
                                    .getString(R.string.net_carema) + i)) {
                        name = mContext.getString(R.string.net_carema) + i;
                        break;
                    }
                }
                tv_device_success_name.setText(name);
            }
        }
        // The generated name is only displayed when lanName was passed in; strName holds whichever
        // will be saved.
        if (lanName != null && lanName.length() > 0) {
            strName = lanName;
        } else {
            strName = name;
        }
        LogTools.debug("camera_config", "did=" + did + ", version=" + version + ", name=" + strName);
    }

    /**
     * True while a smart connection is running. Each stop site clears it before calling
     * StopSmartConnection.
     */
    private boolean isOpenSmartLink = false;

    /**
     * Reads the connected SSID and IP, and sets mAuthString and mAuthMode from the first scan
     * result with the same SSID. Nothing is set when Wi-Fi is off or no scan result matches.
     */
    private void setSmartLink() {
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        if (mWifiManager.isWifiEnabled()) {

            WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
            mConnectedSsid = wifiinfo.getSSID();
            mLocalIp = wifiinfo.getIpAddress();

            int nSize = mConnectedSsid.length();
            // WifiInfo reports quoted SSIDs, so the quotes are stripped before comparing with the
            // scan results.
            if (mConnectedSsid.startsWith("\"")
                    && mConnectedSsid.endsWith("\"")) {
                mConnectedSsid = mConnectedSsid.substring(1, nSize - 1);
            }

            List<ScanResult> scanResults = mWifiManager.getScanResults();
            int scanSize = scanResults.size();
            for (int i = 0; i < scanSize; i++) {
                ScanResult scanResult = scanResults.get(i);
                if (scanResult.SSID.equals(mConnectedSsid)) {
                    boolean capWPA = scanResult.capabilities.contains("WPA-PSK");
                    boolean capWPA2 = scanResult.capabilities
                            .contains("WPA2-PSK");
                    boolean capWPA_EAP = scanResult.capabilities
                            .contains("WPA-EAP");
                    boolean capWPA2_EAP = scanResult.capabilities
                            .contains("WPA2-EAP");
                    boolean capWEP = scanResult.capabilities.contains("WEP");
                    // WEP is checked first. Then WPA plus WPA2 PSK, WPA2 PSK, WPA PSK and the same
                    // three for EAP are tried in that order, with OPEN as the last case.
                    if (capWEP) {
                        mAuthString = "OPEN-WEP";
                        mAuthMode = mAuthModeOpen;
                        return;
                    } else {
                        if (capWPA && capWPA2) {
                            mAuthString = "WPA-PSK WPA2-PSK";
                            mAuthMode = mAuthModeWPA1PSKWPA2PSK;
                            return;
                        } else if (capWPA2) {
                            mAuthString = "WPA2-PSK";
                            mAuthMode = mAuthModeWPA2PSK;
                            return;
                        } else if (capWPA) {
                            mAuthString = "WPA-PSK";
                            mAuthMode = mAuthModeWPAPSK;
                            return;
                        } else if (capWPA_EAP && capWPA2_EAP) {
                            mAuthString = "WPA-EAP WPA2-EAP";
                            mAuthMode = mAuthModeWPA1WPA2;
                            return;
                        } else if (capWPA2_EAP) {
                            mAuthString = "WPA2-EAP";
                            mAuthMode = mAuthModeWPA2;
                            return;
                        } else if (capWPA_EAP) {
                            mAuthString = "WPA-EAP";
                            mAuthMode = mAuthModeWPA;
                            return;
                        } else {
                            mAuthString = "OPEN";
                            mAuthMode = mAuthModeOpen;
                        }
                    }
                }
            }
        }
    }

    /**
     * Codes assigned to mAuthMode for each security type that setSmartLink finds.
     */
    private byte mAuthModeOpen = 0;
    private byte mAuthModeWPA1PSKWPA2PSK = 9;
    private byte mAuthModeWPAPSK = 4;
    private byte mAuthModeWPA1WPA2 = 8;
    private byte mAuthModeWPA2PSK = 7;
    private byte mAuthModeWPA2 = 6;
    private byte mAuthModeWPA = 3;

    /**
     * Encodes the MAC tail and the trimmed Wi-Fi password as sound and plays it. A hex string
     * longer than 6 bytes shows a toast and plays nothing.
     */
    private void initSound(String mac) {

        byte[] macBytes = null;

        byte[] macByte = null;


        try {
            macBytes = MyUtil.HexString2Bytes(mac);
            MyUtil.printHexString(macBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (macBytes.length > 6) {
            Toast.makeText(mContext, "no support", Toast.LENGTH_SHORT).show();
            return;

        } else {
            // Copies the first 1 to 6 bytes into macByte; for sendMac 9abc that gives 2 bytes.
            if (macBytes.length == 2)
                macByte = new byte[]{macBytes[0], macBytes[1]};
            else if (macBytes.length == 3)
                macByte = new byte[]{macBytes[0], macBytes[1], macBytes[2]};
            else if (macBytes.length == 4)
                macByte = new byte[]{macBytes[0], macBytes[1], macBytes[2],
                        macBytes[3]};
            else if (macBytes.length == 5)
                macByte = new byte[]{macBytes[0], macBytes[1], macBytes[2],
                        macBytes[3], macBytes[4]};
            else if (macBytes.length == 6)
                macByte = new byte[]{macBytes[0], macBytes[1], macBytes[2],
                        macBytes[3], macBytes[4], macBytes[5]};
            else if (macBytes.length == 1)
                macByte = new byte[]{macBytes[0]};
        }

        // Nineteen frequencies from 6500 in steps of 200: 6500, 6700 and so on up to 6500 + 18 ×
        // 200 = 10100.
        int[] voiceFreq = new int[19];

        voiceFreq[0] = 6500;
        for (int i = 0; i < 18; i++) {
            voiceFreq[i + 1] = voiceFreq[i] + 200;
        }

        player.setFreqs(voiceFreq);
        try {
            player.play(DataEncoder.encodeMacWiFi(macByte, ssidPwd.trim()), 8, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the device id from the scanned code. JSON codes give the ID field; plain codes pass
     * StringUtils.uidFormat, and those with dashes are converted. If neither applies, the field
     * keeps its previous value.
     */
    private String getCameraDid() {
        if (resultString.length() > 45) {

            try {
                JSONObject jsonObject = new JSONObject(resultString);
                did = jsonObject.optString("ID");
            } catch (Exception e) {
                LogTools.d(TAG, "json异常：" + e.toString());
            }

        } else {
            if (StringUtils.uidFormat(resultString)) {
                if (resultString.contains("-")) {
                    did = StringUtils.convertCameraUid(resultString);
                } else {
                    did = resultString;
                }
            }

        }

        return did;
    }

    /**
     * Refreshes ssidName and currentBssid from the live connection and builds sendMac from the
     * BSSID. With no BSSID at all it opens VoiceNoWifiActivity and finishes.
     */
    private void getWifi() {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo(); // 获得当前连接的wifi
        ssidName = info.getSSID().toString();

        int nSize = ssidName.length();
        // Quotes are only stripped from SSIDs longer than two characters.
        if (nSize > 2) {
            if ((ssidName.charAt(0) == '"')
                    && (ssidName.charAt(ssidName.length() - 1) == '"')) {
                ssidName = ssidName.substring(1, ssidName.length() - 1);
            }
        }

        List<ScanResult> wifiList = wifiManager.getScanResults();
        List<String> bssidList = new ArrayList<String>();
        bssidList.clear();
        for (int i = 0; i < wifiList.size(); i++) {
            bssidList.add(wifiList.get(i).BSSID.toString());
        }
        currentBssid = info.getBSSID();

        // 取不到当前连接的BSSID时，从扫描结果中按SSID查找
        if (currentBssid == null) {
            for (int i = 0; i < wifiList.size(); i++) {
                if (wifiList.get(i).SSID.toString().equals(ssidName)) {
                    currentBssid = wifiList.get(i).BSSID.toString();
                    break;
                }
            }
        } else {
            // An empty or all-zero BSSID is replaced by a scan entry with the same SSID, as is a
            // null one.
            if (currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
                for (int i = 0; i < wifiList.size(); i++) {
                    if (wifiList.get(i).SSID.toString().equals(ssidName)) {
                        currentBssid = wifiList.get(i).BSSID.toString();
                        break;
                    }
                }
            }
        }

        if (currentBssid == null) {
            Intent nowifiIntent = new Intent(WirelessSearchActivity.this,
                    VoiceNoWifiActivity.class);
            startActivity(nowifiIntent);
            finish();

        }
        if (currentBssid == null) {
            return;
        }

        // num is the index of the last part, 5 for a normal BSSID.
        String[] bssid = currentBssid.split(":");
        int num = currentBssid.split(":").length - 1;
        int i = num;
        if (num > -1) {
            // Keeps the current BSSID and any scan entries whose last part matches it, and drops
            // the rest.
            for (int j = bssidList.size() - 1; j > -1; j--) {
                if (!currentBssid.equals(bssidList.get(j))) {
                    String[] bssid0 = bssidList.get(j).split(":");
                    if (!bssid[num].equals(bssid0[num])) {
                        bssidList.remove(j);
                    }
                }
            }
            // For a six-part BSSID both branches yield the last two parts joined. For example,
            // 12:34:56:78:9a:bc gives 9abc whether or not another access point shares the last
            // part.
            if (bssidList.size() == 1 || bssidList.size() == 0) {
                if (i == 5) {
                    sendMac = bssid[i - 1].toString() + bssid[i].toString();
                } else if (i == 4) {
                    sendMac = bssid[i].toString()
                            + bssid[i + 1].toString();
                } else if (i == 3) {
                    sendMac = bssid[i].toString() + bssid[i + 1].toString()
                            + bssid[i + 2].toString();
                } else if (i == 2) {
                    sendMac = bssid[i].toString() + bssid[i + 1].toString()
                            + bssid[i + 2].toString()
                            + bssid[i + 3].toString();
                } else if (i == 1) {
                    sendMac = bssid[i].toString() + bssid[i + 1].toString()
                            + bssid[i + 2].toString()
                            + bssid[i + 3].toString()
                            + bssid[i + 4].toString();
                } else {
                    sendMac = bssid[i].toString() + bssid[i + 1].toString()
                            + bssid[i + 2].toString()
                            + bssid[i + 3].toString()
                            + bssid[i + 4].toString()
                            + bssid[i + 5].toString();
                }
            } else {
                sendMac = bssid[4].toString() + bssid[5].toString();
            }
        }
    }

}
